/*
 * Keys one message for one user by two Long ids, with equality, hash and text form drawn from just
 * that pair, so the same message for two users gives two distinct keys.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of PersonalMessage: message id and user id.
 */
public class PersonalMessagePK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long messageId;
	private Long userId;

	public Long getMessageId() {
		return messageId;
	}

	public void setMessageId(Long messageId) {
		this.messageId = messageId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof PersonalMessagePK)) {
			return false;
		}
		PersonalMessagePK castOther = (PersonalMessagePK) other;
		// Compares the ids by Long value, so separate boxed Longs with equal numbers match. A null
		// field matches only null, and a null argument fails instanceof.
		return new EqualsBuilder().append(this.getMessageId(), castOther.getMessageId()).append(this.getUserId(), castOther.getUserId()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getMessageId()).append(getUserId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("messageId", getMessageId()).append("userId", getUserId()).toString();
	}
}
