package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Package side of a PackagePriceView.
 */
public class PackageView implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long packageId;
	/**
	 * The solution offer the package belongs to.
	 */
	private Long solutionOfferId;

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public Long getSolutionOfferId() {
		return solutionOfferId;
	}

	public void setSolutionOfferId(Long solutionOfferId) {
		this.solutionOfferId = solutionOfferId;
	}
}
