package com.accenture.avs.be.json.bean;

/**
 * JSON answer with a list of ProductBean products: result code and the product list.
 */
public class ProductListResponse {

	private String resultCode;
	private ProductList resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ProductList getResultObj() {
		return resultObj;
	}

	public void setResultObj(ProductList resultObj) {
		this.resultObj = resultObj;
	}
}
