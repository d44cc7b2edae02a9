/*
 * Holds one category with its settings and two separate vectors of live-content items. Identity
 * rests on category id and visibility alone. equals, hashCode and toString all use just categoryId
 * and isVisible, built with the Commons Lang builders. Two instances with the same pair therefore
 * compare equal and hash alike even when their names, ordering or content vectors differ.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;
import java.util.Vector;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class CategoryContents implements Serializable{
	
	private static final long serialVersionUID = 1L;
		/**
		 * Boxed Long, so an unset id is null; equals and hashCode pass it to the builders, which
		 * accept null.
		 */
		private Long CategoryId;
		private String isVisible;
		private String ordering;
		private String categoryDBName;
		private String categoryType;
		private String name;
		/**
		 * contentList and contents are independent vectors stored by reference, and setting one
		 * does not touch the other.
		 */
		private Vector<DataLiveContent> contentList;
		private Vector<DataLiveContent> contents;
		
		
		
		public String getOrdering() {
			return ordering;
		}
		public void setOrdering(String ordering) {
			this.ordering = ordering;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Long getCategoryId() {
			return CategoryId;
		}
		public void setCategoryId(Long categoryId) {
			CategoryId = categoryId;
		}
		public String getIsVisible() {
			return isVisible;
		}
		public void setIsVisible(String isVisible) {
			this.isVisible = isVisible;
		}
		public String getCategoryDBName() {
			return categoryDBName;
		}
		public void setCategoryDBName(String categoryDBName) {
			this.categoryDBName = categoryDBName;
		}
		public String getCategoryType() {
			return categoryType;
		}
		public void setCategoryType(String categoryType) {
			this.categoryType = categoryType;
		}
		public void setContentList(Vector<DataLiveContent> contentList) {
			this.contentList = contentList;
		}
		public Vector<DataLiveContent> getContentList() {
			return contentList;
		}
		
		public void setContents(Vector<DataLiveContent> contents) {
			this.contents = contents;
		}
		public Vector<DataLiveContent> getContents() {
			return contents;
		}

		
		 /**
		  * The instanceof test rejects null and admits subclasses. EqualsBuilder treats two nulls
		  * as equal, so two beans with categoryId 5 and isVisible null are equal.
		  */
		 public boolean equals(final Object other) {
		        if ( this == other ) return true;
		        if ( !(other instanceof CategoryContents) ) return false;
		        CategoryContents castOther = (CategoryContents) other;
		        return new EqualsBuilder()
		            .append(this.getCategoryId(), castOther.getCategoryId())
		            .append(this.getIsVisible(), castOther.getIsVisible())            
		            .isEquals();
		    }

		    /**
		     * Uses the same two fields as equals, so equal beans always hash alike. Changing
		     * either field after the bean is placed in a HashSet or used as a HashMap key makes
		     * the entry hard to find.
		     */
		    public int hashCode() {
		        return new HashCodeBuilder()
		            .append(this.getCategoryId())
		            .append(this.getIsVisible())            
		            .toHashCode();
		    }

		    /**
		     * Prints only categoryId and isVisible, so the name and both content vectors never
		     * appear in the output.
		     */
		    public String toString() {
		        return new ToStringBuilder(this)
		            .append("categoryId", this.getCategoryId())
		            .append("isVisible", this.getIsVisible())

		            .toString();
		    }
	
	
}
