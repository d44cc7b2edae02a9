/*
 * Serializable holder of one solution offer's details with only getters and setters. It keeps the
 * status as a StatusType object and the validity window as two Timestamps, and it neither checks
 * them nor parses the profile string. There is no equals override, so two beans for the same offer
 * compare as unequal.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Solution offer details returned by the getSolutionIds* and getSolutionOfferById named queries.
 */
public class SolutionOfferDetailsBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is boxed and null until set.
	 */
	private Long solutionOfferID;
	/**
	 * The parent of a child (discounted) solution offer; null for a base offer.
	 */
	private Long parentSolutionOfferID;
	private String solutionOfferName;
	private String solutionOfferDescription;
	/**
	 * key=value pairs separated by ';' (e.g. productType=SVOD).
	 */
	private String solutionOfferProfile;
	/**
	 * Both dates may be null, and the class does not check that startDate comes before endDate or
	 * compare either one with the current time.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	/**
	 * The status is held as a whole StatusType object rather than a raw id.
	 */
	private StatusType statusType;

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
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

	/**
	 * Returns the raw string. To read productType, a caller splits on ';' and then on '=', so
	 * "productType=SVOD;a=b" gives productType → SVOD and a → b.
	 */
	public String getSolutionOfferProfile() {
		return solutionOfferProfile;
	}

	public void setSolutionOfferProfile(String solutionOfferProfile) {
		this.solutionOfferProfile = solutionOfferProfile;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	/**
	 * Returns the stored Timestamp object itself, so changing the returned value changes this
	 * bean.
	 */
	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public StatusType getStatusType() {
		return statusType;
	}

	public void setStatusType(StatusType statusType) {
		this.statusType = statusType;
	}

	public Long getParentSolutionOfferID() {
		return parentSolutionOfferID;
	}

	public void setParentSolutionOfferID(Long parentSolutionOfferID) {
		this.parentSolutionOfferID = parentSolutionOfferID;
	}
}
