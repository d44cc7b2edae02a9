/*
 * Serializable composite key of two Long ids; equals, hashCode and toString use both fields in the
 * same order. The key can be changed through its setters, so it must not be modified while used as
 * a map key or set element.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of RelLiveContentExtrat: live content id and extended rating id.
 */
public class RelLiveContentExtratPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long liveContentId;
	private Long pcExtendedRatingId;

	public Long getLiveContentId() {
		return liveContentId;
	}

	public void setLiveContentId(Long liveContentId) {
		this.liveContentId = liveContentId;
	}

	public Long getPcExtendedRatingId() {
		return pcExtendedRatingId;
	}

	public void setPcExtendedRatingId(Long pcExtendedRatingId) {
		this.pcExtendedRatingId = pcExtendedRatingId;
	}

	/**
	 * Two keys are equal when every field (liveContentId, pcExtendedRatingId) matches; null matches null.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// The instanceof test also rejects null, so no separate null check is needed.
		if (!(other instanceof RelLiveContentExtratPK)) {
			return false;
		}
		RelLiveContentExtratPK castOther = (RelLiveContentExtratPK) other;
		// EqualsBuilder compares the Long values with equals, so two keys (1, 2) built from
		// different Long objects are equal. Field order matters: (1, 2) does not equal (2, 1).
		return new EqualsBuilder().append(this.getLiveContentId(), castOther.getLiveContentId()).append(this.getPcExtendedRatingId(), castOther.getPcExtendedRatingId()).isEquals();
	}

	/**
	 * Appends the same fields in the same order as equals, which keeps equal keys at equal hashes.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getLiveContentId()).append(getPcExtendedRatingId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("liveContentId", getLiveContentId()).append("pcExtendedRatingId", getPcExtendedRatingId()).toString();
	}
}
