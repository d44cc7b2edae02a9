/*
 * Holds one purchase: its status id, currency, original and transaction prices as whole numbers,
 * and its validity period. It also holds a list of nested purchases, so purchases can form a tree.
 * The class only stores values; it does no checks, conversion or derivation.
 */
package com.accenture.avs.be.core.bean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

/**
 * A purchase of a user as the core layer holds it; a subscription purchase carries its child purchases.
 */
public class Purchase {

	private Long id;
	private Long statusId;
	private String currency;
	private Long originalPrice;
	private Long transactionPrice;
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * The list starts empty, so getChilds returns a list until setChilds replaces it. setChilds
	 * may also replace it with null.
	 */
	private List<Purchase> childs = new ArrayList<Purchase>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Long getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(Long originalPrice) {
		this.originalPrice = originalPrice;
	}

	public Long getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(Long transactionPrice) {
		this.transactionPrice = transactionPrice;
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

	public List<Purchase> getChilds() {
		// Returns the stored list itself, so a caller that adds or removes items changes this
		// purchase's children.
		return childs;
	}

	public void setChilds(List<Purchase> childs) {
		this.childs = childs;
	}

	/**
	 * Appends a child purchase (e.g. an offer of a subscription).
	 */
	public void addChild(Purchase child) {
		// This re-creates the list here because setChilds may have stored null.
		if (childs == null) {
			childs = new ArrayList<Purchase>();
		}
		childs.add(child);
	}
}
