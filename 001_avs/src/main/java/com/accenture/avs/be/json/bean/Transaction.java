/*
 * Holds a response as a Serializable bean: status Strings, a method name, an untyped result object
 * and a primitive time, all set and read through plain accessors.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * The envelope of every JSON answer: result code, messages and the result object.
 */
public class Transaction implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String message;
	private String errorDescription;
	private String msgDebug;
	private String methodName;
	/**
	 * Declared as Object so any result type fits; Java serialization of a Transaction succeeds
	 * only when the object held here is itself Serializable or null.
	 */
	private Object resultObj;
	/**
	 * A primitive long, so it reads 0 until set; no unit is fixed by this class.
	 */
	private long systemTime;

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

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getMsgDebug() {
		return msgDebug;
	}

	public void setMsgDebug(String msgDebug) {
		this.msgDebug = msgDebug;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public Object getResultObj() {
		return resultObj;
	}

	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
}
