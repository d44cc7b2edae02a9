/*
 * Serializable bean for a device category forming a tree: each category holds a parent reference
 * and a set of child categories. Each also carries a name, type, channel, two device-count limits
 * and creation and update timestamps. equals, hashCode and toString use only devCatId, so they
 * never traverse parent or sons and do not recurse through the cycle between a parent and its
 * children. Categories whose devCatId is still null compare equal to each other.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Set;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class DeviceCategory  implements Serializable {

	private static final long serialVersionUID = 1L;
	private Long devCatId;
	private Timestamp creationDate;
	private String devCatChannel;
	private String devCatName;
	private String devCatType;
	/**
	 * Both limits are primitive longs, so unset values read as 0.
	 */
	private long NMaxDevice;
	private long NMaxDeviceQa;
	private Timestamp updateDate;
	/**
	 * parent and sons are set separately; setting one does not update the other, so the two sides
	 * stay in step only if both are set.
	 */
	private DeviceCategory parent;
	private Set<DeviceCategory> sons;


	public Long getDevCatId() {
		return devCatId;
	}

	public void setDevCatId(Long devCatId) {
		this.devCatId = devCatId;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getDevCatChannel() {
		return devCatChannel;
	}

	public void setDevCatChannel(String devCatChannel) {
		this.devCatChannel = devCatChannel;
	}

	public String getDevCatName() {
		return devCatName;
	}

	public void setDevCatName(String devCatName) {
		this.devCatName = devCatName;
	}

	public String getDevCatType() {
		return devCatType;
	}

	public void setDevCatType(String devCatType) {
		this.devCatType = devCatType;
	}

	public long getNMaxDevice() {
		return NMaxDevice;
	}

	public void setNMaxDevice(long NMaxDevice) {
		this.NMaxDevice = NMaxDevice;
	}

	public long getNMaxDeviceQa() {
		return NMaxDeviceQa;
	}

	public void setNMaxDeviceQa(long NMaxDeviceQa) {
		this.NMaxDeviceQa = NMaxDeviceQa;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public DeviceCategory getParent() {
		return parent;
	}

	public void setParent(DeviceCategory parent) {
		this.parent = parent;
	}

	public Set<DeviceCategory> getSons() {
		return sons;
	}

	/**
	 * Stores the given set itself, not a copy, so outside changes to that set show here.
	 */
	public void setSons(Set<DeviceCategory> sons) {
		this.sons = sons;
	}

	public boolean equals(Object other) {
		if ( (this == other ) ) return true;
		if ( !(other instanceof DeviceCategory) ) return false;
		DeviceCategory castOther = (DeviceCategory) other;
		return new EqualsBuilder()
			.append(this.getDevCatId(), castOther.getDevCatId())
			.isEquals();
	}
	public int hashCode() {
		return new HashCodeBuilder()
			.append(getDevCatId())
			.toHashCode();
	}
	public String toString() {
		return new ToStringBuilder(this)
			.append("devCatId", getDevCatId())
			.toString();
	}


}
