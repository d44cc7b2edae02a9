package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Package side of a PackagePriceView.
 */
public class PackageView implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long packageId;

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}
}
