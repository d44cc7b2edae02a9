/*
 * Mutable bean of an id, a name and an array of ContentForSpecial, each stored and returned as
 * given, with no copying or checks.
 */
package com.accenture.avs.be.json.specialContents;

/**
 * Special category of the mobile GetSpecialContents response: id, name and its contents.
 */
public class Category {

	/**
	 * A boxed Long, so the id stays null when it is never set.
	 */
	private Long categoryId;
	private String categoryName;
	private ContentForSpecial[] contents;

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ContentForSpecial[] getContents() {
		return contents;
	}

	public void setContents(ContentForSpecial[] contents) {
		this.contents = contents;
	}
}
