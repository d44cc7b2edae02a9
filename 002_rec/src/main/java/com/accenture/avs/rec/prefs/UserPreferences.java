package com.accenture.avs.rec.prefs;

import java.util.List;

/**
 * Exposes 2 methods for getting/saving users preferences <br>
 * 
 */
public interface UserPreferences {
	/**
	 * Any failure surfaces as a checked Exception; the getter declares none.
	 */
	public void setUserPreferences(String userID, List<Preference> prefs, String tenantID) throws Exception;

	public List<Preference> getUserPreferences(String userID, String tenantID);
}
