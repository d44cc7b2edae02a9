/*
 * Holds what a checkout reports back before payment: its token, a PayerInfoType with the payer id,
 * and the payment details. The payment details can be read whole or one by index.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL GetExpressCheckoutDetailsResponseDetailsType: a checkout's payer and payment details.
 */
public class GetExpressCheckoutDetailsResponseDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private PayerInfoType payerInfo;
	private PaymentDetailsType[] paymentDetails;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public PayerInfoType getPayerInfo() {
		return payerInfo;
	}

	public void setPayerInfo(PayerInfoType payerInfo) {
		this.payerInfo = payerInfo;
	}

	public PaymentDetailsType[] getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetailsType[] paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	/**
	 * Throws NullPointerException when no details were set, and ArrayIndexOutOfBoundsException for
	 * i outside 0 to length minus 1; e.g. index 1 of a one-element array fails.
	 */
	public PaymentDetailsType getPaymentDetails(int i) {
		return this.paymentDetails[i];
	}
}
