/*
 * Mutable bean for one product of the GetProductByContent answer, filled through setters that
 * store values unchanged. Prices are boxed Doubles and dates boxed Longs, so each may be null when
 * not set, and the currency is a separate String not tied to any price by this class.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON item of GetProductByContent: one product (solution offer) with its prices and store ids.
 */
public class ProductByContentDetail {

	private String itemId;
	private String itemName;
	private String itemDescription;
	private String itemType;
	private String status;
	/**
	 * Null until a price is set; ProductListFormatter sums NRC prices into it.
	 */
	private Double itemPrice;
	/**
	 * Recurring price, kept apart from itemPrice; nothing here adds one to the other.
	 */
	private Double itemRecurringPrice;
	private String currency;
	/**
	 * Start and end dates in epoch seconds.
	 */
	private Long startDate;
	/**
	 * Epoch seconds like startDate; nothing here checks that it comes after the start.
	 */
	private Long endDate;
	private String appleStoreId;
	private String playStoreId;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	/**
	 * Replaces the stored price rather than adding to it, so a caller summing prices must read the
	 * current value first and treat null as zero, since unboxing a null price throws a
	 * NullPointerException.
	 */
	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public Double getItemRecurringPrice() {
		return itemRecurringPrice;
	}

	public void setItemRecurringPrice(Double itemRecurringPrice) {
		this.itemRecurringPrice = itemRecurringPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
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

	public String getAppleStoreId() {
		return appleStoreId;
	}

	public void setAppleStoreId(String appleStoreId) {
		this.appleStoreId = appleStoreId;
	}

	public String getPlayStoreId() {
		return playStoreId;
	}

	public void setPlayStoreId(String playStoreId) {
		this.playStoreId = playStoreId;
	}
}
