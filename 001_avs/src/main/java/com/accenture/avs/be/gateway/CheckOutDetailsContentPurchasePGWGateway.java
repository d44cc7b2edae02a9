/*
 * Fetches the PayPal express checkout details for a token that was saved earlier on a
 * PurchaseTransaction. retrieveData first checks the token against the database, then calls PayPal
 * and stores the payer id on the transaction. It then passes the response to clientToAvsBean,
 * which turns it into a PurchaseDetails bean. An unknown token, a null PayPal response or any
 * exception gives null.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.PurchaseDetails;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.GetExpressCheckoutDetailsResponseDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsItemType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsType;
import com.accenture.avs.be.ws.paypal.client.PayPalClient;

import org.apache.log4j.Logger;

public class CheckOutDetailsContentPurchasePGWGateway  extends GenericGateway {
	
	private static Logger logger = Logger.getLogger(CheckOutDetailsContentPurchasePGWGateway.class);
	
	 public CheckOutDetailsContentPurchasePGWGateway(TenantConfigurator tenantConfigurator)	{
		this.setConfiguratorValues(tenantConfigurator);	}
	
	  
	    /**
	     * Input that is not a GetExpressCheckoutDetailsResponseType is replaced by a newly built
	     * response before its details are read. Returns null when there are no details, and only
	     * the token is filled in when the first item is null.
	     */
	    protected Object clientToAvsBean(Object input)	{
	    	
	    	GetExpressCheckoutDetailsResponseType resp = new GetExpressCheckoutDetailsResponseType();
	    	
	    	if (input instanceof GetExpressCheckoutDetailsResponseType) {
	    		resp = (GetExpressCheckoutDetailsResponseType)input;
	    	}
	    	
	    	 GetExpressCheckoutDetailsResponseDetailsType detailsResp = resp.getGetExpressCheckoutDetailsResponseDetails();
	    	 
	    	 if (detailsResp==null) {
	    		 return null;
	    	 }
	    	 
    		 PurchaseDetails result = new PurchaseDetails();
    		 
	    	  result.setToken(detailsResp.getToken());
	    	  
	    	  PaymentDetailsType[] payementsDetails = detailsResp.getPaymentDetails();
    	    	
    	    	// Only the first payment and its item at index 0 are used, and any further items
    	    	// are ignored.
    	    	PaymentDetailsItemType itemDetails = payementsDetails[0].getPaymentDetailsItem(0);
    	    	
    	    	if(itemDetails != null) {
    	    	
	    	    	// The amount is parsed as a decimal string and turned into cents: "12.50"
	    	    	// gives 1250.0 and so 1250. A non-numeric amount throws NumberFormatException,
	    	    	// which retrieveData catches and turns into null.
	    	    	double price = Double.parseDouble(itemDetails.getAmount().get_value());
	    	    	price *= 100;
	    	    	// round to the nearest cent instead of truncating
	    	    	int priceInt = (int)Math.round(price);
	    			result.setPrice(priceInt);
	    			result.setContentId(itemDetails.getNumber());
	    			result.setContentTitle(itemDetails.getName());
	    			result.setCurrency(payementsDetails[0].getItemTotal().getCurrencyID().toString());
	    			
    	    	}
    			
    	    	return result;	   
    	    }
    	    
    	    
    	    /**
    	     * The token is taken from slot 0. Every failure path ends in null, so callers cannot
    	     * tell an unknown token from a PayPal or database error by the return value.
    	     */
    	    public Object retrieveData(Object[] input)	{
    	    	
    	    	String methodName = "retrieveData";
    	    	
    	    	Object output = null;
    	    	
    			PayPalClient ppc = new PayPalClient(tenantConfigurator);
    			
    			 try {
    					
    					String token = (String)input[0];
    					
    					// The token must already exist on a saved transaction, so an unknown token
    					// returns null before PayPal is contacted.
    					PurchaseTransaction tran = PurchaseTransactionDAO.getPurchaseTransactionByToken(token, tenantConfigurator);
    					
    					if(tran == null) {
    						
    						if(logger.isDebugEnabled()) {				
    							LogUtil.commonDebugLog(logger, methodName, " Token is not valid ");			
    						}
    						
    						return null;
    						
    					}
    					
    	    			output = ppc.getCheckOutDetails(token, this.getTenantId());
    	    			
    	    			ppc = null;
    	    			
    	    			GetExpressCheckoutDetailsResponseType resp = (GetExpressCheckoutDetailsResponseType) output;
    	    			
    	    			if (output==null) {
    	    				return output;
    	    			}
    	    			
    	    			// The payer id is saved before mapping, so the transaction is updated even
    	    			// if clientToAvsBean then returns null or throws.
    	    			String payerId = resp.getGetExpressCheckoutDetailsResponseDetails().getPayerInfo().getPayerID();
    	    			
    	    			tran.setPayerId(payerId);						
    					PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);	
    					
    	    			return clientToAvsBean(output);
    	    			    	    			
    	    		} catch (Exception e) {
    	    			// Any failure, including a response without payer info or an error while
    	    			// mapping, is logged under both the generic and the purchase error
    	    			// messages.
    	    			LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
    	    			LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
    	    			ppc = null;
    	    			output = null;
    	    		}
    	    	
    	    	return output;
    	    }
    	    
			    
}
