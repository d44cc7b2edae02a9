package com.accenture.avs.be.component;

import java.io.Serializable;

/**
 * Outcome of a rights check: a result code (OK, KO, KO_GEO_BLOCKING...) and its description.
 */
public class CheckRightsResult implements Serializable {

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
