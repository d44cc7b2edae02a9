package com.accenture.avs.be.json.bean;

/**
 * Result object of the KeepAlive JSON answer: the keep-alive timeout and the (optional) RSA token.
 */
public class KeepAliveJson {

	private int keepAlive;
	private String token;

	public int getKeepAlive() {
		return keepAlive;
	}

	public void setKeepAlive(int keepAlive) {
		this.keepAlive = keepAlive;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
