/*
 * Serializable holder of one publisher point row, read and written only through getters and
 * setters, with no checks. The id is a primitive long and reads 0 until set. The selector is a
 * boxed Integer and may be null.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * PublisherPoint entity (PUBLISHER_POINT): a CDN entry point of a platform, with its base URL, CDN type, content type and balancing weight (selector).
 */
public class PublisherPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Because the id is primitive, a new instance reads 0 here and cannot be told apart from a
	 * point whose id really is 0.
	 */
	private long publisherPointId;
	private String name;
	private String baseUrl;
	private String cdnType;
	/**
	 * The selector is boxed so a point can have no selector; any code that unboxes it to int must
	 * check for null first, or it will throw.
	 */
	private Integer selector;
	private String type;
	private String platform;
	/**
	 * The active flag is stored as text, and this class places no rule on its values.
	 */
	private String isActive;

	public long getPublisherPointId() {
		return publisherPointId;
	}

	public void setPublisherPointId(long publisherPointId) {
		this.publisherPointId = publisherPointId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getBaseUrl() {
		return baseUrl;
	}

	public void setBaseUrl(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public String getCdnType() {
		return cdnType;
	}

	public void setCdnType(String cdnType) {
		this.cdnType = cdnType;
	}

	public Integer getSelector() {
		return selector;
	}

	public void setSelector(Integer selector) {
		this.selector = selector;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getIsActive() {
		return isActive;
	}

	public void setIsActive(String isActive) {
		this.isActive = isActive;
	}
}
