/*
 * Serializable category record keyed by priceCategoryId: equals, hashCode and toString use only
 * that id, while the enabled flag, name, integer price and currency are carried but ignored for
 * identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class PriceCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long priceCategoryId;

	private String isEnabled;

	private String name;

	/**
	 * Primitive int, so an unset price reads 0, not null.
	 */
	private int price;

	private Currency currencyBean;

	public PriceCategory() {
	}

	public Long getPriceCategoryId() {
		return this.priceCategoryId;
	}

	public void setPriceCategoryId(Long priceCategoryId) {
		this.priceCategoryId = priceCategoryId;
	}

	public String getIsEnabled() {
		return this.isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getPrice() {
		return this.price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public Currency getCurrencyBean() {
		return this.currencyBean;
	}

	public void setCurrencyBean(Currency currencyBean) {
		this.currencyBean = currencyBean;
	}

	/**
	 * A category with id 5 equals any other with id 5 whatever its name or price, and two
	 * instances whose ids are both still null are also equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PriceCategory)) {
			return false;
		}
		PriceCategory castOther = (PriceCategory) other;
		return new EqualsBuilder().append(this.getPriceCategoryId(), castOther.getPriceCategoryId()).isEquals();
	}

	/**
	 * Uses the same single field as equals; setting the id after adding the object to a HashSet
	 * leaves it under its old hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getPriceCategoryId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("priceCategoryId", getPriceCategoryId()).toString();
	}
}
