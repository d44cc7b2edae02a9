/*
 * Carries one account's personal and contact data as a mutable bean with plain getters and setters
 * and no checks, so every field may be null until set. It holds the linked AccountUser object next
 * to the numeric username, and nothing here keeps the two in step.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The CRM data of an account (row of CRM_ACCOUNT); username is the user id of its AccountUser.
 */
public class CrmAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	private String crmaccountid;
	/**
	 * A Long, not text, despite its name, so callers must pass a number.
	 */
	private Long username;
	private String name;
	private String surname;
	private String email;
	/**
	 * java.sql.Timestamp for both dates, so each keeps a time of day and nanoseconds as well as
	 * the day.
	 */
	private Timestamp birthDate;
	private Timestamp creationDate;
	/**
	 * Free text stored as given; this class does not restrict its values.
	 */
	private String sesso;
	private String vip;
	private String mobilePhone;
	private String smartcardNumber;
	/**
	 * Set independently of username, so a call to one setter does not update the other.
	 */
	private AccountUser accountUser;

	public String getCrmaccountid() {
		return crmaccountid;
	}

	public void setCrmaccountid(String crmaccountid) {
		this.crmaccountid = crmaccountid;
	}

	public Long getUsername() {
		return username;
	}

	public void setUsername(Long username) {
		this.username = username;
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

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Timestamp getBirthDate() {
		return birthDate;
	}

	public void setBirthDate(Timestamp birthDate) {
		this.birthDate = birthDate;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getSesso() {
		return sesso;
	}

	public void setSesso(String sesso) {
		this.sesso = sesso;
	}

	public String getVip() {
		return vip;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getMobilePhone() {
		return mobilePhone;
	}

	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}

	public String getSmartcardNumber() {
		return smartcardNumber;
	}

	public void setSmartcardNumber(String smartcardNumber) {
		this.smartcardNumber = smartcardNumber;
	}

	public AccountUser getAccountUser() {
		return accountUser;
	}

	public void setAccountUser(AccountUser accountUser) {
		this.accountUser = accountUser;
	}
}
