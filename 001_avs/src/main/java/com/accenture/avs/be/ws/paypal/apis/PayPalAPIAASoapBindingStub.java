/*
 * Turns each of the four AA-port calls into a namespace-aware DOM request built with the
 * PayPalSoapStub helpers, sends it through invoke and maps the answer element back into the
 * matching response type. Requests are written top-down, from newRoot down to one add per field; a
 * null field or null nested object simply omits its element. Answers are read by local name in any
 * namespace, always starting with readCommon for Timestamp, Ack, Version and Errors. Unparseable
 * enum or date text and transport problems throw AxisFault, while an Ack reporting failure is
 * returned for the caller to inspect.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.ActivationDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingAgreementDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.BillingPeriodDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CreateRecurringPaymentsProfileRequestDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CreateRecurringPaymentsProfileResponseDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.DoExpressCheckoutPaymentRequestDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.DoExpressCheckoutPaymentResponseDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.GetExpressCheckoutDetailsResponseDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PayerInfoType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentInfoType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentStatusCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.RecurringPaymentsProfileStatusType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.ScheduleDetailsType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.SetExpressCheckoutRequestDetailsType;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.List;

import org.apache.axis.AxisFault;
import org.w3c.dom.Element;

/**
 * Client of the PayPal API "AA" port (Express Checkout and Recurring Payments) over SOAP with Axis 1.4: each
 * operation writes its request to XML, sends it to the endpoint with the stub's headers and timeout, and reads the
 * response elements the code uses.
 */
public class PayPalAPIAASoapBindingStub extends PayPalSoapStub {

	/**
	 * Leaves the endpoint unset and lets PayPalSoapStub create its own Axis Service; invoke throws
	 * AxisFault as long as cachedEndpoint is null.
	 */
	public PayPalAPIAASoapBindingStub() {
		this(null, null);
	}

