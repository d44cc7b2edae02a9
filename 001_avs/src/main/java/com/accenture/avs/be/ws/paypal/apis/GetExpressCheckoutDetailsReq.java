/*
 * Wraps the GetExpressCheckoutDetailsRequestType that
 * PayPalAPIAASoapBindingStub.getExpressCheckoutDetails reads. A null request leaves the sent
 * GetExpressCheckoutDetailsReq root empty, but the call is still made.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.io.Serializable;

/**
 * PayPal API GetExpressCheckoutDetailsReq: the body element of a GetExpressCheckoutDetails call.
 */
public class GetExpressCheckoutDetailsReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private GetExpressCheckoutDetailsRequestType getExpressCheckoutDetailsRequest;

	public GetExpressCheckoutDetailsRequestType getGetExpressCheckoutDetailsRequest() {
		return getExpressCheckoutDetailsRequest;
	}

	public void setGetExpressCheckoutDetailsRequest(GetExpressCheckoutDetailsRequestType getExpressCheckoutDetailsRequest) {
		this.getExpressCheckoutDetailsRequest = getExpressCheckoutDetailsRequest;
	}
}
