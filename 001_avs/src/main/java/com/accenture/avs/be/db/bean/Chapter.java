/*
 * Ties a ChapterPK key, a content id plus an offset, to a Content reference. Equality, hashing and
 * toString use the key alone, so the content reference never affects how chapters compare or where
 * they land in a hash set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Chapter entity.
 */

public class Chapter implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private ChapterPK compId;
	/**
	 * Not checked against the contentId inside compId, so the two can be set to disagree.
	 */
	private Content content;

	// Constructors

	/** default constructor */
	public Chapter() {
	}

	// Property accessors

	public ChapterPK getCompId() {
		return this.compId;
	}

	public void setCompId(ChapterPK compId) {
		this.compId = compId;
	}

	public Content getContent() {
		return this.content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof Chapter))
			return false;
		Chapter castOther = (Chapter) other;

		// Chapters with equal keys are equal even when their content references differ.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
