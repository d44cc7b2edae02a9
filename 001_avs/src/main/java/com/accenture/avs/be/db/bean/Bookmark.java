/*
 * Records a long bookmark value for a compound key, BookmarkPK, together with a String delta
 * threshold and creation and update timestamps. The constructor stamps updateDate with the current
 * time, while creationDate stays null until it is set. Equality, hashing and toString depend on
 * the key only.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.Calendar;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Bookmark implements Serializable {

	private static final long serialVersionUID = 1L;

	private BookmarkPK compId;

	/**
	 * A primitive long, so an unset bookmark reads 0.
	 */
	private long bookmark;

	private Timestamp creationDate;

	private String deltaThreshold;

	private Timestamp updateDate;

	public Bookmark() {
		// Calendar.getInstance uses the default time zone, but getTimeInMillis returns epoch
		// milliseconds either way, so the stamp is the current instant.
		this.updateDate = new Timestamp(Calendar.getInstance().getTimeInMillis());
	}

	public BookmarkPK getCompId() {
		return this.compId;
	}

	public void setCompId(BookmarkPK compId) {
		this.compId = compId;
	}

	public long getBookmark() {
		return this.bookmark;
	}

	public void setBookmark(long bookmark) {
		this.bookmark = bookmark;
	}

	public String getDeltaThreshold() {
		return this.deltaThreshold;
	}

	public void setDeltaThreshold(String deltaThreshold) {
		this.deltaThreshold = deltaThreshold;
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
		if (!(other instanceof Bookmark))
			return false;
		Bookmark castOther = (Bookmark) other;
		// Compares only the keys, so two bookmarks that both have a null compId count as equal.
		return new EqualsBuilder().append(this.getCompId(), castOther.getCompId()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder().append(this.getCompId()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("compId", this.getCompId()).toString();
	}

}
