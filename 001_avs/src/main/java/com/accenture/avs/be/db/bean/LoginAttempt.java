/*
 * Holds a key with its keyType and platformName, plus NAttempts and the lastRetryAttempt
 * timestamp. NAttempts is a Long, so it is null rather than 0 until set. No equals or hashCode is
 * defined, so instances compare by identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The bean for LOGIN_ATTEMPT table.
 * 
 */
public class LoginAttempt implements Serializable {

	private static final long serialVersionUID = 1L;
	private String key;
	private String keyType;
	private String platformName;
	private Long NAttempts;
	private Timestamp lastRetryAttempt;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKeyType() {
		return keyType;
	}

	public void setKeyType(String keyType) {
		this.keyType = keyType;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public Long getNAttempts() {
		return NAttempts;
	}

	public void setNAttempts(Long attempts) {
		NAttempts = attempts;
	}

	public Timestamp getLastRetryAttempt() {
		return lastRetryAttempt;
	}

	public void setLastRetryAttempt(Timestamp lastRetryAttempt) {
		this.lastRetryAttempt = lastRetryAttempt;
	}

}
