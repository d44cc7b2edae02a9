/*
 * Holds a package row: its id, name, description, enabled flag, its type as an object, and a set
 * of content links. It has plain accessors only and no equals or hashCode, so two instances are
 * equal only if they are the same object.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Set;

/**
 * A technical package (entitlement unit) with its type and related contents: table TECHNICAL_PACKAGE.
 */
public class TechnicalPackage implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long packageId;
	private String packageName;
	private String packageDescription;
	/**
	 * "Y" when the package is enabled.
	 */
	private String isEnabled;
	/**
	 * Held as a TeckPkgType object, not a string. Its getter returns null when unset, so check it
	 * before reading packageType.
	 */
	private TeckPkgType teckPkgType;
	/**
	 * The set is stored and returned by reference, not copied. Changes made through the getter's
	 * result change this package's set.
	 */
	private Set<RelContentTechnical> relContentTechnicals;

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

	public String getIsEnabled() {
		return isEnabled;
	}

	public void setIsEnabled(String isEnabled) {
		this.isEnabled = isEnabled;
	}

	public TeckPkgType getTeckPkgType() {
		return teckPkgType;
	}

	public void setTeckPkgType(TeckPkgType teckPkgType) {
		this.teckPkgType = teckPkgType;
	}

	public Set<RelContentTechnical> getRelContentTechnicals() {
		return relContentTechnicals;
	}

	public void setRelContentTechnicals(Set<RelContentTechnical> relContentTechnicals) {
		this.relContentTechnicals = relContentTechnicals;
	}
}
