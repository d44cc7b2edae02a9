/*
 * Bean pairing a name and a type string with an array of ContentForSpecial, held by reference and
 * exposed through unchecked getters and setters.
 */
package com.accenture.avs.be.json.specialContents;

/**
 * A named special category (new or most-viewed contents) built by GetSpecialContentsActionKpnMobile.
 */
public class SpecialCategoryMobile {

	private String name;
	/**
	 * Free text, since nothing in this class restricts which values type may hold.
	 */
	private String type;
	private ContentForSpecial[] contents;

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

	public ContentForSpecial[] getContents() {
		return contents;
	}

	public void setContents(ContentForSpecial[] contents) {
		this.contents = contents;
	}
}
