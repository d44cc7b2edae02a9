/*
 * Starts from a checkout token, confirms the payment through PayPalClient and records the outcome
 * on the stored purchase transaction. retrieveData looks up the transaction by token and refuses
 * it when its status name is error, error_refund, refunded, completed or confirmed. Otherwise it
 * saves status id 11, gets the payer id, and calls confirmPayement with the caller's amount and
 * currency. A Success acknowledgement stores the first payment's id and status, status id 12 and
 * the caller's dates, and returns an OK PurchasePGWResult with the token. Any other outcome saves
 * status id 2, and every exception becomes a KO result carrying its message.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.ws.paypal.apis.DoExpressCheckoutPaymentResponseType;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.AckCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentInfoType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentStatusCodeType;
import com.accenture.avs.be.ws.paypal.client.PayPalClient;

import java.sql.Timestamp;

import org.apache.log4j.Logger;

public class CheckOutPaymentContentPurchasePGWGateway extends GenericGateway 
{
private static Logger logger = Logger.getLogger(CheckOutPaymentContentPurchasePGWGateway.class);

public CheckOutPaymentContentPurchasePGWGateway(TenantConfigurator tenantConfigurator) 
{
	setConfiguratorValues(tenantConfigurator);
	
}

@Override
protected Object clientToAvsBean(Object objFrom) 
{ 	
	return null;
}
	

@Override
public Object retrieveData(Object[] params) 
{
	String methodName = "retrieveData";
	Object output = null;
	PurchasePGWResult result = new PurchasePGWResult();
	// Created before the try so the catch block can also drop the reference.
	PayPalClient ppc = new PayPalClient(tenantConfigurator);
	
	try
	{
		
		String token = (String)params[0];
		String orderTotalAmount = (String)params[1];
		String currency = (String)params[2];
		
		
		PurchaseTransaction tran = PurchaseTransactionDAO.getPurchaseTransactionByToken(token, tenantConfigurator);
		// An unknown token returns KO at once, before any database update or PayPal call.
		if (tran == null)
		{
			if (logger.isDebugEnabled()) 
			{
				LogUtil.commonDebugLog(logger, methodName, " Token is not valid ");
			}
			result.setResultCode(Constants.KO);
			result.setErrorDescription(" Token is not valid ");
			return result;
		}
		else
		{
				
			String statusName = tran.getState().getStatusName();
			// Status names are matched case-insensitively; only names other than these five reach
			// the last branch and go on to payment.
			if ((statusName.equalsIgnoreCase("error"))||(statusName.equalsIgnoreCase("error_refund"))||(statusName.equalsIgnoreCase("refunded")))
			{
				if (logger.isDebugEnabled()) 
				{
					LogUtil.commonDebugLog(logger, methodName, " Transaction is in a final state! ");
				}
				result.setResultCode(Constants.KO);
				result.setErrorDescription(" Transaction is in a final state! ");
				return result;
			}
			else if (statusName.equalsIgnoreCase("completed"))
			{
				if (logger.isDebugEnabled()) 
				{
					LogUtil.commonDebugLog(logger, methodName, " Transaction is already complete ");
				}
				result.setResultCode(Constants.KO);
				result.setErrorDescription(" Transaction is already complete ");
				return result;
			}
			else if (statusName.equalsIgnoreCase("confirmed"))
			{
				if (logger.isDebugEnabled()) 
				{
					LogUtil.commonDebugLog(logger, methodName, " Error in PayPal call.Check the transaction ");
				}
				result.setResultCode(Constants.KO);
				result.setErrorDescription(" Error in PayPpal call ");
				return result;
			}
			else
			{
				// Only the status id is set on a fresh StatusType, and it is saved before
				// contacting PayPal, so the change is stored even if the call below fails.
				StatusType stateConfirmed = new StatusType();
				stateConfirmed.setStatusId(11L);
				tran.setState(stateConfirmed);
				PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
			}
		}
		
		String payerId = tran.getPayerId();
		// The payer id is fetched from the checkout details only when the stored one is null or
		// empty; otherwise no extra PayPal call is made.
		if ((payerId == null)||(payerId.isEmpty()))
		{
			GetExpressCheckoutDetailsResponseType details = (GetExpressCheckoutDetailsResponseType)ppc.getCheckOutDetails(token,getTenantId());
			payerId =  details.getGetExpressCheckoutDetailsResponseDetails().getPayerInfo().getPayerID();
		}
		tran.setPayerId(payerId);
		
		// Amount and currency come from the caller, not from the stored transaction.
		output = ppc.confirmPayement(token,getTenantId(), orderTotalAmount, currency, payerId);
		
		ppc = null;
		DoExpressCheckoutPaymentResponseType resp = (DoExpressCheckoutPaymentResponseType)output;
		PaymentInfoType[] info = null;
		String resultClient = null;
		String ack = "";
		// When the response or its details are null, ack stays "" and so fails the Success check
		// below.
		if ((resp != null)&&(resp.getDoExpressCheckoutPaymentResponseDetails()!= null))
		{
			resultClient = resp.getDoExpressCheckoutPaymentResponseDetails().getToken();
			info = resp.getDoExpressCheckoutPaymentResponseDetails().getPaymentInfo();
			ack = resp.getAck().getValue().toString();
		}
			
		// Any ack other than Success, compared case-insensitively, is treated as failure.
		if (!ack.equalsIgnoreCase(AckCodeType.Success.toString()))
		{
			StatusType stateError = new StatusType();
			stateError.setStatusId(2L);
			tran.setState(stateError);
			tran.setPayerId(tran.getPayerId());
			PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
			// Thrown after status id 2 is saved; the catch below turns this first error's long
			// message into the KO description.
			throw new Exception( resp.getErrors(0).getLongMessage());
		}
		else
		{	
			// Only the first PaymentInfo is used; with none, the transaction id and gateway status
			// keep their previous values.
			if ((info != null)&&(info.length > 0))
			{
				PaymentStatusCodeType res = info[0].getPaymentStatus();
				tran.setTransactionId(info[0].getTransactionID());
				tran.setPgwStatus(res.getValue().toString());
			}
				StatusType stateCompleted = new StatusType();
				stateCompleted.setStatusId(12L);
				tran.setState(stateCompleted);
				tran.setStartDate((Timestamp)params[3]);
				tran.setEndDate((Timestamp)params[4]);
				tran.setPayerId(tran.getPayerId());
				PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
				

			result.setResultCode(Constants.OK);
			result.setToken(resultClient);
			output = result;
		}
			
			
	}	
	catch(Exception e)
	{
		// Replacing output with the result means a caught error never returns the raw PayPal
		// response.
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
		result.setResultCode(Constants.KO);
		result.setErrorDescription(e.getMessage());
		ppc = null;
		output = result;
		
	}	
	
	return output;
}

}
