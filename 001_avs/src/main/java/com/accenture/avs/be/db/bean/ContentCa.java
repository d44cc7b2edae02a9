/*
 * Serializable bean pairing a composite key object with a CAS id string and a linked Content.
 * Identity rests only on compId: equals, hashCode and toString all read that one field. Two
 * instances with the same key but a different casId or content therefore compare equal and hash
 * alike.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class ContentCa  implements Serializable {


	private static final long serialVersionUID = 1L;
	private ContentCaPK compId;
	private String casId;
	private Content content;

	
	public ContentCaPK getCompId() {
		return compId;
	}

	public void setCompId(ContentCaPK compId) {
		this.compId = compId;
	}

	public String getCasId() {
		return casId;
	}

	public void setCasId(String casId) {
		this.casId = casId;
	}

	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	/**
	 * Two instances whose compId is null are equal, because EqualsBuilder treats two nulls as
	 * equal.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof ContentCa) ) return false;
		ContentCa castOther = (ContentCa) other;
		return new EqualsBuilder()
			.append(this.getCompId(), castOther.getCompId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCompId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("compId", getCompId())
			.toString();
	}


}
