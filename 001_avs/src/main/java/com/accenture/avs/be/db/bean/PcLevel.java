package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Parental control level of a live content; value holds the numeric level as text.
 */
public class PcLevel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
