package com.accenture.avs.be.db.util;

import java.util.HashMap;

import org.apache.log4j.Logger;

public class WSConfigurator {

	private static Logger logger = Logger
			.getLogger(WSConfigurator.class);
	
	
	
	//STRINGHE DI CONFIGURAZIONE
	public String PAGEPRIVACYURL = "";
	/**
	 * These are static, so the timeouts are shared by every instance and every caller.
	 */
	public static int WS_TOP_CONNECTION_TIMEOUT = 20000;
	public static int WS_TOP_SESSION_TIMEOUT = 20000;
	
	
	//INTERA MAPPA DI VALORI
	private HashMap<String, String> wsConfiguratorMap = new HashMap<String, String>();

	/**
	 * This method is used to retrieve those information from {@link HashMap};
	 * if no value has been found a debug message is logged
	 * 
	 * @param key
	 *            The key of the element
	 * @return the value bound to the key, or null
	 */
	public String get(String key)  {
		final String methodName = "get";
		
		String value = wsConfiguratorMap.get(key);
		// An empty string is logged like a missing key but is still returned as is, not turned
		// into null.
		if (value == null || value.isEmpty()) {
			LogUtil.commonDebugLog(logger, methodName, "No value found for key: " + key);
		}
		return value;
	}
	

	/**
	 * Put value to the configuration map
	 * 
	 * @param key
	 *            The key of element
	 * @param value
	 *            The value which is bind to input key
	 */
	public void put(String key, String value) {
		final String methodName = "put";
		
		wsConfiguratorMap.put(key, value);
	
	}
	
	
	
}
