/*
 * Holds one platform's id, name, last update time and a geo-blocking setting as a mutable bean
 * with no checks; each field is null until set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A platform (channel) served by the back end, e.g. PCTV.
 */
public class Platform implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long platformId;
	private String platformName;
	/**
	 * java.sql.Timestamp, so it keeps the time of day as well as the date.
	 */
	private Timestamp updateDate;
	/**
	 * A String, not a boolean, and this class puts no limit on its values.
	 */
	private String contentGeoBlocking;

	public Long getPlatformId() {
		return platformId;
	}

	public void setPlatformId(Long platformId) {
		this.platformId = platformId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public String getContentGeoBlocking() {
		return contentGeoBlocking;
	}

	public void setContentGeoBlocking(String contentGeoBlocking) {
		this.contentGeoBlocking = contentGeoBlocking;
	}
}
