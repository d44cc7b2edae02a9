/*
 * Serializable holder of one package price row. It keeps only foreign ids (price catalog, currency
 * type and recurring frequency type) and no amounts, so the actual price, currency and day count
 * must be read through those ids.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * SDP package price: its price catalog, currency and recurring frequency: view SDP_PACKAGE_PRICE_VIEW.
 */
public class SdpPackagePriceView implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long packagePriceID;
	private Long nrcPriceCatalogID;
	private Long currencyTypeID;
	/**
	 * This id is boxed, so a price may have no recurring frequency; unboxing it without a null
	 * check would throw.
	 */
	private Long rcFrequencyTypeID;

	public Long getPackagePriceID() {
		return packagePriceID;
	}

	public void setPackagePriceID(Long packagePriceID) {
		this.packagePriceID = packagePriceID;
	}

	public Long getNrcPriceCatalogID() {
		return nrcPriceCatalogID;
	}

	public void setNrcPriceCatalogID(Long nrcPriceCatalogID) {
		this.nrcPriceCatalogID = nrcPriceCatalogID;
	}

	public Long getCurrencyTypeID() {
		return currencyTypeID;
	}

	public void setCurrencyTypeID(Long currencyTypeID) {
		this.currencyTypeID = currencyTypeID;
	}

	public Long getRcFrequencyTypeID() {
		return rcFrequencyTypeID;
	}

	public void setRcFrequencyTypeID(Long rcFrequencyTypeID) {
		this.rcFrequencyTypeID = rcFrequencyTypeID;
	}
}
