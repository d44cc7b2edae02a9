package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL PayerInfoType: the buyer of a checkout (only the payer id is read).
 */
public class PayerInfoType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String payerID;

	public String getPayerID() {
		return payerID;
	}

	public void setPayerID(String payerID) {
		this.payerID = payerID;
	}
}
