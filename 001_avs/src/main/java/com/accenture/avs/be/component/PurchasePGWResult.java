/*
 * Holds the outcome of one checkout gateway call as six independent strings set through plain
 * setters. Nothing is validated or derived, and any field never set stays null. Unlike the result
 * holders beside it, it does not implement Serializable.
 */
package com.accenture.avs.be.component;

/**
 * Result of a PayPal (PGW) checkout gateway call: result code, error, token and the ids of the payment.
 */
public class PurchasePGWResult {

	private String resultCode;
	private String errorDescription;
	private String token;
	/**
	 * The identifiers are kept as text, so no numeric format or range is checked.
	 */
	private String transactionId;
	private String profileId;
	private String avsSequenceId;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getProfileId() {
		return profileId;
	}

	public void setProfileId(String profileId) {
		this.profileId = profileId;
	}

	public String getAvsSequenceId() {
		return avsSequenceId;
	}

	public void setAvsSequenceId(String avsSequenceId) {
		this.avsSequenceId = avsSequenceId;
	}
}
