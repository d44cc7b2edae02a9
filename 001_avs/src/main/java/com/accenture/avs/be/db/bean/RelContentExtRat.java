/*
 * Serializable link between a Content and a PcExtendedRating. Its equals, hashCode and toString
 * all go through two private helpers that read the ids from the linked objects, so the linked
 * objects are never compared themselves. Changing either linked id changes the hash, so a link
 * must not be re-pointed while it sits in a hash-based collection.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Link between a Content and a PcExtendedRating (table REL_CONTENT_EXT_RAT); the pair is its identity.
 */
public class RelContentExtRat implements Serializable {

	private static final long serialVersionUID = 1L;

	private Content content;
	private PcExtendedRating pcExtendedRating;

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public PcExtendedRating getPcExtendedRating() {
		return pcExtendedRating;
	}

	public void setPcExtendedRating(PcExtendedRating pcExtendedRating) {
		this.pcExtendedRating = pcExtendedRating;
	}

	/**
	 * Returns null when no Content is linked, so equals and hashCode work on a half-filled link
	 * without throwing a NullPointerException.
	 */
	private Long contentIdOf() {
		return content == null ? null : content.getContentId();
	}

	/**
	 * Does the same as contentIdOf for the rating side: it returns null when no rating is linked.
	 */
	private Long ratingIdOf() {
		return pcExtendedRating == null ? null : pcExtendedRating.getPcExtendedRatingId();
	}

	/**
	 * Compares by content id and rating id, so two links loaded in different sessions are equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof RelContentExtRat)) {
			return false;
		}
		RelContentExtRat castOther = (RelContentExtRat) other;
		return new EqualsBuilder().append(contentIdOf(), castOther.contentIdOf())
				.append(ratingIdOf(), castOther.ratingIdOf()).isEquals();
	}

	/**
	 * Uses the same two ids as equals, so equal links get equal hashes; two links with both sides
	 * unset are equal and hash the same.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(contentIdOf()).append(ratingIdOf()).toHashCode();
	}

	/**
	 * Prints only the two ids, so logging a link does not print the whole Content or rating
	 * objects.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("contentId", contentIdOf()).append("pcExtendedRatingId", ratingIdOf()).toString();
	}
}
