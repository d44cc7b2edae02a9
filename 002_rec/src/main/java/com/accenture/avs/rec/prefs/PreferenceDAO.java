/*
 * Empty subclass of AbstractDao that adds no members of its own.
 */
package com.accenture.avs.rec.prefs;

import com.accenture.avs.rec.commons.mapping.AbstractDao;

public class PreferenceDAO extends AbstractDao {

}
