/*
 * Empty class implementing IGeneric that declares no fields or methods.
 */
package com.accenture.avs.rec.prefs;

import com.accenture.avs.rec.commons.IGeneric;

public class PreferenceParser implements IGeneric {

}
