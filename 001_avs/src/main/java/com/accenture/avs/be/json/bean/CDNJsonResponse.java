package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * JSON result object of GetCDN: the source URL of the stream.
 */
public class CDNJsonResponse implements Serializable {

	private static final long serialVersionUID = 1L;

	private String src;

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}
}
