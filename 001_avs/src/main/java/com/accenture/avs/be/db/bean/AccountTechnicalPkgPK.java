/*
 * A value key pairing a user id with a technical package id held as text. equals and hashCode use
 * the same two fields, so the key works in hash-based collections; toString prints both fields.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of AccountTechnicalPkg: the user id and the technical package id (held as text).
 */
public class AccountTechnicalPkgPK implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long userId;
	/**
	 * The package id is compared as text, so "7" and "07" are different keys.
	 */
	private String techPackageId;

	public Long getUserId() {
		return this.userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getTechPackageId() {
		return this.techPackageId;
	}

	public void setTechPackageId(String techPackageId) {
		this.techPackageId = techPackageId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		// A null argument returns false before any cast.
		if ((other == null))
			return false;
		if (!(other instanceof AccountTechnicalPkgPK))
			return false;
		AccountTechnicalPkgPK castOther = (AccountTechnicalPkgPK) other;

		// Both fields must match; EqualsBuilder treats two nulls as equal, so keys with the same
		// null fields are equal.
		return new EqualsBuilder().append(this.getUserId(),
				castOther.getUserId()).append(this.getTechPackageId(),
				castOther.getTechPackageId()).isEquals();
	}

	public int hashCode() {
		// This uses the same two fields as equals, so equal keys hash alike.
		return new HashCodeBuilder().append(getUserId()).append(
				getTechPackageId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("userId", getUserId())
				.append("techPackageId", getTechPackageId()).toString();
	}

}
