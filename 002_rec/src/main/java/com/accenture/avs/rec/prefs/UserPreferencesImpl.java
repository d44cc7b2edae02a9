package com.accenture.avs.rec.prefs;

import java.util.List;

/**
 * Placeholder implementation: stores nothing and returns no preferences.
 */
public class UserPreferencesImpl implements UserPreferences {

	@Override
	public void setUserPreferences(String userID, List<Preference> prefs, String tenantID) throws Exception {

	}

	@Override
	public List<Preference> getUserPreferences(String userID, String tenantID) {
		// Always returns null rather than an empty list, so callers must check for null before
		// iterating.
		return null;
	}

}
