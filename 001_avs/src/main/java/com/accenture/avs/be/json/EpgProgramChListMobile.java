/*
 * Pairs one channel id, empty by default, with that channel's list of programme entries, which
 * stays null until setProgramList is called.
 */
package com.accenture.avs.be.json;

import java.util.List;

public class EpgProgramChListMobile {

	private String channelId = "";
	private List<EpgProgramListMobile> ProgramList = null;
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public void setProgramList(List<EpgProgramListMobile> programList) {
		ProgramList = programList;
	}
	public List<EpgProgramListMobile> getProgramList() {
		return ProgramList;
	}
	

}
