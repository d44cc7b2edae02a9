/*
 * Holds one catch-up content as a mutable bean: every field is a String except duration and
 * startTime, which are primitive longs that read 0 until set. Accessors store and return values
 * unchanged, with no parsing or validation.
 */
package com.accenture.avs.be.json.response;

/**
 * One catch-up TV content of the catch-up response.
 */
public class CatchUpTVContents {

	/**
	 * contentId is a String here, while VlcProgramList keeps contentId as a Long, so joining the
	 * two needs a conversion.
	 */
	private String contentId;
	private String contentTitle;
	private String contentSubtitle;
	private String contentDescription;
	private String contentType;
	private String channelName;
	/**
	 * Duration in seconds.
	 */
	private long duration;
	/**
	 * isHD, isNew and isLastDays are Strings, not booleans, so any text is accepted and each
	 * caller decides which values count as true.
	 */
	private String isHD;
	private String isNew;
	private String isLastDays;
	/**
	 * pcLevelVod and pcExtendedRatings are Strings, while VlcProgramList keeps pcLevel as an int,
	 * so comparing them needs parsing.
	 */
	private String pcLevelVod;
	private String pcExtendedRatings;
	private String promoId;
	/**
	 * Last broadcast time, epoch seconds.
	 */
	private long startTime;
	private String urlPictures;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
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

	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public long getDuration() {
		return duration;
	}

	/**
	 * No range check: a negative or zero duration is stored as given.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIsHD() {
		return isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getIsLastDays() {
		return isLastDays;
	}

	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	public String getPcLevelVod() {
		return pcLevelVod;
	}

	public void setPcLevelVod(String pcLevelVod) {
		this.pcLevelVod = pcLevelVod;
	}

	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public long getStartTime() {
		return startTime;
	}

	/**
	 * Being a primitive long, an unset time reads 0, which a caller could mistake for a real
	 * instant at the epoch.
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
}
