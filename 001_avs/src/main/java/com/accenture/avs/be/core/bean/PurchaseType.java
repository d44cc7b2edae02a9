package com.accenture.avs.be.core.bean;

/**
 * An item type of a purchase transaction (id and description), as the core layer holds it.
 */
public class PurchaseType {

	private Long itemType;
	private String itemDescription;

	public Long getItemType() {
		return itemType;
	}

	public void setItemType(Long itemType) {
		this.itemType = itemType;
	}

	public String getItemDescription() {
		return itemDescription;
	}

	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
}
