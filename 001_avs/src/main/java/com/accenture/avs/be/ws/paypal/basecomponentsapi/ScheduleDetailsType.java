/*
 * Schedule of a recurring payments profile: a description, the billing period with frequency and
 * amount, and the activation details with the initial amount.
 * CreateRecurringPaymentsProfileRequestDetailsType holds one of these.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL ScheduleDetailsType: description, period and activation of a recurring payments profile.
 */
public class ScheduleDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String description;
	/**
	 * A BillingPeriodDetailsType whose frequency defaults to 0 when never set there.
	 */
	private BillingPeriodDetailsType paymentPeriod;
	private ActivationDetailsType activationDetails;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public BillingPeriodDetailsType getPaymentPeriod() {
		return paymentPeriod;
	}

	public void setPaymentPeriod(BillingPeriodDetailsType paymentPeriod) {
		this.paymentPeriod = paymentPeriod;
	}

	public ActivationDetailsType getActivationDetails() {
		return activationDetails;
	}

	public void setActivationDetails(ActivationDetailsType activationDetails) {
		this.activationDetails = activationDetails;
	}
}
