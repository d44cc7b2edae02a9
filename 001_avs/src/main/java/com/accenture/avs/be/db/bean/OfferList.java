/*
 * Serializable holder of six long identifiers whose equals and hashCode both use all six fields,
 * so two separately built instances with the same values act as one key in a HashSet or HashMap.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class OfferList implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive longs default to 0, so an id that was never set counts as 0 in equals and
	 * hashCode.
	 */
	private long offerTypeId;

	private long packageId;

	private long packageNumVal;

	private long packageValueId;

	private long pod;

	private long solutionOfferId;

	public OfferList() {
	}

	public long getOfferTypeId() {
		return this.offerTypeId;
	}

	public void setOfferTypeId(long offerTypeId) {
		this.offerTypeId = offerTypeId;
	}

	public long getPackageId() {
		return this.packageId;
	}

	public void setPackageId(long packageId) {
		this.packageId = packageId;
	}

	public long getPackageNumVal() {
		return this.packageNumVal;
	}

	public void setPackageNumVal(long packageNumVal) {
		this.packageNumVal = packageNumVal;
	}

	public long getPackageValueId() {
		return this.packageValueId;
	}

	public void setPackageValueId(long packageValueId) {
		this.packageValueId = packageValueId;
	}

	public long getPod() {
		return this.pod;
	}

	public void setPod(long pod) {
		this.pod = pod;
	}

	public long getSolutionOfferId() {
		return this.solutionOfferId;
	}

	public void setSolutionOfferId(long solutionOfferId) {
		this.solutionOfferId = solutionOfferId;
	}

	/**
	 * The instanceof test rejects null and foreign types; for example, two objects that both hold
	 * offerTypeId 1, packageId 2 and zeros elsewhere are equal.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (!(other instanceof OfferList)) {
			return false;
		}
		OfferList castOther = (OfferList) other;
		return new EqualsBuilder().append(this.getOfferTypeId(), castOther.getOfferTypeId())
				.append(this.getPackageId(), castOther.getPackageId())
				.append(this.getPackageNumVal(), castOther.getPackageNumVal())
				.append(this.getPackageValueId(), castOther.getPackageValueId())
				.append(this.getPod(), castOther.getPod())
				.append(this.getSolutionOfferId(), castOther.getSolutionOfferId()).isEquals();
	}

	/**
	 * Must append the same fields as equals so that equal objects get equal hashes; changing a
	 * field while the object sits in a hashed collection leaves it under its old bucket.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getOfferTypeId()).append(getPackageId())
				.append(getPackageNumVal()).append(getPackageValueId()).append(getPod())
				.append(getSolutionOfferId()).toHashCode();
	}

	/**
	 * Nothing is appended, so the text holds the class name and identity hash but no field values.
	 */
	public String toString() {
		return new ToStringBuilder(this).toString();
	}
}
