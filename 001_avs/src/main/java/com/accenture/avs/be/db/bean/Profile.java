/*
 * Holds one account's data and has no logic of its own: values go in through setters and come back
 * through getters, with no validation and no defaults. Any field left unset reads back as null,
 * except statusId, which reads 0. The attributes and technical packages are sets, while the
 * domains and CRM account data are lists, which keep their order and duplicates.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * A subscriber's account as the actions use it: the CRM account id and the user id, its status, attributes, technical packages and domains.
 */
public class Profile implements Serializable {

	/**
	 * A fixed serial version keeps serialized profiles readable as long as the field layout does
	 * not change.
	 */
	private static final long serialVersionUID = 1L;

	private Long userId;
	private String crmAccountId;
	/**
	 * This is a primitive long, unlike userId, so an unset status reads as 0 rather than null, and
	 * null cannot be stored here.
	 */
	private long statusId;
	private String statusDescription;
	/**
	 * This flag is kept as text, like flagPayPal, and the class puts no limit on the values it
	 * accepts.
	 */
	private String streamingEnabled;
	private String smartcardNumber;
	private String flagPayPal;
	/**
	 * The value is boxed so that an account with no threshold (null) can be told apart from an
	 * account whose threshold is 0.
	 */
	private Long crmAccountPurchaseBlockingThresholdValue;
	/**
	 * Each collection setter stores the reference it is given, so later changes the caller makes
	 * to that collection show through the getters.
	 */
	private Set<AccountAttributeProfile> accountAttributes;
	private Set<AccountTechnicalPkgProfile> accountTechnicalPkgs;
	private List<RetailerDomain> availableDomains;
	private List<CrmAccount> userProfileData;

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public String getCrmAccountId() {
		return crmAccountId;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public long getStatusId() {
		return statusId;
	}

	public void setStatusId(long statusId) {
		this.statusId = statusId;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	public String getStreamingEnabled() {
		return streamingEnabled;
	}

	public void setStreamingEnabled(String streamingEnabled) {
		this.streamingEnabled = streamingEnabled;
	}

	public String getSmartcardNumber() {
		return smartcardNumber;
	}

	public void setSmartcardNumber(String smartcardNumber) {
		this.smartcardNumber = smartcardNumber;
	}

	public String getFlagPayPal() {
		return flagPayPal;
	}

	public void setFlagPayPal(String flagPayPal) {
		this.flagPayPal = flagPayPal;
	}

	public Long getCrmAccountPurchaseBlockingThresholdValue() {
		return crmAccountPurchaseBlockingThresholdValue;
	}

	public void setCrmAccountPurchaseBlockingThresholdValue(Long crmAccountPurchaseBlockingThresholdValue) {
		this.crmAccountPurchaseBlockingThresholdValue = crmAccountPurchaseBlockingThresholdValue;
	}

	public Set<AccountAttributeProfile> getAccountAttributes() {
		return accountAttributes;
	}

	public void setAccountAttributes(Set<AccountAttributeProfile> accountAttributes) {
		this.accountAttributes = accountAttributes;
	}

	public Set<AccountTechnicalPkgProfile> getAccountTechnicalPkgs() {
		return accountTechnicalPkgs;
	}

	public void setAccountTechnicalPkgs(Set<AccountTechnicalPkgProfile> accountTechnicalPkgs) {
		this.accountTechnicalPkgs = accountTechnicalPkgs;
	}

	public List<RetailerDomain> getAvailableDomains() {
		return availableDomains;
	}

	public void setAvailableDomains(List<RetailerDomain> availableDomains) {
		this.availableDomains = availableDomains;
	}

	public List<CrmAccount> getUserProfileData() {
		return userProfileData;
	}

	public void setUserProfileData(List<CrmAccount> userProfileData) {
		this.userProfileData = userProfileData;
	}
}
