/*
 * Holds one tenant's system parameters as public fields, so callers read them directly, for
 * example getConstantsParameter().NUM_OF_DAYS_To_BE_ADDED. Loading goes through put, which
 * delegates to Configurator once for each SYS_PARAMETER row. get reads a field back by name
 * through the same helper. Field names double as parameter keys, so renaming a field changes which
 * row feeds it.
 */
package com.accenture.avs.be.db.framework;

import com.accenture.avs.be.db.util.Configurator;

/**
 * System parameters of one tenant. Each public field is a parameter of the same name, loaded by
 * Configurator from the SYS_PARAMETER rows of the tenant's database; a field with no row keeps its
 * Java default (null or 0).
 */
public class ConstantsParameter {

	/**
	 * A String parameter with no row stays null, so code that calls a method on one of these
	 * fields without checking for null throws NullPointerException when the tenant lacks that row.
	 */
	public String ADV_COOKIE_CHECK_ENABLED;
	public String ADV_COOKIE_CHECK_NAME;
	public String ADV_EXTERNAL_BASE_URL;
	public String ADV_HTTP_CLIENT_TIMEOUT;
	public String ADV_SKIPPABLE;
	public String ADV_WS_ADUNIT_URL;
	public String ADV_WS_TEMPLATE_URL;
	public String AKAMAI_2_TOKEN_ONLY;
	public String AKAMAI_TOKEN_KEY;
	public String AKAMAI_TOKEN_MAX_DURATION;
	public String AKAMAI_TOKEN_NAME;
	public String AMAZON_URL;
	public String API_SEARCH_ACTION;
	public String API_SEARCH_ROWS;
	public String API_SEARCH_TIMEOUT;
	public String AP_CACHE_LIFESPAN;
	public String AP_EXTERNAL_SYSTEM;
	public String AP_IN_PANIC;
	public String AP_MAX_CACHE_RETAIN;
	public String AP_MAX_FRUITION_DEVICE;
	public String AP_MAX_FRUITION_TOTAL;
	public String AP_NAMED_CACHE;
	public String AP_SERVER_HOST;
	public String BASE_URL_NPVR_EXTERNAL_SYSTEM;
	public String BEETV_IN_PANIC;
	public String BOOKMARK_IN_PANIC;
	public String CATEGORY_FOR_SUBTITLES_TO_EXCLUDE;
	public String CATEGORY_PER_SUBTITLES_CABARET;
	public String CATEGORY_PER_SUBTITLES_DATEFORMAT;
	public String CATEGORY_PER_SUBTITLES_SERIES;
	public String CAT_NAME_NEWCONTENTS;
	public String CHANGEMAILSUBJECT;
	public String CHANGEMAILTEXT;
	public String CHECKCONTENTRIGHTS_PANIC_FLAG;
	public String CHECKCONTENTRIGHTS_PANIC_PLATFORMS;
	public String CHECK_IP_IN_PANIC;
	public String CLIENT;
	public String CONFIRMATION_URL;
	/**
	 * An int parameter with no row stays 0, which cannot be told apart from a row that holds 0.
	 * Limits and offsets such as these therefore silently become zero when their row is absent.
	 */
	public int CONTENT_ISLASTDAYS_OFFSET;
	public int CONTENT_ISNEW_OFFSET;
	public String CONTENT_LAST7DAY;
	public String COOKIE_DOMAIN_PCTV;
	public String COOKIE_NAME_IPAD_GETKEY;
	public String COOKIE_NAME_PCTV;
	public int COOKIE_REMEMBER_MAXAGE;
	public String COOKIE_USER_INFO_ENABLED;
	public String CUSTOMER_CARE_MAIL_ID;
	public String DEFAULT_LIVE_PROMOID;
	public String DEFAULT_VLC_PROMOID;
	public String DUMMY_USER_ID;
	public String FB_API_URL;
	public String FUZZY_SEARCH_CODE;
	public String GEO_BLOCKING_FIELD_CRITERIA;
	public String GEO_BLOCKING_FIELD_VALUE;
	public String GEO_BLOCKING_IN_PANIC;
	public String GEO_BLOCKING_SELECTIVE;
	public String GETRECOMMENDEDCONTENTS_PANIC_FLAG;
	public String GETRECOMMENDEDCONTENTS_PANIC_PLATFORMS;
	public String GET_TP_ENABLED;
	public String GUARD_IN_PANIC;
	public String HTTP_PROXY_ENABLED;
	public String HTTP_PROXY_PORT;
	public String HTTP_PROXY_PWD;
	public String HTTP_PROXY_URL;
	public String HTTP_PROXY_USER;
	public String IDENTITY_SERVICE_PORTAL_LOCAL_PART;
	public String IDENTITY_SERVICE_PORTAL_WSDL_URL;
	public String ID_SERVICES_PASSWORD;
	public String ID_SERVICES_REQUESTER_ID;
	public String ID_SERVICE_OPERATION_DEFAULT_TAN;
	public String IP_AUTHENTICATION_IN_PANIC;
	public String IP_AUTHENTICATION_IN_PANIC_PLATFORMS;
	public String KEEPALIVE_CHECKRIGHTS_ACTIVE;
	public String KEEPALIVE_SESSION_CHECK_ACTIVE;
	public String KEEPALIVE_TOKEN_RSA_ACTIVE;
	public int KEEP_ALIVE_TIMEOUT;
	public String KEYSTORE_PASSWORD;
	public String KEYSTORE_PATH;
	public String KEY_XBOX_ALIAS;
	public String KEY_XBOX_PASSWORD;
	public String LIVE_SEARCH;
	public String LOGIN_ATTEMPT_IN_PANIC;
	public String LOGIN_IN_PANIC;
	public String LOGIN_MAX_RETRY;
	public String LOGIN_PANIC_PLATFORM;
	public String MAIL_CONFIRM_SUBJECT;
	public String MAIL_CONFIRM_TEXT;
	public String MAIL_FROM_ADDRESS;
	public String MAIL_PANIC_FLAG;
	public String MAIL_PASSWORD;
	public String MAIL_SMTP_HOST_VALUE;
	public String MAIL_SMTP_PORT_VALUE;
	public String MAIL_SMTP_SOCKETFACTORY_PORT_VALUE;
	public String MAIL_SUBJECT;
	public String MAIL_TEXT;
	public String MAIL_USER_NAME;
	public int MAXCONTENT_MOSTWANTED;
	public int MAXCONTENT_NEW;
	public int MAX_AGE_GET_RECOM;
	public int MAX_FAVOURITES_FOR_USER;
	public int MAX_RATING;
	public int MAX_SIMILAR_RESULTS;
	public String MDP;
	public int MIN_RATING;
	public String MOSTWANTED_PRIORITY_CATID;
	public int MOSTWANTED_PRIORITY_MAXCONTENT;
	public int MOST_WANTED_IN_THE_LAST_N_DAYS;
	public String NAGRA_IN_PANIC;
	public String NAME_SPACE_URI_IDENTITY_SERVICE_PORTAL;
	public String NEWPASSWORD;
	/**
	 * VoucherDAO multiplies this by 24 × 60 × 60 × 1000 in long arithmetic to get the end of a
	 * voucher's validity. For example, 30 gives 2,592,000,000 ms, which is above the int maximum
	 * of 2,147,483,647, so the long type is needed. With no row the value is 0, and vouchers then
	 * end at the very moment they are granted.
	 */
	public long NUM_OF_DAYS_To_BE_ADDED;
	public String PASW_REFLECTOR;
	public String PAYPAL_CHECK_URL;
	public int PAYPAL_TIMEOUT;
	public String PAYPAL_WS_VERSION;
	public String PC_LEVEL_FOR_VOD_VISIBLE_TO_ALL;
	public String PGW_FLAG;
	public String PGW_PASSWORD;
	public String PGW_SIGNATURE;
	public String PGW_USER;
	public String PORTAL_ID;
	public int PRICE_SCALE_FACTOR;
	public String PURCHASE_END_TIME;
	public String PURCHASE_EXTERNAL_CHECK;
	public String PURCHASE_INTERNAL_CHECK;
	public int RATING_FREQ;
	public String REFERENCE_TIMEZONE;
	/**
	 * A long parameter with no row stays 0, in the same way as the int fields above.
	 */
	public long RENTAL_PERIOD;
	public String RESETMAILTEXT;
	public String RESET_CONFIRM_MAIL;
	public String RESET_LINK;
	public String RESET_PASSWORDMAIL_SUBJECT;
	public String RESET_PASSWORDMAIL_TEXT;
	public String RESET_URL;
	public String SALT_AKAMAI;
	public String SAML_IN_PANIC;
	public String SAML_IN_PANIC_DEVICE_ID;
	public String SAML_TOKEN_AUDIENCE_URI;
	public String SAML_TOKEN_DEVICE_ID_ATTRIBUTE;
	public String SAML_TOKEN_LIFETIME_CHECK;
	public String SAML_TOKEN_LIVE_TYPE_ATTRIBURTE;
	public String SAML_TOKEN_SIGNATURE_CHECK;
	public String SDP_ENABLED;
	public String START_CHANNEL;
	public String START_TIME_LIMIT;
	public String TICKET_MAIL_FROM_ADDRESS;
	public String TICKET_MAIL_SUBJECT;
	public String TICKET_MAIL_TEXT;
	public String TIME_LOGIN_BLOCK;
	public String TWITTER_URL;
	public String TYPE_VOD;
	public String URL_ERROR_REFLECTOR;
	public String URL_LICENSE_DISPATCHER;
	public String URL_REFLECTOR;
	/**
	 * Static, as the TOP clients that read it have no tenant: one URL for the process, set by the
	 * tenant loaded last.
	 */
	public static String URL_WEB_SERVICE_KPN_TOP;
	public String USER_REFLECTOR;
	public String USE_DUMMY_USER;
	public long VIEWER_ID;
	public String WIKIPEDIA_URL;
	public String WSDL_PAYPAL_SOAP;
	public int WS_ID_SERVICE_CONNECTION_TIMEOUT;
	public int WS_ID_SERVICE_SESSION_TIMEOUT;
	public String XBOX_PROPERTIES_FILE;

	/**
	 * Sets the parameter field named key, converted to the field's type. A key that names no
	 * field is not stored.
	 */
	public void put(String key, String value) {
		// put returns nothing, so the caller cannot tell a stored value from a key that was
		// dropped because no field has that name.
		Configurator.setField(this, key, value);
	}

	/**
	 * Returns the parameter field named key as a String, or null when no such field exists.
	 */
	public String get(String key) {
		// The value always comes back as text, even for int and long fields, so callers that need
		// a number must convert it again.
		return Configurator.getField(this, key);
	}
}
