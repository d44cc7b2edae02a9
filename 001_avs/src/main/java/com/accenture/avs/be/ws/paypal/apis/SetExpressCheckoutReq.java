/*
 * Serializable holder for one SetExpressCheckoutRequestType. The accessors read and replace that
 * single reference as is, so the wrapped request stays null until set, and later changes to the
 * object show through.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.io.Serializable;

/**
 * PayPal API SetExpressCheckoutReq: the body element of a SetExpressCheckout call.
 */
public class SetExpressCheckoutReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private SetExpressCheckoutRequestType setExpressCheckoutRequest;

	public SetExpressCheckoutRequestType getSetExpressCheckoutRequest() {
		return setExpressCheckoutRequest;
	}

	public void setSetExpressCheckoutRequest(SetExpressCheckoutRequestType setExpressCheckoutRequest) {
		this.setExpressCheckoutRequest = setExpressCheckoutRequest;
	}
}
