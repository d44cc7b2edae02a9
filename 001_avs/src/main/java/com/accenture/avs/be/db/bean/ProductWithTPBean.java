/*
 * Extends the product bean with the offer's descriptive fields, image references, priority,
 * territory and package group, plus three lists of related rows. The inherited price and date
 * fields keep their meaning, and this subclass adds only storage, no logic. The lists start as
 * empty ArrayLists, but their setters replace them outright, so passing null to a setter brings
 * back the null case that the initial values avoid.
 */
package com.accenture.avs.be.db.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A product (solution offer) with prices, additional attributes, images, external ids and technical packages (GetProductListWithTP).
 */
public class ProductWithTPBean extends ProductBean {

	/**
	 * Declared again because a subclass of a Serializable class carries its own serialVersionUID,
	 * separate from the parent's.
	 */
	private static final long serialVersionUID = 1L;

	private String solutionOfferTitle;
	private String solutionOfferType;
	private String solutionOfferSubType;
	private String solutionOfferPackageType;
	/**
	 * Boxed Integer, so a missing priority is null rather than 0; unboxing it without a null check
	 * throws NullPointerException.
	 */
	private Integer solutionOfferPriority;
	private String solutionOfferTerritory;
	/**
	 * Image fields are plain Strings; this class checks neither their form nor their presence.
	 */
	private String solutionOfferPrimaryImage;
	private String solutionOfferSecondaryImage;
	private String solutionOfferDetailImage;
	private String solutionOfferPrimaryDescription;
	private String solutionOfferSecondaryDescription;
	/**
	 * The getter and setter use a lower-case d, so bean tools that map by property name see
	 * solutionOfferLongdescription, not solutionOfferLongDescription.
	 */
	private String solutionOfferLongdescription;
	private String packageGroup;
	/**
	 * The lists start empty: ProductListWithTPUtil adds to them without a null check.
	 */
	private List<SolutionOfferImagesBean> additionalAttributes = new ArrayList<SolutionOfferImagesBean>();
	/**
	 * Starts empty like additionalAttributes, so its getter returns an empty list rather than null
	 * until a setter replaces it.
	 */
	private List<TechnicalPackageDetails> technicalPackageDetails = new ArrayList<TechnicalPackageDetails>();
	private List<SdpSolutionOfferExternalIdBean> externalIdList = new ArrayList<SdpSolutionOfferExternalIdBean>();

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

	public String getSolutionOfferDetailImage() {
		return solutionOfferDetailImage;
	}

	public void setSolutionOfferDetailImage(String solutionOfferDetailImage) {
		this.solutionOfferDetailImage = solutionOfferDetailImage;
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

	/**
	 * Returns the live list, not a copy, so items added through it go straight into this bean.
	 */
	public List<SolutionOfferImagesBean> getAdditionalAttributes() {
		return additionalAttributes;
	}

	/**
	 * Stores the given reference as is: the caller and this bean then share one list, and a null
	 * argument replaces the empty default with null.
	 */
	public void setAdditionalAttributes(List<SolutionOfferImagesBean> additionalAttributes) {
		this.additionalAttributes = additionalAttributes;
	}

	public List<TechnicalPackageDetails> getTechnicalPackageDetails() {
		return technicalPackageDetails;
	}

	public void setTechnicalPackageDetails(List<TechnicalPackageDetails> technicalPackageDetails) {
		this.technicalPackageDetails = technicalPackageDetails;
	}

	/**
	 * Also the live list, so edits by any holder of the reference show up here.
	 */
	public List<SdpSolutionOfferExternalIdBean> getExternalIdList() {
		return externalIdList;
	}

	public void setExternalIdList(List<SdpSolutionOfferExternalIdBean> externalIdList) {
		this.externalIdList = externalIdList;
	}
}
