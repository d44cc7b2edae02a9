package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Type of a technical package (e.g. SVOD, TVOD, LIVE, VLC, NPVR).
 */
public class TeckPkgType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String packageType;

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
}
