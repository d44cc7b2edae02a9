/*
 * Holds the fields of one content item for a list response in the bean package as a mutable
 * object. Each getter returns what its setter stored, unchanged. It has the same fields and
 * accessors as the ContentForList in the json package except description. The two are separate
 * types, and nothing here converts one into the other.
 */
package com.accenture.avs.be.json.bean;

public class ContentForList {

	/**
	 * Primitive long, so an unset id reads as 0 and cannot be told apart from a real id of 0.
	 */
	private long contentId;
	private String contentTitle;
	private String contentSubtitle;
	private String isNew;
	private String isLastDays;
	private String packageId;
	private String contentType;
	private String channelName;
	private String urlPictures;
	private String pcExtendedRatings;
	private String pcLevelVod;
	/**
	 * Typed as Object, so callers must know what the filler stored and cast it themselves.
	 */
	private Object packageList;
	/**
	 * Boxed Long that stays null until setBdDate is called, unlike the primitive contentId.
	 */
	private Long bdDate;
	
	
	
	public Long getBdDate() {
		return bdDate;
	}
	public void setBdDate(Long bdDate) {
		this.bdDate = bdDate;
	}
	public String getContentSubtitle() {
		return contentSubtitle;
	}
	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}
	public Object getPackageList() {
		return packageList;
	}
	public void setPackageList(Object packageList) {
		this.packageList = packageList;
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
	public String getPackageId() {
		return packageId;
	}
	public void setPackageId(String packageId) {
		this.packageId = packageId;
	}
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	public String getPcLevelVod() {
		return pcLevelVod;
	}
	public void setPcLevelVod(String pcLevelVod) {
		this.pcLevelVod = pcLevelVod;
	}
	public String getUrlPictures() {
		return urlPictures;
	}
	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}
	
	
	public String getContentType() {
		return contentType;
	}
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}
	public long getContentId() {
		return contentId;
	}
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}
	public String getContentTitle() {
		return contentTitle;
	}
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	
	
}
