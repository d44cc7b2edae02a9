/*
 * Serializable pair of a frequency type id and its length in days, with plain getters and setters
 * and no checks.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A recurring-charge frequency and its length in days: view REF_FREQUENCY_TYPE.
 */
public class RefFrequencyType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long frequencyTypeId;
	/**
	 * The day count is boxed, so a frequency may have none; callers must check for null before
	 * unboxing it to add days to a date.
	 */
	private Long frequencyInDays;

	public Long getFrequencyTypeId() {
		return frequencyTypeId;
	}

	public void setFrequencyTypeId(Long frequencyTypeId) {
		this.frequencyTypeId = frequencyTypeId;
	}

	public Long getFrequencyInDays() {
		return frequencyInDays;
	}

	public void setFrequencyInDays(Long frequencyInDays) {
		this.frequencyInDays = frequencyInDays;
	}
}
