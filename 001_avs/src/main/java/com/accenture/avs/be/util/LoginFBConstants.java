/*
 * Collects the error-code strings and numeric values used by Facebook login handling: message keys
 * for failures, a blocked-account status and Facebook's expired-token response code.
 */
package com.accenture.avs.be.util;

public class LoginFBConstants {

	// Codici di errore del login Facebook
	public static String ERR_FB_API_URL_NOT_SETTED = "ERROR_BE_ACTION_3174_FB_API_URL_NOT_SETTED";
	public static String ERR_FB_RESPONSE_INVALID = "ERROR_BE_ACTION_3175_FB_RESPONSE_INVALID";
	public static String ERR_FB_EXPIRED_TOKEN = "ERROR_BE_ACTION_3183_FB_INVALID_TOKEN";
	public static String ERR_FB_API_ERROR = "ERROR_BE_ACTION_3176_FB_API_ERROR";
	public static String ERR_FB_ERROR_PARSING_RESPONSE = "ERROR_BE_ACTION_3177_FB_ERROR_PARSING_RESPONSE";
	public static String ERR_FB_USER_NOT_SHARE_MAIL = "ERROR_BE_ACTION_3178_FB_USER_NOT_SHARE_MAIL";			
	public static String ERR_MD5_PWD_GEN_FAILS = "ERROR_BE_ACTION_3179_MD5_PWD_GEN_FAILS";

	/**
	 * These keys cover failures after Facebook responds, such as a missing basic profile,
	 * inconsistent stored user data or a missing AVS profile.
	 */
	public static String ERR_BASIC_PROFILE_UNAVAIABLE = "ERROR_BE_ACTION_3180_BASIC_PROFILE_UNAVAIABLE";
	public static String ERR_STORE_USER_CONSISTANCE = "ERROR_BE_ACTION_3181_STORE_USER_CONSISTANCE";
	public static String ERR_AVS_PROFILE_NOT_FOUND = "ERROR_BE_ACTION_3182_AVS_PROFILE_NOT_FOUND";
	/**
	 * These two keys use codes 3035 and 3164, outside the 3174 to 3183 block used by the
	 * Facebook-specific keys above.
	 */
	public static String ERR_AVS_BLOCKED_ACCOUNT = "ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT";
	public static String ERR_AVS_UNABLE_CREATE_ACCOUNT = "ERROR_BE_ACTION_3164_UNABLE_TO_CREATE_USER_ACCOUNT";

	// Stato di account bloccato
	public static Long STATUS_BLOCKED = 3L;

	// Codice risposta FB che segnala token scaduto
	public static int FB_TOKEN_EXEPIRED_ERR_CODE = 190;
}
