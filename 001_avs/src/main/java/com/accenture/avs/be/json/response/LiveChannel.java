/*
 * Holds one channel as a mutable bean: a boxed Long id, eleven String fields and a list of
 * PackageList entries, each set and read through plain accessors with no validation.
 */
package com.accenture.avs.be.json.response;

import com.accenture.avs.be.json.bean.PackageList;

import java.util.List;

/**
 * One channel of the live / catch-up channel list response.
 */
public class LiveChannel {

	/**
	 * channelId is a Long that stays null until set, while externalChannelID is a separate String;
	 * nothing keeps the two consistent.
	 */
	private Long channelId;
	private String externalChannelID;
	private String channelName;
	private String channelType;
	/**
	 * A String, not a boolean, so any text is stored and callers decide which value means
	 * recordable.
	 */
	private String isRecordable;
	/**
	 * The three logo sizes and the carousel thumbnail are independent Strings; none falls back to
	 * another when unset.
	 */
	private String channelLogoBig;
	private String channelLogoMedium;
	private String channelLogoSmall;
	private String channelCarouselThumbnail;
	/**
	 * The background colour is three separate Strings, one per component; nothing parses them or
	 * checks their range, so a caller building a colour must parse each and handle null or bad
	 * text.
	 */
	private String backgroundRgbR;
	private String backgroundRgbG;
	private String backgroundRgbB;
	private List<PackageList> packageList;

	public Long getChannelId() {
		return channelId;
	}

	public void setChannelId(Long channelId) {
		this.channelId = channelId;
	}

	public String getExternalChannelID() {
		return externalChannelID;
	}

	public void setExternalChannelID(String externalChannelID) {
		this.externalChannelID = externalChannelID;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelType() {
		return channelType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public String getIsRecordable() {
		return isRecordable;
	}

	public void setIsRecordable(String isRecordable) {
		this.isRecordable = isRecordable;
	}

	public String getChannelLogoBig() {
		return channelLogoBig;
	}

	public void setChannelLogoBig(String channelLogoBig) {
		this.channelLogoBig = channelLogoBig;
	}

	public String getChannelLogoMedium() {
		return channelLogoMedium;
	}

	public void setChannelLogoMedium(String channelLogoMedium) {
		this.channelLogoMedium = channelLogoMedium;
	}

	public String getChannelLogoSmall() {
		return channelLogoSmall;
	}

	public void setChannelLogoSmall(String channelLogoSmall) {
		this.channelLogoSmall = channelLogoSmall;
	}

	public String getChannelCarouselThumbnail() {
		return channelCarouselThumbnail;
	}

	public void setChannelCarouselThumbnail(String channelCarouselThumbnail) {
		this.channelCarouselThumbnail = channelCarouselThumbnail;
	}

	public String getBackgroundRgbR() {
		return backgroundRgbR;
	}

	public void setBackgroundRgbR(String backgroundRgbR) {
		this.backgroundRgbR = backgroundRgbR;
	}

	public String getBackgroundRgbG() {
		return backgroundRgbG;
	}

	public void setBackgroundRgbG(String backgroundRgbG) {
		this.backgroundRgbG = backgroundRgbG;
	}

	public String getBackgroundRgbB() {
		return backgroundRgbB;
	}

	public void setBackgroundRgbB(String backgroundRgbB) {
		this.backgroundRgbB = backgroundRgbB;
	}

	public List<PackageList> getPackageList() {
		return packageList;
	}

	/**
	 * Stores the List reference itself, so items the caller adds or removes later show through
	 * getPackageList; a null list stays null.
	 */
	public void setPackageList(List<PackageList> packageList) {
		this.packageList = packageList;
	}
}
