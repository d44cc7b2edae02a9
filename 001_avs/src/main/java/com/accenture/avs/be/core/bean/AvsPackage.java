/*
 * Mutable holder for one package: seven fields are set and read through matching accessors, with
 * no check or default, so unset fields stay null.
 */
package com.accenture.avs.be.core.bean;

/**
 * A technical package of a user as the core layer holds it.
 */
public class AvsPackage {

	private Long id;
	private String name;
	private String description;
	private String type;
	/**
	 * The enabled flag is kept as a String, not a boolean, so any text or null can be stored and
	 * callers must compare it themselves.
	 */
	private String isEnable;
	private String externalId;
	private String value;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIsEnable() {
		return isEnable;
	}

	public void setIsEnable(String isEnable) {
		this.isEnable = isEnable;
	}

	public String getExternalId() {
		return externalId;
	}

	public void setExternalId(String externalId) {
		this.externalId = externalId;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
