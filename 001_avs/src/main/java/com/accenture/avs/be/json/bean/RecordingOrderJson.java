/*
 * Holds one recording order as a mutable, Serializable bean whose getters and setters pass values
 * through unchanged. Numeric ids and times are boxed Longs, so each stays null when absent instead
 * of defaulting to 0, and callers must check before unboxing.
 */
package com.accenture.avs.be.json.bean;

import java.io.Serializable;

/**
 * One recording order as returned by the nPVR service (GetRecOrders), read with Gson.
 */
public class RecordingOrderJson implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java serialization from rejecting streams written before a
	 * field was added or removed; fields of a changed class that are missing from the stream come
	 * back null.
	 */
	private static final long serialVersionUID = 1L;

	private Long recId;
	private Long eventId;
	private Long seriesId;
	private Long contenId;
	private String npvrChannel;
	private String channelId;
	/**
	 * startTime and endTime are two independent values; nothing here checks that endTime follows
	 * startTime or that either is set.
	 */
	private Long startTime;
	private Long endTime;
	private String type;
	private String assetName;
	private String recStatus;
	/**
	 * Kept as a raw String; nothing in this class parses it.
	 */
	private String metadataContent;
	private String recTitle;

	public Long getRecId() {
		return recId;
	}

	public void setRecId(Long recId) {
		this.recId = recId;
	}

	public Long getEventId() {
		return eventId;
	}

	public void setEventId(Long eventId) {
		this.eventId = eventId;
	}

	public Long getSeriesId() {
		return seriesId;
	}

	public void setSeriesId(Long seriesId) {
		this.seriesId = seriesId;
	}

	public Long getContenId() {
		return contenId;
	}

	public void setContenId(Long contenId) {
		this.contenId = contenId;
	}

	public String getNpvrChannel() {
		return npvrChannel;
	}

	public void setNpvrChannel(String npvrChannel) {
		this.npvrChannel = npvrChannel;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public Long getStartTime() {
		return startTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public Long getEndTime() {
		return endTime;
	}

	public void setEndTime(Long endTime) {
		this.endTime = endTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getRecStatus() {
		return recStatus;
	}

	public void setRecStatus(String recStatus) {
		this.recStatus = recStatus;
	}

	public String getMetadataContent() {
		return metadataContent;
	}

	public void setMetadataContent(String metadataContent) {
		this.metadataContent = metadataContent;
	}

	public String getRecTitle() {
		return recTitle;
	}

	public void setRecTitle(String recTitle) {
		this.recTitle = recTitle;
	}
}
