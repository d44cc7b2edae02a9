/*
 * Gathers the detail of a request to create a recurring payments profile. It holds the checkout
 * token, the profile details with the billing start date, and the schedule with description,
 * billing period and activation amount. Each part is held by reference and is null until set.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL CreateRecurringPaymentsProfileRequestDetailsType: the profile asked for.
 */
public class CreateRecurringPaymentsProfileRequestDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Stored as given. Nothing here checks it against a token returned by a checkout response.
	 */
	private String token;
	private RecurringPaymentsProfileDetailsType recurringPaymentsProfileDetails;
	private ScheduleDetailsType scheduleDetails;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public RecurringPaymentsProfileDetailsType getRecurringPaymentsProfileDetails() {
		return recurringPaymentsProfileDetails;
	}

	public void setRecurringPaymentsProfileDetails(RecurringPaymentsProfileDetailsType recurringPaymentsProfileDetails) {
		this.recurringPaymentsProfileDetails = recurringPaymentsProfileDetails;
	}

	public ScheduleDetailsType getScheduleDetails() {
		return scheduleDetails;
	}

	public void setScheduleDetails(ScheduleDetailsType scheduleDetails) {
		this.scheduleDetails = scheduleDetails;
	}
}
