package com.accenture.avs.be.json.bean;

public class TechnicalPackageList {

	/**
	 * Null until set; the array is stored and returned by reference.
	 */
	private TechnicalPackageJSON[] packageDetails;

	/**
	 * @return the packageDetails
	 */
	public TechnicalPackageJSON[] getPackageDetails() {
		return packageDetails;
	}

	/**
	 * @param packageDetails the packageDetails to set
	 */
	public void setPackageDetails(TechnicalPackageJSON[] packageDetails) {
		this.packageDetails = packageDetails;
	}
	
	
	
	
}
