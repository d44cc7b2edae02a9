/*
 * Serializable holder for one user's last viewed content: ids, platform name and title, behind
 * plain accessors.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * The last content a user watched (row of USER_LAST_VIEWED_CONTENT, one per user id).
 */
public class UserLastViewedContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so it stays null until set.
	 */
	private Long userId;
	/**
	 * A primitive long, unlike userId. It reads 0 until set and can never be null, so a missing
	 * content id shows up as 0.
	 */
	private long contentId;
	private String platformName;
	private String contentTitle;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
}
