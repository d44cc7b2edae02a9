/*
 * Wraps an array of CategoryForLast7Day entries that is stored by reference and stays null until
 * setCategoryList is called.
 */
package com.accenture.avs.be.json.bean;

public class ContainerCategoryLast7Day {
	
	private CategoryForLast7Day[] categoryList;

	public CategoryForLast7Day[] getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(CategoryForLast7Day[] categoryList) {
		this.categoryList = categoryList;
	}
	
	
}
