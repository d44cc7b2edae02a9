/*
 * Holds one technical package as a mutable bean: packageId is a boxed Long that stays null until
 * set, while name, description and type are free-form Strings with no allowed set enforced here.
 */
package com.accenture.avs.be.json.bean;

/**
 * JSON item of GetPackageList: one technical package.
 */
public class TechnicalPackageJSON {

	private Long packageId;
	private String packageName;
	private String packageDescription;
	/**
	 * Any String is accepted for packageType.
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

	public String getPackageDescription() {
		return packageDescription;
	}

	public void setPackageDescription(String packageDescription) {
		this.packageDescription = packageDescription;
	}

	public String getPackageType() {
		return packageType;
	}

	public void setPackageType(String packageType) {
		this.packageType = packageType;
	}
}
