package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A technical package of a solution offer (itemId is the solution offer id), read by native SQL.
 */
public class TechnicalPackageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long itemId;
	private Long techPackageId;
	private String techPackageName;

	public Long getItemId() {
		return itemId;
	}

	public void setItemId(Long itemId) {
		this.itemId = itemId;
	}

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
