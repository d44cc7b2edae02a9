/*
 * Holds the two bounds of an address range as BigDecimal numbers and defines equality, hash and
 * text form over that pair.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.math.BigDecimal;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of GeoBlockingIpRange: first and last address of the range, as numbers.
 */
public class GeoBlockingIpRangePK implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * BigDecimal rather than long, so a number of any size fits without overflow.
	 */
	private BigDecimal ipFrom;
	private BigDecimal ipTo;

	public BigDecimal getIpFrom() {
		return this.ipFrom;
	}

	public void setIpFrom(BigDecimal ipFrom) {
		this.ipFrom = ipFrom;
	}

	public BigDecimal getIpTo() {
		return this.ipTo;
	}

	public void setIpTo(BigDecimal ipTo) {
		this.ipTo = ipTo;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof GeoBlockingIpRangePK))
			return false;
		GeoBlockingIpRangePK castOther = (GeoBlockingIpRangePK) other;

		// EqualsBuilder compares BigDecimal with equals, which counts scale. For example, 10 and
		// 10.0 are not equal here, so both bounds must be loaded with the same scale to match.
		return new EqualsBuilder().append(this.getIpFrom(), castOther.getIpFrom())
				.append(this.getIpTo(), castOther.getIpTo()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getIpFrom()).append(getIpTo()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("ipFrom", getIpFrom())
				.append("ipTo", getIpTo()).toString();
	}

}
