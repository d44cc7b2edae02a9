/*
 * Serializable holder for a support ticket: ticket number, user and status ids, contact and claim
 * text, and two timestamps, behind plain accessors with no checks or defaults.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A support ticket raised by a user (row of USER_TICKET); ticketNumber is generated on insert.
 */
public class UserTicket implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * An Integer, so it can stay null until the insert assigns it. A null number marks a ticket
	 * that has not been written yet.
	 */
	private Integer ticketNumber;
	/**
	 * userId and statusId are primitive ints. They read 0 when unset and cannot hold null, and the
	 * user id cannot go above Integer.MAX_VALUE, while other beans hold user ids as Long.
	 */
	private int userId;
	private int statusId;
	private String name;
	private String email;
	private String claimType;
	private String message;
	/**
	 * userStatus, subscriptionDetails and additionalInfo are free text with no length or format
	 * check here.
	 */
	private String userStatus;
	private String subscriptionDetails;
	private String additionalInfo;
	/**
	 * Nothing in this class fills creationDate or updateDate, so the caller or the mapping must
	 * set them.
	 */
	private Timestamp creationDate;
	private Timestamp updateDate;

	public Integer getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(Integer ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getStatusId() {
		return statusId;
	}

	public void setStatusId(int statusId) {
		this.statusId = statusId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getClaimType() {
		return claimType;
	}

	public void setClaimType(String claimType) {
		this.claimType = claimType;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getUserStatus() {
		return userStatus;
	}

	public void setUserStatus(String userStatus) {
		this.userStatus = userStatus;
	}

	public String getSubscriptionDetails() {
		return subscriptionDetails;
	}

	public void setSubscriptionDetails(String subscriptionDetails) {
		this.subscriptionDetails = subscriptionDetails;
	}

	public String getAdditionalInfo() {
		return additionalInfo;
	}

	public void setAdditionalInfo(String additionalInfo) {
		this.additionalInfo = additionalInfo;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}
}
