/*
 * Holds a content id and a category id with three sets of related objects: categories and two
 * separate sets of ShortContentPlatform. The sets are stored and returned by reference, so adding
 * to a set obtained from a getter changes what the bean holds.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

public class ShortContent implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long contentId;
	private Long categoryId;
	private Set<CategoryTree> categories;
	/**
	 * shortContentPlatform and contentPlatforms share a type but are separate fields; setting one
	 * leaves the other untouched.
	 */
	private Set<ShortContentPlatform> shortContentPlatform;
	private Set<ShortContentPlatform> contentPlatforms;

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

	public Set<ShortContentPlatform> getContentPlatforms() {
		return contentPlatforms;
	}

	public void setContentPlatforms(Set<ShortContentPlatform> contentPlatforms) {
		this.contentPlatforms = contentPlatforms;
	}

	public void setCategories(Set<CategoryTree> categories) {
		this.categories = categories;
	}

	public Set<CategoryTree> getCategories() {
		return categories;
	}

	public Set<ShortContentPlatform> getShortContentPlatform() {
		return shortContentPlatform;
	}

	public void setShortContentPlatform(
			Set<ShortContentPlatform> shortContentPlatform) {
		this.shortContentPlatform = shortContentPlatform;
	}
}
