/*
 * Serializable bean tying a composite DalPagePK key to a description, a technical package id and a
 * user type id. equals, hashCode and toString depend only on compId, which compares its message
 * and upsellingPageId. Two pages with the same pair of key values are therefore equal, whatever
 * their other fields hold.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DalPage implements Serializable {

	private static final long serialVersionUID = 1L;
	private DalPagePK compId;
	private String description;
	private String technicalPackageId;
	/**
	 * Boxed Long, so this id can be null, unlike a primitive long.
	 */
	private Long userTypeId;
	
	public DalPagePK getCompId() {
		return compId;
	}

	public void setCompId(DalPagePK compId) {
		this.compId = compId;
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getTechnicalPackageId() {
		return technicalPackageId;
	}

	public void setTechnicalPackageId(String technicalPackageId) {
		this.technicalPackageId = technicalPackageId;
	}
	
	public Long getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(Long userTypeId) {
		this.userTypeId = userTypeId;
	}

	/**
	 * Delegates to DalPagePK.equals, which checks both key fields.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof DalPage) ) return false;
		DalPage castOther = (DalPage) other;
		return new EqualsBuilder()
			.append(this.getCompId(), castOther.getCompId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCompId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("compId", getCompId())
			.toString();
	}
	
}
