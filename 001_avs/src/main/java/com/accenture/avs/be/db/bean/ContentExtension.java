/*
 * Serializable bean linking an external id and a price to a Content and to a set of
 * RelContentTechnical rows. Equality, hashing and the string form use only externalId. The price,
 * content and set therefore never affect identity, and they can change while the object sits in a
 * hash set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ContentExtension  implements Serializable {

	private static final long serialVersionUID = 1L;
	private String externalId;
	private long price;
	private Content content;
	private Set<RelContentTechnical> relContentTechnicals;

	
	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public long getPrice() {
		return price;
	}

	public void setPrice(long price) {
		this.price = price;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public Set<RelContentTechnical> getRelContentTechnicals() {
		return relContentTechnicals;
	}

	/**
	 * Stores the caller's set itself, so later changes to that set show through
	 * getRelContentTechnicals.
	 */
	public void setRelContentTechnicals(
			Set<RelContentTechnical> relContentTechnicals) {
		this.relContentTechnicals = relContentTechnicals;
	}

	/**
	 * Two instances whose externalId is null compare equal under EqualsBuilder.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof ContentExtension) ) return false;
		ContentExtension castOther = (ContentExtension) other;
		return new EqualsBuilder()
			.append(this.getExternalId(), castOther.getExternalId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getExternalId())
			.toHashCode();
	}
	/**
	 * Only the key is printed, so printing never walks the linked content or set.
	 */
	public String toString() {
		return new ToStringBuilder(this)
			.append("externalId", getExternalId())
			.toString();
	}


}
