package com.accenture.avs.be.core.util;

/**
 * An attribute detail (id and name) as the core DAOs use it to translate attribute names and ids.
 */
public class AttributeDetailsBean {

	private Long id;
	private String name;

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
}
