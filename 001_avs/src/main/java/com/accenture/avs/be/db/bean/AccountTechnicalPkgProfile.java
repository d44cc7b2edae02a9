/*
 * Carries one technical package of an account within a profile: the package id as text, the
 * package object and its validity end. It is a plain serializable bean.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A technical package of an account, read as part of the Profile.
 */
public class AccountTechnicalPkgProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * This id and the id inside technicalPackage are set separately, and nothing keeps them
	 * consistent.
	 */
	private String techPackageId;
	private TechnicalPackageProfile technicalPackage;
	/**
	 * This is stored as given; it is not compared with the current time here.
	 */
	private Timestamp validityPeriod;

	public String getTechPackageId() {
		return techPackageId;
	}

	public void setTechPackageId(String techPackageId) {
		this.techPackageId = techPackageId;
	}

	public TechnicalPackageProfile getTechnicalPackage() {
		return technicalPackage;
	}

	public void setTechnicalPackage(TechnicalPackageProfile technicalPackage) {
		this.technicalPackage = technicalPackage;
	}

	public Timestamp getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Timestamp validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
}
