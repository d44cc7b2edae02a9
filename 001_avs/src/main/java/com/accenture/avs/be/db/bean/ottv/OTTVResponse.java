/*
 * Serializable result holder carrying a method name, a result code, a debug message, a message fit
 * for display and an arbitrary result object.
 */
package com.accenture.avs.be.db.bean.ottv;

public class OTTVResponse implements java.io.Serializable {

	private static final long serialVersionUID = 1L;


	/**
	 * Text fields start as empty strings rather than null, while resultObj starts null.
	 */
	String methodName = "";
	String resultCode = "";
	String resultMsgDebug = "";
	String resultMsgDisplayable = "";
	Object resultObj = null;
	
	/**
	 * Shared result code strings; a fresh instance holds an empty resultCode, which equals neither
	 * until setResultCode is called.
	 */
	public static String CODE_ERROR = "CODE_ERROR";
	public static String CODE_OK = "CODE_OK";
	public String getMethodName() {
		return methodName;
	}
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	public String getResultCode() {
		return resultCode;
	}
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	public String getResultMsgDebug() {
		return resultMsgDebug;
	}
	public void setResultMsgDebug(String resultMsgDebug) {
		this.resultMsgDebug = resultMsgDebug;
	}
	public String getResultMsgDisplayable() {
		return resultMsgDisplayable;
	}
	public void setResultMsgDisplayable(String resultMsgDisplayable) {
		this.resultMsgDisplayable = resultMsgDisplayable;
	}
	public Object getResultObj() {
		return resultObj;
	}
	public void setResultObj(Object resultObj) {
		this.resultObj = resultObj;
	}
	
}
