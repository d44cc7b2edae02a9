/*
 * Bean for a voucher code and its used marker, whose identity is the code alone.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class Voucher implements Serializable {
    private static final long serialVersionUID = 1L;
    private String voucher;
    private String used;

    public String getVoucher() {
        return voucher;
    }

    public void setVoucher(String voucher) {
        this.voucher = voucher;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    /**
     * Only the voucher code is compared, so two beans that differ just in their used value are
     * equal, and two beans with null codes are equal too.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof Voucher) == false) {
            return false;
        }
        Voucher castOther = (Voucher)other;
        return new EqualsBuilder().append(this.getVoucher(), castOther.getVoucher()).isEquals();
    }

    /**
     * Hashes the code only, matching equals; toString likewise shows only the code.
     */
    public int hashCode() {
        return new HashCodeBuilder().append(this.getVoucher()).toHashCode();
    }

    public String toString() {
        return new ToStringBuilder(this).append("voucher", this.getVoucher()).toString();
    }

}
