/*
 * Holds the string fields returned for an authenticated user. Each field starts as an empty
 * string, so an unset field reads as "" rather than null. The getters and setters pass values
 * through unchanged, and flags and the PC level are kept as text too.
 */
package com.accenture.avs.be.json.bean;

public class AuthenticateUserResultObj {
	private String isQa = "";
	private String acceptedTC = "";
	private String name = "";
	private String surname = "";
	private String pageUrl = "";
	private String userType = "";
	/**
	 * Upper-case field names such as PCLevel, RememberPIN and PIN are still reached through
	 * getPCLevel, getRememberPIN and getPIN.
	 */
	private String PCLevel = "";
	private String RememberPIN = "";
	private String PIN = "";

	public String getIsQa() {
		return isQa;
	}

	public void setIsQa(String isQa) {
		this.isQa = isQa;
	}

	public String getAcceptedTC() {
		return acceptedTC;
	}

	public void setAcceptedTC(String acceptedTC) {
		this.acceptedTC = acceptedTC;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public String getPCLevel() {
		return PCLevel;
	}

	/**
	 * The parameter is named level rather than PCLevel, so it does not shadow the field and the
	 * bare assignment reaches it.
	 */
	public void setPCLevel(String level) {
		PCLevel = level;
	}

	public String getRememberPIN() {
		return RememberPIN;
	}

	public void setRememberPIN(String rememberPIN) {
		RememberPIN = rememberPIN;
	}

	public String getPIN() {
		return PIN;
	}

	public void setPIN(String pin) {
		PIN = pin;
	}

}
