/*
 * Carries a user account profile as a mutable bean: nineteen private fields, each exposed by one
 * getter and one setter that store and return the value without checks or conversion. Most values,
 * including flags and levels, are strings. The purchase threshold is a nullable Long, and the
 * package list and profile data are nested objects held by reference. No field has an initializer,
 * so every getter returns null until its setter is called, and the setters may be called in any
 * order.
 */
package com.accenture.avs.be.json.bean;

import java.util.List;

public class Profile {

	private String smartCardNumber;
	private String userPcLevelVod;
	/**
	 * Spelled with PC in capitals, unlike userPcLevelVod and userPcExtendedRatings, and its
	 * accessors getUserPCLevelEpg and setUserPCLevelEpg follow that exact casing.
	 */
	private String userPCLevelEpg;
	private String userRememberPinFlag;
	private String crmAccountStatus;
	private String qualitySetting;
	private String crmAccountType;
	/**
	 * A boxed Long rather than a long, so it can hold null and stays null until set; unboxing the
	 * getter's result into a long while it is unset throws NullPointerException.
	 */
	private Long   crmAccountPurchaseBlockingThresholdValue;
	private String userPcExtendedRatings;
	private String userParentalControl;
	private String streamingEnabled;
	/**
	 * The setter keeps the caller's list object itself and the getter hands that same object back,
	 * so edits made through either reference show up in this profile.
	 */
	private List<PackageList> packageList;
	/**
	 * These three fields start with a capital letter, while their getters and setters use the
	 * usual getAccountDeviceId style; code that reaches the fields by name must use the
	 * capitalized spelling.
	 */
	private String AccountDeviceId;
	private String AccountDeviceIdType;
	private String Username;
	private String flagPayPal;
	/**
	 * Kept as a String like the other flags here, so any text is accepted and returned unchanged,
	 * with no true or false parsing in this class.
	 */
	private String isFirstLogin;
	/**
	 * A nested object stored by reference, like packageList, so no copy is made on set or get.
	 */
	private UserProfileData userProfileData;
	private String statusDescription;

	/**
	 * @return the statusDescription
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * @param statusDescription the statusDescription to set
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * @return the userProfileData
	 */
	public UserProfileData getUserProfileData() {
		return userProfileData;
	}

	/**
	 * @param userProfileData the userProfileData to set
	 */
	public void setUserProfileData(UserProfileData userProfileData) {
		this.userProfileData = userProfileData;
	}


	/**
	 * @return the flagPayPal
	 */
	public String getFlagPayPal() {
		return flagPayPal;
	}

	/**
	 * @param flagPayPal the flagPayPal to set
	 */
	public void setFlagPayPal(String flagPayPal) {
		this.flagPayPal = flagPayPal;
	}

	/**
	 * @return the accountDeviceId
	 */
	public String getAccountDeviceId() {
		return AccountDeviceId;
	}

	/**
	 * @param accountDeviceId the accountDeviceId to set
	 */
	public void setAccountDeviceId(String accountDeviceId) {
		this.AccountDeviceId = accountDeviceId;
	}

	/**
	 * @return the accountDeviceIdType
	 */
	public String getAccountDeviceIdType() {
		return AccountDeviceIdType;
	}

	/**
	 * @param accountDeviceIdType the accountDeviceIdType to set
	 */
	public void setAccountDeviceIdType(String accountDeviceIdType) {
		this.AccountDeviceIdType = accountDeviceIdType;
	}

	/**
	 * @return the username
	 */
	public String getUsername() {
		return Username;
	}

	/**
	 * @param username the username to set
	 */
	public void setUsername(String username) {
		this.Username = username;
	}

	public void setSmartCardNumber(String smartCardNumber) 
	{
		this.smartCardNumber = smartCardNumber;
	}
	public String getSmartCardNumber() 
	{
		return this.smartCardNumber;
	}
		
	public void setUserPcLevelVod(String userPcLevelVod) 
	{
		this.userPcLevelVod = userPcLevelVod;
	}
	public String getUserPcLevelVod() 
	{
		return this.userPcLevelVod;
	}
		
	public void setUserPCLevelEpg(String userPCLevelEpg) 
	{
		this.userPCLevelEpg = userPCLevelEpg;
	}
	public String getUserPCLevelEpg() 
	{
		return this.userPCLevelEpg;
	}
		
	public void setUserRememberPinFlag(String userRememberPinFlag) 
	{
		this.userRememberPinFlag = userRememberPinFlag;
	}
	public String getUserRememberPinFlag() 
	{
		return this.userRememberPinFlag;
	}
		
	public void setCrmAccountStatus(String crmAccountStatus) 
	{
		this.crmAccountStatus = crmAccountStatus;
	}
	public String getCrmAccountStatus() 
	{
		return this.crmAccountStatus;
	}
		
	public void setQualitySetting(String qualitySetting) 
	{
		this.qualitySetting = qualitySetting;
	}
	public String getQualitySetting() 
	{
		return this.qualitySetting;
	}
		
	public void setCrmAccountType(String crmAccountType) 
	{
		this.crmAccountType = crmAccountType;
	}
	public String getCrmAccountType() 
	{
		return this.crmAccountType;
	}
		
	public void setCrmAccountPurchaseBlockingThresholdValue(Long crmAccountPurchaseBlockingThresholdValue) 
	{
		this.crmAccountPurchaseBlockingThresholdValue = crmAccountPurchaseBlockingThresholdValue;
	}
	public Long getCrmAccountPurchaseBlockingThresholdValue() 
	{
		return this.crmAccountPurchaseBlockingThresholdValue;
	}
		
	public void setUserPcExtendedRatings(String userPcExtendedRatings) 
	{
		this.userPcExtendedRatings = userPcExtendedRatings;
	}
	public String getUserPcExtendedRatings() 
	{
		return this.userPcExtendedRatings;
	}
		
	public void setUserParentalControl(String userParentalControl) 
	{
		this.userParentalControl = userParentalControl;
	}
	public String getUserParentalControl() 
	{
		return this.userParentalControl;
	}
		
	public void setStreamingEnabled(String streamingEnabled) 
	{
		this.streamingEnabled = streamingEnabled;
	}
	public String getStreamingEnabled() 
	{
		return this.streamingEnabled;
	}
		
	public List<PackageList> getPackageList() {
		return packageList;
	}

	public void setPackageList(List<PackageList> packageList) {
		this.packageList = packageList;
	}
	
	public String getIsFirstLogin() {
		return isFirstLogin;
	}

	public void setIsFirstLogin(String isFirstLogin) {
		this.isFirstLogin = isFirstLogin;
	}
		
	
}
