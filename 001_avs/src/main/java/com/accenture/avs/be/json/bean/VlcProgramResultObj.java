package com.accenture.avs.be.json.bean;

public class VlcProgramResultObj {
	
	/**
	 * Null, not an empty array, until set; the array is stored and returned by reference.
	 */
	private VlcProgramChList[] channelList = null;

	/**
	 * @return the channelList
	 */
	public VlcProgramChList[] getChannelList() {
		return channelList;
	}

	/**
	 * @param channelList the channelList to set
	 */
	public void setChannelList(VlcProgramChList[] channelList) {
		this.channelList = channelList;
	}
	
	
	

}
