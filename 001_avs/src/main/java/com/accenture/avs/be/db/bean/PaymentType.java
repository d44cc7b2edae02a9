package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A payment method known to the purchase flow (e.g. PGW, INVOICE): table PAYMENT_TYPE.
 */
public class PaymentType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long paymentTypeId;
	private String paymentMethod;

	public Long getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(Long paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
}
