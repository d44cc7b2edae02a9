/*
 * Links a Channel to a TechnicalPackageProfile under a ChannelTechnicalPkgPK composite key. Only
 * compId takes part in equals, hashCode and toString. The channel and technicalPackage references
 * are carried along but never compared, so two links with equal keys are equal whatever objects
 * they hold.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * ChannelTechnicalPkg entity.
 */

public class ChannelTechnicalPkg implements Serializable {

	// Fields

	private static final long serialVersionUID = 1L;
	private ChannelTechnicalPkgPK compId;
	/**
	 * Set apart from compId; the class does not check that this channel agrees with the key.
	 */
	private Channel channel;
	private TechnicalPackageProfile technicalPackage;

	// Constructors

	/** default constructor */
	public ChannelTechnicalPkg() {
	}

	// Property accessors

	public ChannelTechnicalPkgPK getCompId() {
		return this.compId;
	}

	public void setCompId(ChannelTechnicalPkgPK compId) {
		this.compId = compId;
	}

	public Channel getChannel() {
		return this.channel;
	}

	public void setChannel(Channel channel) {
		this.channel = channel;
	}

	public TechnicalPackageProfile getTechnicalPackage() {
		return this.technicalPackage;
	}

	public void setTechnicalPackage(TechnicalPackageProfile technicalPackage) {
		this.technicalPackage = technicalPackage;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof ChannelTechnicalPkg))
			return false;
		ChannelTechnicalPkg castOther = (ChannelTechnicalPkg) other;

		// Delegates to ChannelTechnicalPkgPK's equals; two links that both have a null key are
		// equal.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	/**
	 * Hashes only compId, to match equals; a null key yields 629.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
