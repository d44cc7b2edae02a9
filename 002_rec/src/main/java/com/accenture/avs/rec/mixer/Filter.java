package com.accenture.avs.rec.mixer;

import com.accenture.avs.rec.commons.Constants;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Request parameters passed to every recommendation component. The components hand it to
 * Hibernate's Query.setProperties, so a named parameter of the configured SQL is bound from the
 * getter with the matching property name.
 */
public class Filter {
	private static Logger log = Logger.getLogger(Filter.class);

	private String userID;

	/**
	 * Numeric form of userID, kept in step by setUserID.
	 */
	private long userSeq = Constants.ANONYMOUS_USER_SEQ;

	private String channelID;

	private Long categoryID;

	private List<Long> categoryList;

	private String tenant;

	public Filter() {
	}

	public String getUserID() {
		return userID;
	}

	/**
	 * Also sets userSeq: the numeric value of userID, or ANONYMOUS_USER_SEQ when userID is null,
	 * ANONYMOUS_USER_ID or not a number.
	 */
	public void setUserID(String userID) {
		this.userID = userID;
		this.userSeq = Constants.ANONYMOUS_USER_SEQ;

		if (userID != null && !userID.trim().equals(Constants.ANONYMOUS_USER_ID)) {
			try {
				this.userSeq = Long.parseLong(userID.trim());
			} catch (NumberFormatException e) {
				log.warn("userID is not numeric, userSeq set to " + Constants.ANONYMOUS_USER_SEQ + ": " + userID);
			}
		}
	}

	public long getUserSeq() {
		return userSeq;
	}

	public String getChannelID() {
		return channelID;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public Long getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(Long categoryID) {
		this.categoryID = categoryID;
	}

	public List<Long> getCategoryList() {
		return categoryList;
	}

	public void setCategoryList(List<Long> categoryList) {
		this.categoryList = categoryList;
	}

	public String getTenant() {
		return tenant;
	}

	public void setTenant(String tenant) {
		this.tenant = tenant;
	}
}
