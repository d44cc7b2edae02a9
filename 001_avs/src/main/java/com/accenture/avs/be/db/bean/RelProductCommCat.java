package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the Entity Bean for RelProductCommCat.java
 */
public class RelProductCommCat  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private RelProductCommCatPK compId;
	/**
	 * updateDate is outside the key: changing it never alters equals or hashCode, unlike the
	 * creationDate held inside compId.
	 */
	private java.sql.Timestamp updateDate;

	public RelProductCommCatPK getCompId() {
		return this.compId;
	}

	public void setCompId(RelProductCommCatPK compId) {
		this.compId = compId;
	}

	public java.sql.Timestamp getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(java.sql.Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * Compares the other parameter with this object by compId
	 * @param other The object to compare with this object
	 * @return true if the compIds are equal, false otherwise
	 */
	public boolean equals(Object other) {
		if ( this == other ) {
			return true;
		}
		// instanceof rather than getClass lets subclass instances compare equal.
		if ( !(other instanceof RelProductCommCat) ) {
			return false;
		}
		RelProductCommCat castOther = (RelProductCommCat) other;
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Consistent with equals only while compId is not mutated after insertion into a hash
		// collection.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
