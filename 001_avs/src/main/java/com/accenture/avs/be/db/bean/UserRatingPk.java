/*
 * Composite key value whose equals and hashCode both use userId, itemId and itemType, in that
 * order, through Commons Lang builders. Two keys match only when all three parts match, and two
 * nulls in the same part count as a match.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of a UserRating: the user, the rated item and the item type (VOD, LIVE or channel).
 */
public class UserRatingPk implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long userId;
	private Long itemId;
	private String itemType;

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getItemId() {
		return this.itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

	public String getItemType() {
		return this.itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		// A null argument returns false here, before the type test.
		if ((other == null))
			return false;
		if (!(other instanceof UserRatingPk))
			return false;
		UserRatingPk castOther = (UserRatingPk) other;
		// Every part counts: user 5, item 10, type "VOD" differs from user 5, item 10, type
		// "LIVE".
		return new EqualsBuilder().append(this.getUserId(), castOther.getUserId())
				.append(this.getItemId(), castOther.getItemId())
				.append(this.getItemType(), castOther.getItemType()).isEquals();
	}

	public int hashCode() {
		// Uses the same three fields as equals, so equal keys always hash alike. Changing any part
		// of a key already stored in a HashMap or HashSet leaves it under its old hash.
		return new HashCodeBuilder().append(getUserId()).append(getItemId()).append(getItemType()).toHashCode();
	}

	/**
	 * Prints all three parts, which helps when tracing which rating row a key points at.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("userId", getUserId()).append("itemId", getItemId())
				.append("itemType", getItemType()).toString();
	}
}
