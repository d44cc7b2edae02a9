/*
 * Mutable holder for one channel: scalar fields plus two lists, all set and read through matching
 * accessors with no check or default, so unset fields stay null.
 */
package com.accenture.avs.be.core.bean;

import java.util.List;

/**
 * A channel as the core layer holds it: its data plus the names of its platforms and the ids of its technical packages.
 */
public class ChannelInfo {

	private Long channelId;
	private String externalId;
	private String name;
	/**
	 * orderId is a boxed Long, so unboxing it while it is null throws NullPointerException.
	 */
	private Long orderId;
	private String type;
	/**
	 * The adult and recordable flags are Strings rather than booleans, so any text or null may be
	 * stored.
	 */
	private String isAdult;
	private String isRecordable;
	private List<String> channelPlatforms;
	private List<Long> channelTechnicalPkgs;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Long getOrderId() {
		return orderId;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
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

	public List<String> getChannelPlatforms() {
		return channelPlatforms;
	}

	/**
	 * The list is stored by reference, not copied, so later changes to the caller's list show
	 * through the getter; the same holds for the technical package ids.
	 */
	public void setChannelPlatforms(List<String> channelPlatforms) {
		this.channelPlatforms = channelPlatforms;
	}

	public List<Long> getChannelTechnicalPkgs() {
		return channelTechnicalPkgs;
	}

	public void setChannelTechnicalPkgs(List<Long> channelTechnicalPkgs) {
		this.channelTechnicalPkgs = channelTechnicalPkgs;
	}
}
