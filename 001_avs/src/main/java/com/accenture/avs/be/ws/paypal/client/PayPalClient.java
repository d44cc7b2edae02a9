/*
 * Wraps the PayPal SOAP API through Axis stubs so one tenant can take one-off and recurring
 * Express Checkout payments, read checkout details and refund transactions. requestTokenPayPal and
 * requestTokenPayPalRecurring fill a SetExpressCheckout request through
 * createCommonCheckoutRequest and send it on a stub from commonStub. getCheckOutDetails,
 * confirmPayement and confirmPaymentForRecurring act on a checkout token, and refundPayPal acts on
 * a transaction id. Every public call builds a fresh stub, sets its endpoint from
 * WSDL_PAYPAL_SOAP, attaches a credentials header from createSoapHeader and sets PAYPAL_TIMEOUT as
 * the connection timeout. The only state shared across calls is the API version read in the
 * constructor and the constructor's configurator. Only the two token methods and
 * getCheckOutDetails throw on a non-Success ack; the others return the raw response for the caller
 * to judge.
 */
package com.accenture.avs.be.ws.paypal.client;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.ws.paypal.apis.CreateRecurringPaymentsProfileReq;
import com.accenture.avs.be.ws.paypal.apis.CreateRecurringPaymentsProfileRequestType;
import com.accenture.avs.be.ws.paypal.apis.CreateRecurringPaymentsProfileResponseType;
import com.accenture.avs.be.ws.paypal.apis.DoExpressCheckoutPaymentReq;
import com.accenture.avs.be.ws.paypal.apis.DoExpressCheckoutPaymentRequestType;
import com.accenture.avs.be.ws.paypal.apis.DoExpressCheckoutPaymentResponseType;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsReq;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsRequestType;
import com.accenture.avs.be.ws.paypal.apis.GetExpressCheckoutDetailsResponseType;
import com.accenture.avs.be.ws.paypal.apis.PayPalAPIAASoapBindingStub;
import com.accenture.avs.be.ws.paypal.apis.PayPalAPIInterfaceService;
import com.accenture.avs.be.ws.paypal.apis.PayPalAPIInterfaceServiceLocator;
import com.accenture.avs.be.ws.paypal.apis.PayPalAPISoapBindingStub;
import com.accenture.avs.be.ws.paypal.apis.RefundTransactionReq;
import com.accenture.avs.be.ws.paypal.apis.RefundTransactionRequestType;
import com.accenture.avs.be.ws.paypal.apis.RefundTransactionResponseType;
import com.accenture.avs.be.ws.paypal.apis.SetExpressCheckoutReq;
import com.accenture.avs.be.ws.paypal.apis.SetExpressCheckoutRequestType;
import com.accenture.avs.be.ws.paypal.apis.SetExpressCheckoutResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.AckCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.ActivationDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingAgreementDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingPeriodDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingPeriodType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CreateRecurringPaymentsProfileRequestDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CurrencyCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.DoExpressCheckoutPaymentRequestDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsItemType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.RecurringPaymentsProfileDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.ScheduleDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.SetExpressCheckoutRequestDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.SolutionTypeType;
import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;

import java.util.Calendar;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.apache.axis.message.SOAPHeaderElement;
import org.apache.log4j.Logger;

/**
 * This class provides the PayPal web service calls.
 */

public class PayPalClient {
	/**
	 * Shared by all instances; every LogUtil call in this class is debug output guarded by
	 * isDebugEnabled, so none of it runs at higher log levels.
	 */
	private static Logger logger = Logger.getLogger(PayPalClient.class.getName());
	/**
	 * Sent as the Version field of every request built here; it stays empty until the constructor
	 * replaces it with PAYPAL_WS_VERSION.
	 */
	private String version = "";
	/**
	 * Fixed at construction. It supplies the timeout for the token, confirm and details calls, and
	 * the credentials in every header, including the header that refundPayPal sends.
	 */
	private TenantConfigurator tenantConfigurator = null;

