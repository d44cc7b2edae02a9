/*
 * Holds a VLC programme response as a mutable bean: three status Strings, the system time and a
 * nested VlcProgramResultObj, each passed through plain accessors.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON response of GetVLCProgramData: result code, messages, system time (epoch seconds) and the VLC channel list.
 */
public class VlcProgram {

	private String resultCode;
	private String errorDescription;
	private String message;
	/**
	 * Stored as a String rather than a number, so any text is accepted and a caller needing
	 * arithmetic must parse it.
	 */
	private String systemTime;
	private VlcProgramResultObj resultObj;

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

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}

	public VlcProgramResultObj getResultObj() {
		return resultObj;
	}

	public void setResultObj(VlcProgramResultObj resultObj) {
		this.resultObj = resultObj;
	}
}
