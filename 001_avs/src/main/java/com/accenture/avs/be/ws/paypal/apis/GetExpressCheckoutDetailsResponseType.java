/*
 * Answer of getExpressCheckoutDetails, with the inherited fields filled by readCommon. The details
 * are set only when the answer holds a GetExpressCheckoutDetailsResponseDetails element.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.GetExpressCheckoutDetailsResponseDetailsType;

/**
 * PayPal API GetExpressCheckoutDetailsResponseType: the response of a GetExpressCheckoutDetails call.
 */
public class GetExpressCheckoutDetailsResponseType extends AbstractResponseType {

	private static final long serialVersionUID = 1L;

	/**
	 * Carries Token, a PayerInfo holding just PayerID, and the PaymentDetails array, which is null
	 * when the answer lists none.
	 */
	private GetExpressCheckoutDetailsResponseDetailsType getExpressCheckoutDetailsResponseDetails;

	public GetExpressCheckoutDetailsResponseDetailsType getGetExpressCheckoutDetailsResponseDetails() {
		return getExpressCheckoutDetailsResponseDetails;
	}

	public void setGetExpressCheckoutDetailsResponseDetails(GetExpressCheckoutDetailsResponseDetailsType getExpressCheckoutDetailsResponseDetails) {
		this.getExpressCheckoutDetailsResponseDetails = getExpressCheckoutDetailsResponseDetails;
	}
}
