/*
 * Mutable holder of five nullable values, each read and written only through a plain getter and
 * setter with no validation or conversion.
 */
package com.accenture.avs.be.db.bean;

import java.sql.Timestamp;

/**
 * No equals or hashCode is defined, so instances compare by identity even when all five fields
 * match.
 */
public class NPVRChannel {

	private String npvrChannel;
	/**
	 * A boxed Integer starts as null, so unboxing a value that was never set throws
	 * NullPointerException.
	 */
	private Integer channelId;
	private String flagRec;
	private Integer retention;
	private Timestamp creationDate;

	public String getNpvrChannel() {
		return npvrChannel;
	}

	public void setNpvrChannel(String npvrChannel) {
		this.npvrChannel = npvrChannel;
	}

	public Integer getChannelId() {
		return channelId;
	}

	public void setChannelId(Integer channelId) {
		this.channelId = channelId;
	}

	public String getFlagRec() {
		return flagRec;
	}

	public void setFlagRec(String flagRec) {
		this.flagRec = flagRec;
	}

	public Integer getRetention() {
		return retention;
	}

	public void setRetention(Integer retention) {
		this.retention = retention;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

}
