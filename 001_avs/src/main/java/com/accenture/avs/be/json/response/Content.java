package com.accenture.avs.be.json.response;

/**
 * GetContentDetails / content purchase response: the GenericOutputJSON envelope plus the server
 * time of the answer.
 */
public class Content extends GenericOutputJSON {

	private String systemTime;

	public String getSystemTime() {
		return systemTime;
	}

	public void setSystemTime(String systemTime) {
		this.systemTime = systemTime;
	}
}
