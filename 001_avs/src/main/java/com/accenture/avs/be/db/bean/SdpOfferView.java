/*
 * Serializable holder of one offer row with plain getters and setters and no equals override, so
 * instances are compared by identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * An offer of the product catalogue (row of SDP_OFFER_VIEW).
 */
public class SdpOfferView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The ids are boxed Longs and read null until set; externalID is text and is a separate key
	 * from offerID.
	 */
	private Long offerID;
	private String externalID;
	private String offerName;
	private String offerDescription;
	/**
	 * The status is stored as a raw id, not as a StatusType object, so finding out what it means
	 * needs a separate lookup.
	 */
	private Long statusID;
	private Long serviceVariantID;
	/**
	 * The profile is stored as one string, and this class does not parse it.
	 */
	private String offerProfile;

	public Long getOfferID() {
		return offerID;
	}

	public void setOfferID(Long offerID) {
		this.offerID = offerID;
	}

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getOfferName() {
		return offerName;
	}

	public void setOfferName(String offerName) {
		this.offerName = offerName;
	}

	public String getOfferDescription() {
		return offerDescription;
	}

	public void setOfferDescription(String offerDescription) {
		this.offerDescription = offerDescription;
	}

	public Long getStatusID() {
		return statusID;
	}

	public void setStatusID(Long statusID) {
		this.statusID = statusID;
	}

	public Long getServiceVariantID() {
		return serviceVariantID;
	}

	public void setServiceVariantID(Long serviceVariantID) {
		this.serviceVariantID = serviceVariantID;
	}

	public String getOfferProfile() {
		return offerProfile;
	}

	public void setOfferProfile(String offerProfile) {
		this.offerProfile = offerProfile;
	}
}
