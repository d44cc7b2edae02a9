package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A purchasable item type (its description is the request's contentType, e.g. TVOD): table PURCHASE_TRANSACTION_TYPE.
 */
public class PurchaseTransactionType implements Serializable {

	private static final long serialVersionUID = 1L;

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
