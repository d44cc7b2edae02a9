package com.accenture.avs.rec.domain;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * One user action on a content (click log), mapped to the REC_ACTION table <br>
 * Mapping annotations sit on getters (property access), as in RecContentPref.
 */
@Entity
@Table(name = "REC_ACTION")
public class Action {

	private Long id;

	private String userID;

	private long contentID;

	private String actionType;

	private Date dateAction;

	/**
	 * No arg constructor
	 */
	public Action() {
	}

	/**
	 * Generated on insert: a user may act on the same content many times, so the content is not
	 * the key.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ACTION_ID")
	public Long getId() {
		return this.id;
	}

	@SuppressWarnings("unused")
	private void setId(Long id) {
		this.id = id;
	}

	@Column(name = "USER_ID")
	public String getUserID() {
		return this.userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@Column(name = "CONTENT_ID")
	public long getContentID() {
		return this.contentID;
	}

	public void setContentID(long contentID) {
		this.contentID = contentID;
	}

	@Column(name = "ACTION_TYPE")
	public String getActionType() {
		return this.actionType;
	}

	public void setActionType(String actionType) {
		this.actionType = actionType;
	}

	@Temporal(TemporalType.TIMESTAMP)
	@Column(name = "DATE_ACTION")
	public Date getDateAction() {
		return this.dateAction;
	}

	public void setDateAction(Date dateAction) {
		this.dateAction = dateAction;
	}
}
