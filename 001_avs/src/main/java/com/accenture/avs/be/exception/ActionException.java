package com.accenture.avs.be.exception;

/**
 * Thrown by the actions; the message has the form "CODE#COD#Text" of SystemMessages.
 */
public class ActionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ActionException(String message) {
		super(message);
	}

	public ActionException(Throwable cause) {
		super(cause);
	}

	public ActionException(String message, Throwable cause) {
		super(message, cause);
	}
}
