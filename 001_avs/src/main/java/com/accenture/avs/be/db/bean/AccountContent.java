/*
 * Carries one content right held by an account: the content ids, the owning account and user, the
 * validity window, creation time, price category and status. It is a plain serializable bean with
 * no checks.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A content (VOD) right bought by an account: table ACCOUNT_CONTENT.
 */
public class AccountContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * contentId is numeric while externalId is text; both identify the content, and nothing here
	 * keeps them consistent.
	 */
	private Long contentId;
	private String externalId;
	/**
	 * crmaccountid and userId both identify the owner, and each is set independently.
	 */
	private String crmaccountid;
	private Long userId;
	/**
	 * Start and end of the right; a null end means no expiry for ContentDAO.isPurchased.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * This is stored as given and is not derived from startDate.
	 */
	private Timestamp creationDate;
	/**
	 * The price category is kept as text, not as a number.
	 */
	private String priceCategoryId;
	/**
	 * This resolves to the StatusType class of this package, not the core bean of the same name,
	 * because that bean is not imported.
	 */
	private StatusType statusType;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getCrmaccountid() {
		return crmaccountid;
	}

	public void setCrmaccountid(String crmaccountid) {
		this.crmaccountid = crmaccountid;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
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

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getPriceCategoryId() {
		return priceCategoryId;
	}

	public void setPriceCategoryId(String priceCategoryId) {
		this.priceCategoryId = priceCategoryId;
	}

	public StatusType getStatusType() {
		return statusType;
	}

	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}
}
