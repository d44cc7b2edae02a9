/*
 * Serializable holder of a package id, name and type. Here the type is a plain string, not a
 * TeckPkgType object as in TechnicalPackage.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A technical package, read as part of the Profile.
 */
public class TechnicalPackageProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long packageId;
	private String packageName;
	/**
	 * Any string is accepted; nothing here checks it against a list of types.
	 */
	private String packageType;

	public Long getPackageId() {
		return packageId;
	}

	public void setPackageId(Long packageId) {
		this.packageId = packageId;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
}
