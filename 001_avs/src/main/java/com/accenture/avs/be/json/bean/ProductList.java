package com.accenture.avs.be.json.bean;

public class ProductList {

	/**
	 * The field name starts with a capital letter, but the accessors expose the property as
	 * productDetails. The array is null until set.
	 */
	private com.accenture.avs.be.db.bean.ProductBean[] ProductDetails;

	/**
	 * @return the productDetails
	 */
	public com.accenture.avs.be.db.bean.ProductBean[] getProductDetails() {
		return ProductDetails;
	}

	/**
	 * @param productDetails the productDetails to set
	 */
	public void setProductDetails(com.accenture.avs.be.db.bean.ProductBean[] productDetails) {
		ProductDetails = productDetails;
	}
	
	
}
