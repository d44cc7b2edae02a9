/*
 * Serializable bean for one device registration: a registration id, the device id and alias, the
 * numeric id of its device category, a row id, and creation and update timestamps. The category is
 * held as a plain long, not a DeviceCategory reference, so nothing here loads or checks that
 * category. Identity rests only on regId through equals, hashCode and toString.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DeviceRegistry  implements Serializable {


	private static final long serialVersionUID = 1L;
	private Long regId;
	private Timestamp creationDate;
	private String devAlias;
	/**
	 * Primitive long, so an unset category id reads as 0.
	 */
	private long devCatId;
	private String devId;
	private String rowId;
	private Timestamp updateDate;

	public Long getRegId() {
		return regId;
	}



	public void setRegId(Long regId) {
		this.regId = regId;
	}




	public Timestamp getCreationDate() {
		return creationDate;
	}



	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}




	public String getDevAlias() {
		return devAlias;
	}



	public void setDevAlias(String devAlias) {
		this.devAlias = devAlias;
	}




	public long getDevCatId() {
		return devCatId;
	}



	public void setDevCatId(long devCatId) {
		this.devCatId = devCatId;
	}




	public String getDevId() {
		return devId;
	}



	public void setDevId(String devId) {
		this.devId = devId;
	}




	public String getRowId() {
		return rowId;
	}



	public void setRowId(String rowId) {
		this.rowId = rowId;
	}




	public Timestamp getUpdateDate() {
		return updateDate;
	}



	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}



	/**
	 * Two registrations whose regId is null compare equal and hash alike, so a hash set keeps only
	 * one of them.
	 */
	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof DeviceRegistry) ) return false;
		DeviceRegistry castOther = (DeviceRegistry) other;
		return new EqualsBuilder()
			.append(this.getRegId(), castOther.getRegId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getRegId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("regId", getRegId())
			.toString();
	}




}
