package com.accenture.avs.be.json.bean;

/**
 * One day category of GetLast7Day: id, name and the contents broadcast that day.
 */
public class CategoryForLast7Day {

	private String categoryId;
	private String categoryName;
	private ContentForLast7Day[] contents;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public ContentForLast7Day[] getContents() {
		return contents;
	}

	public void setContents(ContentForLast7Day[] contents) {
		this.contents = contents;
	}
}
