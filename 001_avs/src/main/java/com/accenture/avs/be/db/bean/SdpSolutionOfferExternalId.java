/*
 * Links an external id and the name of its platform to the solution offer id they map to. The
 * three fields are read and written without checks, and an unset field reads null.
 */
package com.accenture.avs.be.db.bean;

/**
 * Solution offer EXTERNAL ID from SDP
 */
public class SdpSolutionOfferExternalId  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String externalID;
	private String externalPlatformName;
	private Long solutionOfferID;

	public String getExternalID() {
		return externalID;
	}

	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}

	public String getExternalPlatformName() {
		return externalPlatformName;
	}

	public void setExternalPlatformName(String externalPlatformName) {
		this.externalPlatformName = externalPlatformName;
	}

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}
}
