package com.accenture.avs.be.core.bean;

/**
 * A status (id, name and description) of a user or of a purchase, as the core layer holds it.
 */
public class StatusType {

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
