package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Price view of a package, with recurring (rc) and non-recurring (nrc) prices plus their
 * discounted forms. Links to its currency, package and price catalog.
 */
public class PackagePriceView implements Serializable {

	/**
	 * Changing this value makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	private Long packagePriceId;

	private Long frequency;

	private Currency currency;

	private PackageView packageView;

	private PriceCatalogBean priceCatalog;

	/**
	 * The prices are Double rather than double, so null can mean "no price of this kind", distinct
	 * from 0.0.
	 */
	private Double rcPrice;

	private Double nrcPrice;

	private Double discountedRcPrice;

	private Double discountedNrcPrice;

	/**
	 * Sets the four prices to null explicitly, which matches the field defaults. A freshly built
	 * view therefore carries no price of any kind.
	 */
	public PackagePriceView() {
		rcPrice = null;
		nrcPrice = null;
		discountedRcPrice = null;
		discountedNrcPrice = null;
	}

	/**
	 * @return the rcPrice
	 */
	public Double getRcPrice() {
		return rcPrice;
	}

	/**
	 * @param rcPrice
	 *            the rcPrice to set
	 */
	public void setRcPrice(Double rcPrice) {
		this.rcPrice = rcPrice;
	}

	/**
	 * @return the nrcPrice
	 */
	public Double getNrcPrice() {
		return nrcPrice;
	}

	/**
	 * @param nrcPrice
	 *            the nrcPrice to set
	 */
	public void setNrcPrice(Double nrcPrice) {
		this.nrcPrice = nrcPrice;
	}

	/**
	 * @return the discountedRcPrice
	 */
	public Double getDiscountedRcPrice() {
		return discountedRcPrice;
	}

	/**
	 * @param discountedRcPrice
	 *            the discountedRcPrice to set
	 */
	public void setDiscountedRcPrice(Double discountedRcPrice) {
		this.discountedRcPrice = discountedRcPrice;
	}

	/**
	 * @return the discountedNrcPrice
	 */
	public Double getDiscountedNrcPrice() {
		return discountedNrcPrice;
	}

	/**
	 * @param discountedNrcPrice
	 *            the discountedNrcPrice to set
	 */
	public void setDiscountedNrcPrice(Double discountedNrcPrice) {
		this.discountedNrcPrice = discountedNrcPrice;
	}

	/**
	 * @return the frequency
	 */
	public Long getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency
	 *            the frequency to set
	 */
	public void setFrequency(Long frequency) {
		this.frequency = frequency;
	}

	public PackageView getPackageView() {
		return packageView;
	}

	public void setPackageView(PackageView packageView) {
		this.packageView = packageView;
	}

	/**
	 * @return the packagePriceId
	 */
	public Long getPackagePriceId() {
		return packagePriceId;
	}

	/**
	 * @param packagePriceId
	 *            the packagePriceId to set
	 */
	public void setPackagePriceId(Long packagePriceId) {
		this.packagePriceId = packagePriceId;
	}

	/**
	 *  @return the currency
	 */
	public Currency getCurrency() {
		return currency;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public void setCurrency(Currency currency) {
		this.currency = currency;
	}

	public PriceCatalogBean getPriceCatalog() {
		return priceCatalog;
	}

	public void setPriceCatalog(PriceCatalogBean priceCatalog) {
		this.priceCatalog = priceCatalog;
	}

}
