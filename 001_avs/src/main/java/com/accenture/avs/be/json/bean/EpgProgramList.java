package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.db.bean.TechnicalPackageProfile;

import java.util.List;

/**
 *@brief Bean related to EPG Program List.
 * It is used to generate the related JSON 
 *
 */
public class EpgProgramList {

	/**
	 * startTime and endTime are boxed and start null. contentId, duration and pcLevelEpg are
	 * primitives that start at 0. Every String starts empty except isMultiAngleEvent.
	 */
	private Long startTime = null;
	private Long endTime = null;
	private long contentId = 0;
	private String title = "";
	private String isHD = "";
	private int duration = 0;
	private String isEncrypted = "";
	private String urlPictures = "";
	private String channelId = "";
	private String subtitle = "";
	/**
	 * The field name starts with a capital letter, but the accessors use the usual
	 * getExternalContentId and setExternalContentId names.
	 */
	private String ExternalContentId = "";
	private String externalChannelId = "";
	private String pcExtendedRatings = "";
	private String contentDescription = "";
	private String trailerId = "";
	/**
	 * The parental level is an int here, while the other beans keep pcLevel as a String.
	 */
	private int pcLevelEpg = 0;
	private String shortDescription = "";
	/**
	 * Starts null rather than empty, so callers see null when it was never set.
	 */
	private String isMultiAngleEvent = null;
	
	/**
	 * 
	* @brief Returns the start time of the program
	*
	* @return Long startTime
	 */
	public Long getStartTime() {
		return startTime;
	}

	/**
	 * 
	* @brief Sets the start time for the program
	*
	* @param Long startTime 
	 */
	public void setStartTime(Long startTime) {
		// startTime and endTime are set independently; nothing here checks that start precedes
		// end.
		this.startTime = startTime;
	}

	
	/**
	 * 
	* @brief Returns the end time of the program
	*
	* @return Long endTime 
	 */
	public Long getEndTime() {
		return endTime;
	}

	/**
	 * 
	* @brief Sets the endTime for the program
	*
	* @param Long endTime
	 */
	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	
	/**
	 * 
	 * @brief Returns the Id of the program
	 * 
	 * @return long contentId
	 */
	public long getContentId() {
		return contentId;
	}

	/**
	 * 
	 * @brief Sets the Id of the program
	 * 
	 * @param long contentId
	 */
	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	/**
	 * 
	 * @brief Returns the title of the program
	 * 
	 * @return String title
	 */
	public String getTitle() {
		return title;
	}

	
	/**
	 * 
	 * @brief Returns information for isHD
	 * 
	 * @return String isHd
	 */
	public String getIsHD() {
		return isHD;
	}

	/**
	 * 
	 * @brief Sets the value of isHd
	 * 
	 * @param String isHd
	 */
	public void setIsHD(String isHD) {
		this.isHD = isHD;
	}

	/**
	 * 
	 * @brief Returns the duration of the program
	 * 
	 * @return int duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * 
	 * @brief Sets the duration of the program
	 * 
	 * @param int duration
	 */
	public void setDuration(int duration) {
		// Stored on its own and not derived from startTime and endTime.
		this.duration = duration;
	}

	/**
	 * 
	 * @brief Returns whether the program is encrypted
	 * 
	 * @return String isEncrypted
	 */
	public String getIsEncrypted() {
		return isEncrypted;
	}

	/**
	 * 
	 * @brief Set the isEncrypted parameter
	 * 
	 * @param String isEncrypted
	 */
	public void setIsEncrypted(String isEncrypted) {
		this.isEncrypted = isEncrypted;
	}

	/**
	 * 
	 * @brief Return the url of the pictures
	 * 
	 * @return String url
	 */
	public String getUrlPictures() {
		return urlPictures;
	}

	/**
	 * 
	 * @brief Set the url of the pictures
	 * 
	 * @param String url
	 */
	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	
	/**
	 * @brief 
	 *
	 * @return String ExternalContentId
	 */
	public String getExternalContentId() {
		return ExternalContentId;
	}

	
	/**
	 * @brief 
	 *
	 * @param String externalContentId
	 */
	public void setExternalContentId(String externalContentId) {
		ExternalContentId = externalContentId;
	}


		
		
	/**
	 * @brief 
	 *
	 * @return String externalChannelId
	 */
	public String getExternalChannelId() {
		return externalChannelId;
	}


	/**
	 * @brief 
	 *
	 * @param String externalChannelId
	 */
	public void setExternalChannelId(String externalChannelId) {
		this.externalChannelId = externalChannelId;
	}

		
	

	/**
	 * @brief 
	 *
	 * @return String pcExtendedRatings
	 */
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}


	/**
	 * @brief 
	 *
	 * @param String pcExtendedRatings
	 */
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	
	
	


	/**
	 * @brief 
	 *
	 * @return String contentDescription
	 */
	public String getContentDescription() {
		return contentDescription;
	}


	/**
	 * @brief 
	 *
	 * @param String contentDescription
	 */
	public void setContentDescription(String contentDescription) {
		this.contentDescription = contentDescription;
	}



/**
 * @brief 
 *
 * @return String trailerId
 */
public String getTrailerId() {
	return trailerId;
}


/**
 * @brief 
 *
 * @param String trailerId
 */
public void setTrailerId(String trailerId) {
	this.trailerId = trailerId;
}




public List<TechnicalPackageProfile> getPackageList() {
	return packageList;
}


public void setPackageList(List<TechnicalPackageProfile> packageList) {
	this.packageList = packageList;
}

	/**
	 * Declared between accessors; null until setPackageList is called. It holds
	 * TechnicalPackageProfile entries, not the TechnicalPackageObjResult used by DataLiveContent.
	 */
	private List<TechnicalPackageProfile> packageList = null;


	/**
	 * @brief 
	 *
	 * @return int pcLevelEpg
	 */
	public int getPcLevelEpg() {
		return pcLevelEpg;
	}


	/**
	 * @brief 
	 *
	 * @param int pcLevelEpg
	 */
	public void setPcLevelEpg(int pcLevelEpg) {
		this.pcLevelEpg = pcLevelEpg;
	}


	/**
	 * @brief 
	 *
	 * @param String title
	 */
	public void setTitle(String title) {
		// Stores the value as given, so null replaces the empty-string default.
		this.title = title;
	}


	/**
	 * @brief 
	 *
	 * @return String channelId
	 */
	public String getChannelId() {
		return channelId;
	}


	/**
	 * @brief 
	 *
	 * @param String channelId
	 */
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}


	/**
	 * @brief 
	 *
	 * @return String subtitle
	 */
	public String getSubtitle() {
		return subtitle;
	}


	/**
	 * @brief 
	 *
	 * @param String subtitle
	 */
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}


	/**
	 * @brief 
	 *
	 * @return String shortDescription
	 */
	public String getShortDescription() {
		return shortDescription;
	}


	/**
	 * @brief 
	 *
	 * @param String shortDescription
	 */
	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}
	
	
	/**
	 * @brief 
	 *
	 * @return String isMultiAngleEvent
	 */
	public String getIsMultiAngleEvent() {
		return isMultiAngleEvent;
	}


	/**
	 * @brief 
	 *
	 * @param String isMultiAngleEvent
	 */
	public void setIsMultiAngleEvent(String isMultiAngleEvent) {
		this.isMultiAngleEvent = isMultiAngleEvent;
	}
	
	
}
