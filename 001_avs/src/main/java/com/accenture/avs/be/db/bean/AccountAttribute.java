/*
 * Carries one stored attribute value of a user: its row id, the owner, the attribute detail it
 * belongs to, the text value and when it was last updated. It is a plain serializable bean.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * An attribute value of a user (row of ACCOUNT_ATTRIBUTE).
 */
public class AccountAttribute implements Serializable {

	/**
	 * The fixed value keeps serialized forms independent of the compiler-computed default.
	 */
	private static final long serialVersionUID = 1L;

	private Long userAttributeId;
	private Long userId;
	/**
	 * This holds only the detail id, not the detail object.
	 */
	private Long attributeDetailId;
	private String attributeValue;
	/**
	 * This is stored as given; nothing here sets it on change.
	 */
	private Timestamp updateDate;

	public Long getUserAttributeId() {
		return userAttributeId;
	}

	public void setUserAttributeId(Long userAttributeId) {
		this.userAttributeId = userAttributeId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getAttributeDetailId() {
		return attributeDetailId;
	}

	public void setAttributeDetailId(Long attributeDetailId) {
		this.attributeDetailId = attributeDetailId;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}
}
