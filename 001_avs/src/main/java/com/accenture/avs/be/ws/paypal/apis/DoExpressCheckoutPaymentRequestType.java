/*
 * Adds the payment details to AbstractRequestType. The stub writes the inherited version as eBL
 * Version, and then, only if the details are set, a DoExpressCheckoutPaymentRequestDetails element
 * with Token, PayerID and one PaymentDetails element per non-null entry.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractRequestType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.DoExpressCheckoutPaymentRequestDetailsType;

/**
 * PayPal API DoExpressCheckoutPaymentRequestType: the request of a DoExpressCheckoutPayment call.
 */
public class DoExpressCheckoutPaymentRequestType extends AbstractRequestType {

	private static final long serialVersionUID = 1L;

	private DoExpressCheckoutPaymentRequestDetailsType doExpressCheckoutPaymentRequestDetails;

	public DoExpressCheckoutPaymentRequestDetailsType getDoExpressCheckoutPaymentRequestDetails() {
		return doExpressCheckoutPaymentRequestDetails;
	}

	public void setDoExpressCheckoutPaymentRequestDetails(DoExpressCheckoutPaymentRequestDetailsType doExpressCheckoutPaymentRequestDetails) {
		this.doExpressCheckoutPaymentRequestDetails = doExpressCheckoutPaymentRequestDetails;
	}
}
