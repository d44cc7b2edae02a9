/*
 * Describes one programme entry in a channel's schedule as a mutable bean whose getters and
 * setters pass values through unchanged. String fields start as empty strings and numeric fields
 * as 0, so an entry that is never filled reads as blank rather than null. Only startTime and
 * endTime start as null.
 */
package com.accenture.avs.be.json;

public class EpgProgramListMobile {
	/**
	 * Boxed Long left null, so an unset start or end time can be told apart from a time of 0.
	 */
	private Long startTime = null;
	private Long endTime = null;
	private long contentId = 0;
	private String title = "";
	private String isHD = "";
	/**
	 * Plain int that stays 0 until setDuration is called; the bean applies no unit or range check.
	 */
	private int duration = 0;
	private String isEncrypted = "";
	private String urlPictures = "";
	private String subtitle = "";
	private String ExternalContentId = "";
	private String pcExtendedRatings = "";
	private String trailerId = "";
	/**
	 * Kept as an int here, whereas pcExtendedRatings is a string; 0 is the unset value.
	 */
	private int pcLevelEpg = 0;
	
	
	
	/**
	 * @return the startTime
	 */
	public Long getStartTime() {
		return startTime;
	}
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	/**
	 * @return the endTime
	 */
	public Long getEndTime() {
		return endTime;
	}
	/**
	 * @param endTime the endTime to set
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}
	/**
	 * @return the contentId
	 */
	public long getContentId() {
		return contentId;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	public String getIsHD() {
		return isHD;
	}
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}
	public int getDuration() {
		return duration;
	}
	public void setDuration(int duration) {
		this.duration = duration;
	}
	public String getIsEncrypted() {
		return isEncrypted;
	}
	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}
	public String getUrlPictures() {
		return urlPictures;
	}
	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
	public String getExternalContentId() {
		return ExternalContentId;
	}
	public void setExternalContentId(String externalContentId) {
		// The field name starts with a capital letter, so the lowercase parameter does not shadow
		// it and no this. is needed.
		ExternalContentId = externalContentId;
	}
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	public String getTrailerId() {
		return trailerId;
	}
	public void setTrailerId(String trailerId) {
		this.trailerId = trailerId;
	}
	public int getPcLevelEpg() {
		return pcLevelEpg;
	}
	public void setPcLevelEpg(int pcLevelEpg) {
		this.pcLevelEpg = pcLevelEpg;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	
	
	
	
}
