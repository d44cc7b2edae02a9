/*
 * Holds the price data of one solution offer: list and recurring prices, currency, billing
 * frequency, validity dates, package name, the offers it groups and its discount entries. Discount
 * entries are added through setDiscounts or addDiscount. computeTotalPrice then folds them into
 * the three discounted-price fields, replacing whatever a setter stored there. The list and
 * recurring base prices are never derived here; only their setters change them.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.db.bean.DiscountPriceInfoBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SolutionOffer {
	
	private Long Id;
	private Double price;
	private String currency;
	private Double discountedPrice;
	private Double recurrencyPrice;
	private Double recurrencyDiscountedPrice;
	private Long frequencyDays;
	private Offer[] arrayOffer;
	private Double dailyDiscountedPrice;
	private Timestamp startDate;
	private Timestamp endDate;
	private String packageName;
	private List<DiscountPriceInfoBean> discounts;
	
	public Long getId() {
		return Id;
	}
	public void setId(Long id) {
		Id = id;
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
	public Double getDiscountedPrice() {
		return discountedPrice;
	}
	public void setDiscountedPrice(Double discountedPrice) {
		this.discountedPrice = discountedPrice;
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
	
	public Offer[] getArrayOffer() {
		return arrayOffer;
	}
	public void setArrayOffer(Offer[] arrayOffer) {
		this.arrayOffer = arrayOffer;
	}
	public List<DiscountPriceInfoBean> getDiscounts() {
		return discounts;
	}
	/**
	 * The list is stored by reference, so later addDiscount calls append to the caller's own list
	 * object.
	 */
	public void setDiscounts(List<DiscountPriceInfoBean> discounts) {
		this.discounts = discounts;
	}
	/**
	 * Creates the list on first use, so discounts can be added one by one without calling
	 * setDiscounts first.
	 */
	public void addDiscount(DiscountPriceInfoBean discount){
		if(discounts == null) discounts = new ArrayList<DiscountPriceInfoBean>();
		discounts.add(discount);
	}
	public Double getDailyDiscountedPrice() {
		return dailyDiscountedPrice;
	}
	public void setDailyDiscountedPrice(Double dailyDiscountedPrice) {
		this.dailyDiscountedPrice = dailyDiscountedPrice;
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
	
	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	/**
	 * Resets the three discounted totals to zero and then sums the matching values of every
	 * discount entry, skipping nulls field by field. For example, entries with NRC 5.0/RC null/day
	 * 0.2 and NRC 2.5/RC 1.0/day null give discountedPrice 7.5, recurrencyDiscountedPrice 1.0 and
	 * dailyDiscountedPrice 0.2.
	 */
	public void computeTotalPrice(){
		discountedPrice = 0D;
		recurrencyDiscountedPrice = 0D;
		dailyDiscountedPrice = 0D;
		
		// The discount list must be set before this call: the loop iterates it directly, and a
		// null list throws NullPointerException after the totals were already zeroed. An empty
		// list leaves all three totals at 0.
		for(DiscountPriceInfoBean dpi : discounts){
			if(dpi.getCalculatedNrcDiscountedPrice() != null) discountedPrice += dpi.getCalculatedNrcDiscountedPrice();
			if(dpi.getCalculatedRcDiscountedPrice() != null) recurrencyDiscountedPrice += dpi.getCalculatedRcDiscountedPrice();	
			if(dpi.getDayPrice() != null) dailyDiscountedPrice += dpi.getDayPrice();
		}
	}
	
	/**
	 * Leaves out startDate, dailyDiscountedPrice, packageName and discounts. Arrays.toString
	 * prints "null" when arrayOffer is unset.
	 */
	@Override
	public String toString() {
		return "SolutionOffer [Id=" + Id + ", price=" + price + ", currency="
				+ currency + ", discountedPrice=" + discountedPrice
				+ ", recurrencyPrice=" + recurrencyPrice
				+ ", recurrencyDiscountedPrice=" + recurrencyDiscountedPrice
				+ ", frequencyDays=" + frequencyDays + ", "
				+ " endDate=" + endDate
				+ ", arrayOffer=" + Arrays.toString(arrayOffer) + "]";
	}
	
	
}
