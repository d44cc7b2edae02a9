/*
 * Holds the pricing of a subscription package: a base price, a daily discounted price, a recurring
 * price and its discounted form, the recurrence length in days, the currency, its offers and a
 * validity period. Only storage happens here; no price is computed from another and no field is
 * checked.
 */
package com.accenture.avs.be.core.bean;

import com.accenture.avs.be.component.Offer;

import java.sql.Timestamp;

/**
 * The price data of a subscription (solution offer) for a user.
 */
public class Subscription {

	private Long id;
	private String packageName;
	/**
	 * The prices are Double boxes, unlike Purchase's Long prices, and each stays null until set.
	 */
	private Double price;
	private Double dailyDiscountedPrice;
	private Double recurrencyPrice;
	private Double recurrencyDiscountedPrice;
	/**
	 * This is a Long count of days; zero or negative values are not rejected.
	 */
	private Long frequencyDays;
	private String currency;
	/**
	 * The getter returns and the setter stores the same array object, not a copy. An element
	 * changed through either one is seen by every holder of that array.
	 */
	private Offer[] arrayOffer;
	/**
	 * The two dates are independent; nothing checks that start comes before end.
	 */
	private Timestamp startDate;
	private Timestamp endDate;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getDailyDiscountedPrice() {
		return dailyDiscountedPrice;
	}

	public void setDailyDiscountedPrice(Double dailyDiscountedPrice) {
		this.dailyDiscountedPrice = dailyDiscountedPrice;
	}

	public Double getRecurrencyPrice() {
		return recurrencyPrice;
	}

	public void setRecurrencyPrice(Double recurrencyPrice) {
		this.recurrencyPrice = recurrencyPrice;
	}

	public Double getRecurrencyDiscountedPrice() {
		return recurrencyDiscountedPrice;
	}

	public void setRecurrencyDiscountedPrice(Double recurrencyDiscountedPrice) {
		this.recurrencyDiscountedPrice = recurrencyDiscountedPrice;
	}

	public Long getFrequencyDays() {
		return frequencyDays;
	}

	public void setFrequencyDays(Long frequencyDays) {
		this.frequencyDays = frequencyDays;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Offer[] getArrayOffer() {
		return arrayOffer;
	}

	public void setArrayOffer(Offer[] arrayOffer) {
		this.arrayOffer = arrayOffer;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}
}
