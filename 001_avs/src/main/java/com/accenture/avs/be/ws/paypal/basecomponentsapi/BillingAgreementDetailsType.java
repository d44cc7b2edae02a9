/*
 * Pairs a BillingCodeType with a free-text description for one billing agreement.
 * SetExpressCheckoutRequestDetailsType holds an array of these.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL BillingAgreementDetailsType: a billing agreement asked for in SetExpressCheckout.
 */
public class BillingAgreementDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Expected to hold one of the BillingCodeType constants, which compare by identity. It is null
	 * until set.
	 */
	private BillingCodeType billingType;
	private String billingAgreementDescription;

	public BillingCodeType getBillingType() {
		return billingType;
	}

	public void setBillingType(BillingCodeType billingType) {
		this.billingType = billingType;
	}

	public String getBillingAgreementDescription() {
		return billingAgreementDescription;
	}

	public void setBillingAgreementDescription(String billingAgreementDescription) {
		this.billingAgreementDescription = billingAgreementDescription;
	}
}
