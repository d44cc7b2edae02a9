/*
 * Pairs a numeric rating id with its text value as a mutable bean; both fields are null until set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Extended parental-control rating; pcValue is the rating text sent to clients.
 */
public class PcExtendedRating implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long pcExtendedRatingId;
	/**
	 * Stored as given, with no format or length check.
	 */
	private String pcValue;

	public Long getPcExtendedRatingId() {
		return pcExtendedRatingId;
	}

	public void setPcExtendedRatingId(Long pcExtendedRatingId) {
		this.pcExtendedRatingId = pcExtendedRatingId;
	}

	public String getPcValue() {
		return pcValue;
	}

	public void setPcValue(String pcValue) {
		this.pcValue = pcValue;
	}
}
