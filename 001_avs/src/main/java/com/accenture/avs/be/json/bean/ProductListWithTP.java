package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.db.bean.ProductWithTPBean;

public class ProductListWithTP {

	/**
	 * Null until set. The setter keeps the caller's array, and the getter hands back that same
	 * array.
	 */
	private ProductWithTPBean[] productDetails;

	/**
	 * @return the productDetails
	 */
	public ProductWithTPBean[] getProductDetails() {
		return productDetails;
	}

	/**
	 * @param productDetails the productDetails to set
	 */
	public void setProductDetails(ProductWithTPBean[] productDetails) {
		this.productDetails = productDetails;
	}
	
}
