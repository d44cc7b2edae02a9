/*
 * A plain bean with one getter and one setter for each field. Every field starts as null and
 * nothing is validated or converted, so resultCode and systemTime stay as text. The channel data
 * is reached only through resultObj.
 */
package com.accenture.avs.kpn.be.json;

/**
 * JSON response of the KPN mobile EPG (GetEpgMobileIbr): result code, messages, system time (epoch seconds) and the channel list.
 */
public class EpgProgramMobileIbr {

	private String resultCode;
	private String errorDescription;
	private String message;
	/**
	 * Text, not a number, so a caller must parse it before doing any time arithmetic.
	 */
	private String systemTime;
	private EpgProgramResultObjMobileIbr resultObj;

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

	public EpgProgramResultObjMobileIbr getResultObj() {
		return resultObj;
	}

	public void setResultObj(EpgProgramResultObjMobileIbr resultObj) {
		this.resultObj = resultObj;
	}
}
