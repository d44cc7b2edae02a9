/*
 * Describes one recurring payment cycle: the unit from BillingPeriodType, how many units make a
 * cycle, and the amount charged. ScheduleDetailsType holds one of these as its payment period.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;
import java.io.Serializable;

/**
 * PayPal eBL BillingPeriodDetailsType: period, frequency and amount of a recurring payment.
 */
public class BillingPeriodDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private BillingPeriodType billingPeriod;
	/**
	 * A primitive int, so it reads 0 when never set rather than null, and the setter accepts zero
	 * or negative numbers unchecked.
	 */
	private int billingFrequency;
	private BasicAmountType amount;

	public BillingPeriodType getBillingPeriod() {
		return billingPeriod;
	}

	public void setBillingPeriod(BillingPeriodType billingPeriod) {
		this.billingPeriod = billingPeriod;
	}

	public int getBillingFrequency() {
		return billingFrequency;
	}

	public void setBillingFrequency(int billingFrequency) {
		this.billingFrequency = billingFrequency;
	}

	public BasicAmountType getAmount() {
		return amount;
	}

	public void setAmount(BasicAmountType amount) {
		this.amount = amount;
	}
}
