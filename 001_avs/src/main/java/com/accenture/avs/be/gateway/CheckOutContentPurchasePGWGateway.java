/*
 * Starts a PayPal express checkout for a content item. It asks PayPalClient for a token, then
 * saves a PurchaseTransaction carrying that token, which lets the details step later look the
 * transaction up by token. The result is a PurchasePGWResult with OK and the token, or with KO and
 * the exception message. Null is returned if PayPal gives no response.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.ws.paypal.apis.SetExpressCheckoutResponseType;
import com.accenture.avs.be.ws.paypal.client.PayPalClient;

import org.apache.log4j.Logger;

public class CheckOutContentPurchasePGWGateway  extends GenericGateway {
	
	private static Logger logger = Logger.getLogger(CheckOutContentPurchasePGWGateway.class);
	
	public CheckOutContentPurchasePGWGateway(TenantConfigurator tenantConfigurator)	{
		this.setConfiguratorValues(tenantConfigurator);	}
	 
	/**
	 * The slots are content id (Long); price, title, cancel URL, return URL and currency
	 * (Strings); Profile; item type id (Long); and original price (String). A cast failure, a
	 * PayPal error or a failed save all give KO, and a null PayPal response gives null with
	 * nothing saved.
	 */
	public Object retrieveData(Object[] input) {
		
		Object output = null;
   	 	PurchasePGWResult result = new PurchasePGWResult();
     	
   	 	PayPalClient ppc = new PayPalClient(tenantConfigurator);

    	try
    	{
    		
    		Long contentId = (Long)input[0];
    		String contentPrice = (String)input[1];
    		String contentTitle = (String)input[2];
    		String cancelURL = (String)input[3];
    		String returnURL = (String)input[4];
    		String currency = (String)input[5];
			
			Profile user = (Profile)input[6];
			Long itemTypeId = (Long)input[7];
			
			String originalPrice = (String)input[8];
			
			output = ppc.requestTokenPayPal(String.valueOf(contentId), contentPrice, contentTitle, getTenantId(), cancelURL, returnURL, currency);

			ppc = null;
    		
    		if (output != null) {

   	    		// The token is stored on both the result and the transaction, which links the
   	    		// saved row to this checkout.
   	    		SetExpressCheckoutResponseType respClient = (SetExpressCheckoutResponseType) output;
   	    		result.setResultCode(Constants.OK);
	    		result.setToken(respClient.getToken());
	    		
				PurchaseTransaction tran = new PurchaseTransaction();
				tran.setItemId(String.valueOf(contentId));
				tran.setTransactionPrice(contentPrice);
				tran.setToken(result.getToken());
				tran.setCurrency(currency);
				tran.setOriginalPrice(originalPrice);
				
				// The status id and the payment type id are fixed values set on every transaction
				// saved here.
				StatusType state = new StatusType();
				state.setStatusId(10L);
				
				PurchaseTransactionType itemType = new PurchaseTransactionType();
				itemType.setItemType(itemTypeId);
								
				tran.setItemType(itemType);
				tran.setPaymentTypeId(6L);
				tran.setState(state);
				tran.setUser(user);
				
				// If the save throws, the catch turns the same result object into KO, so the
				// caller gets KO even though PayPal has already issued a token, which is still set
				// on the result.
				PurchaseTransactionDAO.savePurchaseTransaction(tran, tenantConfigurator);	
				
				output = result;
		    		
    		}
    		
    	}
    	
       	catch (Exception e) {
            
       		LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
			
			result.setResultCode(Constants.KO);
			result.setErrorDescription(e.getMessage());
			
			ppc = null;
			
			output = result;
            
        }
    	
    	return output;
    	
	}
    

	protected Object clientToAvsBean(Object input) {
		return null;
	}
    
}
