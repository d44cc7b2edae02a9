package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.db.bean.MultiAngleEventBean;

import java.util.List;

/**
 * Holds one live content entry. Every field starts at its Java default (null, 0 or 0.0), and no
 * setter checks or converts its input.
 */
public class LiveContentForListAvs{

	private String contentId;
	private String externalContentId;
	private String channelId;
	private String externalChannelId;
	private String title;
	/**
	 * starttime, endtime and duration are stored separately. Nothing here derives duration from
	 * the other two or checks that endtime comes after starttime.
	 */
	private long starttime;
	private long endtime;
	private long duration;
	private String subtitle;
	private String longdescription;
	/**
	 * Flags such as isHD and isAdult are strings, not booleans, so whatever text the caller sets
	 * is passed through unchanged.
	 */
	private String isHD;
	private String trailerId;
	private String pcExtendedRatings;
	private String pcLevelEpg;
	private String isAdult;
	private String status;
	/**
	 * Primitive doubles, so an unset price reads as 0.0 and looks the same as a real zero price.
	 * No relation between price and discountedPrice is enforced.
	 */
	private double price;
	private double discountedPrice;
	/**
	 * Null until set. The getter returns the stored list itself, so changes made through it show
	 * up in this bean.
	 */
	private List<MultiAngleEventBean> channelAngleList;

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the pcExtendedRatings
	 */
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}
	/**
	 * @param pcExtendedRatings the pcExtendedRatings to set
	 */
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	/**
	 * @return the contentId
	 */
	public String getContentId() {
		return contentId;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	/**
	 * @return the externalContentId
	 */
	public String getExternalContentId() {
		return externalContentId;
	}
	/**
	 * @param externalContentId the externalContentId to set
	 */
	public void setExternalContentId(String externalContentId) {
		this.externalContentId = externalContentId;
	}
	/**
	 * @return the channelId
	 */
	public String getChannelId() {
		return channelId;
	}
	/**
	 * @param channelId the channelId to set
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	/**
	 * @return the externalChannelId
	 */
	public String getExternalChannelId() {
		return externalChannelId;
	}
	/**
	 * @param externalChannelId the externalChannelId to set
	 */
	public void setExternalChannelId(String externalChannelId) {
		this.externalChannelId = externalChannelId;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the starttime
	 */
	public long getStarttime() {
		return starttime;
	}
	/**
	 * @param starttime the starttime to set
	 */
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	/**
	 * @return the endtime
	 */
	public long getEndtime() {
		return endtime;
	}
	/**
	 * @param endtime the endtime to set
	 */
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	/**
	 * @return the duration
	 */
	public long getDuration() {
		return duration;
	}
	/**
	 * @param duration the duration to set
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}
	/**
	 * @return the subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}
	/**
	 * @param subtitle the subtitle to set
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	/**
	 * @return the longdescription
	 */
	public String getLongdescription() {
		return longdescription;
	}
	/**
	 * @param longdescription the longdescription to set
	 */
	public void setLongdescription(String longdescription) {
		this.longdescription = longdescription;
	}
	/**
	 * @return the isHD
	 */
	public String getIsHD() {
		return isHD;
	}
	/**
	 * @param isHD the isHD to set
	 */
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}
	/**
	 * @return the trailerId
	 */
	public String getTrailerId() {
		return trailerId;
	}
	/**
	 * @param trailerId the trailerId to set
	 */
	public void setTrailerId(String trailerId) {
		this.trailerId = trailerId;
	}
	
	
	/**
	 * @return the pcLevelEpg
	 */
	public String getPcLevelEpg() {
		return pcLevelEpg;
	}
	/**
	 * @param pcLevelEpg the pcLevelEpg to set
	 */
	public void setPcLevelEpg(String pcLevelEpg) {
		this.pcLevelEpg = pcLevelEpg;
	}
	/**
	 * @return the isAdult
	 */
	public String getIsAdult() {
		return isAdult;
	}
	/**
	 * @param isAdult the isAdult to set
	 */
	public void setIsAdult(String isAdult) {
		this.isAdult = isAdult;
	}
	/**
	 * @return the price
	 */
	public double getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * @return the discountedPrice
	 */
	public double getDiscountedPrice() {
		return discountedPrice;
	}
	/**
	 * @param discountedPrice the discountedPrice to set
	 */
	public void setDiscountedPrice(double discountedPrice) {
		this.discountedPrice = discountedPrice;
	}
	/**
	 * @return the channelAngleList
	 */
	public List<MultiAngleEventBean> getChannelAngleList() {
		return channelAngleList;
	}
	/**
	 * @param channelAngleList the channelAngleList to set
	 */
	public void setChannelAngleList(List<MultiAngleEventBean> channelAngleList) {
		// Keeps the caller's list reference rather than a copy.
		this.channelAngleList = channelAngleList;
	}
	

}
