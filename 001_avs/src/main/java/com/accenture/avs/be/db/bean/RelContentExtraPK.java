package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the primary key for the entity bean RelContentExtra.java
 * 
 */
public class RelContentExtraPK  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	//fields
	private Long contentId;
	/**
	 * Both ids start null. Equality uses the ordered pair, so contentId 1 with extraId 2 differs
	 * from contentId 2 with extraId 1.
	 */
	private Long extraId;

	public Long getContentId() {
		return this.contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public Long getExtraId() {
		return this.extraId;
	}

	public void setExtraId(Long extraId) {
		this.extraId = extraId;
	}

	/**
	 * Compares the other parameter with this object by contentId and extraId
	 * @param other The object to compare with this object
	 * @return true if both ids are equal, false otherwise
	 */
	public boolean equals(Object other) {
		if ( this == other ) {
			return true;
		}
		if ( !(other instanceof RelContentExtraPK) ) {
			return false;
		}
		RelContentExtraPK castOther = (RelContentExtraPK) other;
		// EqualsBuilder compares with Long.equals rather than ==, so equal ids above the small
		// Long cache still match.
		return new EqualsBuilder().append(this.getContentId(),
				castOther.getContentId()).append(this.getExtraId(),
				castOther.getExtraId()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Must append the same fields as equals; a field added to one must be added to the other.
		return new HashCodeBuilder().append(getContentId()).append(
				getExtraId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("contentId", getContentId())
				.append("extraId", getExtraId()).toString();
	}

}
