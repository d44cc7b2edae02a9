package com.accenture.avs.be.json.bean;

/**
 * All three fields are null until set. isPreferred is a string flag, so no format for its value is
 * checked here.
 */
public class AudioLangBean {
	private String audioId;
	private String audioLangName;
	private String isPreferred;
	/**
	 * @return the audioId
	 */
	public String getAudioId() {
		return audioId;
	}
	/**
	 * @param audioId the audioId to set
	 */
	public void setAudioId(String audioId) {
		this.audioId = audioId;
	}
	/**
	 * @return the audioLangName
	 */
	public String getAudioLangName() {
		return audioLangName;
	}
	/**
	 * @param audioLangName the audioLangName to set
	 */
	public void setAudioLangName(String audioLangName) {
		this.audioLangName = audioLangName;
	}
	/**
	 * @return the isPreferred
	 */
	public String getIsPreferred() {
		return isPreferred;
	}
	/**
	 * @param isPreferred the isPreferred to set
	 */
	public void setIsPreferred(String isPreferred) {
		this.isPreferred = isPreferred;
	}
	
	
	
	
}
