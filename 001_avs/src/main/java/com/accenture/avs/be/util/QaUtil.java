package com.accenture.avs.be.util;

import java.net.MalformedURLException;

import javax.servlet.http.HttpSession;

/**
 * Classe Util della Quality Assurance
 */
public class QaUtil {

	/**
	 * Stato QA dell'utente sul SMS: restituisce sempre false.
	 * 
	 * @param rowId
	 * @param smartcardId
	 * @param channel
	 * @param session
	 */
	public static boolean isQaFromSMS(String rowId, String smartcardId, String channel, HttpSession session)
			throws MalformedURLException {
		return false;
	}

	/**
	 * Restituisce sempre la stringa "N" (utente non in QA).
	 * 
	 * @return userIsQa
	 */
	public static String isQaYNFromSession(HttpSession session) {
		String userIsQa = "N";
		return userIsQa;
	}

	/**
	 * The session is never read, so this always returns false, like isQaFromSMS.
	 */
	public static boolean isQaFromSession(HttpSession session) {
		boolean userIsQa = false;
		return userIsQa;
	}

}
