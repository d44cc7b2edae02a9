/*
 * Carries one extra's id, title, pcLevel and four flag fields held as Strings. Equality, hashing
 * and printing are all keyed on extraId, so the other fields can change without affecting
 * identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for EXTRA table.
 */
public class Extra implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long extraId;
    /**
     * The is* flags are Strings, not booleans, so their allowed values are set by whatever fills
     * them; nothing in this class checks them.
     */
    private String isEncrypted;
    private String isFree;
    private String isHd;
    private String isPublished;
    private String pcLevel;
    private String title;
    
    public Long getExtraId() {
        return extraId;
    }
    public void setExtraId(Long extraId) {
        this.extraId = extraId;
    }
    public String getIsEncrypted() {
        return isEncrypted;
    }
    public void setIsEncrypted(String isEncrypted) {
        this.isEncrypted = isEncrypted;
    }
    public String getIsFree() {
        return isFree;
    }
    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }
    public String getIsHd() {
        return isHd;
    }
    public void setIsHd(String isHd) {
        this.isHd = isHd;
    }
    public String getIsPublished() {
        return isPublished;
    }
    public void setIsPublished(String isPublished) {
        this.isPublished = isPublished;
    }
    public String getPcLevel() {
        return pcLevel;
    }
    public void setPcLevel(String pcLevel) {
        this.pcLevel = pcLevel;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    
    /**
     * Identity depends only on extraId. A bean with a different title or different flags but the
     * same id is equal, and two beans whose ids are both null also compare equal.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Extra)) {
            return false;
        }
        Extra castOther = (Extra) other;
        return new EqualsBuilder().append(getExtraId(), castOther.getExtraId())
                .isEquals();
    }

    /**
     * Built from extraId alone to stay consistent with equals. The hash changes if the id is set
     * after the bean has been placed in a hash-based collection.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getExtraId()).toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("extraId", getExtraId()).toString();
    }
}
