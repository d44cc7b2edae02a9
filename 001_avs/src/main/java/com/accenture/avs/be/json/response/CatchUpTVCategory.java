package com.accenture.avs.be.json.response;

import java.util.List;

/**
 * One day of the catch-up TV response: the day (yyyyMMdd) as name, its position as id, and the contents broadcast that day.
 */
public class CatchUpTVCategory {

	private String categoryId;
	private String categoryName;
	private List<CatchUpTVContents> contents;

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

	public List<CatchUpTVContents> getContents() {
		return contents;
	}

	public void setContents(List<CatchUpTVContents> contents) {
		this.contents = contents;
	}
}
