/*
 * Node of a category tree: each node holds its id, display fields, a type, a link to its parent
 * both as an object and as a parent id, and its children as a Set. The setters for name and type
 * normalize their input. Equality and hashing rest only on the id and the visibility value, which
 * decides how children collapse inside the subcategories Set.
 */
package com.accenture.avs.be.db.bean.ottv.structure;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OTTVCategoryTree implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long categoryId;
    private String asNew;
    private String isVisible;
    private String categoryName;
    private String contentTitle;
    private Long parentCategoryId;
    private String categoryType;
    private OTTVCategoryTree category;
    private Set<OTTVCategoryTree> subcategories;
    
    public Long getParentCategoryId() {
		return parentCategoryId;
	}
	public void setParentCategoryId(Long parentCategoryId) {
		this.parentCategoryId = parentCategoryId;
	}
	public Long getCategoryId() {
        return categoryId;
    }
	public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }
	public String getAsNew() {
        return asNew;
    }
	public void setAsNew(String asNew) {
        this.asNew = asNew;
    }
	public String getIsVisible() {
        return isVisible;
    }
	public void setIsVisible(String isVisible) {
        this.isVisible = isVisible;
    }
	public String getContentTitle() {
        return contentTitle;
    }

    public void setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
    }

	public String getCategoryName() {
        return categoryName;
    }
	/**
	 * Stores the name in upper case using the JVM default locale, so "movies" becomes "MOVIES";
	 * null is stored as null.
	 */
	public void setCategoryName(String categoryName) {
		String catName=categoryName;
		if (catName != null)
		{
			catName=catName.toUpperCase();
		}
        this.categoryName = catName;
    }
	public String getCategoryType() {
        return categoryType;
    }
	/**
	 * Maps "LEAF" to "TYPE_VOD" and "NODE" to "TYPE_NODE" without regard to case, so "leaf" is
	 * stored as "TYPE_VOD"; any other value is stored unchanged. The argument must not be null,
	 * since equalsIgnoreCase is called on it.
	 */
	public void setCategoryType(String categoryType) {
		if (categoryType.equalsIgnoreCase("LEAF"))
		{
			categoryType="TYPE_VOD";
		}
		else if (categoryType.equalsIgnoreCase("NODE"))
		{
			categoryType="TYPE_NODE";
		}
        this.categoryType = categoryType;
    }
	public OTTVCategoryTree getCategory() {
        return category;
    }
	public void setCategory(OTTVCategoryTree category) {
        this.category = category;
    }
	public Set<OTTVCategoryTree> getSubcategories() {
        return subcategories;
    }
	public void setSubcategories(Set<OTTVCategoryTree> subcategories) {
        this.subcategories = subcategories;
    }
	/**
	 * Two nodes with the same id and visibility are equal whatever their names or children, so
	 * adding both to one subcategories Set keeps only one. Changing either value of a node already
	 * in a Set breaks its lookup.
	 */
	public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof OTTVCategoryTree) == false) {
            return false;
        }
        OTTVCategoryTree castOther = (OTTVCategoryTree)other;
        return new EqualsBuilder().append(this.getCategoryId(), castOther.getCategoryId()).append(this.getIsVisible(), castOther.getIsVisible()).isEquals();
    }
	public int hashCode() {
        return new HashCodeBuilder().append(this.getCategoryId()).append(this.getIsVisible()).toHashCode();
    }
	public String toString() {
        return new ToStringBuilder(this).append("categoryId", this.getCategoryId()).append("isVisible", this.getIsVisible()).toString();
    }
}
