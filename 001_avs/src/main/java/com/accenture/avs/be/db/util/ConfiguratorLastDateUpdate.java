/*
 * Two public static strings, shared process-wide and settable by any caller.
 */
package com.accenture.avs.be.db.util;

public class ConfiguratorLastDateUpdate {
	public static String dateLastUpdateSysParameters;
	public static String dateLastUpdateSysMessages;
}
