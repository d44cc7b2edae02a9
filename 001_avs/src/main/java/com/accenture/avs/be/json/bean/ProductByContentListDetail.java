package com.accenture.avs.be.json.bean;

public class ProductByContentListDetail {

	/**
	 * Null until set; the array is stored and returned by reference, not copied.
	 */
	private ProductByContentDetailWithTP[] productDetail;

	/**
	 * @return the productDetail
	 */
	public ProductByContentDetailWithTP[] getProductDetail() {
		return productDetail;
	}

	/**
	 * @param productDetail the productDetail to set
	 */
	public void setProductDetail(ProductByContentDetailWithTP[] productDetail) {
		this.productDetail = productDetail;
	}

	
	
	

	
	
	
}
