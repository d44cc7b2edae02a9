/*
 * Requests a checkout token from PayPalClient for a content or offer purchase and wraps it in a
 * PurchasePGWResult. A frequencyDays of zero asks for a one-off express checkout token. A positive
 * value asks for a recurring one that also carries the offer name, frequency and recurring price.
 * A non-null response gives an OK result with the token, and the request details are set on a new
 * PurchaseTransaction with status id 10. Exceptions become a KO result with the exception message,
 * logged with the tenant's system messages.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.ws.paypal.apis.SetExpressCheckoutResponseType;
import com.accenture.avs.be.ws.paypal.client.PayPalClient;

import org.apache.log4j.Logger;

public class CheckOutSubscriptionPurchasePGWGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(CheckOutSubscriptionPurchasePGWGateway.class);
	
	
   public CheckOutSubscriptionPurchasePGWGateway(TenantConfigurator tenantConfigurator) 
   {
		setConfiguratorValues(tenantConfigurator);
	}
	
	
	@Override
	protected Object clientToAvsBean(Object objFrom) 
	{
		//the conversion is not used 
		return null;
	}
	
	@Override
	public Object retrieveData(Object[] params) 
	{
		Object output = null;
		PurchasePGWResult result = new PurchasePGWResult();
		PayPalClient ppc = new PayPalClient(tenantConfigurator);
		
		try
		{
			
			Long contentId = (Long)params[0];
			String contentPrice = (String)params[1];
			String contentTitle = (String)params[2];
			String cancelURL = (String)params[3];
			String returnURL = (String)params[4];
			String currency = (String)params[5];
			Profile user = (Profile)params[6];
			Long itemTypeId = (Long)params[7];
			String originalPrice = (String)params[8];
			Long frequencyDays = (Long)params[9];
			String solutionOfferName = (String)params[10];
			String recurrencyPrice = (String)params[11];
			String recurrencyOriginalPrice = (String)params[12];
            
            
            // frequencyDays is unboxed here, so a null value throws and ends as KO.
            if(frequencyDays == 0)
            { 	
                
                //PayPal Express Checkout
            	output = ppc.requestTokenPayPal(String.valueOf(contentId), contentPrice, contentTitle,getTenantId(), cancelURL, returnURL, currency);
            }
            else if(frequencyDays > 0)
            {
                //PayPal Express for Subscription 

            	output = ppc.requestTokenPayPalRecurring(solutionOfferName, String.valueOf(contentId), contentPrice, contentTitle,getTenantId(), cancelURL, returnURL, currency, frequencyDays, recurrencyPrice);
            }
           
            
			
			ppc = null;
			
			// Casting to SetExpressCheckoutResponseType assumes both client methods return that
			// type.
			if (output != null)
			{
                SetExpressCheckoutResponseType respClient = (SetExpressCheckoutResponseType)output;
                result.setResultCode(Constants.OK);
                result.setToken(respClient.getToken());
                
				// The transaction carries the returned token, the item id as a string, both price
				// pairs, currency and user, with payment type id 6.
				PurchaseTransaction tran = new PurchaseTransaction();
				tran.setItemId(String.valueOf(contentId));
				tran.setTransactionPrice(contentPrice);
				tran.setToken(result.getToken());
				tran.setCurrency(currency);
				tran.setOriginalPrice(originalPrice);
				
				StatusType state = new StatusType();
				state.setStatusId(10L);
				
				PurchaseTransactionType itemType = new PurchaseTransactionType();
				itemType.setItemType(itemTypeId);
				
				tran.setItemType(itemType);
				tran.setPaymentTypeId(6L);
				tran.setState(state);
				tran.setUser(user);
				tran.setRecurringOriginalPrice(recurrencyOriginalPrice);
				tran.setRecurringTransactionPrice(recurrencyPrice);

				output = result;
			}
			
			
		}	
		catch(Exception e)
		{
			// System messages are looked up per tenant through Configurator.
			LogUtil.errorLog(logger, Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			LogUtil.errorLog(logger, Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
			result.setResultCode(Constants.KO);
			result.setErrorDescription(e.getMessage());
			ppc = null;
			output = result;
			
		}	
		
		return output;
	}
	
	
}
