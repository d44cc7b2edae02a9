/*
 * Carries the result of creating a recurring payments profile: its id, its status as a
 * RecurringPaymentsProfileStatusType, and a transaction id. Each is null until set.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL CreateRecurringPaymentsProfileResponseDetailsType: the profile created.
 */
public class CreateRecurringPaymentsProfileResponseDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String profileID;
	/**
	 * Expected to be a registered RecurringPaymentsProfileStatusType instance, so it can be
	 * compared with == against ActiveProfile or PendingProfile.
	 */
	private RecurringPaymentsProfileStatusType profileStatus;
	private String transactionID;

	public String getProfileID() {
		return profileID;
	}

	public void setProfileID(String profileID) {
		this.profileID = profileID;
	}

	public RecurringPaymentsProfileStatusType getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(RecurringPaymentsProfileStatusType profileStatus) {
		this.profileStatus = profileStatus;
	}

	public String getTransactionID() {
		return transactionID;
	}

	public void setTransactionID(String transactionID) {
		this.transactionID = transactionID;
	}
}
