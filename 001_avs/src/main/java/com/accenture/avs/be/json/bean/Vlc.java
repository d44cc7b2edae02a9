package com.accenture.avs.be.json.bean;

/**
 * One VLC channel of the VLC list response: channel id and promo (video) URL.
 */
public class Vlc {

	private Long channelId;
	private String promoId;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}
}
