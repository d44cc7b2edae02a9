/*
 * Holds a payment type id and its method name as a plain pair, with no checks and both values null
 * until set.
 */
package com.accenture.avs.be.core.bean;

/**
 * 
 * Java Bean used to hold a payment type.
 *
 */
public class PaymentType {
	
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
