/*
 * Joins the version inherited from AbstractRequestType with one
 * SetExpressCheckoutRequestDetailsType, which carries the URLs, billing agreements and payments of
 * the checkout.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractRequestType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.SetExpressCheckoutRequestDetailsType;

/**
 * PayPal API SetExpressCheckoutRequestType: the request of a SetExpressCheckout call.
 */
public class SetExpressCheckoutRequestType extends AbstractRequestType {

	private static final long serialVersionUID = 1L;

	/**
	 * Null until set. The setter keeps the caller's object itself, so changes made to it
	 * afterwards are part of this request.
	 */
	private SetExpressCheckoutRequestDetailsType setExpressCheckoutRequestDetails;

	public SetExpressCheckoutRequestDetailsType getSetExpressCheckoutRequestDetails() {
		return setExpressCheckoutRequestDetails;
	}

	public void setSetExpressCheckoutRequestDetails(SetExpressCheckoutRequestDetailsType setExpressCheckoutRequestDetails) {
		this.setExpressCheckoutRequestDetails = setExpressCheckoutRequestDetails;
	}
}
