/*
 * One line item of a payment, with a name, a number and a BasicAmountType amount, all held by
 * reference.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;
import java.io.Serializable;

/**
 * PayPal eBL PaymentDetailsItemType: one item of a payment.
 */
public class PaymentDetailsItemType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	/**
	 * A string, not a numeric type, so any text is accepted and no arithmetic is done on it here.
	 */
	private String number;
	private BasicAmountType amount;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public BasicAmountType getAmount() {
		return amount;
	}

	public void setAmount(BasicAmountType amount) {
		this.amount = amount;
	}
}
