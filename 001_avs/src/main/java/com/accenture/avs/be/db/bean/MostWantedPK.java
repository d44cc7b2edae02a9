/*
 * Composite key made of a contentId and a creationDate timestamp. Both fields are compared, hashed
 * and printed, and they are always used together.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * 
 * PK for MOST_WANTED table.
 *
 */
public class MostWantedPK implements Serializable{

    private static final long serialVersionUID = 1L;

    private Long contentId;
    private Timestamp creationDate;
    
    public Long getContentId() {
        return contentId;
    }
    public void setContentId(Long contentId) {
        this.contentId = contentId;
    }
    public Timestamp getCreationDate() {
        return creationDate;
    }
    public void setCreationDate(Timestamp creationDate) {
        this.creationDate = creationDate;
    }
    
    /**
     * Both parts must match, so content 7 created at two different instants gives two distinct
     * keys. Timestamp equality also weighs nanoseconds, and a null part matches only a null part.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MostWantedPK)) {
            return false;
        }
        MostWantedPK castOther = (MostWantedPK)other;
        return new EqualsBuilder().append(getContentId(), castOther.getContentId()).append(getCreationDate(), castOther.getCreationDate()).isEquals();
        }
    
    /**
     * Uses the same two fields in the same order as equals, so equal keys hash alike. Neither part
     * should change once the key is used in a hash-based map.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getContentId()).append(getCreationDate()).toHashCode();
        }
    
    public String toString() {
        return new ToStringBuilder(this).append("contentId",
                getContentId()).append("creationDate", getCreationDate())
                .toString();
    }
}
