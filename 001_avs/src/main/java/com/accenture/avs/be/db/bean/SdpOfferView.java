package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * An offer of the product catalogue with its external id.
 */
public class SdpOfferView implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long offerID;
	private String externalID;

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
}
