package com.accenture.avs.be.json.bean;

/**
 * JSON answer of GetProductByContent: result code and the product list.
 */
public class ProductResponse {

	private String resultCode;
	private ProductListDetail resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ProductListDetail getResultObj() {
		return resultObj;
	}

	public void setResultObj(ProductListDetail resultObj) {
		this.resultObj = resultObj;
	}
}
