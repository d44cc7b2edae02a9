package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Id and name of a technical package, as listed in a product's technicalPackageDetails.
 */
public class TechnicalPackageDetails implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long techPackageId;
	private String techPackageName;

	public Long getTechPackageId() {
		return techPackageId;
	}

	public void setTechPackageId(Long techPackageId) {
		this.techPackageId = techPackageId;
	}

	public String getTechPackageName() {
		return techPackageName;
	}

	public void setTechPackageName(String techPackageName) {
		this.techPackageName = techPackageName;
	}
}
