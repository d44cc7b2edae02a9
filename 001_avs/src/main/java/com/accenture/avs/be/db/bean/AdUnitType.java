package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * AdUnitType entity (AD_UNIT_TYPE): kind of an ad unit, its position value and, for tag ads, the
 * ad server tag URL.
 */
public class AdUnitType implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long typeId = 0l;
	private String advType = "";
	private String typeValue = "";
	private String typeTagUrl = "";

	public Long getTypeId() {
		return typeId;
	}

	public void setTypeId(Long typeId) {
		this.typeId = typeId;
	}

	public String getAdvType() {
		return advType;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public String getTypeValue() {
		return typeValue;
	}

	public void setTypeValue(String typeValue) {
		this.typeValue = typeValue;
	}

	public String getTypeTagUrl() {
		return typeTagUrl;
	}

	public void setTypeTagUrl(String typeTagUrl) {
		this.typeTagUrl = typeTagUrl;
	}
}
