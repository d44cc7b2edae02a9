/*
 * Plain mutable holder for one offer: seven fields are filled through setters and read back
 * through getters, with no check, default or link between them, so any field never set stays null.
 * toString prints every field on one line.
 */
package com.accenture.avs.be.component;

/**
 * One SDP offer (package) of a solution offer, with its one-off and recurring prices.
 */
public class Offer {

	/**
	 * The number after the first underscore of the offer's external id (e.g. 123 for PKG_123).
	 */
	private Long id;
	private String sdpPackageId;
	private String currency;
	/**
	 * Prices are boxed Double, so null means not set. Nothing here ties the discounted values to
	 * the full ones, or the currency to the amounts.
	 */
	private Double price;
	private Double discountedPrice;
	private Double recurrencyPrice;
	private Double recurrencyDiscountedPrice;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getSdpPackageId() {
		return sdpPackageId;
	}

	public void setSdpPackageId(String sdpPackageId) {
		this.sdpPackageId = sdpPackageId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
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

	/**
	 * Nulls print as the text null, e.g. Offer [id=123, sdpPackageId=null, currency=null,
	 * price=9.99, ...].
	 */
	@Override
	public String toString() {
		return "Offer [id=" + id + ", sdpPackageId=" + sdpPackageId + ", currency=" + currency
				+ ", price=" + price + ", discountedPrice=" + discountedPrice
				+ ", recurrencyPrice=" + recurrencyPrice
				+ ", recurrencyDiscountedPrice=" + recurrencyDiscountedPrice + "]";
	}
}
