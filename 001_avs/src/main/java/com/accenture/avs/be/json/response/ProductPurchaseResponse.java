/*
 * Mutable bean of five fields, each read and written through a matching getter and setter that
 * neither validates nor converts the value.
 */
package com.accenture.avs.be.json.response;

/**
 * JSON answer of ProductPurchase: result code, messages, result object and system time.
 */
public class ProductPurchaseResponse {

	private String resultCode;
	private String errorDescription;
	private String message;
	/**
	 * Typed as Object, so any result bean can be stored here, and callers must cast what
	 * getResultObj returns.
	 */
	private Object resultObj;
	/**
	 * Epoch seconds, as text.
	 */
	private String systemTime;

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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public Object getResultObj() {
		return resultObj;
	}

	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}

	public String getSystemTime() {
		return systemTime;
	}

	/**
	 * Stores the string as given, and nothing here checks that it holds epoch seconds.
	 */
	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
}
