/*
 * One entry of a response's errors array, with a short message, a long message and a code. All are
 * plain strings, null until set.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL ErrorType: one error of a response (Errors element).
 */
public class ErrorType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String shortMessage;
	private String longMessage;
	/**
	 * Kept as text, so codes are compared as strings, not numbers.
	 */
	private String errorCode;

	public String getShortMessage() {
		return shortMessage;
	}

	public void setShortMessage(String shortMessage) {
		this.shortMessage = shortMessage;
	}

	public String getLongMessage() {
		return longMessage;
	}

	public void setLongMessage(String longMessage) {
		this.longMessage = longMessage;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}
}
