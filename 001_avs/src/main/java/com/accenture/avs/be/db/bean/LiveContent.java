/*
 * Represents one scheduled programme as a mutable bean whose fields are all filled through setters
 * with no cross-checks. The channel appears twice, as a numeric id and as a Channel object, and
 * the two are set separately, so a caller that changes one must change the other. Times, duration
 * and flags are stored as given: nothing here computes duration from the start and end times or
 * keeps them consistent.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

/**
 * A live programme (EPG event) broadcast on a channel between startTime and endTime.
 */
public class LiveContent implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so it is null until assigned.
	 */
	private Long liveContentId;
	/**
	 * Same column as channel; both are used in queries.
	 */
	private Long channelId;
	private Channel channel;
	private Category category;
	private String title;
	private String longDescription;
	private Timestamp startTime;
	private Timestamp endTime;
	private Timestamp updateDate;
	/**
	 * Duration in seconds.
	 */
	private long duration;
	/**
	 * Flags are Strings, not booleans, so callers compare text; this class does not limit their
	 * values.
	 */
	private String isHd;
	private String isGeoBlocked;
	private String externalContentId;
	/**
	 * PPV status set by the caller before formatting (not read from the database).
	 */
	private String status;
	/**
	 * An object here, while LiveContentEPG and LiveContentEPGMobile keep the level as a String.
	 */
	private PcLevel pcLevelBean;
	private Set<RelLiveContentExtrat> relLiveContentExtrats;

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

	public Category getCategory() {
		return category;
	}

	public void setCategory(Category category) {
		this.category = category;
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

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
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

	public String getIsGeoBlocked() {
		return isGeoBlocked;
	}

	public void setIsGeoBlocked(String isGeoBlocked) {
		this.isGeoBlocked = isGeoBlocked;
	}

	public String getExternalContentId() {
		return externalContentId;
	}

	public void setExternalContentId(String externalContentId) {
		this.externalContentId = externalContentId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public PcLevel getPcLevelBean() {
		return pcLevelBean;
	}

	public void setPcLevelBean(PcLevel pcLevelBean) {
		this.pcLevelBean = pcLevelBean;
	}

	/**
	 * Returns the stored set itself, not a copy, so changes made through it change this bean; it
	 * is null until set.
	 */
	public Set<RelLiveContentExtrat> getRelLiveContentExtrats() {
		return relLiveContentExtrats;
	}

	public void setRelLiveContentExtrats(Set<RelLiveContentExtrat> relLiveContentExtrats) {
		this.relLiveContentExtrats = relLiveContentExtrats;
	}
}
