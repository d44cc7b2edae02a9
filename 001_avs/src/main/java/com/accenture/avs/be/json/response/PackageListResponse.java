/*
 * Bean holding a result code string and a TechnicalPackageList, read and written through plain
 * getters and setters that check nothing.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.TechnicalPackageList;

/**
 * JSON answer of GetPackageList: result code and the technical packages.
 */
public class PackageListResponse {

	private String resultCode;
	/**
	 * Stays null until setResultObj is called.
	 */
	private TechnicalPackageList resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public TechnicalPackageList getResultObj() {
		return resultObj;
	}

	public void setResultObj(TechnicalPackageList resultObj) {
		this.resultObj = resultObj;
	}
}
