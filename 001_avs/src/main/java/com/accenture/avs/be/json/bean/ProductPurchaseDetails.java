/*
 * Mutable holder of the ProductPurchase INIT result, pairing the checkout token with the content's
 * id, title, type, price and currency, all set and read through plain accessors.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON result object of ProductPurchase INIT: the checkout token and the product bought.
 */
public class ProductPurchaseDetails {

	private String token;
	private String contentId;
	private String contentTitle;
	private String contentType;
	/**
	 * Boxed Double, so a price can be absent as null; the currency sits in its own field and is
	 * not tied to the price by this class.
	 */
	private Double price;
	private String currency;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}
}
