package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the Entity Bean for RelContentExtra.java
 */
public class RelContentExtra implements java.io.Serializable {

	/**
	 * Only compId identifies this bean: isPromo and both Content references never take part in
	 * equals, hashCode or toString.
	 */
	private static final long serialVersionUID = 1L;
	private RelContentExtraPK compId;
	private String isPromo;
	private Content contentByContentId;
	private Content contentByExtraId;

	public RelContentExtra(RelContentExtraPK compId, Content contentByContentId,
			Content contentByExtraId) {
		// This constructor leaves isPromo null until setIsPromo is called.
		this.compId = compId;
		this.contentByContentId = contentByContentId;
		this.contentByExtraId = contentByExtraId;
	}

	public Content getContentByContentId() {
		return contentByContentId;
	}

	public void setContentByContentId(Content contentByContentId) {
		this.contentByContentId = contentByContentId;
	}

	public Content getContentByExtraId() {
		return contentByExtraId;
	}

	public void setContentByExtraId(Content contentByExtraId) {
		this.contentByExtraId = contentByExtraId;
	}

	/**
	 * Leaves every field null, including compId.
	 */
	public RelContentExtra() {
	}

	public RelContentExtraPK getCompId() {
		return this.compId;
	}

	public void setCompId(RelContentExtraPK compId) {
		this.compId = compId;
	}

	public String getIsPromo() {
		return this.isPromo;
	}

	public void setIsPromo(String isPromo) {
		this.isPromo = isPromo;
	}

	/**
	 * Compares the other parameter with this object by compId
	 * @param other The object to compare with this object
	 * @return true if the compIds are equal, false otherwise
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		// instanceof rather than getClass lets subclass instances compare equal to this bean.
		if ( !(other instanceof RelContentExtra) ) {
			return false;
		}
		RelContentExtra castOther = (RelContentExtra) other;
		// EqualsBuilder counts two null compIds as equal, so beans with no key set all match each
		// other.
		return new EqualsBuilder().append(this.getCompId(),
				castOther.getCompId()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Hashes the same field equals compares; changing compId while the bean is in a hash set
		// or map key makes it unreachable.
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId())
				.toString();
	}

}
