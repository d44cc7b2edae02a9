/*
 * Groups a user's info with the packages and purchases tied to it. The constructor starts all
 * three as empty, non-null objects so callers can add to the lists at once, but the setters can
 * replace them with null.
 */
package com.accenture.avs.be.core.bean;

import java.util.ArrayList;
import java.util.List;

public class UserConsistance {
	private UserInfo ui;
	private List<AvsPackage> allPackages;
	private List<Purchase> allPurchased;
	
	/**
	 * New empty UserInfo and lists, so getAllPackages and getAllPurchased never return null unless
	 * a setter stored null.
	 */
	public UserConsistance () {
		ui = new UserInfo();
		allPackages = new ArrayList<AvsPackage>();
		allPurchased = new ArrayList<Purchase>();
	}

	public UserInfo getUi() {
		return ui;
	}

	public void setUi(UserInfo ui) {
		this.ui = ui;
	}

	public List<AvsPackage> getAllPackages() {
		return allPackages;
	}

	public void setAllPackages(List<AvsPackage> allPackages) {
		this.allPackages = allPackages;
	}

	public List<Purchase> getAllPurchased() {
		return allPurchased;
	}

	public void setAllPurchased(List<Purchase> allPurchased) {
		this.allPurchased = allPurchased;
	}

}
