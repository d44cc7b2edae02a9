/*
 * Decides whether a user holds the right to a content item or a product by combining two checks,
 * each switched on by a tenant flag. PURCHASE_INTERNAL_CHECK set to Y enables a DAO purchase
 * lookup, and PURCHASE_EXTERNAL_CHECK set to Y enables the external check. A disabled check counts
 * as passed, so with both flags off every request gets OK. callExternalService returns a fixed OK
 * result, so as written only the internal lookup can lead to KO_BUY.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.ProductPurchaseDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

public class CheckContentRightsGateway extends GenericGateway {
	
	public CheckContentRightsGateway(TenantConfigurator tenantConfigurator) {
		
		this.setConfiguratorValues(tenantConfigurator);
		
	}
	
	
	/**
	 * Reads the account id from slot 0 and the content id from slot 2; slot 1 is not read. If
	 * anything throws, such as a wrong type in a slot or a null flag, the error is logged and the
	 * result is returned without a code set by this method.
	 */
	public Object retrieveData(Object[] input) {
		
		CheckRightsResult finalResponse = new CheckRightsResult();
		
		try
		{
			
			String crmAccountId = (String) input[0];
			Long contentId = (Long) input[2];
			
			boolean resultCheckInternal = true;
			boolean resultCheckExternal = true;
			
			String condition1 = this.constantsParameter.PURCHASE_INTERNAL_CHECK;
			String condition2 = this.constantsParameter.PURCHASE_EXTERNAL_CHECK;
								
			if(condition1.equalsIgnoreCase("Y"))
			{
				// The content id is passed as a decimal string; a null contentId becomes the text
				// "null" through String.valueOf.
				resultCheckInternal = ContentDAO.isPurchased(crmAccountId, String.valueOf(contentId), this.tenantConfigurator);
			}
			
			if(condition2.equalsIgnoreCase("Y"))
			{
				CheckRightsResult response  = (CheckRightsResult) callExternalService(null);
				
				if(!response.getResultCode().equalsIgnoreCase(Constants.OK))
				{
					resultCheckExternal = false;
				}
			}
			
			// Both checks must pass: internal true and external false gives KO_BUY, in both the
			// code and the description.
			if(resultCheckInternal && resultCheckExternal)
			{
				finalResponse.setResultCode(Constants.OK);
				finalResponse.setErrorDescription(Constants.OK);
			}
			else
			{
				finalResponse.setResultCode(Constants.KO_BUY);
				finalResponse.setErrorDescription(Constants.KO_BUY);
			}	
			
		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog
			(CheckRightsComponent.class, "Error calling internalpurchasecheck ", e);
		}
		
		return finalResponse;
		
	}
	
	/**
	 * Makes the same decision as retrieveData, but looks up a product purchase by the item id in
	 * slot 0 for the Profile in slot 1.
	 */
	public Object retrieveProductData(Object[] input) {
		
		CheckRightsResult finalResponse = new CheckRightsResult();
		
		try
		{
			
			String itemId = (String) input[0];
			Profile user = (Profile) input[1];
			
			boolean resultCheckInternal = true;
			boolean resultCheckExternal = true;
			
			String condition1 = this.constantsParameter.PURCHASE_INTERNAL_CHECK;
			String condition2 = this.constantsParameter.PURCHASE_EXTERNAL_CHECK;
								
			if(condition1.equalsIgnoreCase("Y"))
			{
				resultCheckInternal = ProductPurchaseDAO.isProductPurchased(itemId, user, this.tenantConfigurator);
			}
			
			if(condition2.equalsIgnoreCase("Y"))
			{
				CheckRightsResult response  = (CheckRightsResult) callExternalService(null);
				
				if(!response.getResultCode().equalsIgnoreCase(Constants.OK))
				{
					resultCheckExternal = false;
				}
			}
			
			if(resultCheckInternal && resultCheckExternal)
			{
				finalResponse.setResultCode(Constants.OK);
				finalResponse.setErrorDescription(Constants.OK);
			}
			else
			{
				finalResponse.setResultCode(Constants.KO_BUY);
				finalResponse.setErrorDescription(Constants.KO_BUY);
			}	
			
		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog
			(CheckContentRightsGateway.class, "Error retrieveProductData ", e);
		}
		
		return finalResponse;
		
	}
	
	
	/**
	 * Ignores its argument and always returns a result whose code and description are OK.
	 */
	private Object callExternalService(Object input) {
		
		CheckRightsResult output = new CheckRightsResult();
		
		output.setResultCode(Constants.OK);
		output.setErrorDescription(Constants.OK);
		
		return output;
		
	}
	

	protected Object clientToAvsBean(Object input) {
		return null;
	}
	
}
