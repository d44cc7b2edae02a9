/*
 * Carries one client version row as a mutable, serializable bean: a channel paired with a version
 * string and the base URL to hand out, plus an active flag and a creation timestamp. Setters store
 * their values unchecked, and all fields start null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A client version of a channel, with the base URL that the client uses.
 */
public class AppBeVersion implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long appBeVersionId;
	private String channel;
	private String beVersion;
	private String baseUrl;
	/**
	 * Held as free text with no restriction on its values, so any test of what counts as active
	 * belongs to the code that reads it.
	 */
	private String flagActive;
	private Timestamp creationDate;

	public Long getAppBeVersionId() {
		return appBeVersionId;
	}

	public void setAppBeVersionId(Long appBeVersionId) {
		this.appBeVersionId = appBeVersionId;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getBeVersion() {
		return beVersion;
	}

	public void setBeVersion(String beVersion) {
		this.beVersion = beVersion;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getFlagActive() {
		return flagActive;
	}

	public void setFlagActive(String flagActive) {
		this.flagActive = flagActive;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}
}
