package com.accenture.avs.rec.commons.mapping;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.log4j.Logger;

/**
 * Dictionary entry mapped to the DIC_ALL table: one row per (name, typeCode) pair, e.g. an actor
 * or a director name. Its ID is what the REC_ACTOR, REC_AUTHOR, REC_ANCHOR and REC_DIRECTOR join
 * tables of RecContentPref point to.
 * <br>
 * Mapping annotations sit on the fields (field access), because the only ID setter takes a tenant
 * as well and so is not a bean setter.
 */
@Entity
@Table(name = "DIC_ALL")
public class DicAll {
	private static Logger log = Logger.getLogger(DicAll.class);

	/**
	 * Generated on insert; 0 until the entry is saved or given an ID.
	 */
	@Id
	@GeneratedValue
	@Column(name = "ID")
	private long id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "TYPE_CODE")
	private String typeCode;

	/**
	 * No arg constructor, for Hibernate
	 */
	public DicAll() {
	}

	public DicAll(String name, String typeCode) {
		this.name = name;
		this.typeCode = typeCode;
	}

	public long getID() {
		return id;
	}

	/**
	 * Sets the ID read from DIC_ALL. The tenant is used only for logging an ID of 0 or less.
	 */
	public void setID(long id, String tenant) {
		if (id <= 0) {
			log.warn("[" + tenant + "] invalid DicAll ID " + id + " for name=" + name + ", typeCode=" + typeCode);
		}
		this.id = id;
	}

	/**
	 * Two entries are equal when name and typeCode are equal (the key DicAllDAO looks them up
	 * by); the ID is left out, as it is 0 until the entry is saved.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof DicAll))
			return false;
		DicAll other = (DicAll) obj;
		return (name == null ? other.name == null : name.equals(other.name))
				&& (typeCode == null ? other.typeCode == null : typeCode.equals(other.typeCode));
	}

	@Override
	public int hashCode() {
		int result = 17;
		result = 31 * result + (name == null ? 0 : name.hashCode());
		result = 31 * result + (typeCode == null ? 0 : typeCode.hashCode());
		return result;
	}

	@Override
	public String toString() {
		return "DicAll [id=" + id + ", name=" + name + ", typeCode=" + typeCode + "]";
	}
}
