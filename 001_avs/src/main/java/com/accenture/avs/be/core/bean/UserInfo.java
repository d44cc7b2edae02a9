package com.accenture.avs.be.core.bean;

import java.sql.Timestamp;
import java.util.HashMap;

/**
 * A user as the core layer holds it: CRM and account data, attribute values by attribute name, and
 * the attribute row id (user attribute id) of each attribute detail id loaded from the database.
 */
public class UserInfo {

	private Long userId;
	private Long statusId;
	private String crmAccountId;
	private String name;
	private String surName;
	private String email;
	private String vip;
	private String sex;
	private String mobileNumber;
	private Timestamp creationDate;
	private Timestamp birthDate;
	private ExtendedUserInfo extendedInfo;
	private HashMap<String, String> attributeNames = new HashMap<String, String>();
	private HashMap<Integer, Integer> userAttributes = new HashMap<Integer, Integer>();

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getCrmAccountId() {
		return crmAccountId;
	}

	public void setCrmAccountId(String crmAccountId) {
		this.crmAccountId = crmAccountId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurName() {
		return surName;
	}

	public void setSurName(String surName) {
		this.surName = surName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getMobileNumber() {
		return mobileNumber;
	}

	public void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Timestamp birthDate) {
		this.birthDate = birthDate;
	}

	public ExtendedUserInfo getExtendedInfo() {
		return extendedInfo;
	}

	public void setExtendedInfo(ExtendedUserInfo extendedInfo) {
		this.extendedInfo = extendedInfo;
	}

	/**
	 * The attribute values keyed by attribute name.
	 */
	public HashMap<String, String> getAttributeNames() {
		return attributeNames;
	}

	/**
	 * Sets (or replaces) the value of the attribute with this name.
	 */
	public void addAttribute(String attributeName, String attributeValue) {
		attributeNames.put(attributeName, attributeValue);
	}

	/**
	 * The user attribute (row) id keyed by attribute detail id, for the attributes read from the
	 * database.
	 */
	public HashMap<Integer, Integer> getUserAttributes() {
		return userAttributes;
	}

	public void addUserAttributes(int attributeDetailId, int userAttributeId) {
		userAttributes.put(Integer.valueOf(attributeDetailId), Integer.valueOf(userAttributeId));
	}
}
