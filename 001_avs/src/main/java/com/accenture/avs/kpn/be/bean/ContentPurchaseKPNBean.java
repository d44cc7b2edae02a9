/*
 * Holds the details of one content purchase as a plain serializable bean; each field is set and
 * read through its own accessor pair, except the last three, and no value is checked or derived.
 */
package com.accenture.avs.kpn.be.bean;

import java.io.Serializable;

/**
 * Javabean for Contents Purchase
 */
public class ContentPurchaseKPNBean implements Serializable {
	/**
	 * Fixed serialization version id; changing it stops earlier serialized instances from
	 * deserializing.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Fields have package access, so classes in this package can also read or write them directly.
	 */
	String workOrderID;

	String pageURL;

	String userId;

	String contentId;

	String categoryId;

	String contentType;

	String categoryDesc;

	/**
	 * A primitive long, so an unset price reads as 0 rather than null.
	 */
	long price;

	String purchaseChannel;

	String assetId;

	String eventDesc;

	String tvChannel;

	/**
	 * This field and the next two have no getter or setter here.
	 */
	String errorDescription;

	String message;

	/**
	 * Declared as Object, so serializing the bean fails unless the held value is itself
	 * serializable.
	 */
	Object resultObj;

	public String getWorkOrderID() {
		return workOrderID;
	}

	public void setWorkOrderID(String workOrderID) {
		this.workOrderID = workOrderID;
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

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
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

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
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

}
