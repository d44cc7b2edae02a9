/*
 * Holds one advertisement media file as a mutable bean: id, delivery, type and mediaURI are
 * Strings, and bitrate, width and height are BigIntegers, all passed through plain accessors.
 */
package com.accenture.avs.be.json.bean.adv;

import java.math.BigInteger;

/**
 * One media file of an advertisement in the GetADV answer, copied from a VAST MediaFile (or the
 * first NonLinear for non-linear ads).
 */
public class MyMediaFile {

	private String id;
	private String delivery;
	private String type;
	/**
	 * BigInteger has no size limit and is immutable, so the stored value cannot change behind this
	 * bean; an unset value is null, and narrowing with intValue silently drops high bits.
	 */
	private BigInteger bitrate;
	private BigInteger width;
	private BigInteger height;
	private String mediaURI;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDelivery() {
		return delivery;
	}

	public void setDelivery(String delivery) {
		this.delivery = delivery;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public BigInteger getBitrate() {
		return bitrate;
	}

	public void setBitrate(BigInteger bitrate) {
		this.bitrate = bitrate;
	}

	public BigInteger getWidth() {
		return width;
	}

	public void setWidth(BigInteger width) {
		this.width = width;
	}

	public BigInteger getHeight() {
		return height;
	}

	public void setHeight(BigInteger height) {
		this.height = height;
	}

	public String getMediaURI() {
		return mediaURI;
	}

	public void setMediaURI(String mediaURI) {
		this.mediaURI = mediaURI;
	}
}
