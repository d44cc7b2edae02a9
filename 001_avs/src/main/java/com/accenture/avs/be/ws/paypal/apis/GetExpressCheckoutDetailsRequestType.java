/*
 * Request of getExpressCheckoutDetails: the stub sends the inherited version as eBL Version and
 * the token as an NS_API Token, each only when not null.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractRequestType;

/**
 * PayPal API GetExpressCheckoutDetailsRequestType: the request of a GetExpressCheckoutDetails call.
 */
public class GetExpressCheckoutDetailsRequestType extends AbstractRequestType {

	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
