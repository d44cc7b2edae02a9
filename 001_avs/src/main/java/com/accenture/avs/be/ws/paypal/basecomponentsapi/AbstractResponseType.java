/*
 * Holds the fields shared by response types: when the response was produced, the Ack outcome, any
 * errors and the version. RefundTransactionResponseType and SetExpressCheckoutResponseType extend
 * it, and SetExpressCheckoutResponseType adds a token.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;
import java.util.Calendar;

/**
 * PayPal eBL AbstractResponseType: what every response carries (Timestamp, Ack, Errors, Version).
 */
public class AbstractResponseType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Calendar timestamp;
	private AckCodeType ack;
	private ErrorType[] errors;
	private String version;

	public Calendar getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(Calendar timestamp) {
		this.timestamp = timestamp;
	}

	public AckCodeType getAck() {
		return ack;
	}

	public void setAck(AckCodeType ack) {
		this.ack = ack;
	}

	public ErrorType[] getErrors() {
		return errors;
	}

	public void setErrors(ErrorType[] errors) {
		this.errors = errors;
	}

	/**
	 * Indexed read of one error. It throws NullPointerException when no errors array was set, and
	 * ArrayIndexOutOfBoundsException when i is outside 0 to length minus 1, e.g. index 2 of a
	 * two-element array.
	 */
	public ErrorType getErrors(int i) {
		return this.errors[i];
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
