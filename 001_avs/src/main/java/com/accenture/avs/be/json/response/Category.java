/*
 * Wraps an array of CategoryTree nodes, which is null until set and exposed through the
 * categoryList accessors.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.db.bean.CategoryTree;

public class Category {

	private CategoryTree Category[] = null;

	public CategoryTree[] getCategoryList() {
		return Category;
	}

	public void setCategoryList(CategoryTree[] aCategory) {
		this.Category = aCategory;
	}

}
