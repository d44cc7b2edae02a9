/*
 * Pairs a compound key, AudiolangPK, with a label, a language code, a stream id, a String
 * preference marker and creation and update timestamps. Equality, hashing and toString rest on the
 * key alone, so two instances with equal keys count as the same even if every other field differs.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Audiolang implements Serializable {

	private static final long serialVersionUID = 1L;

	private AudiolangPK audiolangPK;

	private String label;

	private String langCode;

	private Long streamId;

	/**
	 * Kept as a String rather than a boolean; nothing in this class fixes which values it accepts.
	 */
	private String isPreferred;

	private Timestamp creationDate;

	private Timestamp updateDate;

	public AudiolangPK getAudiolangPK() {
		return this.audiolangPK;
	}

	public void setAudiolangPK(AudiolangPK audiolangPK) {
		this.audiolangPK = audiolangPK;
	}

	public String getLabel() {
		return this.label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLangCode() {
		return this.langCode;
	}

	public void setLangCode(String langCode) {
		this.langCode = langCode;
	}

	public Long getStreamId() {
		return this.streamId;
	}

	public void setStreamId(Long streamId) {
		this.streamId = streamId;
	}

	public String getIsPreferred() {
		return this.isPreferred;
	}

	public void setIsPreferred(String isPreferred) {
		this.isPreferred = isPreferred;
	}

	public Timestamp getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getUpdateDate() {
		return this.updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof Audiolang))
			return false;
		Audiolang castOther = (Audiolang) other;
		// Delegates to AudiolangPK.equals, which compares the content id and the language id; when
		// both keys are null, EqualsBuilder treats the pair as equal.
		return new EqualsBuilder().append(this.getAudiolangPK(), castOther.getAudiolangPK()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getAudiolangPK()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("audiolangPK", this.getAudiolangPK()).toString();
	}

}
