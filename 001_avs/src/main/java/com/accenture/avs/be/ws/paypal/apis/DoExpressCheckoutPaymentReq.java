/*
 * Wraps the one DoExpressCheckoutPaymentRequestType that
 * PayPalAPIAASoapBindingStub.doExpressCheckoutPayment reads. With a null request, the stub still
 * sends the call, with only an empty DoExpressCheckoutPaymentReq root.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.io.Serializable;

/**
 * PayPal API DoExpressCheckoutPaymentReq: the body element of a DoExpressCheckoutPayment call.
 */
public class DoExpressCheckoutPaymentReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private DoExpressCheckoutPaymentRequestType doExpressCheckoutPaymentRequest;

	public DoExpressCheckoutPaymentRequestType getDoExpressCheckoutPaymentRequest() {
		return doExpressCheckoutPaymentRequest;
	}

	public void setDoExpressCheckoutPaymentRequest(DoExpressCheckoutPaymentRequestType doExpressCheckoutPaymentRequest) {
		this.doExpressCheckoutPaymentRequest = doExpressCheckoutPaymentRequest;
	}
}
