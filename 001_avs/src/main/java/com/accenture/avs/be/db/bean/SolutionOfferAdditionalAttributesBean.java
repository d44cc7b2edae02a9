/*
 * Gathers display and classification attributes of one solution offer, keyed by its id: title,
 * type, subtype, package type, priority, territory, images, descriptions and a package group. Each
 * field has a plain getter and setter that store and return the value as given, with no
 * validation, trimming or defaulting, so any field left unset reads null. With no equals or
 * hashCode override, two beans with the same id are still different keys to a set or map.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

public class SolutionOfferAdditionalAttributesBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long solutionOfferID;
	private String solutionOfferTitle;
	private String solutionOfferType;
	private String solutionOfferSubType;
	private String solutionOfferPackageType;
	/**
	 * Priority is an Integer rather than an int, so an unset priority is null rather than 0, and
	 * unboxing it into an int without a null check throws NullPointerException.
	 */
	private Integer solutionOfferPriority;
	private String solutionOfferTerritory;
	/**
	 * The images and descriptions come as primary and secondary pairs plus a detail image and a
	 * long description, each a separate String with nothing linking one to another.
	 */
	private String solutionOfferPrimaryImage;
	private String solutionOfferSecondaryImage;
	private String solutionOfferPrimaryDescription;
	private String solutionOfferSecondaryDescription;
	/**
	 * The lower-case d in this name carries into the accessors, so bean property lookups must use
	 * solutionOfferLongdescription, not solutionOfferLongDescription.
	 */
	private String solutionOfferLongdescription;
	private String packageGroup;
	private String solutionOfferDetailImage;
	public Long getSolutionOfferID() {
		return solutionOfferID;
	}
	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}
	public String getSolutionOfferTitle() {
		return solutionOfferTitle;
	}
	public void setSolutionOfferTitle(String solutionOfferTitle) {
		this.solutionOfferTitle = solutionOfferTitle;
	}
	public String getSolutionOfferType() {
		return solutionOfferType;
	}
	public void setSolutionOfferType(String solutionOfferType) {
		this.solutionOfferType = solutionOfferType;
	}
	public String getSolutionOfferSubType() {
		return solutionOfferSubType;
	}
	public void setSolutionOfferSubType(String solutionOfferSubType) {
		this.solutionOfferSubType = solutionOfferSubType;
	}
	public String getSolutionOfferPackageType() {
		return solutionOfferPackageType;
	}
	public void setSolutionOfferPackageType(String solutionOfferPackageType) {
		this.solutionOfferPackageType = solutionOfferPackageType;
	}
	public Integer getSolutionOfferPriority() {
		return solutionOfferPriority;
	}
	public void setSolutionOfferPriority(Integer solutionOfferPriority) {
		this.solutionOfferPriority = solutionOfferPriority;
	}
	public String getSolutionOfferTerritory() {
		return solutionOfferTerritory;
	}
	public void setSolutionOfferTerritory(String solutionOfferTerritory) {
		this.solutionOfferTerritory = solutionOfferTerritory;
	}
	public String getSolutionOfferPrimaryImage() {
		return solutionOfferPrimaryImage;
	}
	public void setSolutionOfferPrimaryImage(String solutionOfferPrimaryImage) {
		this.solutionOfferPrimaryImage = solutionOfferPrimaryImage;
	}
	public String getSolutionOfferSecondaryImage() {
		return solutionOfferSecondaryImage;
	}
	public void setSolutionOfferSecondaryImage(String solutionOfferSecondaryImage) {
		this.solutionOfferSecondaryImage = solutionOfferSecondaryImage;
	}
	public String getSolutionOfferPrimaryDescription() {
		return solutionOfferPrimaryDescription;
	}
	public void setSolutionOfferPrimaryDescription(String solutionOfferPrimaryDescription) {
		this.solutionOfferPrimaryDescription = solutionOfferPrimaryDescription;
	}
	public String getSolutionOfferSecondaryDescription() {
		return solutionOfferSecondaryDescription;
	}
	public void setSolutionOfferSecondaryDescription(String solutionOfferSecondaryDescription) {
		this.solutionOfferSecondaryDescription = solutionOfferSecondaryDescription;
	}
	public String getSolutionOfferLongdescription() {
		return solutionOfferLongdescription;
	}
	public void setSolutionOfferLongdescription(String solutionOfferLongdescription) {
		this.solutionOfferLongdescription = solutionOfferLongdescription;
	}
	public String getPackageGroup() {
		return packageGroup;
	}
	public void setPackageGroup(String packageGroup) {
		this.packageGroup = packageGroup;
	}
	public String getSolutionOfferDetailImage() {
		return solutionOfferDetailImage;
	}
	public void setSolutionOfferDetailImage(String solutionOfferDetailImage) {
		this.solutionOfferDetailImage = solutionOfferDetailImage;
	}
}
