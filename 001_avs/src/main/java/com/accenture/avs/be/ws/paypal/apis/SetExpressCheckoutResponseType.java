package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;

/**
 * PayPal API SetExpressCheckoutResponseType: the response of a SetExpressCheckout call.
 */
public class SetExpressCheckoutResponseType extends AbstractResponseType {

	private static final long serialVersionUID = 1L;

	private String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
