/*
 * Holds one row keyed by MostWantedPK, with a counter, an updateDate and a linked Content.
 * Equality, hashing and printing use only the key.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for MOST_WANTED table
 * 
 */
public class MostWanted implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private MostWantedPK compId;
    /**
     * This is a primitive long, so a new bean starts at 0 rather than null.
     */
    private long counter;
    private Timestamp updateDate;
    private Content content;
    
	public Content getContent() {
		return content;
	}

	public void setContent(Content content) {
		this.content = content;
	}

	public MostWantedPK getCompId() {
        return compId;
    }

    public void setCompId(MostWantedPK compId) {
        this.compId = compId;
    }

    public long getCounter() {
        return counter;
    }

    public void setCounter(long counter) {
        this.counter = counter;
    }

    public Timestamp getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Timestamp updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Only compId is compared, through MostWantedPK's equals, while counter, updateDate and
     * content are ignored. The same key with counters 3 and 10 therefore counts as the same row.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MostWanted)) {
            return false;
        }
        MostWanted castOther = (MostWanted) other;
        return new EqualsBuilder().append(getCompId(),
                castOther.getCompId()).isEquals();
    }

    /**
     * Hashes compId alone, matching equals, so the value stays stable while the counter changes.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getCompId())
                .toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("compId", getCompId()).toString();
    }

}
