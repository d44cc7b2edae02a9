package com.accenture.avs.be.json.bean;

/**
 * A special category (most wanted, new contents) with its contents, as answered by
 * GetSpecialContentsAction.
 */
public class Category {

	private long categoryId;
	private String categoryName;
	private ContentForSpecial[] contents;

	public long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(long categoryId) {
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
