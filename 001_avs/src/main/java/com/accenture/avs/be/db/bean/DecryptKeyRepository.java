package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * DecryptKeyRepository entity (DECRYPT_KEY_REPOSITORY): the Base64 decryption key of a content for
 * a channel and key type, valid from startDate to endDate.
 */
public class DecryptKeyRepository implements Serializable {

	private static final long serialVersionUID = 1L;

	private DecryptKeyRepositoryPK compId;
	private String key;
	private Date startDate;
	private Date endDate;

	public DecryptKeyRepositoryPK getCompId() {
		return compId;
	}

	public void setCompId(DecryptKeyRepositoryPK compId) {
		this.compId = compId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
