/*
 * Serializable holder of an attribute detail's id and name, whose identity is the id alone.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class AttributeDetailProfile implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long attributeDetailId;
	private String attributeDetailName;

	public Long getAttributeDetailId() {
		return attributeDetailId;
	}

	public void setAttributeDetailId(Long attributeDetailId) {
		this.attributeDetailId = attributeDetailId;
	}

	public String getAttributeDetailName() {
		return attributeDetailName;
	}

	public void setAttributeDetailName(String attributeDetailName) {
		this.attributeDetailName = attributeDetailName;
	}

	/**
	 * Two objects are equal when the other is an AttributeDetailProfile with the same id; the name
	 * is ignored, so id 7 named "A" equals id 7 named "B", and two instances with null ids are
	 * also equal.
	 */
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof AttributeDetailProfile))
			return false;
		AttributeDetailProfile castOther = (AttributeDetailProfile) other;
		return new EqualsBuilder().append(this.getAttributeDetailId(), castOther.getAttributeDetailId()).isEquals();
	}

	/**
	 * Hashes the id only, which keeps it consistent with equals.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(this.getAttributeDetailId()).toHashCode();
	}

	/**
	 * Prints only the id, not the name.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("attributeDetailId", this.getAttributeDetailId()).toString();
	}

}
