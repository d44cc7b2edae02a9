package com.accenture.avs.kpn.be.db.dao;

import com.accenture.avs.be.db.bean.Content;

/**
 * Data Access Object for contents
 */
public class ContentDAO extends com.accenture.avs.be.db.dao.ContentDAO{

	/**
	 * No promo id is used here: always returns an empty string
	 */
	@Override
	public String getPromoId(Content contenuto)
	{
		// Returns an empty string rather than null, so callers always get a non-null value.
		return "";
	}

	

}
