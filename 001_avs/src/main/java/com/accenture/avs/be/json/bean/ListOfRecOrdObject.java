package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * Response wrapper around a ListOfRecOrd result. Java serialization also writes resultObj when it
 * is non-null, so ListOfRecOrd must itself be serializable for that to succeed.
 */
public class ListOfRecOrdObject  implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Starts as "N/A", not empty, so an object whose code was never set can be told apart from one
	 * given an empty code. The other strings start empty, so only resultObj can be null here.
	 */
	private String  	resultCode 			= "N/A";
	private String		errorDescription 	= "";
	private String		methodName		 	= "";
	private String		msgDebug		 	= "";
	private String		message				= "";
	/**
	 * Null until setResultObj is called; readers must check before use.
	 */
	private ListOfRecOrd resultObj 			= null;
	/**
	 * Zero until set; this class never reads a clock.
	 */
	private long		systemTime 			= 0;
	
	/**
	 * @return the resultCode
	 */
	public String getResultCode() {
		return resultCode;
	}
	/**
	 * @param resultCode the resultCode to set
	 */
	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}
	/**
	 * @return the errorDescription
	 */
	public String getErrorDescription() {
		return errorDescription;
	}
	/**
	 * @param errorDescription the errorDescription to set
	 */
	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}
	/**
	 * @return the methodName
	 */
	public String getMethodName() {
		return methodName;
	}
	/**
	 * @param methodName the methodName to set
	 */
	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}
	/**
	 * @return the msgDebug
	 */
	public String getMsgDebug() {
		return msgDebug;
	}
	/**
	 * @param msgDebug the msgDebug to set
	 */
	public void setMsgDebug(String msgDebug) {
		this.msgDebug = msgDebug;
	}
	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}
	/**
	 * @param message the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the resultObj
	 */
	public ListOfRecOrd getResultObj() {
		return resultObj;
	}
	/**
	 * @param resultObj the resultObj to set
	 */
	public void setResultObj(ListOfRecOrd resultObj) {
		this.resultObj = resultObj;
	}
	/**
	 * @return the systemTime
	 */
	public long getSystemTime() {
		return systemTime;
	}
	/**
	 * @param systemTime the systemTime to set
	 */
	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}
	
	
	

}
