/*
 * Result of createRecurringPaymentsProfile. readCommon fills the inherited Timestamp, Ack, Version
 * and Errors, and the details are set only when the answer has a
 * CreateRecurringPaymentsProfileResponseDetails element.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CreateRecurringPaymentsProfileResponseDetailsType;

/**
 * PayPal API CreateRecurringPaymentsProfileResponseType: the response of a CreateRecurringPaymentsProfile call.
 */
public class CreateRecurringPaymentsProfileResponseType extends AbstractResponseType {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds ProfileID, TransactionID and ProfileStatus. Callers must allow for null, and an
	 * unknown ProfileStatus makes the stub throw AxisFault instead of returning this object.
	 */
	private CreateRecurringPaymentsProfileResponseDetailsType createRecurringPaymentsProfileResponseDetails;

	public CreateRecurringPaymentsProfileResponseDetailsType getCreateRecurringPaymentsProfileResponseDetails() {
		return createRecurringPaymentsProfileResponseDetails;
	}

	public void setCreateRecurringPaymentsProfileResponseDetails(CreateRecurringPaymentsProfileResponseDetailsType createRecurringPaymentsProfileResponseDetails) {
		this.createRecurringPaymentsProfileResponseDetails = createRecurringPaymentsProfileResponseDetails;
	}
}
