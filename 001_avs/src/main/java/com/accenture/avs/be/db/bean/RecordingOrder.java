/*
 * Serializable holder of one recording order row with only getters and setters. All of its ids are
 * boxed Integers, so they read null until set and can only hold values up to 2,147,483,647.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * RecordingOrder entity (RECORDING_ORDER): a recording (type NPVR or CATCHUP) ordered by a user on an nPVR channel, with its status.
 */
public class RecordingOrder implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer recId;
	/**
	 * userId is an Integer while Profile.userId is a Long, so the two need converting before
	 * comparison; Integer.valueOf(5).equals(Long.valueOf(5)) is false.
	 */
	private Integer userId;
	private String npvrChannel;
	private String recStatus;
	private Integer eventId;
	/**
	 * The series id and rule id are nullable, and nothing in the class requires either of them to
	 * be set.
	 */
	private Integer seriesId;
	/**
	 * The type is free text here; nothing in the class limits it to the known recording types.
	 */
	private String type;
	private Integer ruleId;

	public Integer getRecId() {
		return recId;
	}

	public void setRecId(Integer recId) {
		this.recId = recId;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}

	public String getNpvrChannel() {
		return npvrChannel;
	}

	public void setNpvrChannel(String npvrChannel) {
		this.npvrChannel = npvrChannel;
	}

	public String getRecStatus() {
		return recStatus;
	}

	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}

	public Integer getEventId() {
		return eventId;
	}

	public void setEventId(Integer eventId) {
		this.eventId = eventId;
	}

	public Integer getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(Integer seriesId) {
		this.seriesId = seriesId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Integer getRuleId() {
		return ruleId;
	}

	public void setRuleId(Integer ruleId) {
		this.ruleId = ruleId;
	}
}
