/*
 * Holds one channel with its id and name as Strings, a boxed Long subscription id and an array of
 * VlcProgramList entries.
 */
package com.accenture.avs.be.json.bean;

/**
 * One VLC channel of the GetVLCProgramData response with its scheduled programmes.
 */
public class VlcProgramChList {

	private String channelId;
	private String channelName;
	/**
	 * A Long here, whereas VlcProgramList keeps its subscriptionId as a String, so matching the
	 * two needs a conversion.
	 */
	private Long subscriptionId;
	private VlcProgramList[] programList;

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

	public VlcProgramList[] getProgramList() {
		return programList;
	}

	public void setProgramList(VlcProgramList[] programList) {
		this.programList = programList;
	}
}
