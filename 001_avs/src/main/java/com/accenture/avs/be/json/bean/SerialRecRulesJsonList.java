package com.accenture.avs.be.json.bean;

import java.util.List;

public class SerialRecRulesJsonList {

	/**
	 * Starts null, not as an empty list. Check for null before iterating.
	 */
	private List<SerialRecRulesJson> listOfRecRules = null;

	/**
	 * @return the listOfRecRules
	 */
	public List<SerialRecRulesJson> getListOfRecRules() {
		return listOfRecRules;
	}

	/**
	 * @param listOfRecRules the listOfRecRules to set
	 */
	public void setListOfRecRules(List<SerialRecRulesJson> listOfRecRules) {
		this.listOfRecRules = listOfRecRules;
	}


	
	
}
