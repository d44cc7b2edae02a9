/*
 * Adds the profile details to what AbstractRequestType holds. The stub writes the inherited
 * version as the eBL Version element. Then, only when the details are not null, it writes a
 * CreateRecurringPaymentsProfileRequestDetails element carrying Token, the profile's
 * BillingStartDate and the schedule.
 */
package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractRequestType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CreateRecurringPaymentsProfileRequestDetailsType;

/**
 * PayPal API CreateRecurringPaymentsProfileRequestType: the request of a CreateRecurringPaymentsProfile call.
 */
public class CreateRecurringPaymentsProfileRequestType extends AbstractRequestType {

	private static final long serialVersionUID = 1L;

	private CreateRecurringPaymentsProfileRequestDetailsType createRecurringPaymentsProfileRequestDetails;

	public CreateRecurringPaymentsProfileRequestDetailsType getCreateRecurringPaymentsProfileRequestDetails() {
		return createRecurringPaymentsProfileRequestDetails;
	}

	public void setCreateRecurringPaymentsProfileRequestDetails(CreateRecurringPaymentsProfileRequestDetailsType createRecurringPaymentsProfileRequestDetails) {
		this.createRecurringPaymentsProfileRequestDetails = createRecurringPaymentsProfileRequestDetails;
	}
}
