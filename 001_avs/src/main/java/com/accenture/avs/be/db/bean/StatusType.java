/*
 * Serializable value holder with three nullable fields behind plain accessors. It defines no
 * equals or hashCode, so two instances with the same statusId still compare unequal as objects.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A status of an account or of a purchase (row of STATUS_TYPE).
 */
public class StatusType implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boxed Long, null until set; callers unboxing it need a null check first.
	 */
	private Long statusId;
	private String statusName;
	private String statusDescription;

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getStatusDescription() {
		return statusDescription;
	}

	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}
}
