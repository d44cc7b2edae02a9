package com.accenture.avs.be.json.response;

import java.util.List;

/**
 * Result object of the channel list response: the list of channels.
 */
public class LiveChannelList {

	private List<LiveChannel> channelList;

	public List<LiveChannel> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<LiveChannel> channelList) {
		this.channelList = channelList;
	}
}
