package com.accenture.avs.be.json.specialContents;

/**
 * resultObj of the mobile GetSpecialContents response: the list of special categories.
 */
public class ContainerCategoryListForSpecialContentsMobile {

	private Category[] categoryList;

	public Category[] getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(Category[] categoryList) {
		this.categoryList = categoryList;
	}
}
