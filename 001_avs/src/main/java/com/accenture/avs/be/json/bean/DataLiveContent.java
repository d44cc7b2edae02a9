/*
 * Holds one live content item's display fields as a serializable bean. Each private field has a
 * plain getter and setter with no checks or conversion, so values come out exactly as they were
 * set. Flags such as isHD, isNew and isLastDays are kept as strings rather than booleans.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;
import java.util.List;

public class DataLiveContent implements Serializable{
	/**
	 * Fixed version number used by Java serialization; changing it makes previously serialized
	 * instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, so the id can be null until it is set, unlike the primitive duration, which
	 * starts at 0.
	 */
	private Long contentId;
	private String contentSubtitle;
	private String contentTitle;
	private String contentType;
	private long duration;
	private String isHD;
	/**
	 * isLastDays and isNew are set to null explicitly; the other reference fields also start null
	 * by default.
	 */
	private String isLastDays = null;
	private String isNew = null;
	private String pcLevelVod;
	private String promoId;
	private String urlPictures;
	private String contentDescription;
	private String pcExtendedRatings;
	
	

	public Long getContentId() {
		return contentId;
	}

	public void setContentId(Long contentId) {
		this.contentId = contentId;
	}

	public String getContentSubtitle() {
		return contentSubtitle;
	}

	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public long getDuration() {
		return duration;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public String getIsHD() {
		return isHD;
	}

	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	public String getIsLastDays() {
		return isLastDays;
	}

	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	public String getIsNew() {
		return isNew;
	}

	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	public String getPcLevelVod() {
		return pcLevelVod;
	}

	public void setPcLevelVod(String pcLevelVod) {
		this.pcLevelVod = pcLevelVod;
	}

	public String getPromoId() {
		return promoId;
	}

	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
	
	public String getContentDescription() {
		return contentDescription;
	}

	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}
	
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes to it are seen by
	 * this bean.
	 */
	public List<TechnicalPackageObjResult> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<TechnicalPackageObjResult> packageList) {
		this.packageList = packageList;
	}

	/**
	 * The field is declared after its accessors, which has no effect on how they behave; the list
	 * stays null until setPackageList is called.
	 */
	private List<TechnicalPackageObjResult> packageList = null;
	
}
