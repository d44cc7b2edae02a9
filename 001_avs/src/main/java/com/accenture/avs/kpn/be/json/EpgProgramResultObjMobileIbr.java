package com.accenture.avs.kpn.be.json;

import java.util.List;

/**
 * result Object 
 */
public class EpgProgramResultObjMobileIbr {
	
	   private  List<EpgProgramChListMobileIbr> channelList = null;
	 
	/**
	 * @param channelList the channelList to set
	 */
	public void setChannelList(
			List<EpgProgramChListMobileIbr> channelList) {
		// Keeps the caller's list reference, and channelList is null until this is called.
		this.channelList = channelList;
	}

	/**
	 * @return the channelList
	 */
	public List<EpgProgramChListMobileIbr> getChannelList() {
		return channelList;
	}

	 
}
