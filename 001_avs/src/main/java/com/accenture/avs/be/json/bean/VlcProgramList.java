/*
 * Holds one scheduled programme as a mutable bean; duration, startTime, endTime and pcLevel are
 * primitives that read 0 until set, while contentId is a boxed Long that stays null.
 */
package com.accenture.avs.be.json.bean;

/**
 * One programme scheduled on a VLC channel.
 */
public class VlcProgramList {

	private Long contentId;
	private String contentTitle;
	private String contentSubtitle;
	/**
	 * Duration in seconds.
	 */
	private int duration;
	/**
	 * Epoch seconds.
	 */
	private long startTime;
	/**
	 * Epoch seconds.
	 */
	private long endTime;
	/**
	 * isHD and isEncrypted are Strings, not booleans, so any text is stored and callers compare
	 * values themselves.
	 */
	private String isHD;
	private String isEncrypted;
	/**
	 * A primitive int, so an unset level reads 0 and cannot be told apart from an explicit 0.
	 */
	private int pcLevel;
	private String subscriptionId;

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentSubtitle() {
		return contentSubtitle;
	}

	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	/**
	 * No check ties endTime to startTime plus duration; for example startTime 1000 and duration 60
	 * may sit beside any endTime.
	 */
	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getIsHD() {
		return isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	public String getIsEncrypted() {
		return isEncrypted;
	}

	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	public int getPcLevel() {
		return pcLevel;
	}

	public void setPcLevel(int pcLevel) {
		this.pcLevel = pcLevel;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}
}
