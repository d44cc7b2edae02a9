/*
 * Carries the token of a completed checkout and a PaymentInfoType per payment, each giving a
 * transaction id and status.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL DoExpressCheckoutPaymentResponseDetailsType: the payment made.
 */
public class DoExpressCheckoutPaymentResponseDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String token;
	private PaymentInfoType[] paymentInfo;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public PaymentInfoType[] getPaymentInfo() {
		return paymentInfo;
	}

	public void setPaymentInfo(PaymentInfoType[] paymentInfo) {
		this.paymentInfo = paymentInfo;
	}

	/**
	 * Indexed read. It fails with NullPointerException when the array is unset, and with
	 * ArrayIndexOutOfBoundsException when out of range.
	 */
	public PaymentInfoType getPaymentInfo(int i) {
		return this.paymentInfo[i];
	}
}
