/*
 * Describes one bundle or package attached to a content item as a serializable bean. Every field
 * starts as null, and its getter and setter pass the value through unchanged. Counts such as views
 * and maxViews and the validity period are held as strings, so any parsing is left to the caller.
 */
package com.accenture.avs.be.json.bean;

import com.accenture.avs.be.component.ItemPrice;

import java.io.Serializable;

public class BundleByContentDetail implements Serializable{

	private static final long serialVersionUID = 1L;
	
	private String packageID;
	private String externalID;
	private String name;
	private String validityPeriod;
	private String views;
	private String maxViews;
	private String typePurchased;
	/**
	 * The array is stored and returned by reference, so later changes made through either side
	 * show in this bean. Java serialization of the bean fails if the array holds ItemPrice objects
	 * that are not Serializable.
	 */
	private ItemPrice[] itemPrice;
	
	
	public String getPackageID() {
		return packageID;
	}
	public void setPackageID(String packageID) {
		this.packageID = packageID;
	}
	public String getExternalID() {
		return externalID;
	}
	public void setExternalID(String externalID) {
		this.externalID = externalID;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getValidityPeriod() {
		return validityPeriod;
	}
	public void setValidityPeriod(String validityPeriod) {
		this.validityPeriod = validityPeriod;
	}
	public String getViews() {
		return views;
	}
	public void setViews(String views) {
		this.views = views;
	}
	public String getMaxViews() {
		return maxViews;
	}
	public void setMaxViews(String maxViews) {
		this.maxViews = maxViews;
	}
	public String getTypePurchased() {
		return typePurchased;
	}
	public void setTypePurchased(String typePurchased) {
		this.typePurchased = typePurchased;
	}
	public ItemPrice[] getItemPrice() {
		return itemPrice;
	}
	public void setItemPrice(ItemPrice[] itemPrice) {
		this.itemPrice = itemPrice;
	}
	
	
	
	

}
