package com.accenture.avs.be.json.bean;

/**
 * Pairs a subtitle id with its language name. Both are null until set and are stored without
 * validation.
 */
public class SubtitlesBean {

	private String subtitleId;
	private String subtitleLangName;
	
	/**
	 * @return the subtitleId
	 */
	public String getSubtitleId() {
		return subtitleId;
	}
	/**
	 * @param subtitleId the subtitleId to set
	 */
	public void setSubtitleId(String subtitleId) {
		this.subtitleId = subtitleId;
	}
	/**
	 * @return the subtitleLangName
	 */
	public String getSubtitleLangName() {
		return subtitleLangName;
	}
	/**
	 * @param subtitleLangName the subtitleLangName to set
	 */
	public void setSubtitleLangName(String subtitleLangName) {
		this.subtitleLangName = subtitleLangName;
	}
	
	
}
