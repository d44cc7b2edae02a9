/*
 * Handles one purchase request for a solution offer, paid either by invoice or through the PayPal
 * gateway in several steps (INIT, GETDETAIL, CONFIRM). validateRequest must run first: it reads
 * the request parameters and the session profile into fields, and executeRequest and its helpers
 * then use those fields. executeRequest checks existing rights and looks up the DB ids, then for
 * each offer row builds a parent purchase transaction for the solution offer plus one child
 * transaction and one account technical package. Depending on the payment type and step, these
 * records are saved or handed to a gateway. Early failures return a KO JSON string; the finally
 * block sends a purchase report for invoice purchases and PayPal CONFIRM steps.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.Offer;
import com.accenture.avs.be.component.PurchasePGWResult;
import com.accenture.avs.be.component.SolutionOffer;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgPK;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.ProductPurchaseDAO;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetProductPurchaseDetailsFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.CheckOutDetailsContentPurchasePGWGateway;
import com.accenture.avs.be.gateway.CheckOutPaymentSubscriptionPurchasePGWGateway;
import com.accenture.avs.be.gateway.CheckOutSubscriptionPurchasePGWGateway;
import com.accenture.avs.be.gateway.ContentPurchaseGateway;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.ProductPurchaseDetails;
import com.accenture.avs.be.json.bean.PurchaseDetails;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.response.ProductPurchaseResponse;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class ProductPurchase extends GenericAction {

	// Log4j Category
	protected static Logger logger = Logger.getLogger(ProductPurchase.class);

	/**
	 * Session from which validateRequest reads the user profile.
	 */
	private HttpSession sessionHttp = null;

	
	protected String channel;
	/**
	 * Logged-in user's profile, taken from the session; it supplies the user id and CRM account id
	 * for every transaction and technical package built here.
	 */
	private Profile profile = null;
	private String parentItemId;
	protected String contentType;
	protected String contentId;
	/**
	 * Payment method name, compared case-insensitively with PAYMENT_INVOICE and PAYMENT_PGW_PAYPAL
	 * to pick the flow.
	 */
	protected String paymentType;
	/**
	 * PayPal step (INIT, GETDETAIL, CONFIRM); executeRequest sets it to ACTIVE when absent. It is
	 * also stored as the status name and description of each transaction.
	 */
	private String actionType;
	/**
	 * PayPal token: read from the request, then replaced by the gateway's token after a successful
	 * INIT, and echoed in the success response.
	 */
	private String token;

	private String contentTitle;
	private String returnURL;
	private String cancelURL;
	private String securityPin;

	/**
	 * Last JSON produced by executeRequest; it stays empty when a branch returns its result
	 * directly.
	 */
	private String jsonOutput = "";
	
	/**
	 * Response bean most recently built; helper methods overwrite it when they produce a KO
	 * response.
	 */
	private Object resultObjToJson = null;
	
	/**
	 * Starts true and is cleared on selected failures; sendReport only reports when it is still
	 * true.
	 */
	private boolean okAction = true;
	
	/**
	 * Set only by the invoice flow, from the saved parent transaction.
	 */
	protected String purchaseTransactionId = null;
	
	/**
	 * Created at the start of executeRequest; commonCheckForProductPurchase and getListPkgTran
	 * also use it, so they must not run before it is set.
	 */
	private GetProductPurchaseDetailsFormatter formatter;

	protected Long lastSequenceId = null;

	private static final long serialVersionUID = 5115926267711178401L;

	/**
	 * Constructor extends GenericAction class
	 */
	public ProductPurchase(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	
	/**
	 * Reads and checks the request parameters in a fixed order and stores them in fields. Any
	 * failure ends as an ActionException: an ActionException from a check is rethrown as it is,
	 * and any other exception becomes the generic 3020 validation error.
	 */
	public void validateRequest() throws ActionException {
		// validate request parameters

		try {
			sessionHttp = request.getSession();
			token = request.getParameter(Constants.TOKEN);
			channel = request.getParameter(Constants.CHANNEL);
			Object param = channel;
			// checkParameter is given the value as an Object, so the same variable param is reused
			// for strings and for the profile.
			ValidatorUtils.checkParameter(Constants.CHANNEL, param,tenantConfigurator);
			// gets userprofile object from session
			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			param = profile;
			ValidatorUtils.checkParameter(Constants.USERPROFILE, param,tenantConfigurator);

			// A profile whose CRM account id equals the default row id is treated as if no profile
			// were present, and the request fails with a missing-parameter error.
			if (((Profile) param).getCrmAccountId().equalsIgnoreCase(
					Constants.ROWID_DEFAULT)) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.USERPROFILE);
			}
			
			// Stored but not read again in this class.
			parentItemId = request.getParameter(Constants.PARENT_ITEM_ID);

			contentType = request.getParameter(Constants.CONTENT_TYPE);
			param = contentType;
			ValidatorUtils.checkParameter(Constants.CONTENT_TYPE, param,tenantConfigurator);

			contentId = request.getParameter(Constants.CONTENTID); 
			param = contentId;
			ValidatorUtils.checkParameter(Constants.CONTENTID, param,tenantConfigurator);
			// The content id must also be numeric, since executeRequest turns it into a Long
			// solution offer id.
			validateNumberParameter(Constants.CONTENTID,
					contentId);

			paymentType = request.getParameter(Constants.PAYMENT_TYPE);
			param = paymentType;
			ValidatorUtils.checkParameter(Constants.PAYMENT_TYPE, param,tenantConfigurator);

			// The action type is optional here; it only becomes mandatory for PayPal, a few lines
			// below.
			actionType = request.getParameter(Constants.ACTION_TYPE);

			contentTitle = request.getParameter(Constants.CONTENT_TITLE);
			param = contentTitle;
			ValidatorUtils.checkParameter(Constants.CONTENT_TITLE, param,tenantConfigurator);
				
			returnURL =  request.getParameter(Constants.RETURN_URL);
			cancelURL =  request.getParameter(Constants.CANCEL_URL);

			// PayPal needs an action type; INIT also needs return and cancel URLs, while CONFIRM
			// and GETDETAIL need the token returned by INIT.
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL)) {
				param = actionType;
				ValidatorUtils.checkParameter(Constants.ACTION_TYPE, param,tenantConfigurator);	
				
				if (actionType.equalsIgnoreCase(Constants.INIT)) {
					param = returnURL;
					ValidatorUtils.checkParameter(Constants.RETURN_URL, param,tenantConfigurator);
					param = cancelURL;
					ValidatorUtils.checkParameter(Constants.CANCEL_URL, param,tenantConfigurator);
				}
				if (actionType.equalsIgnoreCase(Constants.CONFIRM) 
						|| actionType.equalsIgnoreCase(Constants.GETDETAIL)) {
					param = token;
					ValidatorUtils.checkParameter(Constants.TOKEN, param,tenantConfigurator);
					
				}
			}
			// Invoice payment needs a security PIN, which is also passed to
			// validateStringParameter with the value 4.
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE)) {
				securityPin = request.getParameter(Constants.SECURITY_PIN);
				param = securityPin;
				ValidatorUtils.checkParameter(Constants.SECURITY_PIN, param,tenantConfigurator);
				validateStringParameter(
						Constants.SECURITY_PIN, securityPin, 4);
			}


		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}


	/**
	 * Runs the purchase for the validated fields and returns the response JSON. Invoice purchases
	 * and the PayPal INIT step first refuse content the user already owns. Then the offers and the
	 * DB ids are looked up and checked, and the flow branches on payment type and action type.
	 * Early returns carry KO JSON. Exceptions are logged, and any that is not already an
	 * ActionException is wrapped as the 3021 error. The finally block runs on every path.
	 */
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
		
		formatter = new GetProductPurchaseDetailsFormatter(tenantConfigurator);
		SolutionOffer solutionOffer = null;
		Long itemType = null;
		PurchaseTransaction purchaseTransactionSolutionOffer = null;
		String transactionId="";
		String profileId = "";
		String avsSequenceId = "";

		Timestamp tmstEndDate = null;
		
		try {
			
			// The rights check is skipped for PayPal GETDETAIL and CONFIRM: those steps continue a
			// purchase that INIT already checked.
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE) || 
					(paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL) && actionType.equalsIgnoreCase(Constants.INIT))) {
				// check contents rights'
				CheckRightsResult resul = checkProductAlreadyBought();
				// Both the result code and the error description must equal OK to count as already
				// bought; any other combination lets the purchase go on.
				if (resul.getResultCode().equals(Constants.OK) && resul.getErrorDescription().equals(Constants.OK)) { // Already bought - KO
						if (logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName,
									"Content already bought");
						long systemTime = System.currentTimeMillis() / 1000;
						resultObjToJson = getObjToJSon(
								Constants.KO,
								ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_3150_ERROR_CONTEN_ALREADY_BOUGHT),
								ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_3150_ERROR_CONTEN_ALREADY_BOUGHT),
								null, String.valueOf(systemTime));
						// Cleared so that no purchase report is sent for this refused request.
						okAction = false;
						return formatter.bean2JSON(resultObjToJson).toString();
				}
			}

			if (logger.isDebugEnabled())
			    LogUtil.commonDebugLog(logger, methodName,
					"CheckContentRightsGateway...passed");
			
			List<Object[]> listOfferBySolution = null;
			List<PurchaseTransaction> listPurchaseTransaction = null;
			List<AccountTechnicalPkg> listAccountTechnicalPkg = null;


			listPurchaseTransaction = new Vector<PurchaseTransaction>();
			listAccountTechnicalPkg = new Vector<AccountTechnicalPkg>();
			Long paymentTypeId = null;
			Long statusId = null;

			// contentId holds the solution offer id; validateRequest has already checked that it
			// is numeric.
			Long solutionOfferId = new Long(contentId); // solutionOffer
			listOfferBySolution = ProductPurchaseDAO
					.getListOfferBySolutionOfferID(solutionOfferId, tenantConfigurator);
			// Maps the request's content type text to the item type id stored on every
			// transaction; null means it was not found and is rejected by the common check.
			itemType = PurchaseTransactionDAO
					.getItemTypeByItemDescription(contentType, tenantConfigurator);
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, " itemType: "
						+ itemType);
			paymentTypeId = ProductPurchaseDAO.getPaymentTypeId(
					paymentType.toUpperCase(), tenantConfigurator);
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, " paymentTypeId: "
						+ paymentTypeId);
			// An absent or empty action type (for example an invoice request) is looked up as
			// ACTIVE when fetching the status id.
			if (actionType == null || actionType.equals("")) {
				actionType = Constants.ACTIVE;
			}
			statusId = ProductPurchaseDAO.getStatusId(actionType, tenantConfigurator);
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, " statusId: "
						+ statusId);

			// Runs the common checks and keeps the KO JSON they return; a non-null result ends the
			// request with that JSON.
			String checkForProductPurchase = commonCheckForProductPurchase(
					listOfferBySolution, itemType, paymentTypeId, statusId,
					formatter);
			if (commonCheckForProductPurchase(listOfferBySolution, itemType,
					paymentTypeId, statusId, formatter) != null) {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName,
							"Failed check for product purchase...");
				return checkForProductPurchase;
			}

			// Invoice flow: validate the PIN, price the offer, build the parent and child records,
			// and save all of them together.
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE)) {

				/*
				 * call checkPINIsValid
				 */
				Transaction resultTransaction = checkPINIsValid();

				if (!resultTransaction.getResultCode().equalsIgnoreCase(
						Constants.OK)) { // 'Invalid PIN'
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName,
								"Invalid PIN");
					long systemTime = System.currentTimeMillis() / 1000;
					resultObjToJson = getObjToJSon(Constants.KO_PIN,
							resultTransaction.getErrorDescription(),
							resultTransaction.getMessage(), null,
							String.valueOf(systemTime));
					return formatter.bean2JSON(resultObjToJson).toString();
				}
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName,
							"ContentPurchaseGateway...passed");

				// Price data for the solution offer and its offers, per user; arrayOffer is later
				// matched against the external ids of the DB offer rows.
				solutionOffer = (SolutionOffer) PaymentGatewayUtil
						.getProductPrice(solutionOfferId, profile.getUserId(),tenantConfigurator);
				Offer arrayOffer[] = solutionOffer.getArrayOffer();

				// Recurring offers (frequencyDays > 0) get no end date, others use the offer's end date
				if(solutionOffer.getFrequencyDays() > 0){
					tmstEndDate = null;
				}else{
					tmstEndDate = solutionOffer.getEndDate();
				}
				
				// No external id is passed, so this record has the solution offer as its item and
				// no parent item; findParentPurchase later finds it by that null parent.
				purchaseTransactionSolutionOffer = setDataPurchaseTransaction(
						solutionOfferId, null, itemType, paymentTypeId,
						statusId, solutionOffer.getCurrency(),
						solutionOffer.getPrice(),
						solutionOffer.getDiscountedPrice(), tmstEndDate, null,
						null, null);
				

				listPurchaseTransaction.add(purchaseTransactionSolutionOffer);

				Iterator<Object[]> offerBySolutionIterator = listOfferBySolution
						.iterator();

				Object lstPkgPurcTran = getListPkgTran(offerBySolutionIterator,
						arrayOffer, listPurchaseTransaction, solutionOfferId,
						itemType, paymentTypeId, statusId, tmstEndDate, null);
				// A String result is a KO JSON built by getListPkgTran for a bad or unmatched
				// external id, and it is returned as it is.
				if (lstPkgPurcTran instanceof String) {
					return lstPkgPurcTran.toString();
				}
				// Index 0 holds the account technical packages and index 1 the transaction list,
				// which now also holds the child transactions.
				Object arrayLstPkgPurcTran[] = (Object[]) lstPkgPurcTran;

				listAccountTechnicalPkg = (List<AccountTechnicalPkg>) arrayLstPkgPurcTran[0];
				listPurchaseTransaction = (List<PurchaseTransaction>) arrayLstPkgPurcTran[1];

				// Parent, child transactions and technical packages are saved in a single DAO
				// call.
				ProductPurchaseDAO.saveListPurchaseTransactionAndListAccountTechnicalPkg(
						listPurchaseTransaction, listAccountTechnicalPkg, tenantConfigurator);

				// The transaction id and sequence id are read from the parent record after the
				// save, and are used for the report.
				PurchaseTransaction parent = findParentPurchase(listPurchaseTransaction);
				if (parent != null){
					if (parent.getTransactionId() != null) {
						purchaseTransactionId = parent.getTransactionId();
					}
						
					if (parent.getSequenceId() != null) {
						avsSequenceId = String.valueOf(parent.getSequenceId());
					}
						
				}
			} else if (paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL)) {
				// PayPal flow: every step prices the solution offer, then uses the gateway that
				// matches the step. The input array has 13 slots, and each gateway reads its
				// values by position.
				solutionOffer = (SolutionOffer) PaymentGatewayUtil
				.getProductPrice(solutionOfferId, profile.getUserId(),tenantConfigurator);
				GenericGateway gateway = null;
				Object [] input = new Object[13];
				// INIT starts the PayPal checkout. Slots 0 to 12 carry the content id, discounted
				// price, title, cancel and return URLs, currency, profile, item type, full price,
				// frequency days, title again, and the recurring discounted and full prices.
				if (actionType.equalsIgnoreCase(Constants.INIT)) {
					gateway = new CheckOutSubscriptionPurchasePGWGateway(tenantConfigurator);
					
					input[0] = new Long(contentId);
					input[2] = contentTitle;
					input[1] = solutionOffer.getDiscountedPrice().toString();
					input[3] = cancelURL;
					input[4] = returnURL;
					input[5] = solutionOffer.getCurrency().toString();
					input[6] = profile;
					input[7] = itemType;
					
					input[8] = solutionOffer.getPrice().toString();
					input[9] = solutionOffer.getFrequencyDays();
					input[10] = contentTitle;

					// recurring subscription prices
					input[11] = solutionOffer.getRecurrencyDiscountedPrice().toString();
					input[12] = solutionOffer.getRecurrencyPrice().toString();
					
					// A KO result ends the request with the gateway's error description and a
					// fixed message.
					PurchasePGWResult result = (PurchasePGWResult) gateway.retrieveData(input);
					if (result.getResultCode().equals(Constants.KO)){
						long systemTime = System.currentTimeMillis() / 1000;
						resultObjToJson = getObjToJSon(Constants.KO, result.getErrorDescription(), null, "PAYPAL KO", String.valueOf(systemTime));
						return (jsonOutput = formatter.bean2JSON(resultObjToJson).toString());
					}
					token = result.getToken();
					Offer arrayOffer[] = solutionOffer.getArrayOffer();
									
					// Transactions for the INIT step are created with status id 10 instead of the
					// looked-up status id, and they carry the gateway token.
					purchaseTransactionSolutionOffer = setDataPurchaseTransaction(
							solutionOfferId, null, itemType, paymentTypeId,
							10L, solutionOffer.getCurrency(),
							solutionOffer.getPrice() ,
							solutionOffer.getDiscountedPrice(), null,
							result.getToken(),
							solutionOffer.getRecurrencyDiscountedPrice(),
							solutionOffer.getRecurrencyPrice()
							);
					listPurchaseTransaction.add(purchaseTransactionSolutionOffer);
					
					Iterator<Object[]> offerBySolutionIterator = listOfferBySolution
						.iterator();

					Object lstPkgPurcTran = getListPkgTran(offerBySolutionIterator,
							arrayOffer, listPurchaseTransaction, solutionOfferId,
							itemType, paymentTypeId, 10L, null, result.getToken());
					if (lstPkgPurcTran instanceof String) {
						return lstPkgPurcTran.toString();
					}
					Object arrayLstPkgPurcTran[] = (Object[]) lstPkgPurcTran;

					// Only the transactions are saved at INIT; the technical packages built by
					// getListPkgTran (index 0) are not used here.
					listPurchaseTransaction = (List<PurchaseTransaction>) arrayLstPkgPurcTran[1];

					PurchaseTransactionDAO.saveListPurchaseTransaction(
							listPurchaseTransaction, tenantConfigurator);

					
				} else if (actionType.equalsIgnoreCase(Constants.GETDETAIL)) {
					
					gateway = new CheckOutDetailsContentPurchasePGWGateway(tenantConfigurator);
					input[0] = token;
					PurchaseDetails result = (PurchaseDetails) gateway.retrieveData(input);
					// A null result gives a KO response with ERROR_DETAILS.
					if(result == null){
						long systemTyme = System.currentTimeMillis() / 1000;
						resultObjToJson = getObjToJSon(
								Constants.KO,
								Constants.ERROR_DETAILS,
								"", null,
								String.valueOf(systemTyme));
					jsonOutput = formatter.bean2JSON(resultObjToJson).toString();
					return formatter.bean2JSON(resultObjToJson).toString();
					}
					result.setContentType(contentType);
					result.setUserId(String.valueOf(profile.getUserId()));
					long systemTyme = System.currentTimeMillis() / 1000;
					resultObjToJson = getObjToJSon(
							Constants.OK,
							"",
							"",
							result, String.valueOf(systemTyme));
					jsonOutput = formatter.bean2JSON(resultObjToJson).toString();

				} else if (actionType.equalsIgnoreCase(Constants.CONFIRM)) {
					// current timestamp for the transaction
					java.util.Date now = new java.util.Date();
					Timestamp currentTimestamp = new Timestamp(now.getTime());
					gateway = new CheckOutPaymentSubscriptionPurchasePGWGateway(tenantConfigurator);
					input[0] = token;
					
					// Subscription managed as first purchase transaction : 
					// - the first payment is the initial charge plus the discounted recurrent price
					// - discounted recurrent price to be set as recurrent price.

					// Calculated first payment total price
					Double notReccuringDiscountedPrice = solutionOffer.getDiscountedPrice();
					if (notReccuringDiscountedPrice == null) { notReccuringDiscountedPrice = 0.0; }
					Double recurringDiscountPrice = solutionOffer.getRecurrencyDiscountedPrice();
					if (recurringDiscountPrice == null) { recurringDiscountPrice = 0.0; }
					Double firstPaymentTotalPrice = notReccuringDiscountedPrice + recurringDiscountPrice;

					input[1] = firstPaymentTotalPrice.toString();
					input[2] = solutionOffer.getCurrency().toString();
					input[3] = currentTimestamp;
					input[4] = null;
					input[9] = solutionOffer.getFrequencyDays();
					input[10] = contentTitle;
					input[11] = solutionOffer.getRecurrencyDiscountedPrice().toString();
					
					// The solution offer transaction built here is not added to
					// listPurchaseTransaction; it is only passed to sendReport.
					purchaseTransactionSolutionOffer = setDataPurchaseTransaction(
							solutionOfferId, null, itemType, paymentTypeId,
							statusId, solutionOffer.getCurrency(),
							solutionOffer.getPrice(),
							solutionOffer.getDiscountedPrice(), tmstEndDate, token,
							solutionOffer.getRecurrencyDiscountedPrice(),
							solutionOffer.getRecurrencyPrice()
							);
					
										
					Offer arrayOffer[] = solutionOffer.getArrayOffer();

					Iterator<Object[]> offerBySolutionIterator = listOfferBySolution
					.iterator();			
					
					// Subscription is managed as first purchase: account technical package 
					// must be valid at least until CURRENT_DATE + frequency days
					Calendar today = Calendar.getInstance();
					Timestamp tmstEndDate2 = new Timestamp(today.getTimeInMillis());
					// For example, frequencyDays 30 gives now plus 30 days, which getListPkgTran
					// then moves to the configured end time of that day; otherwise the solution
					// offer's end date is used.
					if((solutionOffer.getFrequencyDays())>0){
						today.add(Calendar.DAY_OF_MONTH, (solutionOffer.getFrequencyDays()).intValue());
						tmstEndDate = new Timestamp(today.getTimeInMillis());
					}else{
						tmstEndDate = solutionOffer.getEndDate();
					}

					Object lstPkgPurcTran = getListPkgTran(offerBySolutionIterator,
							arrayOffer, listPurchaseTransaction, solutionOfferId,
							itemType, paymentTypeId, statusId, tmstEndDate, token);
					if (lstPkgPurcTran instanceof String) {
						return lstPkgPurcTran.toString();
					}
					Object arrayLstPkgPurcTran[] = (Object[]) lstPkgPurcTran;
					listAccountTechnicalPkg = (List<AccountTechnicalPkg>) arrayLstPkgPurcTran[0];
					// The technical packages go to the gateway in slot 12 instead of being saved
					// here.
					input[12] = listAccountTechnicalPkg;
							
					PurchasePGWResult result = (PurchasePGWResult) gateway.retrieveData(input);
					// A KO result clears okAction, so no report is sent, and returns
					// ERROR_DETAILS.
					if (result.getResultCode().equals(Constants.KO)){
							long systemTyme = System.currentTimeMillis() / 1000;
							resultObjToJson = getObjToJSon(
									Constants.KO,
									Constants.ERROR_DETAILS,
									"", null,
									String.valueOf(systemTyme));
							jsonOutput = formatter.bean2JSON(resultObjToJson).toString();
							okAction = false;
							return formatter.bean2JSON(resultObjToJson).toString();
					}
					// These gateway values are only used by sendReport in the finally block.
					transactionId = result.getTransactionId();
					profileId = result.getProfileId();
					avsSequenceId = result.getAvsSequenceId();
				} 
			}

			// Reached by every branch that did not return early. Builds the OK envelope around a
			// details object with the content id and type, the discounted price, the current
			// token, the currency and the title.
			long systemTime = System.currentTimeMillis() / 1000;
			resultObjToJson = getObjToJSon(
					Constants.OK,
					"",
					"",
					getObjToJSon(
							contentId, contentType, solutionOffer
									.getDiscountedPrice(), token,
									solutionOffer.getCurrency(), contentTitle),
					String.valueOf(systemTime));
			jsonOutput = formatter.bean2JSON(resultObjToJson).toString();
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "CHANNEL: "
						+ channel + " CONTENT_ID: " + contentId + " PROFILE: "
						+ profile);

		} catch (Exception e) {
			okAction = false;
			LogUtil
					.errorLog(
							logger,
							systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
							e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} finally {
			// The report is only attempted for invoice purchases and for the PayPal CONFIRM step.
			// It runs even after an early return or an exception, and sendReport itself skips the
			// report when okAction is false.
			if (paymentType.equalsIgnoreCase(Constants.PAYMENT_INVOICE) || 
					(paymentType.equalsIgnoreCase(Constants.PAYMENT_PGW_PAYPAL) && actionType.equalsIgnoreCase(Constants.CONFIRM))) {

				sendReport(profile, okAction, solutionOffer, paymentType, 
					purchaseTransactionSolutionOffer, transactionId, 
					profileId, tmstEndDate, actionType, avsSequenceId);
			}
		}
		return jsonOutput;

	}

	/**
	 * Checks the offers, item type, payment type and status found on DB;
	 * returns the KO JSON response on failure, null otherwise.
	 */
	private String commonCheckForProductPurchase(
			List<Object[]> listOfferBySolution, Long itemType,
			Long paymentTypeId, Long statusId,
			GetProductPurchaseDetailsFormatter formatter) throws Exception {

		// The checks run in this order and the first one that fails wins: no offer rows gives the
		// 3089 not-found error, and a null item type or payment type id gives 3069.
		String methodName = "commonCheckForProductPurchase";

		if (listOfferBySolution == null || listOfferBySolution.size() == 0) {
			if (logger.isDebugEnabled())
				LogUtil
						.commonDebugLog(logger, methodName,
								"contentId (solutionOfferId) not found on DB (SdpSolutionOfferView)");
			long systemTime = System.currentTimeMillis() / 1000;
			resultObjToJson = getObjToJSon(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_3089_CONTENT_NOT_FOUND_ON_DB),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_3089_CONTENT_NOT_FOUND_ON_DB),
					null, String.valueOf(systemTime));
			return formatter.bean2JSON(resultObjToJson).toString();
		}

		if (itemType == null) {
			if (logger.isDebugEnabled())
				LogUtil
						.commonDebugLog(
								logger,
								methodName,
								"contentType (itemDescription) not found on DB (PurchaseTransactionType table)");
			long systemTime = System.currentTimeMillis() / 1000;
			resultObjToJson = getObjToJSon(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					null, String.valueOf(systemTime));
			return formatter.bean2JSON(resultObjToJson).toString();
		}
		if (paymentTypeId == null) {
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName,
						"paymentType (paymentMethod) not found on DB (PaymentType table)");
			long systemTime = System.currentTimeMillis() / 1000;
			resultObjToJson = getObjToJSon(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					null, String.valueOf(systemTime));
			return formatter.bean2JSON(resultObjToJson).toString();
		}
		// A null status id is only rejected when the action type is not one of the three PayPal
		// steps, for example an invoice request whose ACTIVE status is missing.
		if (!actionType.equalsIgnoreCase(Constants.INIT) && !actionType.equalsIgnoreCase(Constants.GETDETAIL) 
				&& !actionType.equalsIgnoreCase(Constants.CONFIRM) && statusId == null) {
			if (logger.isDebugEnabled())
				LogUtil
						.commonDebugLog(logger, methodName,
								"actionType (statusName) not found on DB (StatusType table)");
			long systemTime = System.currentTimeMillis() / 1000;
			resultObjToJson = getObjToJSon(
					Constants.KO,
					ErrorMessageFormatterUtil
							.setErrorDescription(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					ErrorMessageFormatterUtil
							.setErrorMessage(systemMessages.ERROR_BE_CONFIGURATOR_3069_NOTFAOUNDONDB),
					null, String.valueOf(systemTime));
			return formatter.bean2JSON(resultObjToJson).toString();
		}
		return null;
	}

	/**
	 * Asks CheckRightsComponent whether the profile has already bought contentId, and logs the
	 * external call before and after with its start time.
	 */
	private CheckRightsResult checkProductAlreadyBought() throws Exception {
		CheckRightsComponent check = new CheckRightsComponent(tenantConfigurator,"N");
		long startime = System.currentTimeMillis();
		LogUtil.writeInfoExternalCallLog(ProductPurchase.class,
				"TOP", "invoke checkProductPurchased function ",
				-1L);
		CheckRightsResult resul = check.checkProductPurchased(contentId, profile);
		LogUtil.writeInfoExternalCallLog(ProductPurchase.class,
				"TOP", "checkProductPurchased result "+resul.getResultCode()+" - "+resul.getErrorDescription(),
				startime);
		return resul;
		
		
	}

	/**
	 * Calls ContentPurchaseGateway to validate the security PIN. The 8-slot input carries the
	 * channel in 0, the content id in 1, the PIN in 5 and the profile in 7; the other slots are
	 * null.
	 */
	private Transaction checkPINIsValid() {

		Transaction resultTransaction = null;
		GenericGateway gateway = null;
		Object[] input = new Object[8];
		input[0] = channel;
		input[1] = contentId;
		input[2] = null;
		input[3] = null;
		input[4] = null;
		input[5] = securityPin;
		input[6] = null;
		input[7] = profile;
		gateway = new ContentPurchaseGateway(tenantConfigurator);
		resultTransaction = (Transaction) gateway.retrieveData(input);

		return resultTransaction;
	}

	/**
	 * Returns the offer of the array whose id equals the given id,
	 * or null if no offer is found.
	 */
	private Offer getOfferById(Long id, Offer[] arrayOffer) throws Exception {

		Offer offer;
		Offer offerFound = null;

		// Linear search that keeps the first offer whose id equals the given id; if no offer
		// matches, the result is null.
		for (int i = 0; i < arrayOffer.length; i++) {
			offer = (Offer) arrayOffer[i];
			if (id.equals(offer.getId())) {
				// found!
				offerFound = offer;
				break;
			}
		}

		return offerFound;
	}

	/**
	 * Initialize an AccountTechnicalPkg object for adding to Database.
	 * 
	 * @param userId
	 * @param techPackageId
	 * @param crmAccountId
	 * @param validityPeriod
	 * @return AccountTechnicalPkg accountTechnicalPkg
	 */
	private AccountTechnicalPkg setDataAccountTechnicalPkg(Long userId,
			Long techPackageId, String crmAccountId, Timestamp validityPeriod)
			throws Exception {

		// One package row per user and offer: the composite key is the user id plus the technical
		// package id written as a string.
		AccountTechnicalPkg accountTechnicalPkg = new AccountTechnicalPkg();

		AccountTechnicalPkgPK compId = new AccountTechnicalPkgPK();
		compId.setUserId(userId);
		compId.setTechPackageId(String.valueOf(techPackageId));
		accountTechnicalPkg.setCompId(compId);
		accountTechnicalPkg.setViewsNumber(null);
		// The case when techPackageValue is related to views number must be
		// managed
		accountTechnicalPkg.setTechPackageValue("S");
		accountTechnicalPkg.setValidityPeriod(validityPeriod);
		accountTechnicalPkg.setCrmAccountId(crmAccountId);

		return accountTechnicalPkg;

	}

	/**
	 * Initialize a PurchaseTransaction object for adding to Database.
	 * The solution offer is the parent item when an externalID is given.
	 * 
	 * @return PurchaseTransaction purchaseTran
	 */
	private PurchaseTransaction setDataPurchaseTransaction(Long solutionOfferId, Long externalID ,
			Long itemType, Long paymentTypeId, Long statusId, String currency,
			Double price, Double discountedPrice, Timestamp endDate,
			String tokenS, Double recurringDiscPrice, Double recurringOrigPrice
			) throws Exception {

		// With a null externalID the solution offer itself is the item and has no parent, which
		// marks it as the parent record. Otherwise the offer with that id is the item and the
		// solution offer becomes its parent.
		PurchaseTransaction purchaseTran = new PurchaseTransaction();

		Long itemId = null;
		Long parentItenId = null;
		if (externalID == null) {
			itemId = solutionOfferId;
			parentItenId = null;
		} else {
			itemId = externalID;
			parentItenId = solutionOfferId;
		}
		purchaseTran.setItemId(String.valueOf(itemId));			// Purchased Item is Offer or Solution Offer --> Content Id
		purchaseTran.setParentItemId(parentItenId);    			// parentItemId = Solution Offer Id
    	purchaseTran.setUser(profile);
    	String transactionId = null;
    	// The transaction id always starts as null here.
    	purchaseTran.setTransactionId(transactionId);  			// User Transaction	ID

		purchaseTran.setCurrency(currency);
		// Prices are stored as text through String.valueOf, so a null Double is written as the
		// string null.
		purchaseTran.setOriginalPrice(String.valueOf(price));
    	purchaseTran.setTransactionPrice(String.valueOf(discountedPrice));
		
		PurchaseTransactionType purchaseType = new PurchaseTransactionType();
		purchaseType.setItemType(itemType);
		purchaseTran.setItemType(purchaseType);
		purchaseTran.setPaymentTypeId(paymentTypeId);

		StatusType state = new StatusType();
		state.setStatusId(statusId);
		// The status carries the looked-up id, while its name and description are the current
		// action type.
		state.setStatusName(actionType);
		state.setStatusDescription(actionType);
		purchaseTran.setState(state);

		// current timestamp for start date
		java.util.Date now = new java.util.Date();
		// Every record gets the current time as its start date.
		Timestamp currentTimestamp = new Timestamp(now.getTime());
		purchaseTran.setStartDate(currentTimestamp);
		purchaseTran.setEndDate(endDate);
		purchaseTran.setRecurringTransactionPrice(String.valueOf(recurringDiscPrice));
		purchaseTran.setRecurringOriginalPrice(String.valueOf(recurringOrigPrice));
		purchaseTran.setToken(tokenS);

		return purchaseTran;
	}

	/**
	 * Builds the response envelope: result code, error description, message, an optional result
	 * object, and the epoch time in seconds as text.
	 */
	private ProductPurchaseResponse getObjToJSon(String resultCode,
			String errorDescription, String message, Object rO,
			String systemTime) throws Exception {

		ProductPurchaseResponse p = new ProductPurchaseResponse();
		p.setResultCode(resultCode);
		p.setErrorDescription(errorDescription);
		p.setMessage(message);
		p.setResultObj(rO);
		p.setSystemTime(systemTime);
		return p;
	}

	/**
	 * Builds the success payload that executeRequest wraps in the envelope.
	 */
	private ProductPurchaseDetails getObjToJSon(String contentId, String contentType,
			Double price, String token, String currency, String contentTitle) throws Exception {

		ProductPurchaseDetails t = new ProductPurchaseDetails();
		t.setToken(token);
		t.setContentTitle(contentTitle);
		t.setContentId(contentId);
		t.setContentType(contentType);
		t.setPrice(price);
		t.setCurrency(currency);
		return t;
	}

	/**
	 * Sends the purchase report through ReportUtil when a profile is present and okAction is true.
	 * The channel, content id, payment type and content type come from the fields, and the status
	 * is always COMPLETED. Any exception is only logged, so a report failure never changes the
	 * response returned from executeRequest's finally block.
	 */
	protected void sendReport(Profile profile, boolean okAction,
			SolutionOffer solutionOffer, String itemType,
			PurchaseTransaction purchaseTransactionSolutionOffer, String transactionId,
			String profileId, Timestamp endDate, String actionType, String avsSequenceId) {
		try {
			if (profile != null && okAction) {
				ReportUtil report = new ReportUtil();
				report.sendPurchaseReport("purchase",
						tenantConfigurator.getTenantId(),
						profile.getCrmAccountId(),
						"", 
						endDate,
						channel,
						contentId, "",
						paymentType,
						"",
						transactionId,
						String.valueOf(solutionOffer
								.getDiscountedPrice()),
						String.valueOf(solutionOffer.getPrice()),
						solutionOffer.getCurrency(), "COMPLETED" /*status*/, contentType,
						solutionOffer.getRecurrencyDiscountedPrice().toString(),
						solutionOffer.getRecurrencyPrice().toString(),
						profileId
						);
			}
		} catch (Exception e) {
			LogUtil
					.errorLog(
							logger,
							systemMessages.ERROR_BE_ACTION_3128_ERRSENDREPORTSYSLOG,
							e);

		}

	}

	/**
	 * Returns the number after the first underscore of the external id. For example ABC_123 gives
	 * 123, while A_B_7 gives B_7, which fails to parse. With no underscore the text stays null and
	 * also fails; each failure is logged and rethrown as a generic Exception.
	 */
	private Long getExternalIDNumber(String externalID) throws Exception {

		String numExternalID = null;
		Long numExtId = null;

		for (int i = 0; i < externalID.length(); i++) {
			char car = externalID.charAt(i);
			if (car == '_') {
				numExternalID = externalID.substring(i+1);
				break;
			}
		}
		try {
		numExtId = new Long(numExternalID);
		} catch (NumberFormatException ne) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3135_NUMBER_FORMAT, ne);
			throw new Exception("externalID not valid: " + externalID);
		}
		return numExtId;
	}

	/**
	 * For each offer row it builds one child transaction and one account technical package. It
	 * returns either a KO JSON String for the first bad row, or a two-element array with the
	 * package list at index 0 and the transaction list at index 1, which also holds the new
	 * children. Rows added before a failure stay in the caller's list.
	 */
	private Object getListPkgTran(Iterator<Object[]> offerBySolutionIterator,
			Offer[] arrayOffer, List<PurchaseTransaction> listPurchaseTransaction,
			Long solutionOfferId, Long itemType, Long paymentTypeId,
			Long statusId, Timestamp endDate, String tokenS) throws Exception {

		String methodName = "getListPkgTran";

		Object lstPkgPurTran[] = new Object[2];
		List<AccountTechnicalPkg> listAccountTechnicalPkg = null;

		listAccountTechnicalPkg = new Vector<AccountTechnicalPkg>();
		while (offerBySolutionIterator.hasNext()) { // while

			Object[] currRec = offerBySolutionIterator.next();
			// Column 19 of each offer row holds the external id string.
			String externalID = (String) currRec[19];
			Long numExtId = null;
			try {
				numExtId = getExternalIDNumber(externalID);
			} catch (Exception e) {
				if (logger.isDebugEnabled())
					LogUtil
							.commonDebugLog(logger, methodName,
									"externalID (by sdp_offer_view) not valid");
				long systemTime = System.currentTimeMillis() / 1000;
				resultObjToJson = getObjToJSon(
						Constants.KO,
						ErrorMessageFormatterUtil
								.setErrorDescription(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
						ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
						null, String.valueOf(systemTime));
				return formatter.bean2JSON(resultObjToJson).toString();
			}
			// The number from the external id must match an offer returned by PaymentGatewayUtil
			// for this solution offer; otherwise the request fails with the generic error.
			Offer offer = getOfferById(numExtId, arrayOffer);

			// ChkOffer
			if (offer == null) {
				if (logger.isDebugEnabled())
					LogUtil
							.commonDebugLog(
									logger,
									methodName,
									"externalID number (by sdp_offer_view) not matching with data retrieved by PaymentGatewayUtil component");
				long systemTime = System.currentTimeMillis() / 1000;
				resultObjToJson = getObjToJSon(
						Constants.KO,
						ErrorMessageFormatterUtil
								.setErrorDescription(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
						ErrorMessageFormatterUtil
								.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),
						null, String.valueOf(systemTime));
				return formatter.bean2JSON(resultObjToJson).toString();
			}			

			// Passing the external id makes this a child transaction whose parent item is the
			// solution offer.
			PurchaseTransaction purchaseTransactionOffer = setDataPurchaseTransaction(
					solutionOfferId, numExtId, itemType, paymentTypeId,
					statusId, offer.getCurrency(), offer.getPrice(),
					offer.getDiscountedPrice(), endDate, tokenS, 
					offer.getRecurrencyDiscountedPrice(), 
					offer.getRecurrencyPrice());
			listPurchaseTransaction.add(purchaseTransactionOffer);
			
			// The package validity keeps the end date's day in the reference time zone, but its
			// time is replaced by PURCHASE_END_TIME in hh:mm:ss form, or by 23:59:59 when that is
			// not set. A null end date leaves the validity null.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone(constantsParameter.REFERENCE_TIMEZONE));
			Timestamp endDateAtMidnight = null;
			if(endDate!=null){
				c.setTimeInMillis(endDate.getTime());

				String endTimeForPurchase = constantsParameter.PURCHASE_END_TIME;
				if(endTimeForPurchase==null || endTimeForPurchase.isEmpty()){
					endTimeForPurchase = "23:59:59";//default 
				}
				// The time text must have three colon-separated numeric parts; otherwise parsing
				// throws, and executeRequest wraps the failure as its 3021 error.
				String[] tmp = endTimeForPurchase.split(":");
				c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(tmp[0]));
				c.set(Calendar.MINUTE, Integer.parseInt(tmp[1]));
				c.set(Calendar.SECOND, Integer.parseInt(tmp[2]));
				
				endDateAtMidnight = new Timestamp(c.getTimeInMillis());
			}

			AccountTechnicalPkg accountTechnicalPkgOffer = setDataAccountTechnicalPkg(
					profile.getUserId(), numExtId, profile.getCrmAccountId(), endDateAtMidnight);
			listAccountTechnicalPkg.add(accountTechnicalPkgOffer);

		} // end while

		lstPkgPurTran[0] = listAccountTechnicalPkg;
		lstPkgPurTran[1] = listPurchaseTransaction;
		return lstPkgPurTran;

	}

	/**
	 * Returns the PurchaseTransaction as parent purchase whether it exists. Otherwise return null. 
	 * @param ptList
	 * @return
	 */
	private PurchaseTransaction findParentPurchase(
			List<PurchaseTransaction> ptList) {
		// Returns the first transaction without a parent item; in the invoice flow that is the
		// solution offer record, because it is added to the list first.
		Iterator<PurchaseTransaction> ptIt = ptList.iterator();
		while(ptIt.hasNext()){
			PurchaseTransaction pt = ptIt.next();
			if(pt.getParentItemId() == null){
				return pt;
			}
		}
		return null;
	}
	
}
