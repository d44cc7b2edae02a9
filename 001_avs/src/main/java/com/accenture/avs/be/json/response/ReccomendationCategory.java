/*
 * Holds an array of CategoryContents for a recommendation response; it is exposed as categoryList
 * and stays null until the setter runs.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.CategoryContents;

public class ReccomendationCategory {

	private CategoryContents[] categoryList = null;

	public CategoryContents[] getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(CategoryContents[] acategoryContent) {
		this.categoryList = acategoryContent;
	}

}
