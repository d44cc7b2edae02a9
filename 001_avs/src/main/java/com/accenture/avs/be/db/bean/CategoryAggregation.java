/*
 * Wraps a CategoryAggregationPK composite key as its only state. Equality, hashing and the string
 * form all delegate to that key, so two instances are equal exactly when their keys are equal or
 * both are null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * CategoryAggregation entity.
 */

public class CategoryAggregation implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private CategoryAggregationPK compId;

	// Constructors

	/** default constructor */
	public CategoryAggregation() {
	}

	// Property accessors

	public CategoryAggregationPK getCompId() {
		return this.compId;
	}

	public void setCompId(CategoryAggregationPK compId) {
		this.compId = compId;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof CategoryAggregation))
			return false;
		CategoryAggregation castOther = (CategoryAggregation) other;

		// Comparison calls CategoryAggregationPK's own equals, so any change to how that key
		// compares changes how these objects compare.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	public int hashCode() {
		// A null compId still hashes, to 17*37 = 629.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
