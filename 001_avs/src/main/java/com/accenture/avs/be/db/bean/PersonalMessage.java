/*
 * Serializable message record whose identity is only its compId key: equals, hashCode and toString
 * all consult compId and ignore the expiration date, text and smartcard id.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class PersonalMessage implements Serializable {

	private static final long serialVersionUID = 1L;

	private PersonalMessagePK compId;

	private Date expirationDate;

	private String msgText;

	private Long smartcardId;

	public PersonalMessage() {
	}

	public PersonalMessagePK getCompId() {
		return compId;
	}

	public void setCompId(PersonalMessagePK compId) {
		this.compId = compId;
	}

	public Date getExpirationDate() {
		return this.expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public String getMsgText() {
		return this.msgText;
	}

	public void setMsgText(String msgText) {
		this.msgText = msgText;
	}

	public Long getSmartcardId() {
		return this.smartcardId;
	}

	public void setSmartcardId(Long smartcardId) {
		this.smartcardId = smartcardId;
	}

	/**
	 * Two messages with equal compId but different text or expiration are equal, and when both
	 * compId values are null EqualsBuilder also reports them equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PersonalMessage)) {
			return false;
		}
		PersonalMessage castOther = (PersonalMessage) other;
		return new EqualsBuilder().append(this.getCompId(), castOther.getCompId()).isEquals();
	}

	/**
	 * Hashes compId alone, matching equals, so a null compId gives every such instance the same
	 * hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId()).toString();
	}
}
