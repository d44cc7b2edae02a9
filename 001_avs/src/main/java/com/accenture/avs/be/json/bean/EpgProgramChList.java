/*
 * One EPG channel: its id and name as Strings, an optional subscription id and the list of its
 * programmes, all set and read through plain accessors.
 */
package com.accenture.avs.be.json.bean;

import java.util.List;

/**
 * One channel of the EPG response with its programmes.
 */
public class EpgProgramChList {

	private String channelId;
	private String channelName;
	/**
	 * Boxed Long, so a channel with no subscription can carry null instead of 0.
	 */
	private Long subscriptionId;
	private List<EpgProgramList> programList;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public Long getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(Long subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public List<EpgProgramList> getProgramList() {
		return programList;
	}

	public void setProgramList(List<EpgProgramList> programList) {
		this.programList = programList;
	}
}
