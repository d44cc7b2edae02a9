package com.accenture.avs.be.component;

import java.io.Serializable;

/**
 * Result of sending a mail through SendMailGateway: OK or KO, with the error text.
 */
public class SendMailResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String errorDescription;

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
}
