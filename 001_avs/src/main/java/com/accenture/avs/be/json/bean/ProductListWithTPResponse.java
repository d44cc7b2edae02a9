package com.accenture.avs.be.json.bean;

/**
 * JSON answer of GetProductListWithTP: result code and the product list.
 */
public class ProductListWithTPResponse {

	private String resultCode;
	private ProductListWithTP resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ProductListWithTP getResultObj() {
		return resultObj;
	}

	public void setResultObj(ProductListWithTP resultObj) {
		this.resultObj = resultObj;
	}
}
