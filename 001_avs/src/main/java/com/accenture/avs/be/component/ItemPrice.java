package com.accenture.avs.be.component;

import java.io.Serializable;

/**
 * Price of a purchasable item (content, PPV or bundle) as computed by PaymentGatewayUtil.
 */
public class ItemPrice implements Serializable {

	private static final long serialVersionUID = 1L;

	private Double price;
	private Double priceDiscounted;
	private String currency;
	/**
	 * Per-item prices of a bundle.
	 */
	private ItemPrice[] arrayPrice;

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public Double getPriceDiscounted() {
		return priceDiscounted;
	}

	public void setPriceDiscounted(Double priceDiscounted) {
		this.priceDiscounted = priceDiscounted;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public ItemPrice[] getArrayPrice() {
		return arrayPrice;
	}

	public void setArrayPrice(ItemPrice[] arrayPrice) {
		this.arrayPrice = arrayPrice;
	}
}
