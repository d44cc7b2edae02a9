package com.accenture.avs.be.json.bean;

/**
 * resultObj of GetSpecialContents: the list of special categories.
 */
public class ContainerCategoryListForSpecialContents {

	private Category[] categoryList;

	public Category[] getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(Category[] categoryList) {
		this.categoryList = categoryList;
	}
}
