package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the Entity Bean for RelContentTechnical.java
 * 
 */
public class RelContentTechnical  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	//fields
	private RelContentTechnicalPK compId;
	/**
	 * technicalPackage is ignored by equals, hashCode and toString; only compId identifies the
	 * row.
	 */
	private TechnicalPackage technicalPackage;

	public RelContentTechnicalPK getCompId() {
		return this.compId;
	}

	public void setCompId(RelContentTechnicalPK compId) {
		this.compId = compId;
	}

	public TechnicalPackage getTechnicalPackage() {
		return this.technicalPackage;
	}

	public void setTechnicalPackage(TechnicalPackage technicalPackage) {
		this.technicalPackage = technicalPackage;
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
		if ( !(other instanceof RelContentTechnical) ) {
			return false;
		}
		RelContentTechnical castOther = (RelContentTechnical) other;
		// Two null compIds compare equal, and a null against a set key compares unequal.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Stays consistent with equals only while compId is unchanged; mutating it after insertion
		// into a hash collection loses the entry.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
