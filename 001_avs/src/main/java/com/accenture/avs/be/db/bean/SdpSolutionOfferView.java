/*
 * Serializable holder of one solution offer row. parentSolutionOfferID links a sub-offer to
 * another row of the same kind, so callers build any offer tree from these ids. There is no equals
 * override, so instances are compared by identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * SDP solution offer (a product; a sub-offer when parentSolutionOfferID is set): view SDP_SOLUTION_OFFER_VIEW.
 */
public class SdpSolutionOfferView implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long solutionOfferID;
	/**
	 * Compare these ids with equals, not ==: Long.valueOf(128) == Long.valueOf(128) is false,
	 * because the two values are separate objects.
	 */
	private Long parentSolutionOfferID;
	private Long solutionID;
	private String solutionOfferName;
	private String solutionOfferDescription;
	/**
	 * The status is a raw id, not a StatusType object.
	 */
	private Long statusID;
	/**
	 * The profile is one unparsed string; reading any part of it is up to the callers.
	 */
	private String solutionOfferProfile;
	/**
	 * Compared in HQL with the int flag of ProfileDAO.retrieveOffersWithFlag.
	 */
	private Integer isBasicProfile;

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}

	public Long getParentSolutionOfferID() {
		return parentSolutionOfferID;
	}

	public void setParentSolutionOfferID(Long parentSolutionOfferID) {
		this.parentSolutionOfferID = parentSolutionOfferID;
	}

	public Long getSolutionID() {
		return solutionID;
	}

	public void setSolutionID(Long solutionID) {
		this.solutionID = solutionID;
	}

	public String getSolutionOfferName() {
		return solutionOfferName;
	}

	public void setSolutionOfferName(String solutionOfferName) {
		this.solutionOfferName = solutionOfferName;
	}

	public String getSolutionOfferDescription() {
		return solutionOfferDescription;
	}

	public void setSolutionOfferDescription(String solutionOfferDescription) {
		this.solutionOfferDescription = solutionOfferDescription;
	}

	public Long getStatusID() {
		return statusID;
	}

	public void setStatusID(Long statusID) {
		this.statusID = statusID;
	}

	public String getSolutionOfferProfile() {
		return solutionOfferProfile;
	}

	public void setSolutionOfferProfile(String solutionOfferProfile) {
		this.solutionOfferProfile = solutionOfferProfile;
	}

	public Integer getIsBasicProfile() {
		return isBasicProfile;
	}

	public void setIsBasicProfile(Integer isBasicProfile) {
		this.isBasicProfile = isBasicProfile;
	}
}
