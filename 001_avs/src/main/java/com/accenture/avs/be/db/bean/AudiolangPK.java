/*
 * Compound identifier made of a content id and a language id, with value equality over both parts.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class AudiolangPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long contentId;

	private String langId;

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getLangId() {
		return this.langId;
	}

	public void setLangId(String langId) {
		this.langId = langId;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AudiolangPK))
			return false;
		AudiolangPK castOther = (AudiolangPK) other;
		// Both parts must match: (5, "en") and (5, "it") differ, while two (5, "en") keys are
		// equal; a null part matches only another null.
		return new EqualsBuilder().append(this.getContentId(), castOther.getContentId())
				.append(this.getLangId(), castOther.getLangId()).isEquals();
	}

	public int hashCode() {
		// Hashes the same two fields in the same order as equals, so equal keys produce equal
		// hashes.
		return new HashCodeBuilder().append(this.getContentId()).append(this.getLangId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("contentId", this.getContentId()).append("langId", this.getLangId())
				.toString();
	}
}
