/*
 * Confirms a solution-offer purchase identified by a checkout token, either as a single payment or
 * as a recurring profile. retrieveData applies the same token and status checks as the content
 * gateway, saves status id 11, and resolves the payer id. It then saves the account technical
 * packages from params[12] before any payment call and deletes them again when that call throws or
 * is not acknowledged as Success. A frequencyDays of zero takes the single-payment path with
 * caller-supplied dates. Any other value creates a recurring profile, copies its data onto every
 * transaction found for the token and saves them all together. Exceptions become a KO
 * PurchasePGWResult carrying their message.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.ws.paypal.apis.CreateRecurringPaymentsProfileResponseType;
import com.accenture.avs.be.ws.paypal.apis.DoExpressCheckoutPaymentResponseType;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.AckCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentInfoType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentStatusCodeType;
import com.accenture.avs.be.ws.paypal.client.PayPalClient;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;

public class CheckOutPaymentSubscriptionPurchasePGWGateway extends GenericGateway 
{
	private static Logger logger = Logger.getLogger(CheckOutPaymentSubscriptionPurchasePGWGateway.class);

	public CheckOutPaymentSubscriptionPurchasePGWGateway(TenantConfigurator tenantConfigurator) 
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
		PayPalClient ppc = new PayPalClient(tenantConfigurator);
		
		try
		{
			
			String token = (String)params[0];
			String orderTotalAmount = (String)params[1];
			String currency = (String)params[2];
			Long frequencyDays = (Long)params[9];
			String solutionOfferName = (String)params[10];
			String recurrencyPrice = (String)params[11];
			List<AccountTechnicalPkg> listAccountTechnicalPkg = (List<AccountTechnicalPkg>)params[12];
 			// Uses the solution-offer lookup by token rather than the plain purchase lookup.
 			PurchaseTransaction tran = PurchaseTransactionDAO.getSolutionOfferPurchaseTransactionByToken(token, tenantConfigurator);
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
					StatusType stateConfirmed = new StatusType();
					stateConfirmed.setStatusId(11L);
					tran.setState(stateConfirmed);
					PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
				}
			}
			
			String payerId = tran.getPayerId();
			if ((payerId == null)||(payerId.isEmpty()))
			{
				GetExpressCheckoutDetailsResponseType details = (GetExpressCheckoutDetailsResponseType)ppc.getCheckOutDetails(token,getTenantId());
				payerId =  details.getGetExpressCheckoutDetailsResponseDetails().getPayerInfo().getPayerID();
			}
			tran.setPayerId(payerId);
			
			// Packages are stored before PayPal is contacted; the failure handling around each
			// PayPal call below deletes this same list.
			AccountTechPackageDAO.saveListAccountTechnicalPkg(listAccountTechnicalPkg, tenantConfigurator);
			// frequencyDays is unboxed, so a null params[9] throws and ends as KO; any non-zero
			// value, negative included, takes the recurring branch.
			if(frequencyDays==0)
			{
				// The inner catch deletes the packages, saves status id 2 and rethrows with the
				// same message so the outer catch produces the KO result.
				try{
					
					output = ppc.confirmPayement(token,getTenantId(), orderTotalAmount, currency, payerId);
					
				}catch (Exception exp) 
				{
					AccountTechPackageDAO.deleteListAccountTechnicalPkg(listAccountTechnicalPkg, tenantConfigurator);
					if (logger.isDebugEnabled()) 
					{
						LogUtil.commonDebugLog(logger, methodName, " Error in createRecurringPaymentsProfile.Check the transaction ");
					}
					StatusType stateError = new StatusType();
					stateError.setStatusId(2L);
					tran.setState(stateError);
					tran.setPayerId(tran.getPayerId());
					PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
					ppc = null;
					throw new Exception(exp.getMessage());

				}
					DoExpressCheckoutPaymentResponseType resp = (DoExpressCheckoutPaymentResponseType)output;
					PaymentInfoType[] info = null;
					String resultClient = null;
					String ack = "";
					// Missing response details leave ack as "", which counts as failure below.
					if ((resp != null)&&(resp.getDoExpressCheckoutPaymentResponseDetails()!= null))
					{
						resultClient = resp.getDoExpressCheckoutPaymentResponseDetails().getToken();
						info = resp.getDoExpressCheckoutPaymentResponseDetails().getPaymentInfo();
						ack = resp.getAck().getValue().toString();
					}
						
					if (!ack.equalsIgnoreCase(AckCodeType.Success.toString()))
					{
						StatusType stateError = new StatusType();
						stateError.setStatusId(2L);
						tran.setState(stateError);
						tran.setPayerId(tran.getPayerId());
						PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
						AccountTechPackageDAO.deleteListAccountTechnicalPkg(listAccountTechnicalPkg, tenantConfigurator);
						throw new Exception( resp.getErrors(0).getLongMessage());
					}
					else
					{	
						// Only the first PaymentInfo entry supplies the transaction id and gateway
						// status.
						if ((info != null)&&(info.length > 0))
						{
							PaymentStatusCodeType res = info[0].getPaymentStatus();
							tran.setTransactionId(info[0].getTransactionID());
							tran.setPgwStatus(res.getValue().toString());
						}
							StatusType stateCompleted = new StatusType();
							stateCompleted.setStatusId(12L);
							tran.setState(stateCompleted);
							Timestamp orginTs = (Timestamp)params[3];
							Timestamp endTs = (Timestamp)params[4];
							tran.setStartDate(orginTs);
							tran.setEndDate(endTs);								
							tran.setPayerId(tran.getPayerId());
							PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);

							// Only this single-payment path returns the transaction's sequence id.
							result.setAvsSequenceId(String.valueOf(tran.getSequenceId()));
						result.setResultCode(Constants.OK);
						result.setToken(resultClient);
						output = result;
					}
				
				
			}else
			{
				// Both calendars use the reference time zone: today later yields the stored start
				// and end dates, todayPayPal is sent to PayPal.
				Calendar today = Calendar.getInstance(TimeZone.getTimeZone(constantsParameter.REFERENCE_TIMEZONE));
				Calendar todayPayPal = Calendar.getInstance(TimeZone.getTimeZone(constantsParameter.REFERENCE_TIMEZONE));
				
				int freqInDays = frequencyDays.intValue();
				todayPayPal.add(Calendar.DATE, freqInDays);
				
				// The end time must be "HH:mm:ss"; fewer than three parts or non-numeric parts
				// throw and end as KO. Example: frequencyDays 30 at 10:15 on day D gives D+30 at
				// 23:59:59 with the default.
				String endTimeForPurchase = constantsParameter.PURCHASE_END_TIME;
				if ((endTimeForPurchase == null)||(endTimeForPurchase.isEmpty()))
				{
					//if property is not set, end of the day for validity date will be 23:59:59
					endTimeForPurchase = "23:59:59";
				}
				String[] tmp = endTimeForPurchase.split(":");

				todayPayPal.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(tmp[0]));	// HOUR
				todayPayPal.set(Calendar.MINUTE,  Integer.parseInt(tmp[1]));		// MINUTES	
				todayPayPal.set(Calendar.SECOND,  Integer.parseInt(tmp[2]));		// SECONDS
				
				
				try
				{
					// The computed todayPayPal calendar and the frequency are passed so PayPal
					// sees the same period end the transaction stores.
					output = ppc.confirmPaymentForRecurring(solutionOfferName,token, getTenantId(), orderTotalAmount, currency, payerId,frequencyDays.intValue(),recurrencyPrice,todayPayPal);
				}
				catch (Exception exp) 
				{
					AccountTechPackageDAO.deleteListAccountTechnicalPkg(listAccountTechnicalPkg, tenantConfigurator);
					if (logger.isDebugEnabled()) 
					{
						LogUtil.commonDebugLog(logger, methodName, " Error in createRecurringPaymentsProfile.Check the transaction ");
					}
					StatusType stateError = new StatusType();
					stateError.setStatusId(2L);
					tran.setState(stateError);
					tran.setPayerId(tran.getPayerId());
					PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
					ppc = null;
					throw new Exception(exp.getMessage());

				}
					// Unlike the single-payment path, the response is read only when its details
					// exist; otherwise ack stays "" and fails.
					ppc = null;
					CreateRecurringPaymentsProfileResponseType resp = (CreateRecurringPaymentsProfileResponseType)output;
					String resultClient = null;
					String ack = "";
					if ((resp != null)&&(resp.getCreateRecurringPaymentsProfileResponseDetails()!= null))
					{
						ack = resp.getAck().getValue().toString();
					}
						
					if (!ack.equalsIgnoreCase(AckCodeType.Success.toString()))
					{
						StatusType stateError = new StatusType();
						stateError.setStatusId(2L);
						tran.setState(stateError);
						tran.setPayerId(tran.getPayerId());
						PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
						AccountTechPackageDAO.deleteListAccountTechnicalPkg(listAccountTechnicalPkg, tenantConfigurator);
						throw new Exception( resp.getErrors(0).getLongMessage());
					}
					// Copies the PayPal transaction id and profile status onto the transaction.
					if((resp != null)&&(resp.getCreateRecurringPaymentsProfileResponseDetails()!= null))
					{
						tran.setTransactionId(resp.getCreateRecurringPaymentsProfileResponseDetails().getTransactionID());
						tran.setPgwStatus(resp.getCreateRecurringPaymentsProfileResponseDetails().getProfileStatus().getValue().toString());
					}
						StatusType stateCompleted = new StatusType();
						stateCompleted.setStatusId(12L);
						tran.setState(stateCompleted);
						// Start is the moment today was created; end adds frequencyDays and
						// applies the same hour, minute and second split from the end time.
						Timestamp tmstStartDate = new Timestamp(today.getTimeInMillis());
						tran.setStartDate(tmstStartDate);	
						today.add(Calendar.DATE, frequencyDays.intValue());
						
						endTimeForPurchase = constantsParameter.PURCHASE_END_TIME;
						today.set(Calendar.HOUR_OF_DAY,  Integer.parseInt(tmp[0]));	// HOUR
						today.set(Calendar.MINUTE,  Integer.parseInt(tmp[1]));		// MINUTES	
						today.set(Calendar.SECOND,  Integer.parseInt(tmp[2]));		// SECONDS
						
						Timestamp tmstEndDate = new Timestamp(today.getTimeInMillis());
						tran.setEndDate(tmstEndDate);
						tran.setPayerId(tran.getPayerId());
						tran.setRecurringProfileId(resp.getCreateRecurringPaymentsProfileResponseDetails().getProfileID());
											
						
						List<PurchaseTransaction> lstPurchaseTrans = new ArrayList<PurchaseTransaction>();
						// All transactions tied to this token are fetched; none found saves status
						// id 2 and throws, giving a KO result.
						lstPurchaseTrans = PurchaseTransactionDAO.getOfferPurchaseTransactionByToken(token, tenantConfigurator);
						if(lstPurchaseTrans == null || lstPurchaseTrans.size()==0)
						{
							StatusType stateError = new StatusType();
							stateError.setStatusId(2L);
							tran.setState(stateError);
							tran.setPayerId(tran.getPayerId());
							PurchaseTransactionDAO.updatePurchaseTransaction(tran, tenantConfigurator);
							
							throw new Exception(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE);
						
						}
						// Each related transaction gets the same dates, payer, StatusType object,
						// profile id, gateway status and transaction id as tran.
						for(int i=0;i<lstPurchaseTrans.size();i++)
						{
							PurchaseTransaction pt = new PurchaseTransaction();
							pt=lstPurchaseTrans.get(i);
							pt.setEndDate(tran.getEndDate());	
							pt.setStartDate(tran.getStartDate());
							pt.setPayerId(tran.getPayerId());
							pt.setState(stateCompleted);
							pt.setRecurringProfileId(tran.getRecurringProfileId());
							pt.setPgwStatus(tran.getPgwStatus());
							pt.setTransactionId(tran.getTransactionId());
						}
						
						// tran joins the list so the related transactions and the main one are
						// saved in a single call.
						lstPurchaseTrans.add(tran);
						
						PurchaseTransactionDAO.saveListPurchaseTransaction(lstPurchaseTrans,tenantConfigurator);
						result.setResultCode(Constants.OK);
						result.setToken(resultClient);
						// resultClient is never set on this path, so the token in the result is
						// null while profile id and transaction id are filled.
						result.setProfileId(resp.getCreateRecurringPaymentsProfileResponseDetails().getProfileID());
						result.setTransactionId(resp.getCreateRecurringPaymentsProfileResponseDetails().getTransactionID());
						
						output = result;
					
			}
		}	
		catch(Exception e)
		{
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
