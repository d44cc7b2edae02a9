/*
 * Groups the order total, the item total and the line items of one payment. Checkout request and
 * response details carry arrays of these.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;
import java.io.Serializable;

/**
 * PayPal eBL PaymentDetailsType: the totals and items of a payment.
 */
public class PaymentDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private BasicAmountType orderTotal;
	private BasicAmountType itemTotal;
	/**
	 * Stored by reference, with no check that the item amounts add up to the item or order total.
	 */
	private PaymentDetailsItemType[] paymentDetailsItem;

	public BasicAmountType getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(BasicAmountType orderTotal) {
		this.orderTotal = orderTotal;
	}

	public BasicAmountType getItemTotal() {
		return itemTotal;
	}

	public void setItemTotal(BasicAmountType itemTotal) {
		this.itemTotal = itemTotal;
	}

	public PaymentDetailsItemType[] getPaymentDetailsItem() {
		return paymentDetailsItem;
	}

	public void setPaymentDetailsItem(PaymentDetailsItemType[] paymentDetailsItem) {
		this.paymentDetailsItem = paymentDetailsItem;
	}

	/**
	 * Throws NullPointerException when no items were set, and ArrayIndexOutOfBoundsException when
	 * i is outside 0 to length minus 1.
	 */
	public PaymentDetailsItemType getPaymentDetailsItem(int i) {
		return this.paymentDetailsItem[i];
	}
}
