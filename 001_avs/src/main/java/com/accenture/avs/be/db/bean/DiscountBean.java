package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * There is no equals or hashCode, so instances compare by reference.
 */
public class DiscountBean implements Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Every amount is a boxed Double, so null can mark a discount that is absent, as distinct from
	 * zero. Callers must check for null before unboxing.
	 */
	private Double rcABSDiscount;
	private Double nrcABSDiscount;
	private Double rcPercDiscount;
	private Double nrcPercDiscount;
	/**
	 * The two ids are boxed as well and may be null. Nothing in this class links them to the
	 * discount amounts.
	 */
	private Long solutionOfferId;
	private Long packageId;
	/**
	 * @return the rcABSDiscount
	 */
	public Double getRcABSDiscount() {
		return rcABSDiscount;
	}
	/**
	 * @param rcABSDiscount the rcABSDiscount to set
	 */
	public void setRcABSDiscount(Double rcABSDiscount) {
		this.rcABSDiscount = rcABSDiscount;
	}
	/**
	 * @return the nrcABSDiscount
	 */
	public Double getNrcABSDiscount() {
		return nrcABSDiscount;
	}
	/**
	 * @param nrcABSDiscount the nrcABSDiscount to set
	 */
	public void setNrcABSDiscount(Double nrcABSDiscount) {
		this.nrcABSDiscount = nrcABSDiscount;
	}
	/**
	 * @return the rcPercDiscount
	 */
	public Double getRcPercDiscount() {
		return rcPercDiscount;
	}
	/**
	 * @param rcPercDiscount the rcPercDiscount to set
	 */
	public void setRcPercDiscount(Double rcPercDiscount) {
		this.rcPercDiscount = rcPercDiscount;
	}
	/**
	 * @return the nrcPercDiscount
	 */
	public Double getNrcPercDiscount() {
		return nrcPercDiscount;
	}
	/**
	 * @param nrcPercDiscount the nrcPercDiscount to set
	 */
	public void setNrcPercDiscount(Double nrcPercDiscount) {
		this.nrcPercDiscount = nrcPercDiscount;
	}
	/**
	 * @return the solutionOfferId
	 */
	public Long getSolutionOfferId() {
		return solutionOfferId;
	}
	/**
	 * @param solutionOfferId the solutionOfferId to set
	 */
	public void setSolutionOfferId(Long solutionOfferId) {
		this.solutionOfferId = solutionOfferId;
	}
	/**
	 * @return the packageId
	 */
	public Long getPackageId() {
		return packageId;
	}
	/**
	 * @param packageId the packageId to set
	 */
	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

}
