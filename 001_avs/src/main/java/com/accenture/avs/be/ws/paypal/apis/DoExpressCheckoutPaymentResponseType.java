/*
 * Answer of doExpressCheckoutPayment, whose inherited fields readCommon fills. The details stay
 * null unless the answer has a DoExpressCheckoutPaymentResponseDetails element.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.DoExpressCheckoutPaymentResponseDetailsType;

/**
 * PayPal API DoExpressCheckoutPaymentResponseType: the response of a DoExpressCheckoutPayment call.
 */
public class DoExpressCheckoutPaymentResponseType extends AbstractResponseType {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds Token and one PaymentInfo per PaymentInfo element, in document order. An unrecognised
	 * PaymentStatus aborts the call with AxisFault, so this object is never set with a partial
	 * status.
	 */
	private DoExpressCheckoutPaymentResponseDetailsType doExpressCheckoutPaymentResponseDetails;

	public DoExpressCheckoutPaymentResponseDetailsType getDoExpressCheckoutPaymentResponseDetails() {
		return doExpressCheckoutPaymentResponseDetails;
	}

	public void setDoExpressCheckoutPaymentResponseDetails(DoExpressCheckoutPaymentResponseDetailsType doExpressCheckoutPaymentResponseDetails) {
		this.doExpressCheckoutPaymentResponseDetails = doExpressCheckoutPaymentResponseDetails;
	}
}
