/*
 * Holds the billing start date of a recurring payments profile as a Calendar, which is null until
 * set.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;
import java.util.Calendar;

/**
 * PayPal eBL RecurringPaymentsProfileDetailsType: when a recurring payments profile starts billing.
 */
public class RecurringPaymentsProfileDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar billingStartDate;

	public Calendar getBillingStartDate() {
		return billingStartDate;
	}

	/**
	 * Stores the caller's Calendar itself, so changing that Calendar afterwards also changes this
	 * start date.
	 */
	public void setBillingStartDate(Calendar billingStartDate) {
		this.billingStartDate = billingStartDate;
	}
}
