/*
 * Pairs a Long id with a platform String as a composite key. Its equals, hashCode and toString use
 * only those two fields, so separately built keys with the same values are interchangeable in maps
 * and sets.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite key of ExtraCas: extra id and platform.
 */
public class ExtraCasPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long extraId;
	private String platform;

	public Long getExtraId() {
		return extraId;
	}

	public void setExtraId(Long extraId) {
		this.extraId = extraId;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof ExtraCasPK)) {
			return false;
		}
		ExtraCasPK castOther = (ExtraCasPK) other;
		return new EqualsBuilder().append(this.getExtraId(), castOther.getExtraId()).append(this.getPlatform(), castOther.getPlatform()).isEquals();
	}

	/**
	 * Hashes the same fields that equals compares; adding a field to one but not the other would
	 * put equal keys in different buckets.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getExtraId()).append(getPlatform()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("extraId", getExtraId()).append("platform", getPlatform()).toString();
	}
}
