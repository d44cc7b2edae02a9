package com.accenture.avs.be.json.bean;

/**
 * Answer of GetBaseInfo: the base URL of the client's version and whether it is the last one.
 */
public class BaseInfoJson {

	private String baseUrl;
	private String lastVersion;

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getLastVersion() {
		return lastVersion;
	}

	public void setLastVersion(String lastVersion) {
		this.lastVersion = lastVersion;
	}
}
