/*
 * Serializable carrier for the data of one content purchase: work order, page, user, content,
 * category, asset, channel, event text and a price held as a long. It has only getters and setters
 * and no equals or hashCode, so instances compare by reference.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

public class ContentPurchaseBean implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The id fields are all Strings, so no format or numeric check is applied when they are set.
	 */
	private String workOrderID;
	private String pageURL;
	private String userId;
	private String contentId;
	private String categoryId;
	private String contentType;
	private String categoryDesc;
	/**
	 * Primitive long, so an unset price reads as 0 and cannot be told apart from a price set to 0.
	 */
	private long price;
	private String purchaseChannel;
	private String assetId;
	private String eventDesc;
	private String tvChannel;
	/**
	 * errorDescription, message and resultObj are package-private with no accessors here, so only
	 * code in this package can read or set them.
	 */
	String errorDescription;
	String message;
	/**
	 * Typed Object; whatever is stored must itself be serializable, or serializing this bean
	 * throws NotSerializableException.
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
