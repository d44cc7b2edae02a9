/*
 * Holds one series recording rule as a Serializable bean of five fields, each a boxed Long or a
 * String that stays null until set, with plain getters and setters.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * One series recording rule in a SerialRecRulesJsonList, with the fields the nPVR service lists for it.
 */
public class SerialRecRulesJson implements Serializable {

	/**
	 * Fixing the UID lets serialized forms stay readable after fields change, as long as the types
	 * of kept fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private Long recId;
	private Long seriesId;
	private String channelId;
	private Long startTime;
	private String recStatus;

	public Long getRecId() {
		return recId;
	}

	public void setRecId(Long recId) {
		this.recId = recId;
	}

	public Long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(Long seriesId) {
		this.seriesId = seriesId;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public String getRecStatus() {
		return recStatus;
	}

	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}

}
