/*
 * Two-part key of a chapter: the owning content's id and an offset. equals, hashCode and toString
 * use both values, so chapters of the same content are told apart by offset.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ChapterPK entity.
 */

public class ChapterPK implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Long contentId;
	private Long offset;

	// Constructors

	/** default constructor */
	public ChapterPK() {
	}

	// Property accessors

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public Long getOffset() {
		return this.offset;
	}

	public void setOffset(Long offset) {
		this.offset = offset;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ChapterPK))
			return false;
		ChapterPK castOther = (ChapterPK) other;

		// Both parts must match, and null matches only null. contentId 7 with offset 0 differs
		// from contentId 7 with a null offset.
		return new EqualsBuilder().append(this.getContentId(),
				castOther.getContentId()).append(this.getOffset(),
				castOther.getOffset()).isEquals();
	}

	public int hashCode() {
		// For contentId 7 and offset 30: 17*37+7 = 636, then 636*37+30 = 23562.
		return new HashCodeBuilder().append(getContentId())
				.append(getOffset()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("contentId", getContentId())
				.append("offset", getOffset()).toString();
	}

}
