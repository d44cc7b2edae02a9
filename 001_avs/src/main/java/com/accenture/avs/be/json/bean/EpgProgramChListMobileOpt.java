/*
 * Pairs a channel id string with that channel's list of programs. cId starts as an empty string,
 * while programs starts null until it is set.
 */
package com.accenture.avs.be.json.bean;

import java.util.List;

public class EpgProgramChListMobileOpt {

	private String cId = "";
	private List<EpgProgramListMobileOpt> programs = null;

	public String getCId() {
		return cId;
	}

	public void setCId(String cId) {
		this.cId = cId;
	}

	public List<EpgProgramListMobileOpt> getPrograms() {
		return programs;
	}

	public void setPrograms(List<EpgProgramListMobileOpt> programs) {
		this.programs = programs;
	}

}
