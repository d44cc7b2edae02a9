/*
 * Holds what completes an express checkout payment: the checkout token, the payer id and one or
 * more PaymentDetailsType entries. The array is stored by reference and can also be read by index.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL DoExpressCheckoutPaymentRequestDetailsType: the payment to complete.
 */
public class DoExpressCheckoutPaymentRequestDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private String payerID;
	private PaymentDetailsType[] paymentDetails;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPayerID() {
		return payerID;
	}

	public void setPayerID(String payerID) {
		this.payerID = payerID;
	}

	public PaymentDetailsType[] getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetailsType[] paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	/**
	 * Throws NullPointerException when no array was set, and ArrayIndexOutOfBoundsException for i
	 * outside 0 to length minus 1.
	 */
	public PaymentDetailsType getPaymentDetails(int i) {
		return this.paymentDetails[i];
	}
}
