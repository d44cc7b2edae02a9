package com.accenture.avs.kpn.be.util;

import com.accenture.avs.be.db.framework.SystemMessages;

import java.util.HashMap;

/**
 * Risultati del renting
 */
public class RentingResultRentErrorCodeKPN{

	private final static HashMap<String,String> errorCodeMap = new HashMap<String,String>();

	/**
	 * Indica se il codice di errore è presente nella hashMap
	 */
	public static synchronized boolean containsError(String errorCode, SystemMessages systemMessage){
		// TOP answers an error code only for a refused rental: each code is kept with the failed-buy message
		if(errorCode != null && !errorCodeMap.containsKey(errorCode))
		{
			errorCodeMap.put(errorCode, systemMessage.ERROR_BE_ACTION_3059_FAILED_BUY);
		}
		return errorCodeMap.containsKey(errorCode);
	}

	public static synchronized String getTopKeyMessage(String key){
		String values = "";
		String[] errMessageCodeArray = null;
		values = errorCodeMap.get(key);
		// A value holds "key#COD#value". For "A#COD#B" this returns "A" and getTopValueMessage
		// returns "B". Without the marker, both return the whole value.
		if(values.contains("#COD#")){
			errMessageCodeArray = values.split("#COD#");
			return errMessageCodeArray[0];
		}
		else
			return values;
	}

	public static synchronized String getTopValueMessage(String key){
		String values = "";
		String[] errMessageCodeArray = null;
		values = errorCodeMap.get(key);
		if(values.contains("#COD#")){
			errMessageCodeArray = values.split("#COD#");
			return errMessageCodeArray[1];
		}
		else
			return values;
	}
}
