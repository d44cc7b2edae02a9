package com.accenture.avs.be.json.bean;

/**
 * JSON item of a package list (id, name and type of a technical package).
 */
public class PackageList {

	private String packageId;
	private String packageName;
	private String packageType;

	public String getPackageId() {
		return packageId;
	}

	public void setPackageId(String packageId) {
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
