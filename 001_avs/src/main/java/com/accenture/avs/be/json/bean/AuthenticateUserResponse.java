/*
 * Mutable holder of the AuthenticateUser answer: callers set the result code, message and result
 * object through setters that store values as given, then read them back through the matching
 * getters, with nothing checked or defaulted.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON answer of AuthenticateUser (Xbox sign-in): result code, message and the result object.
 */
public class AuthenticateUserResponse {

	private String resultCode;
	private String message;
	private AuthenticateUserResultObj resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public AuthenticateUserResultObj getResultObj() {
		return resultObj;
	}

	public void setResultObj(AuthenticateUserResultObj resultObj) {
		this.resultObj = resultObj;
	}
}
