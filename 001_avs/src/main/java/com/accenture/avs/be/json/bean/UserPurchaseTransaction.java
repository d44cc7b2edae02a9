/*
 * Holds one purchase record as a mutable bean with plain accessors. Ids, dates and the view count
 * are boxed Longs that stay null until set, amounts and the view limit are Strings, and the refund
 * date is a java.sql.Timestamp.
 */
package com.accenture.avs.be.json.bean;

import java.sql.Timestamp;

/**
 * JSON item of GetPurchaseHistory: one purchase of the user.
 */
public class UserPurchaseTransaction {

	private Long userId;
	private Long itemId;
	private String itemName;
	private String itemDescription;
	private String itemType;
	private String contentSubtitle;
	private String broadcastChannel;
	/**
	 * The four amount fields price, originalPrice, transactionPrice and refundPrice are Strings,
	 * so no arithmetic or format check happens here; a caller comparing or summing them must parse
	 * them first.
	 */
	private String price;
	private String currency;
	private String originalPrice;
	private String transactionPrice;
	private String refundPrice;
	/**
	 * Unlike startDate and endDate, which are Longs, the refund date is a Timestamp object, so the
	 * two kinds of date need different handling when compared.
	 */
	private Timestamp refundDate;
	/**
	 * Start and end dates in epoch seconds.
	 */
	private Long startDate;
	private Long endDate;
	private String statusDescription;
	/**
	 * maxViews is a String while viewsNumber is a Long, so checking views against the limit needs
	 * a parse, and a null or non-numeric limit has to be handled by the caller.
	 */
	private String maxViews;
	private Long viewsNumber;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public String getContentSubtitle() {
		return contentSubtitle;
	}

	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	public String getBroadcastChannel() {
		return broadcastChannel;
	}

	public void setBroadcastChannel(String broadcastChannel) {
		this.broadcastChannel = broadcastChannel;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(String transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}

	/**
	 * Returns the stored Timestamp itself; Timestamp is mutable, so a caller that changes it also
	 * changes this record.
	 */
	public Timestamp getRefundDate() {
		return refundDate;
	}

	public void setRefundDate(Timestamp refundDate) {
		this.refundDate = refundDate;
	}

	public Long getStartDate() {
		return startDate;
	}

	public void setStartDate(Long startDate) {
		this.startDate = startDate;
	}

	public Long getEndDate() {
		return endDate;
	}

	public void setEndDate(Long endDate) {
		this.endDate = endDate;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String getMaxViews() {
		return maxViews;
	}

	public void setMaxViews(String maxViews) {
		this.maxViews = maxViews;
	}

	public Long getViewsNumber() {
		return viewsNumber;
	}

	public void setViewsNumber(Long viewsNumber) {
		this.viewsNumber = viewsNumber;
	}
}
