package com.accenture.avs.be.json.bean;

/**
 * 
 *@brief The class manages the extra parameters of the content 
 *
 * 
 */
public class ExtraForList {
	/**
	 * contentId and subscriptionId are primitive longs, so unset ids read as 0.
	 */
	private long contentId;
	/**
	 * subscriptionId is a long here, while Contents keeps it as a String.
	 */
	private long subscriptionId;
	private String contentTitle;
	private String contentSubtitle;
	/**
	 * forFree and encrypted are Strings, not booleans, and the setters store whatever text they
	 * are given without checking it.
	 */
	private String forFree;
	private String encrypted;

	/**
	 * 
	* @brief Returns the content Id
	*
	* @return long contentId
	 */
	public long getContentId() {
		return contentId;
	}

	
	/**
	 * 
	* @brief Sets the contentId 
	*
	* @param long contentId
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	
	/**
	 * 
	* @brief Returns the subscription Id
	*
	* @return long subscriptionId
	 */
	public long getSubscriptionId() {
		return subscriptionId;
	}

	
	/**
	 * 
	* @brief Sets the subscription Id
	*
	* @param long subscriptionId
	 */
	public void setSubscriptionId(long subscriptionId) {
		this.subscriptionId = subscriptionId;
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
	* @brief Sets the title for the content 
	*
	* @param String  contentTitle
	 */
	public void setContentTitle(String contentTitle) {
		this.contentTitle = contentTitle;
	}
	
	
	/**
	 * 
	* @brief Returns the subtitle of the content
	*
	* @return String contenSubtitle
	 */
	public String getContentSubtitle() {
		return contentSubtitle;
	}


	
	/**	 
	 * @brief Sets the subtitle of the content
	 *
	 * @param String contentSubtitle
	 */
	public void setContentSubtitle(String contentSubtitle) {
		this.contentSubtitle = contentSubtitle;
	}


	
	/**
	 * 
	* @brief Returns the parameter for free content
	*
	* @return String forFree 
	*/
	public String getForFree() {
		return forFree;
	}


	/**
	 * 
	* @brief Sets the forFree parameter 
	*
	* @param String forFree
	 */
	public void setForFree(String forFree) {
		this.forFree = forFree;
	}


	/**
	 * 
	* @brief Returns the encrypted parameter
	*
	* @return String encrypted 
	 */
	public String getEncrypted() {
		return encrypted;
	}
	
	/**	 
	 * @brief Sets the encrypted parameter
	 *
	 * @param String encrypted
	 */
	public void setEncrypted(String encrypted) {
		this.encrypted = encrypted;
	}
}
