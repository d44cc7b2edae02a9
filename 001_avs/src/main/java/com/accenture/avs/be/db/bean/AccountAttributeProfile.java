/*
 * Carries one attribute value together with its attribute detail object, as loaded within a
 * profile. It is a plain serializable bean.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * An attribute value of a user, read with its attribute detail as part of the Profile.
 */
public class AccountAttributeProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This is a primitive long, so it defaults to 0 and can never be null, unlike the Long id in
	 * AccountAttribute.
	 */
	private long userAttributeId;
	/**
	 * This holds the detail object itself rather than its id.
	 */
	private AttributeDetailProfile attributeDetail;
	private String attributeValue;

	public long getUserAttributeId() {
		return userAttributeId;
	}

	public void setUserAttributeId(long userAttributeId) {
		this.userAttributeId = userAttributeId;
	}

	public AttributeDetailProfile getAttributeDetail() {
		return attributeDetail;
	}

	public void setAttributeDetail(AttributeDetailProfile attributeDetail) {
		this.attributeDetail = attributeDetail;
	}

	public String getAttributeValue() {
		return attributeValue;
	}

	public void setAttributeValue(String attributeValue) {
		this.attributeValue = attributeValue;
	}
}
