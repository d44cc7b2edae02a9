/*
 * Serializable composite key whose equals, hashCode and toString all use the same two fields,
 * externalId and packageId, read through their getters. Null fields are allowed, and null counts
 * as equal to null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of RelContentTechnical: the content external id and the technical package id.
 */
public class RelContentTechnicalPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String externalId;
	private Long packageId;

	public String getExternalId() {
		return this.externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getPackageId() {
		return this.packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof RelContentTechnicalPK))
			return false;
		RelContentTechnicalPK castOther = (RelContentTechnicalPK) other;

		// For example, keys ("ABC", 7) and ("ABC", 7) are equal, but ("ABC", 7) and ("abc", 7) are
		// not, because the string comparison is case-sensitive.
		return new EqualsBuilder().append(this.getExternalId(), castOther.getExternalId())
				.append(this.getPackageId(), castOther.getPackageId()).isEquals();
	}

	/**
	 * Appends the same fields in the same order as equals, so equal keys get equal hashes. If a
	 * field is changed after the key has been put in a HashMap, the entry stays filed under the
	 * old hash and can no longer be found.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getExternalId()).append(getPackageId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("externalId", getExternalId())
				.append("packageId", getPackageId()).toString();
	}

}
