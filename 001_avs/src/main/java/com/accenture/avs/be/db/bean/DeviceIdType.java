package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A kind of device id (row of DEVICE_ID_TYPE), e.g. the value XBOX_XUID.
 */
public class DeviceIdType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long typeId;
	private String value;

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
