/*
 * Serializable lookup bean pairing a Long status id with its status text. Identity depends only on
 * crmAccStatusId. equals and hashCode ignore the text, so two objects with the same id but
 * different text are equal.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class CrmAccountStatus  implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so the id can be null before it is assigned; two null ids compare equal.
	 */
	private Long crmAccStatusId;
	private String crmAccStatus;


	public Long getCrmAccStatusId() {
		return crmAccStatusId;
	}


	public void setCrmAccStatusId(Long crmAccStatusId) {
		this.crmAccStatusId = crmAccStatusId;
	}


	public String getCrmAccStatus() {
		return crmAccStatus;
	}


	public void setCrmAccStatus(String crmAccStatus) {
		this.crmAccStatus = crmAccStatus;
	}


	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof CrmAccountStatus) ) return false;
		CrmAccountStatus castOther = (CrmAccountStatus) other;
		return new EqualsBuilder()
			.append(this.getCrmAccStatusId(), castOther.getCrmAccStatusId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getCrmAccStatusId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("crmAccStatusId", getCrmAccStatusId())
			.toString();
	}


}
