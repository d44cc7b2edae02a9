/*
 * Carries one purchase as a plain mutable bean: each private field has a matching getter and
 * setter that store and return the value unchanged, with no validation, defaults or derived
 * values. Every identifier, including userId and contentId, is kept as a String except categoryId
 * and price, which are primitive ints.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON result object of a PGW purchase (checkout details, or the item of ContentPurchasePGW).
 */
public class PurchaseDetails {

	private String workOrderId;
	private String pageURL;
	private String userId;
	private String contentId;
	/**
	 * Being a primitive int, categoryId reads 0 when never set, so a missing category cannot be
	 * told apart from a category numbered 0, whereas the String fields beside it stay null
	 * instead.
	 */
	private int categoryId;
	private String contentType;
	private String categoryDesc;
	/**
	 * Price in cents.
	 */
	private int price;
	private String purchaseChannel;
	private String assetId;
	private String eventDesc;
	private String tvChannel;
	private String token;
	private String currency;
	private String contentTitle;
	private String parentItemId;

	/**
	 * Each getter and setter pair follows the get/set naming of its field, so a
	 * property-name-based JSON mapper sees the same names as the fields, and renaming an accessor
	 * pair changes the key it reads or writes.
	 */
	public String getWorkOrderId() {
		return workOrderId;
	}

	public void setWorkOrderId(String workOrderId) {
		this.workOrderId = workOrderId;
	}

	public String getPageURL() {
		return pageURL;
	}

	public void setPageURL(String pageURL) {
		this.pageURL = pageURL;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getCategoryDesc() {
		return categoryDesc;
	}

	public void setCategoryDesc(String categoryDesc) {
		this.categoryDesc = categoryDesc;
	}

	public int getPrice() {
		return price;
	}

	/**
	 * Stores the int as given with no sign or range check, so a negative amount is kept, and the
	 * type caps values at 2147483647.
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	public String getPurchaseChannel() {
		return purchaseChannel;
	}

	public void setPurchaseChannel(String purchaseChannel) {
		this.purchaseChannel = purchaseChannel;
	}

	public String getAssetId() {
		return assetId;
	}

	public void setAssetId(String assetId) {
		this.assetId = assetId;
	}

	public String getEventDesc() {
		return eventDesc;
	}

	public void setEventDesc(String eventDesc) {
		this.eventDesc = eventDesc;
	}

	public String getTvChannel() {
		return tvChannel;
	}

	public void setTvChannel(String tvChannel) {
		this.tvChannel = tvChannel;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(String parentItemId) {
		this.parentItemId = parentItemId;
	}
}
