/*
 * Holds an external id and its platform name, the same two fields as SdpSolutionOfferExternalId
 * but without the solution offer id, each stored and returned as given.
 */
package com.accenture.avs.be.db.bean;

/**
 * Solution offer EXTERNAL ID bean from SDP
 * 
 */
public class SdpSolutionOfferExternalIdBean  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	private String externalID;
	private String externalPlatformName;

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

}
