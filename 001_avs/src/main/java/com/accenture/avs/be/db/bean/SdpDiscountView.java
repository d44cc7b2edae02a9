/*
 * Holds one discount row as plain fields: ids for the discount, solution offer and package, four
 * double amounts, and who created and last updated it and when. Each getter returns its field and
 * each setter overwrites it without checks. With no equals or hashCode override, two instances
 * match only when they are the same object.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

public class SdpDiscountView implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The three ids are Long, so an id that was never set reads null.
	 */
	private Long discountID;
	private Long solutionOfferID;
	private Long packageID;
	/**
	 * The four amounts are primitive double, so an unset amount reads 0.0 rather than null and a
	 * caller cannot tell "not set" from zero; for example a new bean returns 0.0 from
	 * getDiscountPercNRC.
	 */
	private double discountAbsRC;
	private double discountAbsNRC;
	private double discountPercRC;
	private double discountPercNRC;
	private String createdByID;
	/**
	 * The Date fields are stored and returned by reference, not copied, so changing a Date that
	 * was passed in or handed out also changes this bean.
	 */
	private java.util.Date createdDate;
	private String updatedByID;
	private java.util.Date updatedDate;


	public Long getDiscountID() {
		return discountID;
	}

	public void setDiscountID(Long discountID) {
		this.discountID = discountID;
	}

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}

	public Long getPackageID() {
		return packageID;
	}

	public void setPackageID(Long packageID) {
		this.packageID = packageID;
	}

	public double getDiscountAbsRC() {
		return discountAbsRC;
	}

	public void setDiscountAbsRC(double discountAbsRC) {
		this.discountAbsRC = discountAbsRC;
	}

	public double getDiscountAbsNRC() {
		return discountAbsNRC;
	}

	public void setDiscountAbsNRC(double discountAbsNRC) {
		this.discountAbsNRC = discountAbsNRC;
	}

	public double getDiscountPercRC() {
		return discountPercRC;
	}

	public void setDiscountPercRC(double discountPercRC) {
		this.discountPercRC = discountPercRC;
	}

	public double getDiscountPercNRC() {
		return discountPercNRC;
	}

	public void setDiscountPercNRC(double discountPercNRC) {
		this.discountPercNRC = discountPercNRC;
	}

	public String getCreatedByID() {
		return createdByID;
	}

	public void setCreatedByID(String createdByID) {
		this.createdByID = createdByID;
	}

	public java.util.Date getCreatedDate() {
		return createdDate;
	}

	public void setCreatedDate(java.util.Date createdDate) {
		this.createdDate = createdDate;
	}

	public String getUpdatedByID() {
		return updatedByID;
	}

	public void setUpdatedByID(String updatedByID) {
		this.updatedByID = updatedByID;
	}

	public java.util.Date getUpdatedDate() {
		return updatedDate;
	}

	public void setUpdatedDate(java.util.Date updatedDate) {
		this.updatedDate = updatedDate;
	}
}
