/*
 * Holds one favourite row: a FavouritePK composite key plus a long NOrder. Equality, hashing and
 * printing are all driven by the key, so NOrder can change without affecting identity.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for FAVOURITE table.
 * 
 */
public class Favourite implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private FavouritePK compId;
    private long NOrder;
    
    public FavouritePK getCompId() {
        return compId;
    }

    public void setCompId(FavouritePK compId) {
        this.compId = compId;
    }
    
    public long getNOrder() {
        return NOrder;
    }

    public void setNOrder(long order) {
        NOrder = order;
    }
    
    /**
     * Compares only compId, relying on FavouritePK's own equals through EqualsBuilder. NOrder is
     * left out, so the same key with a different NOrder counts as the same favourite.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Favourite)) {
            return false;
        }
        Favourite castOther = (Favourite) other;
        return new EqualsBuilder().append(this.getCompId(),
                castOther.getCompId()).isEquals();
    }

    /**
     * Mirrors equals by hashing compId alone, using FavouritePK's hashCode.
     */
    public int hashCode() {
        return (new HashCodeBuilder()).append(this.getCompId()).toHashCode();
    }

    public String toString() {
        return (new ToStringBuilder(this))
            .append("compId", this.getCompId()).toString();
    }
}
