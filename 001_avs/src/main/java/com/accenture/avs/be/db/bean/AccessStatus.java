package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Access policy value kept in the Infinispan cache under userId-tenantId-platform: the number of
 * streams the user currently has open on that platform.
 */
public class AccessStatus implements Serializable {

	private static final long serialVersionUID = 1L;

	private int platformCounter = 0;

	public int getPlatformCounter() {
		return platformCounter;
	}

	public void setPlatformCounter(int platformCounter) {
		this.platformCounter = platformCounter;
	}

	/**
	 * Adds one open stream.
	 */
	public void increaseFruitionCounter() {
		platformCounter++;
	}

	/**
	 * Removes one open stream; the counter never goes below 0.
	 */
	public void decreaseFruitionCounter() {
		if (platformCounter > 0) {
			platformCounter--;
		}
	}
}
