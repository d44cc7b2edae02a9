/*
 * A value key of two Long fields, live content id and user id. equals and hashCode read the same
 * two fields in the same order, so equal keys always hash alike and can be used in hash-based maps
 * and sets.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Key of AccountPPV: live content id and user id.
 */
public class AccountPPVPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long liveContentId;
	private Long userId;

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

	/**
	 * Two keys are equal when every field (liveContentId, userId) matches; null matches null.
	 */
	public boolean equals(Object other) {
		// The same instance is equal without comparing fields.
		if (this == other) {
			return true;
		}
		// instanceof is false for null, so a null argument returns false here; instances of
		// subclasses pass this test.
		if (!(other instanceof AccountPPVPK)) {
			return false;
		}
		AccountPPVPK castOther = (AccountPPVPK) other;
		return new EqualsBuilder().append(this.getLiveContentId(), castOther.getLiveContentId()).append(this.getUserId(), castOther.getUserId()).isEquals();
	}

	public int hashCode() {
		// The hash is built from the same fields as equals, so a field added to one must be added
		// to the other.
		return new HashCodeBuilder().append(getLiveContentId()).append(getUserId()).toHashCode();
	}

	public String toString() {
		// The output names both key fields, for logs.
		return new ToStringBuilder(this).append("liveContentId", getLiveContentId()).append("userId", getUserId()).toString();
	}
}
