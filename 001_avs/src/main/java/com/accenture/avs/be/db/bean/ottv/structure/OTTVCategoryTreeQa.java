/*
 * Node of a category tree with the same layout and rules as OTTVCategoryTree, but its parent and
 * children are typed as OTTVCategoryTreeQa, so the two kinds of tree cannot be linked to each
 * other. The name and type setters normalize their input, and equality and hashing rest only on
 * the id and the visibility value.
 */
package com.accenture.avs.be.db.bean.ottv.structure;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OTTVCategoryTreeQa implements Serializable {
    private static final long serialVersionUID = 1L;
    private Long categoryId;
    private String asNew;
    private String isVisible;
    private String categoryName;
    private String contentTitle;
    private Long parentCategoryId;
    private String categoryType;
    private OTTVCategoryTreeQa category;
    private Set<OTTVCategoryTreeQa> subcategories;
    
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
	 * Upper-cases the name with the JVM default locale, so "news" is stored as "NEWS"; a null name
	 * stays null.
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
	 * Case-insensitive mapping: "Leaf" becomes "TYPE_VOD", "node" becomes "TYPE_NODE", and
	 * anything else is kept as given. A null argument is not allowed, because equalsIgnoreCase is
	 * invoked on it.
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
	public OTTVCategoryTreeQa getCategory() {
        return category;
    }
	public void setCategory(OTTVCategoryTreeQa category) {
        this.category = category;
    }
	public Set<OTTVCategoryTreeQa> getSubcategories() {
        return subcategories;
    }
	public void setSubcategories(Set<OTTVCategoryTreeQa> subcategories) {
        this.subcategories = subcategories;
    }
	/**
	 * Only categoryId and isVisible are compared, and the instanceof test means an
	 * OTTVCategoryTree with the same values is never equal to this node. Nodes sharing both values
	 * collapse to one entry in a subcategories Set.
	 */
	public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof OTTVCategoryTreeQa) == false) {
            return false;
        }
        OTTVCategoryTreeQa castOther = (OTTVCategoryTreeQa)other;
        return new EqualsBuilder().append(this.getCategoryId(), castOther.getCategoryId()).append(this.getIsVisible(), castOther.getIsVisible()).isEquals();
    }
	/**
	 * Hash uses the same two values as equals, so modify them only while the node is outside any
	 * hashed collection.
	 */
	public int hashCode() {
        return new HashCodeBuilder().append(this.getCategoryId()).append(this.getIsVisible()).toHashCode();
    }
	public String toString() {
        return new ToStringBuilder(this).append("categoryId", this.getCategoryId()).append("isVisible", this.getIsVisible()).toString();
    }


    
}
