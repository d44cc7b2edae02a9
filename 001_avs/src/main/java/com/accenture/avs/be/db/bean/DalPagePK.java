/*
 * Serializable composite key made of a message string and an upselling page id. equals, hashCode
 * and toString all use both fields in the same order. Keys that are equal therefore also hash
 * equal, as hash-based collections require.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DalPagePK  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String message;
	private String upsellingPageId;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUpsellingPageId() {
		return upsellingPageId;
	}

	public void setUpsellingPageId(String upsellingPageId) {
		this.upsellingPageId = upsellingPageId;
	}

	/**
	 * Both fields must match: keys ("A","1") and ("A","2") differ, while two null fields count as
	 * equal.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof DalPagePK) ) return false;
		DalPagePK castOther = (DalPagePK) other;
		return new EqualsBuilder()
			.append(this.getMessage(), castOther.getMessage())
			.append(this.getUpsellingPageId(), castOther.getUpsellingPageId())
			.isEquals();
	}
	/**
	 * Appends the same fields as equals, so equal keys always give the same hash.
	 */
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getMessage())
			.append(getUpsellingPageId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("message", getMessage())
			.append("upsellingPageId", getUpsellingPageId())
			.toString();
	}


}
