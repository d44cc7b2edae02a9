/*
 * Models one channel as a mutable, serializable bean. Flat fields describe the channel itself, and
 * three sets hold its per-platform records, technical package links and programme entries. The
 * fields and sets start null, and setters store references as given, so a caller that mutates a
 * returned set also changes this channel's state.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * A TV channel (LIVE, ANGLE, VLC or a CATCHUP type) with its per-platform records, technical packages and programmes.
 */
public class Channel implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long channelId;
	private String name;
	private String type;
	private String externalId;
	/**
	 * A wrapper Long, so null is possible and any sort on it must place nulls explicitly; each
	 * ChannelPlatform also carries an orderId of its own.
	 */
	private Long orderId;
	/**
	 * "Y" or "N".
	 */
	private String isAdult;
	/**
	 * "Y" or "N".
	 */
	private String isRecordable;
	/**
	 * Each ChannelPlatform in this set points back to a Channel through its own field; the two
	 * sides are set separately, so the caller must keep them consistent.
	 */
	private Set<ChannelPlatform> channelPlatforms;
	private Set<ChannelTechnicalPkg> channelTechnicalPkgs;
	private Set<LiveContent> liveContents;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getIsAdult() {
		return isAdult;
	}

	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}

	public String getIsRecordable() {
		return isRecordable;
	}

	public void setIsRecordable(String isRecordable) {
		this.isRecordable = isRecordable;
	}

	public Set<ChannelPlatform> getChannelPlatforms() {
		return channelPlatforms;
	}

	public void setChannelPlatforms(Set<ChannelPlatform> channelPlatforms) {
		this.channelPlatforms = channelPlatforms;
	}

	public Set<ChannelTechnicalPkg> getChannelTechnicalPkgs() {
		return channelTechnicalPkgs;
	}

	public void setChannelTechnicalPkgs(Set<ChannelTechnicalPkg> channelTechnicalPkgs) {
		this.channelTechnicalPkgs = channelTechnicalPkgs;
	}

	public Set<LiveContent> getLiveContents() {
		return liveContents;
	}

	public void setLiveContents(Set<LiveContent> liveContents) {
		this.liveContents = liveContents;
	}
}
