/*
 * Holds one viewed item's id, title, platform name and three external link strings, with plain
 * accessors that store and return the values unchanged.
 */
package com.accenture.avs.be.json.bean;

public class LastViewedContent {
	/**
	 * Primitive long, so an unset id reads as 0 rather than null.
	 */
	private long contentId;
	private String contentTitle;
	private String platformName;
	/**
	 * The three URL fields are plain strings with no format check; any value, null included, is
	 * stored as given.
	 */
	private String wikipediaUrl;
	private String twitterUrl;
	private String amazonUrl;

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

	public String getPlatformName() {
		return platformName;
	}


	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

		
	public String getWikipediaUrl() {
		return wikipediaUrl;
	}


	public void setWikipediaUrl(String wikipediaUrl) {
		this.wikipediaUrl = wikipediaUrl;
	}

	
	public String getTwitterUrl() {
		return twitterUrl;
	}

	
	public void setTwitterUrl(String twitterUrl) {
		this.twitterUrl = twitterUrl;
	}

	
	public String getAmazonUrl() {
		return amazonUrl;
	}

	
	public void setAmazonUrl(String amazonUrl) {
		this.amazonUrl = amazonUrl;
	}

	
}
