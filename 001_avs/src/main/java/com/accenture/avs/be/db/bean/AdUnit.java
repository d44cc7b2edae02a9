/*
 * Carries the settings of one ad unit as mutable properties: ids for the unit, its template and
 * its unit type, a name, strings for banner, splash, skippable and closable, a start time, a
 * duration, horizontal and vertical positions, a URL, and creation and update dates. Every id and
 * number starts at 0 and every string starts as the empty string, so an unset field reads as 0 or
 * "" rather than null; only the two dates start null. The class defines no equals or hashCode, so
 * two instances compare by identity.
 */
package com.accenture.avs.be.db.bean;

import java.util.Date;

public class AdUnit {

	private Long adUnitId=0l;
	/**
	 * The field name is capitalised, but the getter and setter below expose it as the property
	 * templateId.
	 */
	private Long TemplateId=0l;
	private String adUnitName="";
	private Long unitTypeId=0l;
	private String bannerType="";
	private String splashType="";
	private String skippable="";
	private String closable="";
	private Long startTime=0l;
	private Long duration=0l;
	private Long horizontalPos=0l;
	private Long verticalPos=0l;
	private String unitUrl="";
	private Date creationDate;
	private Date updateDate;
	
	public Long getAdUnitId() {
		return adUnitId;
	}
	public void setAdUnitId(Long adUnitId) {
		this.adUnitId = adUnitId;
	}
	public Long getTemplateId() {
		return TemplateId;
	}
	/**
	 * The assignment needs no this because the parameter templateId differs from the field
	 * TemplateId in case, so it does not shadow the field.
	 */
	public void setTemplateId(Long templateId) {
		TemplateId = templateId;
	}
	public String getAdUnitName() {
		return adUnitName;
	}
	public void setAdUnitName(String adUnitName) {
		this.adUnitName = adUnitName;
	}
	public Long getUnitTypeId() {
		return unitTypeId;
	}
	public void setUnitTypeId(Long unitTypeId) {
		this.unitTypeId = unitTypeId;
	}
	public String getBannerType() {
		return bannerType;
	}
	public void setBannerType(String bannerType) {
		this.bannerType = bannerType;
	}
	public String getSplashType() {
		return splashType;
	}
	public void setSplashType(String splashType) {
		this.splashType = splashType;
	}
	public String getSkippable() {
		return skippable;
	}
	public void setSkippable(String skippable) {
		this.skippable = skippable;
	}
	public String getClosable() {
		return closable;
	}
	public void setClosable(String closable) {
		this.closable = closable;
	}
	public Long getStartTime() {
		return startTime;
	}
	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}
	public Long getDuration() {
		return duration;
	}
	public void setDuration(Long duration) {
		this.duration = duration;
	}
	public Long getHorizontalPos() {
		return horizontalPos;
	}
	public void setHorizontalPos(Long horizontalPos) {
		this.horizontalPos = horizontalPos;
	}
	public Long getVerticalPos() {
		return verticalPos;
	}
	public void setVerticalPos(Long verticalPos) {
		this.verticalPos = verticalPos;
	}
	public String getUnitUrl() {
		return unitUrl;
	}
	public void setUnitUrl(String unitUrl) {
		this.unitUrl = unitUrl;
	}
	public Date getCreationDate() {
		return creationDate;
	}
	public void setCreationDate(Date creationDate) {
		this.creationDate = creationDate;
	}
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
	
	
	
}
