package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the Entity Bean for RelLiveContentExtrat.java
 * 
 */
public class RelLiveContentExtrat implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private RelLiveContentExtratPK compId;
	/**
	 * pcExtendedRating is not part of equality, hashing or toString; two beans with the same
	 * compId are equal whatever rating they hold.
	 */
	private PcExtendedRating pcExtendedRating;

	public RelLiveContentExtratPK getCompId() {
		return this.compId;
	}

	public void setCompId(RelLiveContentExtratPK compId) {
		this.compId = compId;
	}

	public PcExtendedRating getPcExtendedRating() {
		return this.pcExtendedRating;
	}

	public void setPcExtendedRating(PcExtendedRating pcExtendedRating) {
		this.pcExtendedRating = pcExtendedRating;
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
		if ( !(other instanceof RelLiveContentExtrat) ) {
			return false;
		}
		RelLiveContentExtrat castOther = (RelLiveContentExtrat) other;
		// Two null compIds are treated as equal.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Hashes only compId, matching equals; do not change compId while the bean is a hash key.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
