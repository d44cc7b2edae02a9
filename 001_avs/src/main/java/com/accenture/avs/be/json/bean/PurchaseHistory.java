package com.accenture.avs.be.json.bean;

/**
 * JSON answer of GetPurchaseHistory: result code and the user's purchases.
 */
public class PurchaseHistory {

	private String resultCode;
	private ContentPurchaseHistory resultObj;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public ContentPurchaseHistory getResultObj() {
		return resultObj;
	}

	public void setResultObj(ContentPurchaseHistory resultObj) {
		this.resultObj = resultObj;
	}
}
