/*
 * Mobile counterpart of Category: holds a CategoryTreeMobile array, reached only through the
 * categoryList accessors and null until the setter runs.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.db.bean.CategoryTreeMobile;

public class CategoryMobile {

	private CategoryTreeMobile Category[] = null;

	public CategoryTreeMobile[] getCategoryList() {
		return Category;
	}

	public void setCategoryList(CategoryTreeMobile[] aCategory) {
		this.Category = aCategory;
	}

}
