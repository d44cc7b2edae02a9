package com.accenture.avs.be.formatter;

import com.accenture.avs.be.json.response.CatchUpTVContainer;

/**
 * JSON response of the catch-up TV actions (built by CatchUpTVFormatter): result code, system time (epoch seconds) and the days with their contents.
 */
public class CatchUpTVOutputJSON {

	private String resultCode;
	private long systemTime;
	private CatchUpTVContainer resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public long getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(long systemTime) {
		this.systemTime = systemTime;
	}

	public CatchUpTVContainer getResultObj() {
		return resultObj;
	}

	public void setResultObj(CatchUpTVContainer resultObj) {
		this.resultObj = resultObj;
	}
}
