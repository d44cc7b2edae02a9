/*
 * Bean linking a voucher id to a status number and a Promo. Identity, hash and text form rest on
 * the voucher id alone, so the status and the linked Promo can change without affecting set or map
 * membership.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

public class VoucherPromo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String voucherId;
    private Integer statusId;
    private Promo promo;

    public String getVoucherId() {
        return voucherId;
    }

    public void setVoucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public Integer getStatusId() {
        return statusId;
    }

    public void setStatusId(Integer statusId) {
        this.statusId = statusId;
    }

    public Promo getPromo() {
        return promo;
    }

    public void setPromo(Promo promo) {
        this.promo = promo;
    }

    /**
     * statusId and promo are not compared, so two beans with the same voucherId are equal even
     * when their status or Promo differs.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if ((other instanceof VoucherPromo) == false) {
            return false;
        }
        VoucherPromo castOther = (VoucherPromo)other;
        return new EqualsBuilder().append(this.getVoucherId(), castOther.getVoucherId()).isEquals();
    }

    public int hashCode() {
        return new HashCodeBuilder().append(this.getVoucherId()).toHashCode();
    }

    /**
     * Prints only voucherId, so the linked Promo is not rendered.
     */
    public String toString() {
        return new ToStringBuilder(this).append("voucherId", this.getVoucherId()).toString();
    }

}
