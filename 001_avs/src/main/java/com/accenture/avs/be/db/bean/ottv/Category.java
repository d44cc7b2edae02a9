/*
 * Tree node for OTTV responses. Each Category holds an array of Content items and an array of
 * child Category nodes, so a catalogue is built by nesting categories. The constants name the
 * expected categoryType and ordering values, but every setter accepts any string and no method
 * links the fields to one another.
 */
package com.accenture.avs.be.db.bean.ottv;

/**
 * OTTV response category: a named node holding contents and/or subcategories.
 */
public class Category implements java.io.Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Values meant for categoryType; setCategoryType does not check against them.
	 */
	public static final String TYPE_VOD = "TYPE_VOD";
	public static final String TYPE_CHANNEL = "TYPE_CHANNEL";
	/**
	 * Values meant for ordering; setOrdering accepts any other string as well.
	 */
	public static final String ORDERING_LINEAR = "linear";
	public static final String ORDERING_PYRAMID = "pyramidal";

	private String categoryId;
	private String categoryName;
	private String categoryType;
	private String ordering;
	/**
	 * contentNumber is set on its own and is not derived from contents.length, so the two differ
	 * unless the caller keeps them in step.
	 */
	private int contentNumber;
	private String subscriptionId;
	/**
	 * Both arrays are stored and returned by reference, not copied. A null array is different from
	 * an empty one for code that iterates them.
	 */
	private Content[] contents;
	private Category[] subcategories;

	public String getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(String categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getOrdering() {
		return ordering;
	}

	public void setOrdering(String ordering) {
		this.ordering = ordering;
	}

	public int getContentNumber() {
		return contentNumber;
	}

	public void setContentNumber(int contentNumber) {
		this.contentNumber = contentNumber;
	}

	public String getSubscriptionId() {
		return subscriptionId;
	}

	public void setSubscriptionId(String subscriptionId) {
		this.subscriptionId = subscriptionId;
	}

	public Content[] getContents() {
		return contents;
	}

	public void setContents(Content[] contents) {
		this.contents = contents;
	}

	public Category[] getSubcategories() {
		return subcategories;
	}

	public void setSubcategories(Category[] subcategories) {
		this.subcategories = subcategories;
	}
}
