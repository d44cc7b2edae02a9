/*
 * Represents the link between one content item and one category, holding both objects plus a
 * nested composite key. Equality, hashing and printing rest on the key alone, so two links with
 * equal ids are the same link even when they hold different Category or Content instances. The key
 * and the two references are set separately, and nothing here keeps them consistent.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Link between a Content and a Category (table CONTENT_CATEGORY), keyed by the two ids.
 */
public class ContentCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private ContentCategoryPK compId;
	private Category category;
	private Content content;

	public ContentCategoryPK getCompId() {
		return compId;
	}

	public void setCompId(ContentCategoryPK compId) {
		this.compId = compId;
	}

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ContentCategory)) {
			return false;
		}
		ContentCategory castOther = (ContentCategory) other;
		// When compId is null on both sides the links are equal, because the builder treats null
		// as matching null; set the key before putting links in a set, or they all collapse into
		// one entry.
		return new EqualsBuilder().append(this.getCompId(), castOther.getCompId()).isEquals();
	}

	public int hashCode() {
		// Delegates to ContentCategoryPK.hashCode through the builder, so changing the key's ids
		// while the link sits in a hash set hides it from lookups.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId()).toString();
	}

	/**
	 * Composite key of ContentCategory: category id and content id.
	 */
	public static class ContentCategoryPK implements Serializable {

		private static final long serialVersionUID = 1L;

		private Long categoryId;
		private Long contentId;

		public Long getCategoryId() {
			return categoryId;
		}

		public void setCategoryId(Long categoryId) {
			this.categoryId = categoryId;
		}

		public Long getContentId() {
			return contentId;
		}

		public void setContentId(Long contentId) {
			this.contentId = contentId;
		}

		public boolean equals(Object other) {
			if (this == other) {
				return true;
			}
			if (!(other instanceof ContentCategoryPK)) {
				return false;
			}
			ContentCategoryPK castOther = (ContentCategoryPK) other;
			// Compares categoryId first, then contentId, the same order hashCode uses; a null
			// argument fails the instanceof test and returns false.
			return new EqualsBuilder().append(this.getCategoryId(), castOther.getCategoryId())
					.append(this.getContentId(), castOther.getContentId()).isEquals();
		}

		public int hashCode() {
			return new HashCodeBuilder().append(getCategoryId()).append(getContentId()).toHashCode();
		}

		public String toString() {
			return new ToStringBuilder(this).append("categoryId", getCategoryId())
					.append("contentId", getContentId()).toString();
		}
	}
}
