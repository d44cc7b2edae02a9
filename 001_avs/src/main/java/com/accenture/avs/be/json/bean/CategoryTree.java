package com.accenture.avs.be.json.bean;

/**
 * The answer of CatalogueTreeActionAvs: the result code and the category tree.
 */
public class CategoryTree {

	private String resultCode;
	private com.accenture.avs.be.json.response.Category resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public com.accenture.avs.be.json.response.Category getResultObj() {
		return resultObj;
	}

	public void setResultObj(com.accenture.avs.be.json.response.Category resultObj) {
		this.resultObj = resultObj;
	}
}
