/*
 * Plain holder for profile settings: a consumption threshold, text flags and settings, a
 * subscription array and a party id. It does not implement Serializable and defines no equals or
 * hashCode, so instances compare by identity.
 */
package com.accenture.avs.be.db.bean.ottv;

public class Profile {

	/**
	 * Being a primitive, the threshold is never null and starts at 0; the strings start empty,
	 * while subscriptionList and partyId start null.
	 */
	int consumptionThreshold = 0;
	String rowId = "";
	String smartCardId = "";
	String pin = "";
	String pclLevel = "";
	String rememberPinFlag = "";
	String bandwidthSetting = "";
	String isQA = "";
	String privacyFlag = "";
	String coldStartFlag = "";
	Subscription[] subscriptionList = null;
	Long partyId = null;
	
	
	public Long getPartyId() {
		return partyId;
	}
	public void setPartyId(Long partyId) {
		this.partyId = partyId;
	}
	/**
	 * Returns the stored array itself, and the setter keeps the caller's array, so changes to its
	 * elements through either reference show up in this profile.
	 */
	public Subscription[] getSubscriptionList() {
		return subscriptionList;
	}
	public void setSubscriptionList(Subscription[] subscriptionList) {
		this.subscriptionList = subscriptionList;
	}
	public String getColdStartFlag() {
		return coldStartFlag;
	}
	public void setColdStartFlag(String coldStartFlag) {
		this.coldStartFlag = coldStartFlag;
	}
	public String getPrivacyFlag() {
		return privacyFlag;
	}
	public void setPrivacyFlag(String privacyFlag) {
		this.privacyFlag = privacyFlag;
	}
	public String getIsQA() {
		return isQA;
	}
	public void setIsQA(String isQA) {
		this.isQA = isQA;
	}
	public String getBandwidthSetting() {
		return bandwidthSetting;
	}
	public void setBandwidthSetting(String bandwidthSetting) {
		this.bandwidthSetting = bandwidthSetting;
	}
	public String getRememberPinFlag() {
		return rememberPinFlag;
	}
	public void setRememberPinFlag(String rememberPinFlag) {
		this.rememberPinFlag = rememberPinFlag;
	}
	public String getRowId() {
		return rowId;
	}
	public void setRowId(String rowId) {
		this.rowId = rowId;
	}
	public String getPclLevel() {
		return pclLevel;
	}
	public void setPclLevel(String pclLevel) {
		this.pclLevel = pclLevel;
	}
	/**
	 * Second accessor pair over the same rowId field as getRowId and setRowId; a value set through
	 * either pair is read back through both.
	 */
	public String getRowID() {
		return rowId;
	}
	public void setRowID(String rowId) {
		this.rowId = rowId;
	}
	public String getSmartCardId() {
		return smartCardId;
	}
	public void setSmartCardId(String smartCardId) {
		this.smartCardId = smartCardId;
	}
	public String getPin() {
		return pin;
	}
	public void setPin(String pin) {
		this.pin = pin;
	}
	public int getConsumptionThreshold() {
		return consumptionThreshold;
	}
	public void setConsumptionThreshold(int consumptionThreshold) {
		this.consumptionThreshold = consumptionThreshold;
	}
}
