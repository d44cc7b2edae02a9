/*
 * Pairs a catalogue id with a price as a mutable bean.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Price catalogue entry of a PackagePriceView.
 */
public class PriceCatalogBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long priceCatalogId;
	/**
	 * A Double, so amounts are binary floating point; for example, 0.1 plus 0.2 is not exactly
	 * 0.3.
	 */
	private Double price;

	public Long getPriceCatalogId() {
		return priceCatalogId;
	}

	public void setPriceCatalogId(Long priceCatalogId) {
		this.priceCatalogId = priceCatalogId;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}
}
