/*
 * Plain JPA entity holding string identifiers, party group details, two price catalog ids, a
 * currency name, a frequency and a start and end timestamp, with no logic beyond getters and
 * setters. Because @Id sits on getters rather than fields, the provider maps every property
 * through its getter and setter pair, and the two @Id getters together define the entity's
 * identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * No equals or hashCode is defined, so instances compare by reference, not by their two id values.
 */
@Entity
public class ProductPriceInfoBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * package ID [PK]
	 */
	private String packageID;

	/**
	 * package price ID
	 */
	private String packagePriceID;

	private String solutionOfferID;

	/**
	 * This field is not annotated as an id, so it takes no part in identity and may repeat or be
	 * null.
	 */
	private String parentSolutionOfferID;

	/**
	 * offer ID
	 */
	private String offerID;

	/**
	 * external ID
	 */
	private String externalID;

	/**
	 * price catalog ID for recuring price
	 */
	private Long rcPriceCatalogID;

	/**
	 * price catalog ID for non-recuring price
	 */
	private Long nrcPriceCatalogID;

	/**
	 * Party Group ID
	 */
	private String partyGroupID;

	private String partyGroupName;

	private String partyGroupDescription;

	private String partyID;

	private String currencyTypeName;

	/**
	 * Boxed Long, so an absent frequency reads back as null rather than 0.
	 */
	private Long frequencyInDays;

	/**
	 * start time validity
	 */
	private Timestamp startDate;

	/**
	 * end time validity
	 */
	private Timestamp endDate;

	/**
	 * package name
	 */
	private String packageName;

	/**
	 * This annotation fixes property access for the whole entity, so mapped property names derive
	 * from the getter names; renaming a getter or its setter changes the mapping.
	 */
	@Id
	public String getPackageID() {
		return packageID;
	}

	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}

	public String getPackagePriceID() {
		return packagePriceID;
	}

	public void setPackagePriceID(String packagePriceID) {
		this.packagePriceID = packagePriceID;
	}

	@Id
	public String getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(String solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}

	public String getParentSolutionOfferID() {
		return parentSolutionOfferID;
	}

	public void setParentSolutionOfferID(String parentSolutionOfferID) {
		this.parentSolutionOfferID = parentSolutionOfferID;
	}

	public String getOfferID() {
		return offerID;
	}

	public void setOfferID(String offerID) {
		this.offerID = offerID;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public Long getRcPriceCatalogID() {
		return rcPriceCatalogID;
	}

	public void setRcPriceCatalogID(Long rcPriceCatalogID) {
		this.rcPriceCatalogID = rcPriceCatalogID;
	}

	public Long getNrcPriceCatalogID() {
		return nrcPriceCatalogID;
	}

	public void setNrcPriceCatalogID(Long nrcPriceCatalogID) {
		this.nrcPriceCatalogID = nrcPriceCatalogID;
	}

	public String getPartyGroupID() {
		return partyGroupID;
	}

	public void setPartyGroupID(String partyGroupID) {
		this.partyGroupID = partyGroupID;
	}

	public String getPartyGroupName() {
		return partyGroupName;
	}

	public void setPartyGroupName(String partyGroupName) {
		this.partyGroupName = partyGroupName;
	}

	public String getPartyGroupDescription() {
		return partyGroupDescription;
	}

	public void setPartyGroupDescription(String partyGroupDescription) {
		this.partyGroupDescription = partyGroupDescription;
	}

	public String getPartyID() {
		return partyID;
	}

	public void setPartyID(String partyID) {
		this.partyID = partyID;
	}

	public String getCurrencyTypeName() {
		return currencyTypeName;
	}

	public void setCurrencyTypeName(String currencyTypeName) {
		this.currencyTypeName = currencyTypeName;
	}

	public Long getFrequencyInDays() {
		return frequencyInDays;
	}

	public void setFrequencyInDays(Long frequencyInDays) {
		this.frequencyInDays = frequencyInDays;
	}

	/**
	 * Nothing here checks that startDate precedes endDate or that either is non-null.
	 */
	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

}
