package com.accenture.avs.be.json.bean;

/**
 *@brief Class containing all the parameters about contents
 *
 * Implements getter and setter for all available parameters 
 *
 */
public class Contents {
	/**
	 * contentId and price are primitive longs, so an unset value reads as 0 rather than null.
	 */
	private long contentId;
	private String contentTitle;
	private String contentSubtitle;
	private String promoId;
	private String contentType;
	private String pcLevel;
	/**
	 * No unit or scale for price is fixed in this class; it is stored as given.
	 */
	private long price;
	private String isHD;
	private String isNew;
	private String isLastDays;
	/**
	 * subscriptionId is a String here, while ExtraForList keeps it as a long.
	 */
	private String subscriptionId;
	/**
	 * duration is an int here, while DataLiveContent keeps it as a long.
	 */
	private int duration;
	/**
	 * Starts as an empty string, unlike the other String fields, which start null.
	 */
	private String SystemTime = "";

	/**
	 * Returns the text exactly as set; it stays empty until setSystemTime is called.
	 */
	public String getSystemTime() {
		return SystemTime;
	}

	/**
	 * Stores the argument as given, so null replaces the empty default.
	 */
	public void setSystemTime(String systemTime) {
		SystemTime = systemTime;
	}

	/**
	 * 
	* @brief Returns the id of the content
	*
	* @return long contentId
	 */
	public long getContentId() {
		return contentId;
	}

	/**
	 * 
	* @brief Sets the id of the content
	*
	* @param long contentId
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * 
	* @brief Returns the title of the content
	*
	* @return String contentTitle
	 */
	public String getContentTitle() {
		return contentTitle;
	}

	/**
	 * 
	* @brief Sets the title of the content
	*
	* @param String contentTitle 
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}

	/**
	 * 
	* @brief Returns the subtitle of the content
	*
	* @return String contentSubtitle 
	 */
	public String getContentSubtitle() {
		return contentSubtitle;
	}

	/**
	 * 
	* @brief Sets the subtitle of the content
	*
	* @param String contentSubtitle 
	 */
	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}

	/**
	 * 
	* @brief Returns the promotional Id
	*
	* @return String promoId 
	 */
	public String getPromoId() {
		return promoId;
	}

	/**
	 * 
	* @brief Sets the promotional Id
	*
	* @param String promoId 
	 */
	public void setPromoId(String promoId) {
		this.promoId = promoId;
	}

	/**
	 * 
	* @brief Returns the content type
	*
	* @return String contentType 
	 */
	public String getContentType() {
		return contentType;
	}

	/**
	 * 
	* @brief Sets the content type
	*
	* @param String contentType 
	 */
	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	/**
	 * 
	* @brief Returns the content Pc Level
	*
	* @return String pcLevel 
	 */
	public String getPcLevel() {
		return pcLevel;
	}

	/**
	 * 
	* @brief Sets the content Pc Level
	*
	* @param String pcLevel 
	 */
	public void setPcLevel(String pcLevel) {
		this.pcLevel = pcLevel;
	}

	/**
	 * 
	* @brief Returns the content price
	*
	* @return long price 
	 */
	public long getPrice() {
		return price;
	}

	/**
	 * 
	* @brief Sets the content price
	*
	* @param long price 
	 */
	public void setPrice(long price) {
		this.price = price;
	}

	/**
	 * 
	* @brief Returns the information related to IsHD
	*
	* @return String isHd 
	 */
	public String getIsHD() {
		return isHD;
	}

	/**
	 * 
	* @brief Sets the content for isHd
	*
	* @param String isHD 
	 */
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	/**
	 * 
	* @brief Returns the information about IsNew
	*
	* @return String isNew
	 */
	public String getIsNew() {
		return isNew;
	}

	/**
	 * 
	* @brief Sets the information for isNew
	*
	* @param String isNew 
	 */
	public void setIsNew(String isNew) {
		this.isNew = isNew;
	}

	/**
	 * 
	* @brief Returns the isLastDays information
	*
	* @return String isLastDays 
	 */
	public String getIsLastDays() {
		return isLastDays;
	}

	/**
	 * 
	* @brief Sets the isLastDays information
	*
	* @param String isLastDays 
	 */
	public void setIsLastDays(String isLastDays) {
		this.isLastDays = isLastDays;
	}

	/**
	 * 
	* @brief Returns the subscription Id
	*
	* @return String subscriptionId
	 */
	public String getSubscriptionId() {
		return subscriptionId;
	}

	/**
	 * 
	* @brief Set the subscription Id
	*
	* @param String subscriptionId
	 */
	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	/**
	 * 
	* @brief Returns the content duration
	*
	* @return int duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 
	* @brief Sets the duration of the content 
	*
	* @param int duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	
}
