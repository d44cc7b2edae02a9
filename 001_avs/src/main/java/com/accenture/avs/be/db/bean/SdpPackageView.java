/*
 * Carries one package record as plain fields: its own id plus the ids of a base package, solution
 * offer, offer, group, price and status, a mandatory flag, a profile, an external id, and four
 * audit pairs. Every getter returns its field unchanged and every setter stores its argument
 * without validation, so nothing ties the fields to each other. With no equals or hashCode
 * override, instances compare by identity.
 */
package com.accenture.avs.be.db.bean;

/**
 * Package view bean
 * 
 */
public class SdpPackageView  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private Long packageID;
	private Long basePackageID;
	private Long solutionOfferID;
	private Long offerID;
	private Long groupID;
	private Long packagePriceID;
	/**
	 * The mandatory flag is a String, not a boolean, and this class gives its text no meaning;
	 * callers must compare the value themselves.
	 */
	private String isMandatory;
	private Long statusID;
	private String packageProfile;
	private String externalID;
	/**
	 * Creation, update, deletion and status change each have a pair of fields, an actor id String
	 * and a java.util.Date. The two halves of a pair are set separately, so one can be filled
	 * while the other stays null.
	 */
	private String createdByID;
	/**
	 * Dates are kept and handed back by reference, so a caller that changes a Date it passed in or
	 * received also changes this bean.
	 */
	private java.util.Date createdDate;
	private String updatedByID;
	private java.util.Date updatedDate;
	private String deletedByID;
	private java.util.Date deletedDate;
	private String chgStatusByID;
	private java.util.Date chgStatusDate;

	public Long getPackageID() {
		return packageID;
	}

	public void setPackageID(Long packageID) {
		this.packageID = packageID;
	}

	public Long getBasePackageID() {
		return basePackageID;
	}

	public void setBasePackageID(Long basePackageID) {
		this.basePackageID = basePackageID;
	}

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}

	public Long getOfferID() {
		return offerID;
	}

	public void setOfferID(Long offerID) {
		this.offerID = offerID;
	}

	public Long getGroupID() {
		return groupID;
	}

	public void setGroupID(Long groupID) {
		this.groupID = groupID;
	}

	public Long getPackagePriceID() {
		return packagePriceID;
	}

	public void setPackagePriceID(Long packagePriceID) {
		this.packagePriceID = packagePriceID;
	}

	public String getIsMandatory() {
		return isMandatory;
	}

	public void setIsMandatory(String isMandatory) {
		this.isMandatory = isMandatory;
	}

	public Long getStatusID() {
		return statusID;
	}

	public void setStatusID(Long statusID) {
		this.statusID = statusID;
	}

	public String getPackageProfile() {
		return packageProfile;
	}

	public void setPackageProfile(String packageProfile) {
		this.packageProfile = packageProfile;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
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

	public String getDeletedByID() {
		return deletedByID;
	}

	public void setDeletedByID(String deletedByID) {
		this.deletedByID = deletedByID;
	}

	public java.util.Date getDeletedDate() {
		return deletedDate;
	}

	public void setDeletedDate(java.util.Date deletedDate) {
		this.deletedDate = deletedDate;
	}

	public String getChgStatusByID() {
		return chgStatusByID;
	}

	public void setChgStatusByID(String chgStatusByID) {
		this.chgStatusByID = chgStatusByID;
	}

	public java.util.Date getChgStatusDate() {
		return chgStatusDate;
	}

	public void setChgStatusDate(java.util.Date chgStatusDate) {
		this.chgStatusDate = chgStatusDate;
	}

	/**
	 * Static accessor for the serialization constant; it returns 1 whatever the instance or its
	 * state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
