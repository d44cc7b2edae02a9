package com.accenture.avs.be.json.bean;

import java.util.List;

/**
 *@brief Temporary bean used to build the json response
 *
 * 
 */
public class EpgProgramResultObj {
	/**
	 * Null until setChannelList is called. The list reference is stored, so the caller and the
	 * bean share it.
	 */
	private List<EpgProgramChList> channelList = null;

	/**
	 * 
	* @brief Sets the channel list for a program
	*
	*@param List<EpgProgramChList> -> channelList 
	 */
	public void setChannelList(List<EpgProgramChList> channelList) {
		this.channelList = channelList;
	}

	
	/**
	 * 
	* @brief Returns the channel list for a program 
	*
	* @return List<EpgProgramChList> channelList
	 */
	public List<EpgProgramChList> getChannelList() {
		return channelList;
	}
}
