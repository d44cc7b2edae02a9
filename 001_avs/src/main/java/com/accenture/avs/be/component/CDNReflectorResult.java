package com.accenture.avs.be.component;

import java.io.Serializable;

/**
 * Outcome of a CDN reflector call: result code, description and the video URL to play.
 */
public class CDNReflectorResult implements Serializable {

	private static final long serialVersionUID = 1L;

	private String resultCode;
	private String errorDescription;
	private String video;

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	public String getErrorDescription() {
		return errorDescription;
	}

	public void setErrorDescription(String errorDescription) {
		this.errorDescription = errorDescription;
	}

	public String getVideo() {
		return video;
	}

	public void setVideo(String video) {
		this.video = video;
	}
}
