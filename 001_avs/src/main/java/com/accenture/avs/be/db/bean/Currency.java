package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Currency of a price (PriceCategory, PackagePriceView); description is the text shown to clients.
 */
public class Currency implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long currencyId;
	private String description;

	public Long getCurrencyId() {
		return currencyId;
	}

	public void setCurrencyId(Long currencyId) {
		this.currencyId = currencyId;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
