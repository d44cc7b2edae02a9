package com.accenture.avs.be.json.bean;

public class ProductListDetail {

	/**
	 * The field name is capitalised, while the accessors expose it as productDetail. The array is
	 * kept by reference and is null until set.
	 */
	private ProductByContentDetail[] ProductDetail;

	/**
	 * @return the productDetail
	 */
	public ProductByContentDetail[] getProductDetail() {
		return ProductDetail;
	}

	/**
	 * @param productDetail the productDetail to set
	 */
	public void setProductDetail(ProductByContentDetail[] productDetail) {
		ProductDetail = productDetail;
	}
	
}
