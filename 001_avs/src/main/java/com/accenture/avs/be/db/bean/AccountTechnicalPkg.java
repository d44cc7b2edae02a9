package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A technical package held by a user (entitlement), keyed by user id and package id: table ACCOUNT_TECHNICAL_PKG.
 */
public class AccountTechnicalPkg implements Serializable {

	private static final long serialVersionUID = 1L;

	private AccountTechnicalPkgPK compId;
	private TechnicalPackage technicalPackage;
	private String crmAccountId;
	private Timestamp creationDate;
	/**
	 * End of validity; the DAOs treat the row as active while it is not before now.
	 */
	private Timestamp validityPeriod;
	/**
	 * Views used so far; null when the package has no view limit.
	 */
	private Long viewsNumber;
	private String techPackageValue;

	public AccountTechnicalPkgPK getCompId() {
		return compId;
	}

	public void setCompId(AccountTechnicalPkgPK compId) {
		this.compId = compId;
	}

	public TechnicalPackage getTechnicalPackage() {
		return technicalPackage;
	}

	public void setTechnicalPackage(TechnicalPackage technicalPackage) {
		this.technicalPackage = technicalPackage;
	}

	public String getCrmAccountId() {
		return crmAccountId;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getValidityPeriod() {
		return validityPeriod;
	}

	public void setValidityPeriod(Timestamp validityPeriod) {
		this.validityPeriod = validityPeriod;
	}

	public Long getViewsNumber() {
		return viewsNumber;
	}

	public void setViewsNumber(Long viewsNumber) {
		this.viewsNumber = viewsNumber;
	}

	public String getTechPackageValue() {
		return techPackageValue;
	}

	public void setTechPackageValue(String techPackageValue) {
		this.techPackageValue = techPackageValue;
	}
}
