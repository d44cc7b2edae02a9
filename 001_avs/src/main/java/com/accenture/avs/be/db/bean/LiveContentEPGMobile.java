/*
 * Holds a trimmed programme record with only the channel id, title, timing, HD flag, external id,
 * level text and related extras. It has no Channel object and no descriptions, so code that needs
 * them must fetch them separately by channelId. Values are stored as the setters receive them,
 * unchecked.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

/**
 * Reduced EPG view of a live programme used by the mobile EPG actions.
 */
public class LiveContentEPGMobile implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long liveContentId;
	/**
	 * Only the number is kept here; unlike the other programme beans, there is no Channel object
	 * beside it.
	 */
	private Long channelId;
	private String title;
	private Timestamp startTime;
	private Timestamp endTime;
	/**
	 * Duration in seconds.
	 */
	private long duration;
	/**
	 * A String flag that callers compare as text.
	 */
	private String isHd;
	private String externalContentId;
	/**
	 * Parental control level as text (a number).
	 */
	private String pcLevelBean;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
	 * Returns the stored set, not a copy; it is null until set.
	 */
	public Set<RelLiveContentExtrat> getRelLiveContentExtrats() {
		return relLiveContentExtrats;
	}

	public void setRelLiveContentExtrats(Set<RelLiveContentExtrat> relLiveContentExtrats) {
		this.relLiveContentExtrats = relLiveContentExtrats;
	}
}
