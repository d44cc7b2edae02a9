/*
 * Signals configurator misuse, such as calling init twice, with a message.
 */
package com.accenture.avs.be.captchaServlet.captchaGenerator;

public class CaptchaConfiguratorException extends Exception {
	
	private static final long serialVersionUID = 1L;

	public CaptchaConfiguratorException(String message) {
		super(message);
	}
}
