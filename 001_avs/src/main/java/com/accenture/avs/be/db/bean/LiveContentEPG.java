/*
 * Carries one programme for a guide listing as a mutable bean. It holds the channel both as a
 * numeric id and as a Channel object, short and long texts, times, a duration, and the parental
 * level as plain text. Nothing here computes or checks any field: values stay exactly as the
 * setters receive them, so the timing fields may disagree unless the caller keeps them in line.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

/**
 * EPG view of a live programme, with the channel, descriptions, ratings and a multi-angle flag.
 */
public class LiveContentEPG implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long liveContentId;
	/**
	 * Same column as channel; both are used in queries.
	 */
	private Long channelId;
	private Channel channel;
	private String title;
	private String longDescription;
	private String shortDescription;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Duration in seconds.
	 */
	private long duration;
	/**
	 * A String flag, not a boolean; callers compare its text.
	 */
	private String isHd;
	private String externalContentId;
	/**
	 * Parental control level as text (a number).
	 */
	private String pcLevelBean;
	private Set<RelLiveContentExtrat> relLiveContentExtrats;
	/**
	 * "Y" or "N", set by MultiAngleEventUtil (not read from the database).
	 */
	private String isMultiAngleEvent;

	public Long getLiveContentId() {
		return liveContentId;
	}

	public void setLiveContentId(Long liveContentId) {
		this.liveContentId = liveContentId;
	}

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public Channel getChannel() {
		return channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLongDescription() {
		return longDescription;
	}

	public void setLongDescription(String longDescription) {
		this.longDescription = longDescription;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public Timestamp getStartTime() {
		return startTime;
	}

	public void setStartTime(Timestamp startTime) {
		this.startTime = startTime;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIsHd() {
		return isHd;
	}

	public void setIsHd(String isHd) {
		this.isHd = isHd;
	}

	public String getExternalContentId() {
		return externalContentId;
	}

	public void setExternalContentId(String externalContentId) {
		this.externalContentId = externalContentId;
	}

	public String getPcLevelBean() {
		return pcLevelBean;
	}

	public void setPcLevelBean(String pcLevelBean) {
		this.pcLevelBean = pcLevelBean;
	}

	/**
	 * Returns the stored set itself, so edits made through it affect this bean.
	 */
	public Set<RelLiveContentExtrat> getRelLiveContentExtrats() {
		return relLiveContentExtrats;
	}

	public void setRelLiveContentExtrats(Set<RelLiveContentExtrat> relLiveContentExtrats) {
		this.relLiveContentExtrats = relLiveContentExtrats;
	}

	public String getIsMultiAngleEvent() {
		return isMultiAngleEvent;
	}

	public void setIsMultiAngleEvent(String isMultiAngleEvent) {
		this.isMultiAngleEvent = isMultiAngleEvent;
	}
}
