/*
 * Holds the two-part key of a bookmark, a content id paired with a CRM account id, and gives it
 * value semantics. equals, hashCode and toString all read both parts through the getters, so two
 * keys match only when both the content id and the account id match.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * BookmarkPK entity.
 */

public class BookmarkPK implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private Long contentId;
	private String crmAccountId;

	// Property accessors

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getCrmAccountId() {
		return this.crmAccountId;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof BookmarkPK))
			return false;
		BookmarkPK castOther = (BookmarkPK) other;

		// EqualsBuilder treats two null parts as equal and one null part as unequal. Non-null
		// parts compare with Long.equals and String.equals.
		return new EqualsBuilder().append(this.getContentId(),
				castOther.getContentId()).append(this.getCrmAccountId(),
				castOther.getCrmAccountId()).isEquals();
	}

	public int hashCode() {
		// HashCodeBuilder starts at 17 and multiplies by 37 per part, and a null part adds
		// nothing. For contentId 5 and a null account: (17*37+5)*37 = 634*37 = 23458.
		return new HashCodeBuilder().append(getContentId()).append(
				getCrmAccountId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("contentId", getContentId())
				.append("crmAccountId", getCrmAccountId()).toString();
	}

}
