/*
 * Reports one payment made: its transaction id and its PaymentStatusCodeType status. Both are null
 * until set.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL PaymentInfoType: transaction id and status of a payment made.
 */
public class PaymentInfoType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String transactionID;
	/**
	 * Holds a registered PaymentStatusCodeType instance, so it can be compared with == against
	 * Completed or Pending.
	 */
	private PaymentStatusCodeType paymentStatus;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}

	public PaymentStatusCodeType getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(PaymentStatusCodeType paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
}
