/*
 * Serializable holder of a single promotion id, which stays null until it is set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * Promotion that a VoucherPromo refers to.
 */
public class Promo implements Serializable {

	/**
	 * A fixed serial version keeps serialized promos readable while the field stays the same.
	 */
	private static final long serialVersionUID = 1L;

	private Long promoId;

	public Long getPromoId() {
		return promoId;
	}

	public void setPromoId(Long promoId) {
		this.promoId = promoId;
	}
}
