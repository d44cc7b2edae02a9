/*
 * Carries one content item for a listing as a mutable bean whose fields are all strings, including
 * the id, price, duration and flags. Every field starts as null, and each getter returns exactly
 * what its setter stored. No parsing, formatting or validation happens here, so callers must
 * convert numeric values themselves.
 */
package com.accenture.avs.be.json.bean;

public class ContentForLast7Day {

	/**
	 * Held as a string, unlike the long contentId in ContentForList, so a missing id is null
	 * rather than 0.
	 */
	private String contentId;
	private String contentTitle;
	private String contentSubtitle;
	private String promoId;
	private String contentType;
	private String pcLevel;
	/**
	 * The price is text, so any currency or decimal format is whatever the caller put in, and the
	 * bean does no arithmetic on it.
	 */
	private String price;
	private String logoType;
	/**
	 * isHD, isNew and isLastDays are string flags whose accepted values are set by whoever fills
	 * the bean and are not checked here.
	 */
	private String isHD;
	private String isNew;
	private String isLastDays;
	private String subscriptionId;
	/**
	 * The duration is also text, with no unit applied or checked.
	 */
	private String duration;
	private String channelName;
	private String urlPictures;

	
	
	
	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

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

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPcLevel() {
		return pcLevel;
	}

	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getLogoType() {
		return logoType;
	}

	public void setLogoType(String logoType) {
		this.logoType = logoType;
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

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

}
