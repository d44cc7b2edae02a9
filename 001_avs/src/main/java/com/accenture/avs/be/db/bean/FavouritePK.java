/*
 * Keys a record by a String row id and a Long content id, with equality, hash and text form built
 * from those two fields in that order.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of a Favourite: the owner's row id (the user id as text) and the content id.
 */
public class FavouritePK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Because this is text, "7" and "07" make different keys even though they name the same
	 * number.
	 */
	private String rowId;
	private Long contentId;

	public String getRowId() {
		return this.rowId;
	}

	public void setRowId(String rowId) {
		this.rowId = rowId;
	}

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof FavouritePK))
			return false;
		FavouritePK castOther = (FavouritePK) other;
		// rowId is compared with String equality, so case and leading zeros matter, while
		// contentId is compared by Long value.
		return new EqualsBuilder().append(this.getRowId(), castOther.getRowId())
				.append(this.getContentId(), castOther.getContentId()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getRowId()).append(getContentId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("rowId", getRowId())
				.append("contentId", getContentId()).toString();
	}
}
