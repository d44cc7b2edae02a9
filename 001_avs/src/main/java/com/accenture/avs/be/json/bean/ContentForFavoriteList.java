/*
 * Bean for one favourite entry of the GetFavourite answer, written and read through plain setters
 * and getters with no checks. Unlike ContentDetails it keeps the content id as a long, the promo
 * id as a String and the price as a long, so an unset id, order, price or duration reads as 0.
 */
package com.accenture.avs.be.json.bean;

/**
 * One content of the favourites list in the GetFavourite JSON answer.
 */
public class ContentForFavoriteList {

	private long contentId;
	/**
	 * Position of the entry in the list; the bean neither sorts nor checks it, so ordering and
	 * duplicate positions depend on whoever fills it.
	 */
	private int order;
	private String contentTitle;
	private String contentSubtitle;
	private String contentType;
	private String pcLevel;
	private String promoId;
	/**
	 * A whole-number long, so a fractional price cannot be held here and any rounding is left to
	 * the code that sets it.
	 */
	private long price;
	private int duration;
	private String isHD;
	private String isNew;
	private String isLastDays;
	private String urlPictures;

	public long getContentId() {
		return contentId;
	}

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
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

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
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

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
}
