/*
 * Holds one sellable item's identity, texts, type, status, list and discounted prices, currency
 * and validity window as a mutable bean that ProductWithTPBean extends. All fields are boxed, so
 * each can be null. Nothing here ties the discounted prices to the regular ones or checks that the
 * start comes before the end.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A product (solution offer) with its prices, as built by ProductListUtil for the product list actions.
 */
public class ProductBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long itemId;
	private String itemName;
	private String itemDescription;
	private String itemType;
	private String status;
	/**
	 * Prices are Doubles, so they are binary floating point: 0.1 plus 0.2 gives
	 * 0.30000000000000004, and totals can be off by a cent after rounding.
	 */
	private Double itemRecurringPrice;
	private Double itemPrice;
	/**
	 * Plain text for the currency, not a link to the Currency entity, and nothing checks that the
	 * two agree.
	 */
	private String currency;
	private Double discountedRecurringPrice;
	private Double discountedPrice;
	/**
	 * Start and end dates in epoch seconds.
	 */
	private Long startDate;
	/**
	 * Seconds, so 86400 means one day after the epoch, and building a java.util.Date from it needs
	 * 86400 * 1000 = 86400000.
	 */
	private Long endDate;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public Double getItemRecurringPrice() {
		return itemRecurringPrice;
	}

	public void setItemRecurringPrice(Double itemRecurringPrice) {
		this.itemRecurringPrice = itemRecurringPrice;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Double getDiscountedRecurringPrice() {
		return discountedRecurringPrice;
	}

	public void setDiscountedRecurringPrice(Double discountedRecurringPrice) {
		this.discountedRecurringPrice = discountedRecurringPrice;
	}

	public Double getDiscountedPrice() {
		return discountedPrice;
	}

	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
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
}
