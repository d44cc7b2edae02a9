package com.accenture.avs.be.db.util.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A named special category (new or most-viewed contents) built by GetSpecialContentsAction; contents holds ContentForSpecial items for JSON or Object[] rows for OTTV.
 */
public class SpecialCategory implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String type;
	private List<?> contents;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public List<?> getContents() {
		return contents;
	}

	public void setContents(List<?> contents) {
		this.contents = contents;
	}
}
