package com.accenture.avs.be.json.bean;

/**
 * JSON response of the optimised mobile EPG and of SearchLive: result code, messages, system time (epoch seconds) and the channel list.
 */
public class EpgProgramMobileOpt {

	private String resultCode;
	private String errorDescription;
	private String message;
	private String systemTime;
	private EpgProgramResultObjMobileOpt resultObj;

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

	public EpgProgramResultObjMobileOpt getResultObj() {
		return resultObj;
	}

	public void setResultObj(EpgProgramResultObjMobileOpt resultObj) {
		this.resultObj = resultObj;
	}
}
