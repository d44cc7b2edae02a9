/*
 * Plain serializable holder with getters and setters for an offer id plus a name, value and group
 * name. Every field starts null, and no setter checks its argument.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * One attribute row (name, value, group) of sdp_solution_offer_data_view for a solution offer.
 */
public class SolutionOfferLogosBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so the offer id stays null until set rather than reading 0.
	 */
	private Long solutionOfferID;
	private String name;
	private String value;
	private String groupName;

	public Long getSolutionOfferID() {
		return solutionOfferID;
	}

	public void setSolutionOfferID(Long solutionOfferID) {
		this.solutionOfferID = solutionOfferID;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}
}
