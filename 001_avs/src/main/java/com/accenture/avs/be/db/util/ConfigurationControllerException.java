package com.accenture.avs.be.db.util;

/**
 * A checked exception, so callers must catch or declare it.
 */
public class ConfigurationControllerException extends Exception {

	private static final long serialVersionUID = 1L;
	

	  /**
	   * <p>
	   * Creates a new ConfigurationControllerException with an empty description.
	   * </p>
	   */
	  public ConfigurationControllerException() {
	    super();
	  }

	 
	  /**
	   * <p>
	   * Creates a new ConfigurationControllerException with given description and cause.
	   * </p>
	   * 
	   * @param message
	   *          the description of this exception
	   * @param cause
	   *          the cause of this exception
	   */
	  public ConfigurationControllerException(String message, Throwable cause) {
	    super(message, cause);
	  }

	  /**
	   * <p>
	   * Creates a new ConfigurationControllerException with given description.
	   * </p>
	   * @param message
	   *          the description of this exception
	   */
	  public ConfigurationControllerException(String message) {
	    super(message);
	  }

	  /**
	   * <p>
	   * Creates a new ConfigurationControllerException with given cause.
	   * </p>
	   * 
	   * @param cause
	   *          the cause of this exception
	   */
	  public ConfigurationControllerException(Throwable cause) {
	    super(cause);
	  }

	}
