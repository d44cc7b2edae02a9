/*
 * Identifies one stored key by three String parts. Equality, hash and text form are built from
 * exactly those three, so keys made separately with the same values compare equal and hash alike.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Composite id of DecryptKeyRepository: channel, content id and key type.
 */
public class DecryptKeyRepositoryPK implements Serializable {

	private static final long serialVersionUID = 1L;

	private String channel;
	/**
	 * A String here, so a numeric content id must be passed as text, and "42" and "042" count as
	 * different keys.
	 */
	private String contentId;
	private String type;

	public String getChannel() {
		return this.channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public String getContentId() {
		return this.contentId;
	}

	public void setContentId(String contentId) {
		this.contentId = contentId;
	}

	public String getType() {
		return this.type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean equals(Object other) {
		if ((this == other))
			return true;
		if ((other == null))
			return false;
		if (!(other instanceof DecryptKeyRepositoryPK))
			return false;
		DecryptKeyRepositoryPK castOther = (DecryptKeyRepositoryPK) other;

		// All three fields are compared by value, in the order channel, content id, type; a null
		// field matches only another null.
		return new EqualsBuilder().append(this.getChannel(), castOther.getChannel())
				.append(this.getContentId(), castOther.getContentId())
				.append(this.getType(), castOther.getType()).isEquals();
	}

	/**
	 * Uses the same three fields as equals, so equal keys always get equal hashes.
	 */
	public int hashCode() {
		return new HashCodeBuilder().append(getChannel()).append(getContentId())
				.append(getType()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("channel", getChannel())
				.append("contentId", getContentId()).append("type", getType()).toString();
	}

}
