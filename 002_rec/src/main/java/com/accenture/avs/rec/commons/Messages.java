/*
 * Formats tenant-specific messages: the key is looked up under the messages prefix of the tenant's
 * cached configuration and the result is prefixed with the key in brackets; the three-argument
 * form appends a value.
 */
package com.accenture.avs.rec.commons;

import java.util.List;

import org.apache.commons.lang.ArrayUtils;

/**
 * @category DefaultMessages
 */
public class Messages {

	final static String KEY_NOT_FOUND = "UNABLE TO RETRIEVE MESSAGE: ";
	
	/**
	 * Retrieve a formatted message from tenantName's application.xml file
	 * @param key
	 * @param tenantName
	 * @return
	 */
	public static String get(String key, String tenantName) {
		String msg = null;
		
		try {
			msg = Constants.getConfiguration(tenantName).getString("messages."+key);
		} catch (Exception e) {
			// Any lookup failure becomes KEY_NOT_FOUND plus the key, so get does not throw.
			msg = KEY_NOT_FOUND + key;
		}
		
		return "[" + key + "] " + msg;
	}
	
	public static String get(String key, Object val, String tenantName) {
		try {
			if (val instanceof List<?>) {
				return get(key, tenantName) + " " + ArrayUtils.toString(val);
			} else if (val instanceof double[]) {
				return get(key, tenantName) + " " + ArrayUtils.toString(val);
			} else {
				return get(key, tenantName) + " " + val;
			}
		} catch (Exception e) {
        	return get(key, tenantName);
		}
	}
	
}
