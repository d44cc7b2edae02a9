/*
 * Splits messages of the form "CODE#COD#TEXT", falling back to "ERR_300#COD#GENERIC ERROR" when
 * the text is null, has no marker, or starts or ends with one.
 */
package com.accenture.avs.be.util;

public class ErrorMessageFormatterUtil {
	public static String setErrorMessage(String messaggio){
		String[] errMessageCodeArray = null;
		
		if(messaggio != null ){//esiste
			if(!messaggio.contains("#COD#") || messaggio.startsWith("#COD#") || messaggio.endsWith("#COD#")){
				messaggio = "ERR_300#COD#GENERIC ERROR";
			}
		}else{
			messaggio = "ERR_300#COD#GENERIC ERROR";
		}			
		// The result is the text after the first marker: "ERR_12#COD#Bad input" gives "Bad input".
		errMessageCodeArray = messaggio.split("#COD#");
		return errMessageCodeArray[1];		
	}
	
	public static String setErrorDescription(String messaggio){
		String[] errMessageCodeArray = null;
		
		if(messaggio != null ){//esiste
			// Appending the marker keeps "FRUITION_" messages whole; split drops the trailing
			// empty part and index 0 returns the full text.
			if(messaggio.contains("FRUITION_")){
				messaggio = messaggio + "#COD#";
			}else{
				if(!messaggio.contains("#COD#") || messaggio.startsWith("#COD#") || messaggio.endsWith("#COD#")){
					messaggio = "ERR_300#COD#GENERIC ERROR";
				}
			}			
		}else{
			messaggio = "ERR_300#COD#GENERIC ERROR";
		}			
		errMessageCodeArray = messaggio.split("#COD#");
		return errMessageCodeArray[0];
	}
}
