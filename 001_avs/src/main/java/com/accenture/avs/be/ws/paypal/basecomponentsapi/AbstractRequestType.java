package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.Serializable;

/**
 * PayPal eBL AbstractRequestType: what every request carries (the API version).
 */
public class AbstractRequestType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
