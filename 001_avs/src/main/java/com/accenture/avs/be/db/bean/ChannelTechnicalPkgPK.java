/*
 * Identifies one channel-to-technical-package link by two numeric ids, with equals, hashCode and
 * toString all driven by the same two fields.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of ChannelTechnicalPkg: channel id and technical package id.
 */
public class ChannelTechnicalPkgPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long channelId;
	private Long packageId;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	/**
	 * Two keys are equal when every field (channelId, packageId) matches; null matches null.
	 */
	public boolean equals(Object other) {
		// Returns early on identity, so comparing a key with itself skips the builder.
		if (this == other) {
			return true;
		}
		if (!(other instanceof ChannelTechnicalPkgPK)) {
			return false;
		}
		ChannelTechnicalPkgPK castOther = (ChannelTechnicalPkgPK) other;
		return new EqualsBuilder().append(this.getChannelId(), castOther.getChannelId()).append(this.getPackageId(), castOther.getPackageId()).isEquals();
	}

	public int hashCode() {
		// Consistent with equals because it reads the same fields. With channelId null and
		// packageId 3, the result is (17*37+0)*37+3 = 23276, since a null field adds 0.
		return new HashCodeBuilder().append(getChannelId()).append(getPackageId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("channelId", getChannelId()).append("packageId", getPackageId()).toString();
	}
}
