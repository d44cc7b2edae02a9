package com.accenture.avs.be.db.bean;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * This class is the primary key for the entity bean for RelProductCommCat.java
 * 
 */
public class RelProductCommCatPK  implements java.io.Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Timestamp equality includes nanoseconds: two keys in the same millisecond with nanos 0 and
	 * 500 are different keys.
	 */
	private java.sql.Timestamp creationDate;
	private String crmProductId;
	/**
	 * All three fields must match; a null on one side and a value on the other makes the keys
	 * unequal, while two nulls match.
	 */
	private String ocid;

	public java.sql.Timestamp getCreationDate() {
		return this.creationDate;
	}

	public void setCreationDate(java.sql.Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public String getCrmProductId() {
		return this.crmProductId;
	}

	public void setCrmProductId(String crmProductId) {
		this.crmProductId = crmProductId;
	}

	public String getOcid() {
		return this.ocid;
	}

	public void setOcid(String ocid) {
		this.ocid = ocid;
	}

	/**
	 * Compares the other parameter with this object by creationDate, crmProductId and ocid
	 * @param other The object to compare with this object
	 * @return true if all key fields are equal, false otherwise
	 */
	public boolean equals(Object other) {
		if ( this == other ) {
			return true;
		}
		if ( !(other instanceof RelProductCommCatPK) ) {
			return false;
		}
		RelProductCommCatPK castOther = (RelProductCommCatPK) other;
		// Fields are compared in the same order hashCode appends them; keep both lists identical.
		return new EqualsBuilder().append(this.getCreationDate(),
				castOther.getCreationDate()).append(this.getCrmProductId(),
				castOther.getCrmProductId()).append(this.getOcid(),
				castOther.getOcid()).isEquals();
	}

	/**
	 * 
	 * @return int hash code of object
	 */
	public int hashCode() {
		// Equal keys hash equal as long as exactly the three fields used by equals are appended
		// here.
		return new HashCodeBuilder().append(getCreationDate()).append(
				getCrmProductId()).append(getOcid()).toHashCode();
	}

	public String toString() {
		return new ToStringBuilder(this).append("creationDate",
				getCreationDate()).append("crmProductId", getCrmProductId())
				.append("ocid", getOcid()).toString();
	}

}
