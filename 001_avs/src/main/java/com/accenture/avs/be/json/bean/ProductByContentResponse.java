/*
 * Wraps a result code and a ProductByContentListDetail; both start null and change only through
 * their setters, which keep the given values unchanged.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON answer of GetProductByContentWithTP: result code and the product list.
 */
public class ProductByContentResponse {

	private String resultCode;
	private ProductByContentListDetail resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ProductByContentListDetail getResultObj() {
		return resultObj;
	}

	public void setResultObj(ProductByContentListDetail resultObj) {
		this.resultObj = resultObj;
	}
}
