/*
 * Collects what a SetExpressCheckout request asks for: return and cancel URLs, two shipping flags,
 * billing agreements, a solution type and the payments. Arrays are stored by reference and can
 * also be read one element at a time by index. SetExpressCheckoutRequestType carries one of these.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL SetExpressCheckoutRequestDetailsType: the checkout asked for.
 */
public class SetExpressCheckoutRequestDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String returnURL;
	private String cancelURL;
	/**
	 * Kept as a plain string, as is noShipping, so any text is stored; nothing here limits either
	 * to particular flag values.
	 */
	private String reqConfirmShipping;
	private String noShipping;
	/**
	 * An array, so several agreements can be requested in one checkout. It is null when none is
	 * set.
	 */
	private BillingAgreementDetailsType[] billingAgreementDetails;
	private SolutionTypeType solutionType;
	private PaymentDetailsType[] paymentDetails;

	public String getReturnURL() {
		return returnURL;
	}

	public void setReturnURL(String returnURL) {
		this.returnURL = returnURL;
	}

	public String getCancelURL() {
		return cancelURL;
	}

	public void setCancelURL(String cancelURL) {
		this.cancelURL = cancelURL;
	}

	public String getReqConfirmShipping() {
		return reqConfirmShipping;
	}

	public void setReqConfirmShipping(String reqConfirmShipping) {
		this.reqConfirmShipping = reqConfirmShipping;
	}

	public String getNoShipping() {
		return noShipping;
	}

	public void setNoShipping(String noShipping) {
		this.noShipping = noShipping;
	}

	public BillingAgreementDetailsType[] getBillingAgreementDetails() {
		return billingAgreementDetails;
	}

	public void setBillingAgreementDetails(BillingAgreementDetailsType[] billingAgreementDetails) {
		this.billingAgreementDetails = billingAgreementDetails;
	}

	/**
	 * Throws NullPointerException when no agreements were set, and ArrayIndexOutOfBoundsException
	 * for i outside 0 to length minus 1.
	 */
	public BillingAgreementDetailsType getBillingAgreementDetails(int i) {
		return this.billingAgreementDetails[i];
	}

	public SolutionTypeType getSolutionType() {
		return solutionType;
	}

	public void setSolutionType(SolutionTypeType solutionType) {
		this.solutionType = solutionType;
	}

	public PaymentDetailsType[] getPaymentDetails() {
		return paymentDetails;
	}

	public void setPaymentDetails(PaymentDetailsType[] paymentDetails) {
		this.paymentDetails = paymentDetails;
	}

	/**
	 * Same failure cases as the agreement accessor: NullPointerException when the array is unset,
	 * ArrayIndexOutOfBoundsException when out of range.
	 */
	public PaymentDetailsType getPaymentDetails(int i) {
		return this.paymentDetails[i];
	}
}
