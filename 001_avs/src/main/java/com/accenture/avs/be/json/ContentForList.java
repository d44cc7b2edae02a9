/*
 * Holds the fields of one content item for a list response as a mutable bean. Each private field
 * has a plain getter and setter that store and return the value unchanged, with no checks or
 * conversion. Flags such as isNew and isLastDays are kept as strings rather than booleans, so
 * their accepted values are set by whoever fills the bean.
 */
package com.accenture.avs.be.json;

public class ContentForList {

	/**
	 * Primitive long, so an unset id reads as 0 rather than null, and a missing id cannot be told
	 * apart from id 0.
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
	 * Declared as Object, so any value can be stored here and readers must cast it to whatever
	 * type the filler used.
	 */
	private Object packageList;
	/**
	 * Boxed Long, unlike contentId, so it stays null until setBdDate is called.
	 */
	private Long bdDate;
	/**
	 * Starts as null, the same as the field default, and setDescription accepts null as well.
	 */
	private String description = null;
	
	
	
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
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	
	
}
