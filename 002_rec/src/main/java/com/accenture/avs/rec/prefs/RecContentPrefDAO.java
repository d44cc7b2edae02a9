/*
 * Subclass of AbstractDao whose only member is a class-level log4j logger.
 */
package com.accenture.avs.rec.prefs;

import com.accenture.avs.rec.commons.mapping.AbstractDao;

import org.apache.log4j.Logger;

public class RecContentPrefDAO extends AbstractDao {
	private static Logger log = Logger.getLogger(RecContentPrefDAO.class);
}
