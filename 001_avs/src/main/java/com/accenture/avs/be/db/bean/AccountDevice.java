/*
 * Links a device id on a platform to a user, with the device id type. It is a plain serializable
 * bean that also renders its ids for logging.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A device linked to a user (row of ACCOUNT_DEVICE), e.g. the Xbox Live id paired to an account.
 */
public class AccountDevice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * userId and user are set separately; changing one does not update the other.
	 */
	private Long userId;
	private AccountUser user;
	private String platformId;
	private String deviceId;
	/**
	 * typeId and type are likewise independent of each other.
	 */
	private Long typeId;
	private DeviceIdType type;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public AccountUser getUser() {
		return user;
	}

	public void setUser(AccountUser user) {
		this.user = user;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public DeviceIdType getType() {
		return type;
	}

	public void setType(DeviceIdType type) {
		this.type = type;
	}

	/**
	 * Only the four scalar ids are printed, so output stays short and the linked user and type
	 * objects are never rendered.
	 */
	public String toString() {
		return new ToStringBuilder(this).append("userId", getUserId()).append("platformId", getPlatformId())
				.append("deviceId", getDeviceId()).append("typeId", getTypeId()).toString();
	}
}
