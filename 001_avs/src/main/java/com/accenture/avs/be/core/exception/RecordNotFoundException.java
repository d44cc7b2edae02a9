package com.accenture.avs.be.core.exception;

/**
 * Thrown by the core DAOs when the requested record does not exist.
 */
public class RecordNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	public RecordNotFoundException(String message) {
		super(message);
	}
}
