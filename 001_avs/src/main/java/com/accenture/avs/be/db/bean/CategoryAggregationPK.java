/*
 * Identifies one CategoryAggregation by two ids and gives them value semantics through
 * commons-lang builders, so two keys holding the same pair count as the same entry in sets and
 * maps.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of CategoryAggregation: aggregating category id and leaf category id.
 */
public class CategoryAggregationPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long categoryId;
	private Long leafCategoryId;

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public Long getLeafCategoryId() {
		return leafCategoryId;
	}

	public void setLeafCategoryId(Long leafCategoryId) {
		this.leafCategoryId = leafCategoryId;
	}

	/**
	 * Keys match only when both ids match, with null matching null; any argument that is not a
	 * CategoryAggregationPK, including null, gives false.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof CategoryAggregationPK)) {
			return false;
		}
		CategoryAggregationPK castOther = (CategoryAggregationPK) other;
		return new EqualsBuilder().append(this.getCategoryId(), castOther.getCategoryId()).append(this.getLeafCategoryId(), castOther.getLeafCategoryId()).isEquals();
	}

	/**
	 * Uses the builder's defaults of 17 and 37: ids 5 and 7 give (17*37+5)*37+7 = 23465. Changing
	 * either id after the key is in a hash set changes this value.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCategoryId()).append(getLeafCategoryId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("categoryId", getCategoryId()).append("leafCategoryId", getLeafCategoryId()).toString();
	}
}
