package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A content scheduled on a VLC (virtual linear) channel; the key holds channel, content, playlist date and start time.
 */
public class VlcContent implements Serializable {

	private static final long serialVersionUID = 1L;

	private VlcContentPK compId;
	private Timestamp endTime;

	public VlcContentPK getCompId() {
		return compId;
	}

	public void setCompId(VlcContentPK compId) {
		this.compId = compId;
	}

	public Timestamp getEndTime() {
		return endTime;
	}

	public void setEndTime(Timestamp endTime) {
		this.endTime = endTime;
	}
}
