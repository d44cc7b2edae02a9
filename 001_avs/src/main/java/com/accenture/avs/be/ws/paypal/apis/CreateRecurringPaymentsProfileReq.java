/*
 * Holds the one CreateRecurringPaymentsProfileRequestType that
 * PayPalAPIAASoapBindingStub.createRecurringPaymentsProfile reads. When it is null, the stub still
 * makes the call, but sends only an empty CreateRecurringPaymentsProfileReq root with no Version
 * and no details.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.io.Serializable;

/**
 * PayPal API CreateRecurringPaymentsProfileReq: the body element of a CreateRecurringPaymentsProfile call.
 */
public class CreateRecurringPaymentsProfileReq implements Serializable {

	private static final long serialVersionUID = 1L;

	private CreateRecurringPaymentsProfileRequestType createRecurringPaymentsProfileRequest;

	public CreateRecurringPaymentsProfileRequestType getCreateRecurringPaymentsProfileRequest() {
		return createRecurringPaymentsProfileRequest;
	}

	public void setCreateRecurringPaymentsProfileRequest(CreateRecurringPaymentsProfileRequestType createRecurringPaymentsProfileRequest) {
		this.createRecurringPaymentsProfileRequest = createRecurringPaymentsProfileRequest;
	}
}
