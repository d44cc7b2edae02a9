/*
 * Wraps a list of catch-up TV categories so it serializes as one categoryList property.
 */
package com.accenture.avs.be.json.response;

import java.util.List;

public class CatchUpTVContainer {

	private List<CatchUpTVCategory> categoryList;

	public List<CatchUpTVCategory> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<CatchUpTVCategory> categoryList) {
		this.categoryList = categoryList;
	}

}
