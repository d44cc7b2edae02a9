package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * An SDP voucher: the solution offer it grants and the party (user) it was given to: view SDP_VOUCHER_VIEW.
 */
public class SdpVoucherView implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Null while the voucher is unused.
	 */
	private Long partyID;
	private Long solutionOfferID;

	public Long getPartyID() {
		return partyID;
	}

	public void setPartyID(Long partyID) {
		this.partyID = partyID;
	}

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}
}
