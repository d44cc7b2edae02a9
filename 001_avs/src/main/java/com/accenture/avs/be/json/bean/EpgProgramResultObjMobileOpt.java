/*
 * Wraps a list of per-channel program groups; the list starts null, and both accessors pass the
 * reference through unchanged.
 */
package com.accenture.avs.be.json.bean;

import java.util.List;

public class EpgProgramResultObjMobileOpt {
	private List<EpgProgramChListMobileOpt> channelList = null;

	public void setChannelList(List<EpgProgramChListMobileOpt> channelList) {
		this.channelList = channelList;
	}

	
	public List<EpgProgramChListMobileOpt> getChannelList() {
		return channelList;
	}
}
