/*
 * Carries one pay-per-view purchase: the live content and user it joins, the CRM account, external
 * id, package, price and the period it covers. It is a plain serializable bean.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A pay-per-view purchase: the live programme bought by a user and the period it may be watched.
 */
public class AccountPPV implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * liveContentId and userId are the same pair that AccountPPVPK holds, but this class keeps
	 * them as separate fields, not as that key object.
	 */
	private Long liveContentId;
	private Long userId;
	/**
	 * crmAccountId and userId both identify the buyer and are set independently.
	 */
	private String crmAccountId;
	private String externalId;
	/**
	 * This is the package id only, with no package object attached.
	 */
	private Long packageId;
	/**
	 * Price in cents.
	 */
	private Long price;
	/**
	 * startDate is not checked against endDate.
	 */
	private Timestamp startDate;
	/**
	 * May be null for a purchase with no end.
	 */
	private Timestamp endDate;

	public Long getLiveContentId() {
		return liveContentId;
	}

	public void setLiveContentId(Long liveContentId) {
		this.liveContentId = liveContentId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getCrmAccountId() {
		return crmAccountId;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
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
