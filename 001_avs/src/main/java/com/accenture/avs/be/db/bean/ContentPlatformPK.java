/*
 * Serves as a value-type key made of a Long id and a platform String. Its equals, hashCode and
 * toString are all built from exactly those two fields, so keys created separately with the same
 * values are interchangeable.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of ContentPlatform: content id and platform name.
 */
public class ContentPlatformPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long contentId;
	private String platform;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ContentPlatformPK)) {
			return false;
		}
		ContentPlatformPK castOther = (ContentPlatformPK) other;
		// Compares both fields by value, so two distinct Long objects holding the same number
		// match. A null field matches only another null, and a null argument has already failed
		// the instanceof test.
		return new EqualsBuilder().append(this.getContentId(), castOther.getContentId()).append(this.getPlatform(), castOther.getPlatform()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getContentId()).append(getPlatform()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("contentId", getContentId()).append("platform", getPlatform()).toString();
	}
}
