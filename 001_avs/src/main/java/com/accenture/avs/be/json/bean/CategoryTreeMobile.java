/*
 * Pairs a result code with the root of a mobile category tree; both fields start null and change
 * only through their setters, which store the given values without checks.
 */
package com.accenture.avs.be.json.bean;

/**
 * The answer of CatalogueTreeMobile: the result code and the category tree.
 */
public class CategoryTreeMobile {

	private String resultCode;
	private com.accenture.avs.be.json.response.CategoryMobile resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public com.accenture.avs.be.json.response.CategoryMobile getResultObj() {
		return resultObj;
	}

	public void setResultObj(com.accenture.avs.be.json.response.CategoryMobile resultObj) {
		this.resultObj = resultObj;
	}
}