	/**
	 * The locator passes its trimmed, validated endpoint URL and itself as the service; a null
	 * service is replaced by a new Axis Service.
	 */
	public PayPalAPIAASoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		super(endpointURL, service);
	}

	/**
	 * The argument must not be null, since its getter is called unguarded; the result carries the
	 * common fields and Token.
	 */
	public SetExpressCheckoutResponseType setExpressCheckout(SetExpressCheckoutReq setExpressCheckoutReq) throws RemoteException {
		Element root = newRoot(NS_API, "SetExpressCheckoutReq");
		SetExpressCheckoutRequestType request = setExpressCheckoutReq.getSetExpressCheckoutRequest();
		// A null request still goes out, as an empty SetExpressCheckoutReq root.
		if (request != null) {
			Element requestElement = add(root, NS_API, "SetExpressCheckoutRequest");
			// Version sits in the eBL namespace while the wrapper elements use NS_API; an add with
			// a null value writes nothing.
			add(requestElement, NS_EBL, "Version", request.getVersion());
			SetExpressCheckoutRequestDetailsType details = request.getSetExpressCheckoutRequestDetails();
			if (details != null) {
				Element detailsElement = add(requestElement, NS_EBL, "SetExpressCheckoutRequestDetails");
				add(detailsElement, NS_EBL, "ReturnURL", details.getReturnURL());
				add(detailsElement, NS_EBL, "CancelURL", details.getCancelURL());
				add(detailsElement, NS_EBL, "ReqConfirmShipping", details.getReqConfirmShipping());
				add(detailsElement, NS_EBL, "NoShipping", details.getNoShipping());
				// A null array or null entries are skipped; each non-null agreement becomes its
				// own BillingAgreementDetails element, in array order.
				if (details.getBillingAgreementDetails() != null) {
					for (BillingAgreementDetailsType agreement : details.getBillingAgreementDetails()) {
						if (agreement != null) {
							Element agreementElement = add(detailsElement, NS_EBL, "BillingAgreementDetails");
							add(agreementElement, NS_EBL, "BillingType", agreement.getBillingType());
							add(agreementElement, NS_EBL, "BillingAgreementDescription", agreement.getBillingAgreementDescription());
						}
					}
				}
				// Elements appear in the order of these add calls, so moving a call reorders the
				// XML sent.
				add(detailsElement, NS_EBL, "SolutionType", details.getSolutionType());
				addPaymentDetails(detailsElement, details.getPaymentDetails());
			}
		}
		// invoke throws AxisFault when no endpoint is set or the answer has no body; otherwise it
		// returns the answer's first body element as DOM.
		Element answer = invoke(root);
		// readCommon only records the Ack, so a refused call returns normally unless the Ack text
		// itself cannot be parsed.
		SetExpressCheckoutResponseType response = readCommon(answer, new SetExpressCheckoutResponseType());
		// Token is read directly under the answer element, not from a details element, and stays
		// null when absent.
		response.setToken(text(answer, "Token"));
		return response;
	}

	public GetExpressCheckoutDetailsResponseType getExpressCheckoutDetails(GetExpressCheckoutDetailsReq getExpressCheckoutDetailsReq) throws RemoteException {
		Element root = newRoot(NS_API, "GetExpressCheckoutDetailsReq");
		GetExpressCheckoutDetailsRequestType request = getExpressCheckoutDetailsReq.getGetExpressCheckoutDetailsRequest();
		if (request != null) {
			Element requestElement = add(root, NS_API, "GetExpressCheckoutDetailsRequest");
			add(requestElement, NS_EBL, "Version", request.getVersion());
			// Unlike Version, Token is written in the NS_API namespace.
			add(requestElement, NS_API, "Token", request.getToken());
		}
		Element answer = invoke(root);
		GetExpressCheckoutDetailsResponseType response = readCommon(answer, new GetExpressCheckoutDetailsResponseType());
		// Matching is by local name in any namespace, so answer prefixes do not matter; a missing
		// details element leaves the response's details null.
		Element detailsElement = child(answer, "GetExpressCheckoutDetailsResponseDetails");
		if (detailsElement != null) {
			GetExpressCheckoutDetailsResponseDetailsType details = new GetExpressCheckoutDetailsResponseDetailsType();
			details.setToken(text(detailsElement, "Token"));
			Element payerElement = child(detailsElement, "PayerInfo");
			if (payerElement != null) {
				PayerInfoType payer = new PayerInfoType();
				// Only PayerID is taken from PayerInfo; other payer children are ignored.
				payer.setPayerID(text(payerElement, "PayerID"));
				details.setPayerInfo(payer);
			}
			// readPaymentDetails returns null when there are no PaymentDetails children, and
			// otherwise one entry per element in document order; a currencyID that
			// CurrencyCodeType rejects throws AxisFault.
			details.setPaymentDetails(readPaymentDetails(detailsElement));
			response.setGetExpressCheckoutDetailsResponseDetails(details);
		}
		return response;
	}

	/**
	 * Completes a checkout from Token, PayerID and payment details, and returns the PaymentInfo
	 * entries from the answer.
	 */
	public DoExpressCheckoutPaymentResponseType doExpressCheckoutPayment(DoExpressCheckoutPaymentReq doExpressCheckoutPaymentReq) throws RemoteException {
		Element root = newRoot(NS_API, "DoExpressCheckoutPaymentReq");
		DoExpressCheckoutPaymentRequestType request = doExpressCheckoutPaymentReq.getDoExpressCheckoutPaymentRequest();
		if (request != null) {
			Element requestElement = add(root, NS_API, "DoExpressCheckoutPaymentRequest");
			add(requestElement, NS_EBL, "Version", request.getVersion());
			DoExpressCheckoutPaymentRequestDetailsType details = request.getDoExpressCheckoutPaymentRequestDetails();
			if (details != null) {
				Element detailsElement = add(requestElement, NS_EBL, "DoExpressCheckoutPaymentRequestDetails");
				add(detailsElement, NS_EBL, "Token", details.getToken());
				add(detailsElement, NS_EBL, "PayerID", details.getPayerID());
				addPaymentDetails(detailsElement, details.getPaymentDetails());
			}
		}
		Element answer = invoke(root);
		DoExpressCheckoutPaymentResponseType response = readCommon(answer, new DoExpressCheckoutPaymentResponseType());
		Element detailsElement = child(answer, "DoExpressCheckoutPaymentResponseDetails");
		if (detailsElement != null) {
			DoExpressCheckoutPaymentResponseDetailsType details = new DoExpressCheckoutPaymentResponseDetailsType();
			details.setToken(text(detailsElement, "Token"));
			// Each PaymentInfo element fills the array slot of the same index; with none,
			// setPaymentInfo is never called.
			List<Element> infoElements = children(detailsElement, "PaymentInfo");
			if (!infoElements.isEmpty()) {
				PaymentInfoType[] infos = new PaymentInfoType[infoElements.size()];
				for (int i = 0; i < infos.length; i++) {
					PaymentInfoType info = new PaymentInfoType();
					info.setTransactionID(text(infoElements.get(i), "TransactionID"));
					// A missing PaymentStatus leaves the status unset rather than failing.
					String status = text(infoElements.get(i), "PaymentStatus");
					if (status != null) {
						try {
							info.setPaymentStatus(PaymentStatusCodeType.fromString(status));
						} catch (IllegalArgumentException e) {
							// An unrecognised status aborts the whole call, discarding the
							// response parsed so far; the raw text is kept in the message.
							throw new AxisFault("Unknown PaymentStatus " + status);
						}
					}
					infos[i] = info;
				}
				details.setPaymentInfo(infos);
			}
			response.setDoExpressCheckoutPaymentResponseDetails(details);
		}
		return response;
	}

	/**
	 * Creates a recurring profile from a token, start date and schedule, and returns ProfileID,
	 * TransactionID and status.
	 */
	public CreateRecurringPaymentsProfileResponseType createRecurringPaymentsProfile(CreateRecurringPaymentsProfileReq createRecurringPaymentsProfileReq) throws RemoteException {
		Element root = newRoot(NS_API, "CreateRecurringPaymentsProfileReq");
		CreateRecurringPaymentsProfileRequestType request = createRecurringPaymentsProfileReq.getCreateRecurringPaymentsProfileRequest();
		if (request != null) {
			Element requestElement = add(root, NS_API, "CreateRecurringPaymentsProfileRequest");
			add(requestElement, NS_EBL, "Version", request.getVersion());
			CreateRecurringPaymentsProfileRequestDetailsType details = request.getCreateRecurringPaymentsProfileRequestDetails();
			if (details != null) {
				Element detailsElement = add(requestElement, NS_EBL, "CreateRecurringPaymentsProfileRequestDetails");
				add(detailsElement, NS_EBL, "Token", details.getToken());
				if (details.getRecurringPaymentsProfileDetails() != null) {
					// This element is written whenever the profile details object exists, even if
					// a null start date leaves BillingStartDate out.
					Element profileElement = add(detailsElement, NS_EBL, "RecurringPaymentsProfileDetails");
					// dateTime(Calendar) formats the instant as xsd:dateTime in the calendar's own
					// time zone.
					add(profileElement, NS_EBL, "BillingStartDate", dateTime(details.getRecurringPaymentsProfileDetails().getBillingStartDate()));
				}
				ScheduleDetailsType schedule = details.getScheduleDetails();
				if (schedule != null) {
					Element scheduleElement = add(detailsElement, NS_EBL, "ScheduleDetails");
					// Only Description, PaymentPeriod and ActivationDetails are sent from the
					// schedule.
					add(scheduleElement, NS_EBL, "Description", schedule.getDescription());
					BillingPeriodDetailsType period = schedule.getPaymentPeriod();
					if (period != null) {
						Element periodElement = add(scheduleElement, NS_EBL, "PaymentPeriod");
						add(periodElement, NS_EBL, "BillingPeriod", period.getBillingPeriod());
						// Integer.valueOf never yields null, so BillingFrequency is always
						// written; a frequency of 12 becomes the text 12.
						add(periodElement, NS_EBL, "BillingFrequency", Integer.valueOf(period.getBillingFrequency()));
						// addAmount writes currencyID as an attribute and the value as text,
						// skipping whichever is null; a null amount omits the element.
						addAmount(periodElement, "Amount", period.getAmount());
					}
					ActivationDetailsType activation = schedule.getActivationDetails();
					if (activation != null) {
						Element activationElement = add(scheduleElement, NS_EBL, "ActivationDetails");
						// Only InitialAmount is sent from the activation details.
						addAmount(activationElement, "InitialAmount", activation.getInitialAmount());
					}
				}
			}
		}
		Element answer = invoke(root);
		CreateRecurringPaymentsProfileResponseType response = readCommon(answer, new CreateRecurringPaymentsProfileResponseType());
		Element detailsElement = child(answer, "CreateRecurringPaymentsProfileResponseDetails");
		if (detailsElement != null) {
			CreateRecurringPaymentsProfileResponseDetailsType details = new CreateRecurringPaymentsProfileResponseDetailsType();
			details.setProfileID(text(detailsElement, "ProfileID"));
			details.setTransactionID(text(detailsElement, "TransactionID"));
			// ProfileStatus is optional; when present, it must parse as
			// RecurringPaymentsProfileStatusType or the call fails with AxisFault.
			String status = text(detailsElement, "ProfileStatus");
			if (status != null) {
				try {
					details.setProfileStatus(RecurringPaymentsProfileStatusType.fromString(status));
				} catch (IllegalArgumentException e) {
					throw new AxisFault("Unknown ProfileStatus " + status);
				}
			}
			response.setCreateRecurringPaymentsProfileResponseDetails(details);
		}
		return response;
	}
}
