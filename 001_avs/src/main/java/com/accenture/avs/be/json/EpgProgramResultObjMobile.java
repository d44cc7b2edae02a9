/*
 * Wraps the list of per-channel programme groups as one result object; the list stays null until
 * setChannelList is called.
 */
package com.accenture.avs.be.json;

import java.util.List;

public class EpgProgramResultObjMobile {
	
	private List<EpgProgramChListMobile> channelList = null;

	public void setChannelList(List<EpgProgramChListMobile> channelList) {
		this.channelList = channelList;
	}

	public List<EpgProgramChListMobile> getChannelList() {
		return channelList;
	}

}
