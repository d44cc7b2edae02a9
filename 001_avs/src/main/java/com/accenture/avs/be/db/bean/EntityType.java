/*
 * Carries one entity type's id, name and description as a serializable bean whose identity rests
 * on the id alone.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean for mapping table EntityType
 */
public class EntityType implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Long entityTypeId;
    private String entityTypeDescription;
    private String entityTypeName;
    
    public Long getEntityTypeId() {
        return entityTypeId;
    }
    public void setEntityTypeId(Long entityTypeId) {
        this.entityTypeId = entityTypeId;
    }
    public String getEntityTypeDescription() {
        return entityTypeDescription;
    }
    public void setEntityTypeDescription(String entityTypeDescription) {
        this.entityTypeDescription = entityTypeDescription;
    }
    public String getEntityTypeName() {
        return entityTypeName;
    }
    public void setEntityTypeName(String entityTypeName) {
        this.entityTypeName = entityTypeName;
    }
    
    /**
     * Only entityTypeId is compared and the name and description are ignored. Two beans with id 5
     * and different names are equal, and two beans whose ids are both null are also equal, because
     * EqualsBuilder treats two nulls as a match.
     */
    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EntityType)) {
            return false;
        }
        EntityType castOther = (EntityType) other;
        return new EqualsBuilder().append(getEntityTypeId(),
                castOther.getEntityTypeId()).isEquals();
    }

    /**
     * Hashes the same single field that equals compares, so equal beans always share a hash code.
     * Changing the id of a bean already held in a HashSet leaves it filed under the old hash.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(getEntityTypeId())
                .toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this)
                .append("entityTypeId", getEntityTypeId()).toString();
    }
}
