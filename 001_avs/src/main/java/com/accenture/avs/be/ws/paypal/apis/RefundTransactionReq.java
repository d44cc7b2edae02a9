/*
 * Wraps a single RefundTransactionRequestType as a serializable bean. The getter and setter read
 * and replace that one reference as is, so the wrapped request is null until set and no copy is
 * taken.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.io.Serializable;

/**
 * PayPal API RefundTransactionReq: the body element of a RefundTransaction call.
 */
public class RefundTransactionReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private RefundTransactionRequestType refundTransactionRequest;

	public RefundTransactionRequestType getRefundTransactionRequest() {
		return refundTransactionRequest;
	}

	public void setRefundTransactionRequest(RefundTransactionRequestType refundTransactionRequest) {
		this.refundTransactionRequest = refundTransactionRequest;
	}
}
