package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Pay-per-view offer of a live programme: PPV id, external (billing) id, package and price.
 */
public class LivePPV implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Bound as a String by ContentDAO.getLivePpvByPpvId.
	 */
	private String ppvId;
	private Long liveContentId;
	private String externalId;
	private Long packageId;
	/**
	 * Price in cents.
	 */
	private Long price;

	public String getPpvId() {
		return ppvId;
	}

	public void setPpvId(String ppvId) {
		this.ppvId = ppvId;
	}

	public Long getLiveContentId() {
		return liveContentId;
	}

	public void setLiveContentId(Long liveContentId) {
		this.liveContentId = liveContentId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public Long getPrice() {
		return price;
	}

	public void setPrice(Long price) {
		this.price = price;
	}
}
