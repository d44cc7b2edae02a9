/*
 * Bean for one entry of the GetSimilarContents answer, holding only text fields that the setters
 * store and the getters return unchanged, so every field is null until set.
 */
package com.accenture.avs.be.json.bean;

/**
 * Content entry of the GetSimilarContents response.
 */
public class ContentForSimilar {

	/**
	 * The content id is a String here, so numeric ids must be converted to text by the code that
	 * fills the bean.
	 */
	private String contentId;
	private String contentTitle;
	private String contentSubtitle;
	private String channelName;
	private String contentType;
	/**
	 * pcExtendedRatings and pcLevelVod are separate fields set on their own; nothing in this class
	 * derives one from the other.
	 */
	private String pcExtendedRatings;
	private String urlPictures;
	private String pcLevelVod;

	public String getContentId() {
		return contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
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

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}

	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}

	public String getUrlPictures() {
		return urlPictures;
	}

	public void setUrlPictures(String urlPictures) {
		this.urlPictures = urlPictures;
	}

	public String getPcLevelVod() {
		return pcLevelVod;
	}

	public void setPcLevelVod(String pcLevelVod) {
		this.pcLevelVod = pcLevelVod;
	}
}
