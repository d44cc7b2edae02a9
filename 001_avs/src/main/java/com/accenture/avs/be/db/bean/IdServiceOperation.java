/*
 * Holds one row keyed by tan: a code, the idServiceFlag and ipFlag Longs, an IP address with its
 * description, a message, and streamingEnabled and geoBlocked held as Strings. Equality, hashing
 * and printing use tan alone, so the remaining fields are payload that can change without altering
 * identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * Bean for ID_SERVICE_OPERATION table.
 */
public class IdServiceOperation implements Serializable {

	private static final long serialVersionUID = 1L;
	private String tan;
	private Long code;
	private Long idServiceFlag;
	private String ipAddress;
	private String ipDescription;
	private Long ipFlag;
	private String message;
	/**
	 * streamingEnabled and geoBlocked are plain Strings. No value is checked or converted here, so
	 * every caller must agree on how they are encoded.
	 */
	private String streamingEnabled;
	private String geoBlocked;
	public String getGeoBlocked() {
		
		return geoBlocked;
	}

	public void setGeoBlocked(String geoBlocked) {
		
		this.geoBlocked = geoBlocked;
	}

	public String getTan() {
		return tan;
	}

	public void setTan(String tan) {
		this.tan = tan;
	}

	public Long getCode() {
		return code;
	}

	public void setCode(Long code) {
		this.code = code;
	}

	public Long getIdServiceFlag() {
		return idServiceFlag;
	}

	public void setIdServiceFlag(Long idServiceFlag) {
		this.idServiceFlag = idServiceFlag;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}

	public String getIpDescription() {
		return ipDescription;
	}

	public void setIpDescription(String ipDescription) {
		this.ipDescription = ipDescription;
	}

	public Long getIpFlag() {
		return ipFlag;
	}

	public void setIpFlag(Long ipFlag) {
		this.ipFlag = ipFlag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStreamingEnabled() {
		return streamingEnabled;
	}

	public void setStreamingEnabled(String streamingEnabled) {
		this.streamingEnabled = streamingEnabled;
	}

	/**
	 * Two operations are equal when their tan values are equal, whatever their code, IP data or
	 * message. Two instances whose tan is null also compare equal.
	 */
	public boolean equals(final Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof IdServiceOperation)) {
			return false;
		}
		IdServiceOperation castOther = (IdServiceOperation) other;
		return new EqualsBuilder().append(getTan(), castOther.getTan())
				.isEquals();
	}

	/**
	 * Hashes tan only, matching equals. Setting tan after the object is stored in a HashSet or
	 * used as a HashMap key leaves it filed under the old bucket.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getTan()).toHashCode();
	}

	/**
	 * Only tan is printed, so the message and IP fields never appear in output built from
	 * toString.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("tan", getTan()).toString();
	}
}