	/**
	 * Constructor
	 */
	public PayPalClient(TenantConfigurator _tenantConfigurator) {
		String methodName = "PayPalClient";
		this.tenantConfigurator = _tenantConfigurator;
		// The configurator must be non-null. The version string is read once here, so any later
		// change to the tenant's constants does not reach an existing instance.
		this.version = tenantConfigurator.getConstantsParameter().PAYPAL_WS_VERSION;
		if(logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName,
					"PayPal version in use : " + version);
	    }
	}
	
	/**
	 * 
	 * 
	 * @return the response of PayPal servers
	 * @throws Exception
	 */
	public Object requestTokenPayPal(String contentId, String contentPrice, String contentTitle, String tenantId
			, String cancelURL, String returnURL, String currency) throws Exception {
		String methodName = "requestTokenPayPal";
		// Opens a one-off checkout in which the whole contentPrice becomes the order total. The
		// response is returned as Object only after a Success ack, so callers cast it back to
		// SetExpressCheckoutResponseType.
		SetExpressCheckoutReq setExpressCheckoutRequest = new SetExpressCheckoutReq();
		SetExpressCheckoutRequestType request = new SetExpressCheckoutRequestType();
		SetExpressCheckoutResponseType resp = null;

		// Method used for one shot payment (not recurring)
		request = createCommonCheckoutRequest(contentId, contentPrice, contentTitle, tenantId
				, cancelURL, returnURL, currency,0L);
		// The details built by createCommonCheckoutRequest travel inside the SetExpressCheckoutReq
		// envelope, which is the type the stub call takes.
		setExpressCheckoutRequest.setSetExpressCheckoutRequest(request);


		/* 
		 * Create PayPal SOAP Object
		 */
		PayPalAPIAASoapBindingStub stub = new PayPalAPIAASoapBindingStub();
		// commonStub supplies the endpoint and the credentials header but no timeout, so the
		// timeout is set here. Its value comes from the constructor's configurator, not from the
		// tenantId lookup.
		stub = commonStub(tenantId);
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		stub._setProperty("axis.connection.timeout", timeOut);
		// Any fault raised by the remote call propagates unchanged through the method's throws
		// clause.
		resp = stub.setExpressCheckout(setExpressCheckoutRequest);

		/* 
		 * Evaluate response
		 */

		String ack = "";

		if (resp != null) {			
			// The ack is kept as text so that the comparison with AckCodeType.Success below can
			// ignore case.
			ack = resp.getAck().getValue().toString();
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + resp.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + resp.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + resp.getVersion());
			}
		}
		
		// Error entries are only logged, with code, short message and long message for each index.
		// The decision to fail rests on the ack alone.
		if (resp.getErrors() != null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (tot error): " + resp.getErrors().length);
			}
			
			if (resp.getErrors().length > 0) {
				for (int i = 0; i < resp.getErrors().length; i++) {
					if(logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " code): " + resp.getErrors(i).getErrorCode());
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " short mess): " + resp.getErrors(i).getShortMessage());
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " long long): " + resp.getErrors(i).getLongMessage());
					}
				}
			}
		} else {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (tot error): NO ERROR");
			}
		}

		// Any ack other than Success, compared case-insensitively, throws a plain Exception whose
		// message is the long message of error entry 0.
		if (!ack.equalsIgnoreCase(AckCodeType.Success.toString())) {
			throw new Exception(resp.getErrors(0).getLongMessage());
		}

		// This line is reached only when the ack was Success.
		return resp;
	}

	/**
	 * 
	 * 
	 * @return the response of PayPal servers
	 * @throws Exception
	 */
	public Object requestTokenPayPalRecurring(String solutionOfferName, String contentId, String contentPrice, String contentTitle, String tenantId
			, String cancelURL, String returnURL, String currency, Long frequencyDays, String recurrencyPrice) throws Exception {
		String methodName = "requestTokenPayPalRecurring";
		// Opens a checkout for a recurring agreement. The order total is sent as "0" and the
		// charge terms travel only in the billing agreement description.
		SetExpressCheckoutReq setExpressCheckoutRequest = new SetExpressCheckoutReq();
		SetExpressCheckoutRequestType request = new SetExpressCheckoutRequestType();
		SetExpressCheckoutResponseType resp = null;

		// Method used for recurring payment
		BillingAgreementDetailsType billType = new BillingAgreementDetailsType();
		billType.setBillingType(BillingCodeType.RecurringPayments);
		// For example, offer "Gold", price "9.99", currency "EUR" and 30 days give "Gold - 9.99
		// EUR per 30 days".
		billType.setBillingAgreementDescription(solutionOfferName + " - " + recurrencyPrice + " " +
				 currency + " per " + frequencyDays + " days");

		// The details field takes an array, and exactly one agreement is sent in it.
		BillingAgreementDetailsType[] billTypeArray = new BillingAgreementDetailsType[1];
		billTypeArray[0] = billType;

		// "0" replaces contentPrice, so the order total, item total and single item amount are all
		// zero, because createCommonCheckoutRequest shares one amount object among them. The
		// agreement is then added to the returned details, next to that item.
		request = createCommonCheckoutRequest(contentId, "0", contentTitle, tenantId
				, cancelURL, returnURL, currency, frequencyDays);

		// Method used for recurring payment
		request.getSetExpressCheckoutRequestDetails().setBillingAgreementDetails(billTypeArray);

		setExpressCheckoutRequest.setSetExpressCheckoutRequest(request);


		/* 
		 * Create PayPal SOAP Object
		 */
		PayPalAPIAASoapBindingStub stub = new PayPalAPIAASoapBindingStub();
		// The stub setup is the same as in requestTokenPayPal: commonStub provides endpoint and
		// header, and the timeout is added here.
		stub = commonStub(tenantId);
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		stub._setProperty("axis.connection.timeout", timeOut);
		resp = stub.setExpressCheckout(setExpressCheckoutRequest);

		/* 
		 * Evaluate response
		 */

		String ack = "";

		if (resp != null) {			
			// The ack text feeds the same case-insensitive Success check that is made at the end
			// of this method.
			ack = resp.getAck().getValue().toString();
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + resp.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + resp.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + resp.getVersion());
			}
		}
		
		if (resp.getErrors() != null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (tot error): " + resp.getErrors().length);
			}
			
			if (resp.getErrors().length > 0) {
				for (int i = 0; i < resp.getErrors().length; i++) {
					if(logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " code): " + resp.getErrors(i).getErrorCode());
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " short mess): " + resp.getErrors(i).getShortMessage());
						LogUtil.commonDebugLog(logger, methodName,
								"PayPal response (error no."+ i + " long long): " + resp.getErrors(i).getLongMessage());
					}
				}
			}
		} else {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (tot error): NO ERROR");
			}
		}

		// The Success rule is the same as for the one-off token request. Any other ack throws with
		// the long message of error entry 0.
		if (!ack.equalsIgnoreCase(AckCodeType.Success.toString())) {
			throw new Exception(resp.getErrors(0).getLongMessage());
		}

		return resp;
	}

	/**
	 * Common stub for PayPal Interface Web Service
	 * 
	 * @param tenantId
	 * @return
	 * @throws Exception
	 */
	private PayPalAPIAASoapBindingStub commonStub(String tenantId) throws Exception {
		// The endpoint comes from a static lookup by tenantId, while the header credentials come
		// from this instance's configurator, so both must describe the same tenant for a
		// consistent request.
		PayPalAPIInterfaceServiceLocator loc = new PayPalAPIInterfaceServiceLocator();
		loc.setPayPalAPIAAEndpointAddress(Configurator.getConstantsParameters(tenantId).WSDL_PAYPAL_SOAP);

        SOAPHeaderElement headerRequester = createSoapHeader ();
		// The cast assumes the locator hands back the AA binding stub. The header is attached
		// before returning, so callers only have to add the timeout.
		PayPalAPIAASoapBindingStub stub = (PayPalAPIAASoapBindingStub) loc.getPayPalAPIAA();

		stub.setHeader(headerRequester);

		return stub;
	}

	/**
	 * Create common fields for each payment request
	 * 
	 * @param contentId
	 * @param contentPrice
	 * @param contentTitle
	 * @param tenantId
	 * @return
	 * @throws Exception
	 */
	private SetExpressCheckoutRequestType createCommonCheckoutRequest(String contentId, String contentPrice
			, String contentTitle, String tenantId, String cancelURL, String returnURL, String currency, Long frequencyDays) throws Exception {
		// Builds SetExpressCheckout details with exactly one payment and one line item. Callers
		// may add more to the returned object, such as the billing agreement added in
		// requestTokenPayPalRecurring.
		SetExpressCheckoutRequestType request = new SetExpressCheckoutRequestType();

		// Version of Web Service
		request.setVersion(version);
		// Parameter for SetExpressCheckout
		SetExpressCheckoutRequestDetailsType requestDetails = new SetExpressCheckoutRequestDetailsType();

		// One amount object, holding contentPrice exactly as given, serves below as order total,
		// item total and item amount, so the three always agree. For example, "4.99" with "EUR"
		// puts 4.99 EUR in all three.
		BasicAmountType orderTotal = new BasicAmountType(contentPrice);

		// currency must name a CurrencyCodeType value. The parsed code is set on the shared amount
		// and so applies to all three uses.
		CurrencyCodeType currencyCode =  CurrencyCodeType.fromString(currency);
		orderTotal.setCurrencyID(currencyCode);
		requestDetails.setCancelURL(cancelURL);
		requestDetails.setReturnURL(returnURL);
		// The Sole solution type is fixed for every checkout request built here and does not
		// depend on any argument.
		SolutionTypeType solutionType = SolutionTypeType.fromValue(SolutionTypeType._Sole);
		requestDetails.setSolutionType(solutionType);
		PaymentDetailsType paymentDetails = new PaymentDetailsType();
		paymentDetails.setOrderTotal(orderTotal);
		paymentDetails.setItemTotal(orderTotal);

		// No shipping
		requestDetails.setReqConfirmShipping("0");
		// ReqConfirmShipping "0" and NoShipping "1" are set together so that the checkout carries
		// no shipping address handling.
		requestDetails.setNoShipping("1");

		PaymentDetailsItemType itemDetails = new PaymentDetailsItemType();

		itemDetails.setName(contentTitle);
		// contentTitle becomes the item name and contentId becomes the item number. Both are
		// passed through unchecked.
		itemDetails.setNumber(contentId);
		itemDetails.setAmount(orderTotal);

		PaymentDetailsItemType[] items = new PaymentDetailsItemType[1];
		items[0] = itemDetails;

		paymentDetails.setPaymentDetailsItem(items);

		// Exactly one payment details entry is sent per request.
		PaymentDetailsType[] payements = new PaymentDetailsType[1];
		payements[0] = paymentDetails;
		requestDetails.setPaymentDetails(payements);

		// Save the parameters in the request
		request.setSetExpressCheckoutRequestDetails(requestDetails);
		return request;
	}

	/**
	 * @param token
	 * @param tenantId
	 * 
	 *            Confirm the payment status , PayPal server will confirm the payment request.
	 * 
	 * @return the response of PayPal servers
	 */
	public Object confirmPayement(String token, String tenantId, String orderTotalAmount, String currency, String payerId) throws Exception {
		String methodName = "confirmPayement";
		// Completes a one-off checkout with DoExpressCheckoutPayment. The stub is built inline
		// with the same endpoint, header and timeout steps that commonStub plus the callers
		// perform.
		PayPalAPIInterfaceServiceLocator loc = new PayPalAPIInterfaceServiceLocator();
		loc.setPayPalAPIAAEndpointAddress(Configurator.getConstantsParameters(tenantId).WSDL_PAYPAL_SOAP);

		PayPalAPIInterfaceService ss = loc;
		PayPalAPIAASoapBindingStub stub = (PayPalAPIAASoapBindingStub) ss .getPayPalAPIAA();

		DoExpressCheckoutPaymentReq doExpressCheckoutPaymentRequest = new DoExpressCheckoutPaymentReq();
		DoExpressCheckoutPaymentRequestType requestType = new DoExpressCheckoutPaymentRequestType();

		SOAPHeaderElement headerRequester = createSoapHeader ();

		DoExpressCheckoutPaymentResponseType resp = null;

		stub.setHeader(headerRequester);

		// Connection timeout
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		//setting timeout
		stub._setProperty("axis.connection.timeout", timeOut);

		requestType.setVersion(version);
		DoExpressCheckoutPaymentRequestDetailsType requestDetails = new DoExpressCheckoutPaymentRequestDetailsType();

		// payerId and token identify the checkout to complete, and both are passed through
		// unchecked.
		requestDetails.setPayerID(payerId);
		requestDetails.setToken(token);
	
		PaymentDetailsType[] paymentDetails = new PaymentDetailsType[1];
		paymentDetails[0] = new PaymentDetailsType();
		
		// Create amount object for previous payment details
		BasicAmountType orderTotal = new BasicAmountType(orderTotalAmount);
		// Only an order total is sent, with no line items. Its currency is parsed the same way as
		// in createCommonCheckoutRequest.
		CurrencyCodeType currencyCode =  CurrencyCodeType.fromString(currency);
		orderTotal.setCurrencyID(currencyCode);
		paymentDetails[0].setOrderTotal(orderTotal);

		// Add payment details to the request
		requestDetails.setPaymentDetails(paymentDetails);

		// Add request details to the request
		requestType.setDoExpressCheckoutPaymentRequestDetails(requestDetails);

		// Add request type to the request
		doExpressCheckoutPaymentRequest.setDoExpressCheckoutPaymentRequest(requestType);

		// No ack check follows. A failed payment comes back as an ordinary response and a null
		// response is returned as null, so callers must read getAck themselves.
		resp = stub.doExpressCheckoutPayment(doExpressCheckoutPaymentRequest);

		if (resp != null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + resp.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + resp.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + resp.getVersion());
			}
			// Error entries are logged only and do not change the result.
			if (resp.getErrors() != null) {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): " + resp.getErrors().length);
				}
				if (resp.getErrors().length > 0) {
					for (int i = 0; i < resp.getErrors().length; i++) {
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " code): " + resp.getErrors(i).getErrorCode());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " short mess): " + resp.getErrors(i).getShortMessage());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " long long): " + resp.getErrors(i).getLongMessage());
						}
					}
				}
			} else {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): NO ERROR");
				}
			}
		}	
		return resp;
	}
	
	/**
	 * @param token
	 * @param tenantId
	 * 
	 *            Create the recurring payments profile on the PayPal server.
	 * 
	 * @return the response of PayPal servers
	 */
	public Object confirmPaymentForRecurring(String solutionOfferName, String token, String tenantId, String activationAmount, String currency, String payerId
			, int billingFrequency, String recurrencyPrice, Calendar startDate) throws Exception {
		String methodName = "confirmPaymentForRecurring";
		// Creates a recurring payments profile for a checkout token, with the same inline stub
		// setup as confirmPayement.
		PayPalAPIInterfaceServiceLocator loc = new PayPalAPIInterfaceServiceLocator();
		loc.setPayPalAPIAAEndpointAddress(Configurator.getConstantsParameters(tenantId).WSDL_PAYPAL_SOAP);

		PayPalAPIInterfaceService ss = loc;
		PayPalAPIAASoapBindingStub stub = (PayPalAPIAASoapBindingStub) ss .getPayPalAPIAA();

		CreateRecurringPaymentsProfileReq createRecurringProfileRequest = new CreateRecurringPaymentsProfileReq();
		CreateRecurringPaymentsProfileRequestType requestType = new CreateRecurringPaymentsProfileRequestType();

		SOAPHeaderElement headerRequester = createSoapHeader ();

		CreateRecurringPaymentsProfileResponseType resp = null;

		stub.setHeader(headerRequester);

		// Connection timeout
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		//setting timeout
		stub._setProperty("axis.connection.timeout", timeOut);

		requestType.setVersion(version);
		CreateRecurringPaymentsProfileRequestDetailsType requestDetails = new CreateRecurringPaymentsProfileRequestDetailsType();

		requestDetails.setToken(token);
	
		// One parsed currency code is shared by the recurring amount and the initial amount, so
		// both are charged in the same currency.
		CurrencyCodeType currencyCode =  CurrencyCodeType.fromString(currency);

		BillingPeriodDetailsType billingPeriodDetails = new BillingPeriodDetailsType();
		
		// The period unit is fixed to Day, so recurrencyPrice is charged every billingFrequency
		// days. For example, "9.99" with 30 bills 9.99 every 30 days.
		BasicAmountType recurringAmount = new BasicAmountType(recurrencyPrice);
		recurringAmount.setCurrencyID(currencyCode);
		billingPeriodDetails.setAmount(recurringAmount);
		
		billingPeriodDetails.setBillingPeriod(BillingPeriodType.Day);
		billingPeriodDetails.setBillingFrequency(billingFrequency);
		
		ActivationDetailsType activationDetails = new ActivationDetailsType();
		// activationAmount becomes the initial amount of the profile and is kept separate from the
		// recurring amount set above.
		BasicAmountType initialAmount = new BasicAmountType(activationAmount);
		initialAmount.setCurrencyID(currencyCode);
		activationDetails.setInitialAmount(initialAmount);
		
		ScheduleDetailsType scheduleDetails = new ScheduleDetailsType();
		scheduleDetails.setActivationDetails(activationDetails);
		scheduleDetails.setPaymentPeriod(billingPeriodDetails);
		// The description uses the same format as the agreement description in
		// requestTokenPayPalRecurring, so the two strings match exactly when the same offer name,
		// price, currency and day count are passed.
		scheduleDetails.setDescription(solutionOfferName + " - " + recurrencyPrice + " " +
				 currency + " per " + billingFrequency + " days");
		
		RecurringPaymentsProfileDetailsType recurringPaymentsProfileDetailsType = new RecurringPaymentsProfileDetailsType();
		// startDate is passed as given, with no time zone or date adjustment made here.
		recurringPaymentsProfileDetailsType.setBillingStartDate(startDate);
		
		// Add payment details to the request
		requestDetails.setRecurringPaymentsProfileDetails(recurringPaymentsProfileDetailsType);
		requestDetails.setScheduleDetails(scheduleDetails);

		// Add request details to the request
		requestType.setCreateRecurringPaymentsProfileRequestDetails(requestDetails);
		
		// Add request type to the request
		createRecurringProfileRequest.setCreateRecurringPaymentsProfileRequest(requestType);

		// As with confirmPayement, there is no ack check. The raw response, possibly null, is
		// returned.
		resp = stub.createRecurringPaymentsProfile(createRecurringProfileRequest);

		if (resp != null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + resp.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + resp.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + resp.getVersion());
			}
			
			if (resp.getErrors() != null) {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): " + resp.getErrors().length);
				}
			
				if (resp.getErrors().length > 0) {
					for (int i = 0; i < resp.getErrors().length; i++) {
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " code): " + resp.getErrors(i).getErrorCode());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " short mess): " + resp.getErrors(i).getShortMessage());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " long long): " + resp.getErrors(i).getLongMessage());
						}
					}
				}
			}
		} else {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (tot error): NO ERROR");
			}
		}	
		return resp;
	}

	/*
	 * Wrapper method for getting PayPal account details
	 * 
	 * @param token
	 * @param tenantId
	 * @return
	 */
	public Object getCheckOutDetails(String token, String tenantId) throws Exception {
		String methodName = "getCheckOutDetails";
		// Reads the details of a checkout by token. Unlike the two confirm methods, it throws on a
		// non-Success ack.
		PayPalAPIInterfaceServiceLocator loc = new PayPalAPIInterfaceServiceLocator();
		loc.setPayPalAPIAAEndpointAddress(Configurator.getConstantsParameters(tenantId).WSDL_PAYPAL_SOAP);

		PayPalAPIInterfaceService ss = loc;

		PayPalAPIAASoapBindingStub stub = (PayPalAPIAASoapBindingStub) ss.getPayPalAPIAA();

		SOAPHeaderElement headerRequester = createSoapHeader ();


		GetExpressCheckoutDetailsResponseType resp = null;

		stub.setHeader(headerRequester);

		// Connection timeout
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		//setting timeout
		stub._setProperty("axis.connection.timeout", timeOut);

		GetExpressCheckoutDetailsReq detailsReq = new GetExpressCheckoutDetailsReq();

		GetExpressCheckoutDetailsRequestType request = new GetExpressCheckoutDetailsRequestType();

		// Only the version and the token are sent in this request.
		request.setVersion(version);
		request.setToken(token);

		detailsReq.setGetExpressCheckoutDetailsRequest(request);
		resp = stub.getExpressCheckoutDetails(detailsReq);

		if (resp != null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + resp.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + resp.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + resp.getVersion());
			}
			if (resp.getErrors() != null) {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): " + resp.getErrors().length);
				}
				if (resp.getErrors().length > 0) {
					for (int i = 0; i < resp.getErrors().length; i++) {
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " code): " + resp.getErrors(i).getErrorCode());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " short mess): " + resp.getErrors(i).getShortMessage());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " long long): " + resp.getErrors(i).getLongMessage());
						}
					}
				}
			} else {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): NO ERROR");
				}
			}
		}

		// The ack value is compared with the _Success constant, so only a plain Success passes.
		// Anything else throws with the long message of error entry 0.
		if(!resp.getAck().getValue().equals(AckCodeType._Success)){
			throw new Exception(resp.getErrors(0).getLongMessage());
		}

		return resp;
	}
	
	/**
	 * Refund payment to PayPal.
	 * 
	 * @param transactionId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public Object refundPayPal(String transactionId, TenantConfigurator tenantConfigurator) throws Exception {
		String methodName = "refundPayPal";
		// The passed configurator supplies the endpoint and timeout, and inside this method it
		// shadows the field. createSoapHeader still reads credentials from the field set in the
		// constructor.
		ConstantsParameter constantParameter = tenantConfigurator.getConstantsParameter();
		PayPalAPIInterfaceServiceLocator loc = new PayPalAPIInterfaceServiceLocator();

		loc.setPayPalAPIAAEndpointAddress(constantParameter.WSDL_PAYPAL_SOAP);
		// This call uses the getPayPalAPI port and its PayPalAPISoapBindingStub, while the other
		// calls use the AA port.
		PayPalAPISoapBindingStub stub = (PayPalAPISoapBindingStub)loc.getPayPalAPI();

        SOAPHeaderElement headerRequester = createSoapHeader ();
		stub.setHeader(headerRequester);

		// Connection timeout
		int timeOut = tenantConfigurator.getConstantsParameter().PAYPAL_TIMEOUT;
		//setting timeout
		stub._setProperty("axis.connection.timeout", timeOut);

		RefundTransactionReq refundRequest = new RefundTransactionReq();
		RefundTransactionRequestType request = new RefundTransactionRequestType();

		request.setVersion(version);
		// Setting refund paypal id
		request.setTransactionID(transactionId);
		// Only the version and the transaction id are set. No amount or refund type is sent from
		// here.
		refundRequest.setRefundTransactionRequest(request);

		// Refund to paypal
		RefundTransactionResponseType response = stub.refundTransaction(refundRequest);

		// No ack check is made. A refused refund is returned just like a successful one, and the
		// caller must read the ack.
		if (response!=null) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ack): " + response.getAck().getValue().toString());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (timestamp): " + response.getTimestamp().getTime());
				LogUtil.commonDebugLog(logger, methodName,
						"PayPal response (ver): " + response.getVersion());
			}
			if (response.getErrors()!=null) {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): " + response.getErrors().length);
				}
				if (response.getErrors().length>0) {
					for (int i=0; i<response.getErrors().length; i++) {
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " code): " + response.getErrors(i).getErrorCode());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " short mess): " + response.getErrors(i).getShortMessage());
							LogUtil.commonDebugLog(logger, methodName,
									"PayPal response (error no."+ i + " long long): " + response.getErrors(i).getLongMessage());
						}
					}
				}
			} else {
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
							"PayPal response (tot error): NO ERROR");
				}
			}
		}
		return response;
	}
	
	/**
	 * Create PayPal SOAP Header to provide the API credentials in the communication
	 * 
	 * @return
	 * @throws SOAPException
	 */
	private SOAPHeaderElement createSoapHeader () throws SOAPException {

		// Builds a new header on each call: a RequesterCredentials element holding a Credentials
		// element, each in the namespace shown.
		SOAPHeaderElement headerRequester = new SOAPHeaderElement ("urn:ebay:api:PayPalAPI", "RequesterCredentials");
		SOAPHeaderElement headerCredentials = new SOAPHeaderElement ("urn:ebay:apis:eBLBaseComponents", "Credentials");
		SOAPElement user = headerCredentials.addChildElement ("Username");
		SOAPElement password = headerCredentials.addChildElement ("Password");
		SOAPElement signature = headerCredentials.addChildElement ("Signature");
		
		// Credentials always come from this instance's configurator, whatever tenantId or
		// configurator a caller passed.
		ConstantsParameter constantParameter = tenantConfigurator.getConstantsParameter();
		
		// PGW_USER, PGW_PASSWORD and PGW_SIGNATURE fill the Username, Password and Signature
		// children in that order.
		user.addTextNode(constantParameter.PGW_USER);
		password.addTextNode(constantParameter.PGW_PASSWORD);
		signature.addTextNode(constantParameter.PGW_SIGNATURE);
		
		// The filled Credentials element is nested inside the outer element, and the outer element
		// is what each stub receives through setHeader.
		headerRequester.addChildElement (headerCredentials);
		
		return headerRequester;
	}
}
