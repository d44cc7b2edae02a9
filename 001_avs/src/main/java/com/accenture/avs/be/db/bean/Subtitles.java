/*
 * Holds a subtitle row whose identity is the nested SubtitlesPK. The outer equals, hashCode and
 * toString use only that key, while the key class compares, hashes and prints both its content id
 * and subtitle id through Commons Lang builders. Because equals and hashCode use the same fields
 * at each level, instances behave consistently as set members or map keys.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Subtitle language of a Content, keyed by content id and subtitle id (like Audiolang).
 */
public class Subtitles implements Serializable {

	private static final long serialVersionUID = 1L;

	private SubtitlesPK subtitlesPK;
	private String label;

	public SubtitlesPK getSubtitlesPK() {
		return subtitlesPK;
	}

	public void setSubtitlesPK(SubtitlesPK subtitlesPK) {
		this.subtitlesPK = subtitlesPK;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * The label takes no part here, so two Subtitles with equal keys but different labels are
	 * equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof is false for null, so equals(null) returns false.
		if (!(other instanceof Subtitles)) {
			return false;
		}
		Subtitles castOther = (Subtitles) other;
		// EqualsBuilder counts two null keys as a match, so two Subtitles with no key set are
		// equal.
		return new EqualsBuilder().append(this.getSubtitlesPK(), castOther.getSubtitlesPK()).isEquals();
	}

	public int hashCode() {
		// The hash depends only on the key, matching equals. Changing the key of an instance
		// already held in a HashSet leaves it under its old hash.
		return new HashCodeBuilder().append(getSubtitlesPK()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("subtitlesPK", getSubtitlesPK()).toString();
	}

	/**
	 * Composite key of Subtitles: content id and subtitle id.
	 */
	public static class SubtitlesPK implements Serializable {

		private static final long serialVersionUID = 1L;

		private Long contentId;
		private String subId;

		public Long getContentId() {
			return contentId;
		}

		public void setContentId(Long contentId) {
			this.contentId = contentId;
		}

		public String getSubId() {
			return subId;
		}

		public void setSubId(String subId) {
			this.subId = subId;
		}

		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof SubtitlesPK)) {
				return false;
			}
			SubtitlesPK castOther = (SubtitlesPK) other;
			// Both parts must match: content 7 with subtitle id "a" differs from content 7 with
			// subtitle id "b".
			return new EqualsBuilder().append(this.getContentId(), castOther.getContentId())
					.append(this.getSubId(), castOther.getSubId()).isEquals();
		}

		public int hashCode() {
			// Appends the same fields in the same order as equals, so equal keys always give equal
			// hashes.
			return new HashCodeBuilder().append(getContentId()).append(getSubId()).toHashCode();
		}

		public String toString() {
			return new ToStringBuilder(this).append("contentId", getContentId())
					.append("subId", getSubId()).toString();
		}
	}
}
