package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * One image or logo attribute of a solution offer, as listed in a product's additionalAttributes.
 */
public class SolutionOfferImagesBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String value;
	private String groupName;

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
