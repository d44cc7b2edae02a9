package com.accenture.avs.be.core.exception;

/**
 * Thrown by the core DAOs when a database operation fails.
 */
public class DAOException extends Exception {

	private static final long serialVersionUID = 1L;

	public DAOException(String message) {
		super(message);
	}

	public DAOException(String message, Throwable cause) {
		super(message, cause);
	}
}
