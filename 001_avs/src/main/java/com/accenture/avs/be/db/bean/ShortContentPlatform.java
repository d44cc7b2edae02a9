/*
 * Serializable value pair whose equals, hashCode and toString use both fields, through their
 * getters, in the same order. Two entries match only when both the platform and the picture URL
 * match, with null matching null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Platform entry (platform, picture URL) of a ShortContent in the catalogue tree; a value object compared by both fields.
 */
public class ShortContentPlatform implements Serializable {

	private static final long serialVersionUID = 1L;

	private String platform;
	private String pictureUrl;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ShortContentPlatform)) {
			return false;
		}
		ShortContentPlatform castOther = (ShortContentPlatform) other;
		// For example, ("WEB", "a.png") equals ("WEB", "a.png") but not ("WEB", "b.png"), so the
		// same platform with a different picture is a separate entry in a set.
		return new EqualsBuilder().append(this.getPlatform(), castOther.getPlatform()).append(this.getPictureUrl(), castOther.getPictureUrl()).isEquals();
	}

	/**
	 * Uses the same fields as equals, so equal entries share a hash. Changing a field through a
	 * setter after the entry is added to a HashSet leaves it filed under its old hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getPlatform()).append(getPictureUrl()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("platform", getPlatform()).append("pictureUrl", getPictureUrl()).toString();
	}
}
