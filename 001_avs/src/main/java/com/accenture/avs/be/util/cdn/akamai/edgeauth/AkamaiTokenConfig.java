package com.accenture.avs.be.util.cdn.akamai.edgeauth;

/**
 * Input of an Akamai edge-authorization (Token 2.0) token: start time and window in epoch seconds, and the hex shared key.
 */
public class AkamaiTokenConfig {

	/** Start of validity, epoch seconds (the token's st field). */
	private long startTime;

	/** Validity in seconds; the token expires at startTime + window (the exp field). */
	private long window;

	/** Shared secret as a hex string (CP.AKAMAI_TOKEN_KEY), hex-decoded before signing. */
	private String key;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getWindow() {
		return window;
	}

	public void setWindow(long window) {
		this.window = window;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}
}
