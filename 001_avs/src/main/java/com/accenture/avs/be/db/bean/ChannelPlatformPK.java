/*
 * Pairs a numeric channel id with a platform name to identify one ChannelPlatform. Equality,
 * hashing and text output are all built from both fields in the same order.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of ChannelPlatform: channel id and platform name.
 */
public class ChannelPlatformPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long channelId;
	private String platformName;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	/**
	 * Two keys are equal when every field (channelId, platformName) matches; null matches null.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ChannelPlatformPK)) {
			return false;
		}
		ChannelPlatformPK castOther = (ChannelPlatformPK) other;
		return new EqualsBuilder().append(this.getChannelId(), castOther.getChannelId()).append(this.getPlatformName(), castOther.getPlatformName()).isEquals();
	}

	/**
	 * Built from the same two fields as equals, so equal keys hash alike; because the platform
	 * name uses the String hash, letter case matters.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getChannelId()).append(getPlatformName()).toHashCode();
	}

	/**
	 * Produces the default ToStringBuilder form for logging: the class name and identity hash,
	 * followed by [channelId=...,platformName=...].
	 */
	public String toString() {
		return new ToStringBuilder(this).append("channelId", getChannelId()).append("platformName", getPlatformName()).toString();
	}
}
