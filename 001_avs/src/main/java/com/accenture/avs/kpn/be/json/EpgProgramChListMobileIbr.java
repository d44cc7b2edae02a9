package com.accenture.avs.kpn.be.json;

import java.util.List;

/**
 * object che contiene la lista di canali dei programmi 
 */
public class EpgProgramChListMobileIbr {

	/**
	 * cId starts as an empty string, while programs stays null until set.
	 */
	private String cId = "";
	private List <EpgProgramListMobileIbr>programs = null;

	/**
	 * @return the programs
	 */
	public List<EpgProgramListMobileIbr> getPrograms() {
		return programs;
	}
	/**
	 * @param programs the programs to set
	 */
	public void setPrograms(List<EpgProgramListMobileIbr> programs) {
		// Stores the caller's list itself, so later changes to it show here.
		this.programs = programs;
	}
	/**
	 * @return the cId
	 */
	public String getCId() {
		return cId;
	}
	/**
	 * @param cId the cId to set
	 */
	public void setCId(String cId) {
		this.cId = cId;
	}

}
