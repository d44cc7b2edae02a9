/*
 * Adds a transaction id to the version inherited from AbstractRequestType. The field starts null,
 * and the setter stores any string it is given, with no check of format or emptiness.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractRequestType;

/**
 * PayPal API RefundTransactionRequestType: the request of a RefundTransaction call.
 */
public class RefundTransactionRequestType extends AbstractRequestType {

	private static final long serialVersionUID = 1L;

	private String transactionID;

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
