package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * A user's score for a content, live event or channel (row of USER_RATING); updateDate is the time
 * of the last vote and is never set by the code, so the mapping must fill it on every write.
 */
public class UserRating implements Serializable {

	private static final long serialVersionUID = 1L;

	private UserRatingPk compId;
	private Long rating;
	private Timestamp updateDate;

	public UserRatingPk getCompId() {
		return compId;
	}

	public void setCompId(UserRatingPk compId) {
		this.compId = compId;
	}

	public Long getRating() {
		return rating;
	}

	public void setRating(Long rating) {
		this.rating = rating;
	}

	public Timestamp getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(Timestamp updateDate) {
		this.updateDate = updateDate;
	}

	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (!(other instanceof UserRating))
			return false;
		UserRating castOther = (UserRating) other;
		return new EqualsBuilder().append(this.getCompId(), castOther.getCompId()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", getCompId()).append("rating", getRating()).toString();
	}
}
