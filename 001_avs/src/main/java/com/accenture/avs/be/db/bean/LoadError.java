/*
 * Records one load error: a batchId, a crmaccountid, a smartcard number, the error text, and
 * creation and update timestamps. Unlike the id-keyed beans, equality and hashing use every field,
 * so no single column identifies a record.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Bean class for mapping table "LOAD_ERROR".
 */
public class LoadError implements Serializable {

    private static final long serialVersionUID = 1L;

    private String batchId;

    private Timestamp creationDate;

    private String crmaccountid;

    private String errorDesc;

    private String smartcardNumber;

    private Timestamp updateDate;

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public Timestamp getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Timestamp creationDate) {
        this.creationDate = creationDate;
    }

    public String getCrmaccountid() {
        return crmaccountid;
    }

    public void setCrmaccountid(String crmaccountid) {
        this.crmaccountid = crmaccountid;
    }

    public String getErrorDesc() {
        return errorDesc;
    }

    public void setErrorDesc(String errorDesc) {
        this.errorDesc = errorDesc;
    }

    public String getSmartcardNumber() {
        return smartcardNumber;
    }

    public void setSmartcardNumber(String smartcardNumber) {
        this.smartcardNumber = smartcardNumber;
    }

    public Timestamp getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Timestamp updateDate) {
        this.updateDate = updateDate;
    }

    public boolean equals(final Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LoadError)) {
            return false;
        }
        LoadError castOther = (LoadError)other;
        // Compares all six fields directly, in a fixed order. Any difference, including in
        // errorDesc or updateDate alone, makes two records unequal, while a field that is null on
        // both sides counts as matching.
        return new EqualsBuilder().append(batchId, castOther.batchId).append(creationDate, castOther.creationDate).append(crmaccountid, castOther.crmaccountid).append(errorDesc, castOther.errorDesc).append(smartcardNumber, castOther.smartcardNumber).append(updateDate, castOther.updateDate).isEquals();
    }

    public int hashCode() {
        // Appends the same six fields in the same order as equals, so equal records share a hash.
        // Changing updateDate on a record already held in a HashSet puts it out of reach of
        // lookups.
        return new HashCodeBuilder().append(batchId).append(creationDate).append(crmaccountid).append(errorDesc).append(smartcardNumber).append(updateDate).toHashCode();
    }

    public String toString() {
        // No fields are appended, so the output carries only the class name and the identity hash
        // that ToStringBuilder adds.
        return new ToStringBuilder(this).toString();
    }
}
