/*
 * Gathers the back end's shared strings and ints as public static fields of one class with no
 * methods, so other code reads them directly, for example as Constants.OK. The values are request
 * and JSON parameter names, profile attribute keys (as text and as numeric ids), result codes such
 * as the KO_ family, error texts, display labels, separators and pipe-delimited lists. The fields
 * from MOBILE_NUMBER to the end are final. All the others are set when the class loads and,
 * lacking final, stay assignable afterwards. Several fields hold identical text, so a value alone
 * does not tell which field produced it.
 */
package com.accenture.avs.be.util;

/**
 * Service constants definitions.
 *
 */
public class Constants {
    /**
     * The two values differ only by the NOT_ prefix, so a contains or endsWith test for MANAGED is
     * true for both; only equals separates them.
     */
    public static String IP_MANAGED = "MANAGED";
    public static String IP_NOT_MANAGED = "NOT_MANAGED";
    /**
     * Every value from here through BT_SAML_USER_ID_ATTRIBUTE, ANDROID included, is exactly its
     * own field name, so the key text can be found by searching for the field name.
     */
    public static String BT_FAKE_USER = "BT_FAKE_USER";
    public static String BT_FAKE_LOGIN = "BT_FAKE_LOGIN";
	public static String BT_AUTH_URL_PCTV = "BT_AUTH_URL_PCTV";
	public static String BT_AUTH_URL_IPAD = "BT_AUTH_URL_IPAD";
	public static String BT_AUTH_URL_ANDROID = "BT_AUTH_URL_ANDROID";
    public static String BT_ACTIVATE_BASIC_AUTH = "BT_ACTIVATE_BASIC_AUTH";
    
    public static String BT_BASIC_AUTH_USER = "BT_BASIC_AUTH_USER";
    public static String BT_BASIC_AUTH_PWD = "BT_BASIC_AUTH_PWD";
    public static String ANDROID = "ANDROID";
	public static String BT_SAML_USER_ID_ATTRIBUTE = "BT_SAML_USER_ID_ATTRIBUTE";
	
	public static String asJson = "asJson";
	public static String CALLBACK = "callback";
	
	// CMS ERROR
	public static String ERROR_BE_3023_FILEPROPERTIES_NOTFOUND = "Fileproperties not found.";
	/**
	 * This value and the 3023 one above are whole sentences ending in a period, unlike the
	 * surrounding single-word keys.
	 */
	public static String ERROR_BE_3024_FILEPROPERTIES_IMPOSSIBLEREAD = "Fileproperties impossible read.";
	public static String ACTION = "action";
	/**
	 * USERPROFILE further down holds the same text, UserProfile, so either field yields the same
	 * key.
	 */
	public static String USER_PROFILE = "UserProfile";
	public static String ANONYMOUS = "ANONYMOUS";
	public static String KO_LOGOUT = "KO_LOGOUT";
	/**
	 * The three 3146 values share one code. The combined form joins the code ACN_3146, the marker
	 * #COD# and the text, so splitting it on #COD# gives ACN_3146 and Invalidate session. The _MSG
	 * form instead puts a tab character between the label messageText and that text.
	 */
	public static String ERROR_3146_INVALIDATE_SESSION_MSG = "messageText\tInvalidate session";
	public static String ERROR_3146_INVALIDATE_SESSION = "ACN_3146#COD#Invalidate session";
	public static String ERROR_3146_INVALIDATE_SESSION_CODE = "ACN_3146";
	public static String PC_ON = "pcOn";
	public static String XBOX = "XBOX";
	public static String ISFAVORITE = "isFavorite";
	public static String PROFILE_PC_LEVEL = "pclevel";
	public static String PROFILE_ISQA = "is_qa";
	public static String URL_ERROR_REFLECTOR_FOR_IPAD = "url_errror_for_ipad";
	/**
	 * IS_VLC below is isVLC, which differs from this isVlc only in letter case. equals treats them
	 * as two keys and equalsIgnoreCase as one.
	 */
	public static String ISVLC = "isVlc";
	public static String CATEGORYID = "categoryId";
	public static String BOOKMARK = "bookmark";
	public static String SECTION = "section";
	public static String SERIES_ID = "seriesID";
	public static String RECORDING_STATUS = "stateOfRecording";
	/**
	 * Three related QA values use different forms: this camel-case isQa, PROFILE_ISQA as is_qa
	 * with an underscore, and ATTR_ISQA as the int 2.
	 */
	public static String ISQA = "isQa";
	public static String NUID = "nuid";
	public static String USER_START_TIME_MARK_LIST = "userStartTimeMarkList";
	public static String PARTY_ID = "partyId";
	public static String RECORD_ID_LIST = "recordIDList";
	public static String CONTENT_HISTORY_DAY = "contentHistoryDay";
	public static String SVOD = "SVOD";
	public static String TVOD = "TVOD";
	public static String USERNAME = "username";
	public static String PASSWORD = "password";
	public static String ID = "id";
	public static String ISHORIZONTAL = "isHorizontal";
	public static String APPLE = "apple";
	public static String IIS = "iis";
	public static String ROWID_DEFAULT = "ROWIDANONIMO";
	/**
	 * CAPTCHA_CODE below holds the same captchaCode text, so the two fields are interchangeable
	 * wherever only the value matters.
	 */
	public static String CAPTCHA_CODE_REQ  = "captchaCode";
	public static String LIVE_PROMO = "LIVE_PROMO";
	public static String TRAILER = "trailer";
	/**
	 * The separator is two characters long. Used with String.split, it is read as a regular
	 * expression in which ampersand has no special meaning, so a&&b splits into a and b.
	 */
	public static String COOKIE_FIELD_SEPARATOR = "&&";
	public static String CLIENT_IP = "ClientIP";
	public static String ADV_EXTERNAL_SYSTEM = "origindigital";
	public static String USER_PIN = "userPin";
	public static String NO_REFRESH = "noRefresh";
	/**
	 * Both values share the MTP-WEBTV- prefix and differ only in the last segment, PC or IPAD.
	 */
	public static String MTP_WTV_WEB = "MTP-WEBTV-PC";
	public static String MTP_WTV_IPAD = "MTP-WEBTV-IPAD";
	public static String ITEM_ID = "itemId";
	public static String RATING = "rating";
	public static String ONLYANGLE = "onlyAngle";
	public static String VOUCHER_ID = "voucherID";
	
	public static String CAPTCHA_CODE = "captchaCode";
	public static String ADV_AVS_USER_ID = "AVSUserID";
	public static String PC_FLAG = "pcFlag";
	public static String IMG_PAGE_ADV = "page_adv";
	public static String PARENTAL_CONTROL_PIN_REQ = "parentalControlPin";
	/**
	 * The same securitypin text is held by PROFILE_SECURITY_PIN and ATTR_SECURITY_PIN_NAME.
	 * PARENTAL_CONTROL_PIN_REQ and SECURITY_PIN use different text, parentalControlPin and
	 * securityPIN.
	 */
	public static String PARENTAL_CONTROL_PIN = "securitypin";
	/**
	 * Single-letter Y and N flags. The same Y appears in EC_GW_ENABLED_Y, GET_TP_ENABLED_Y and
	 * AKAMAI_2_TOKEN_ONLY_Y, and the same N in AUTHUSERSTUB and SAML_IN_PANIC_LIVE_TYPE.
	 */
	public static String MULTI_ANGLE_EVENT_Y = "Y";
	public static String MULTI_ANGLE_EVENT_N = "N";
	public static String PCTV = "PCTV";
	public static String PC_LEVEL_EPG = "userPcLevelEpg";
	public static String IPAD = "IPAD";
	public static String PC_LEVEL_VOD = "userPcLevelVod";
	public static String GUARD = "PLAYREADY";
	public static String LIVE = "live";
	/**
	 * OPERATION_DONE and ID_SERVICE_OPERATION_DEFAULT_MESSAGE also hold OK, so equals cannot tell
	 * these three apart.
	 */
	public static String OK = "OK";
	public static String PACKAGELIST = "packageList";
	public static String PC_LEVEL_VOD_REQ = "pcLevelVod";
	public static String PC_LEVEL_EPG_REQ = "pcLevelEpg";
	public static String NEW_PARENTAL_CONTROL_PIN = "newParentalControlPin";
	/**
	 * The default PIN is the one-character string 0, not an int. Integer.parseInt turns it into 0.
	 */
	public static String DEFAULT_SECURITY_PIN = "0";
	
	/**
	 * Ends with an underscore so it can serve as a prefix. For example, LOG_RATE_BASE plus VOD
	 * gives RATE_VOD.
	 */
	public static String LOG_RATE_BASE = "RATE_";
	public static String DRM = "DRM";
	public static String IS_VLC = "isVLC";
	public static String SAML_USER_ID_ATTRIBUTE = "SAML_USER_ID_ATTRIBUTE";
	public static String KO_BUY = "KO_BUY";
	public static String KO_PIN = "KO_PIN";
	public static String KO_PC = "KO_PC";
	/**
	 * Also a prefix with a trailing underscore. Appending an id such as 7 gives DUMMY_USER_7.
	 */
	public static String DUMMY_USER_ID = "DUMMY_USER_";
	public static int OPERATION = 0;
	public static int REC_ENGINE_TYPE = 1;
	public static String CHANNEL_ID = "channelId";
	public static String KO_SUBSCRIPTION = "KO_SUBSCRIPTION";
	public static String KO_TECNICO = "KO_TECNICO";
	public static String KO_COHERENCE_FRUIZIONE = "KO_COHERENCE_FRUIZIONE";
	public static String END_CHANNEL = "endChannel";
	public static String LANGUAGE = "language";
	public static String PURCHASE_CC = "PURCHASE_CC";
	public static String MAX_RESULTS_PER_CHANNEL = "maxResultsPerChannel";
	/**
	 * A numeric id kept as text. It must be compared as a string or parsed, and ACTIVE_STATUS_ID
	 * further down holds two such ids in one value.
	 */
	public static String CC_STATUS_ID = "3";
	public static String NEED_UPDATE = "Need Update";

	/**
	 * The content-type values are mixed case and some contain a space, such as Serie TV and Warner
	 * TV, so an exact string match must include the space and the capitals.
	 */
	public static String CONTENT_TYPE_FILM = "Film";
	public static String ADDITIONAL_INFO = "additionalInfo";
	public static String CONTENT_TYPE_SERIETV = "Serie TV";
	public static String ADDITIONAL_CONTENT_INFO = "additionalContentInfo";
	public static String CONTENT_TYPE_CARTONI = "Cartoni";
	public static String CONTENT_TYPE_FICTION = "Fiction";
	public static String MIN_RESULT = "minResult";
	public static String MAX_RESULT = "maxResult";
	public static String CONTENT_TYPE_INTRATTENIMENTO = "Intrattenimento";	
	public static String CONTENT_TYPE_CALCIO = "Calcio";
	public static String CONTENT_TYPE_TG = "TG";
	/**
	 * Holds the same comma as LIST_SEPARATOR.
	 */
	public static String CATEGORY_PER_SUBTITLES_SEPARATOR = ",";
	public static String CONTENT_TYPE_INFORMAZIONE = "Informazione";
	/**
	 * Unlike TYPE_CATCHUP, which is CATCHUP, this value starts with an underscore. Appended to a
	 * category name such as X, it gives X_CATCHUP.
	 */
	public static String CATEGORY_PER_SUBTITLES_MISSING = "_CATCHUP";
	public static String CONTENT_TYPE_WARNERTV = "Warner TV";
	public static String CONTENT_TYPE_SITCOM = "Sitcom";
	public static String CHANNEL_TYPE_VLC = "VLC";
	public static String CHANNEL_TYPE_LIVE = "LIVE";
	public static String MAX_CATEGORY_RESULT_FOR_SPECIAL_CONTENT = "maxCategoryResults";
	public static String ORDERING = "orderType";
    public static String WORKORDERID = "WORKORDERID";
    public static String LINEAR = "linear";
    public static String ADV_COOKIE_CHECK_VALUE = "CheckForPermission";
    public static String CONTENT = "CONTENT";
    public static String PYRAMIDAL = "pyramidal";
    public static String TAG_ADV = "tag_adv";
    public static String KEYVALUELIST = "keyValueList";
    public static String START_TIME_STAMP = "startTimeStamp";
    public static String END_TIME_STAMP = "endTimeStamp";
    public static String ORDER = "order";
    public static String PPV = "PPV";
	public static String VOD = "VOD";
	public static String CATTORETRIEVE = "catToRetrieve";
	public static String KO_TOP_DOWN = "KO_TOP_DOWN";
	public static String REMEMBERPIN = "rememberPin";
	public static String REQ_JSON = "reqJSON";
	public static String JSON = "json";
	public static String SECURITY_PIN = "securityPIN";
	public static String USERPROFILE = "UserProfile";
	public static String HBTV = "HBTV";
	public static String MAX_CHANNEL_RESULTS = "maxChannelResults";

	public static String CAT_NAME_MOSTVIEWED = "MOST_WANTED";
	public static String MAX_RESULTS = "maxResults";
	public static String TYPE_CATCHUP = "CATCHUP";
	public static String CAT_NAME_NEWCONTENTS_OTTV = "NEW_ENTRY";
	public static String START_DATE = "startDate";
	public static String END_DATE = "endDate";
	public static String START_INDEX = "startIndex";
	public static String END_INDEX = "endIndex";
	public static String CATEGORY_MOST_WANTED = "MW";
	public static String CATEGORY_NEW_CONTENT = "NC";
	public static String LOG_BUY = "BUY";
	public static String LOG_VIEW = "VIEW";


	public static String TIMEOPENSESSION = "timeOpenSession";
	public static String CHIPSET_TYPE = "chipsetType";
	public static String ISEXTRA = "isExtra";
	public static String PARENT_CONTENTID = "parentContentId";
	public static String QUALITY_PROFILE = "qualityProfile";
	/** User is Anonymous or not */
	public static String IS_ANONYMOUS = "isAnonymous";
	
	/**
	 * Content type suppressed
	 */
	public static String STOPCONTENT_TYPE_PCTV = "|VOD|TRAILER|LIVE|LIVE_PROMO|";
	
	public static String DELTA_THRESHOLD = "deltaThreshold";
	/**
	 * Holds the same four names as STOPCONTENT_TYPE_PCTV above. Each name has a pipe on both
	 * sides, so a contains test for |LIVE| matches only the LIVE entry and never the start of
	 * LIVE_PROMO. Equal string literals are interned by the JVM, so both fields refer to one
	 * String instance.
	 */
	public static String STOPCONTENT_TYPE_IPAD = "|VOD|TRAILER|LIVE|LIVE_PROMO|";
	
	/**
	 * All parts are literals, so Java folds the concatenation into a single constant string of
	 * twelve names, from |CATALOGUE| to |EPG|, each bounded by pipes. A new name must be added
	 * together with a following pipe, so that the value still ends in one.
	 */
	public static String STOPCONTENT_SECTION = "|"+
			"CATALOGUE"+"|"+
			"RECOMMENDATION"+"|"+
			"MOSTVIEWED"+"|"+
			"NEWCONTENTS"+"|"+
			"SIMILARCONTENTS"+"|"+
			"PURCHASEHISTORY"+"|"+
			"FAVORITECONTENTS"+"|"+
			"7DAYS"+"|"+
			"VLC"+"|"+
			"LIVE"+"|"+
			"MISSED"+"|"+
			"EPG"+"|";
	
	public static String LOG_FAVOURITE = "FAVOURITE";
	
	public static String VIP_USER_LOGIN_IN_PANIC = "VIP";
	public static String CANCEL_URL = "cancelURL";
	public static String RETURN_URL = "returnURL";
	public static String START_TIME_WINDOW = "startTimeWindow";
	public static String END_TIME_WINDOW = "endTimeWindow";
	/**
	 * Boolean.parseBoolean ignores case, so it reads this TRUE as true. TRUE.equals("true") is
	 * false, though.
	 */
	public static String TRUE = "TRUE";
	public static String CONTENT_TITLE = "contentTitle";
	public static String CONTENT_PRICE = "contentPrice";
	public static String QUERY = "query";
	public static String TOKEN = "token";
	public static String RESPONSE = "response";
	public static String PAYER_ID = "payerId";
	public static String RESPONSE_HEADER = "responseHeader";
	public static String CONTENT_TYPE = "contentType";
	public static String BUNDLE = "bundle";
	public static String PAYMENT_PGW_PAYPAL = "PGW";
	public static String PAYMENT_INVOICE = "INVOICE";
	/**
	 * Pairs with ID_SERVICE_OPERATION_DEFAULT_MESSAGE further down, giving the code 0 and the
	 * message OK.
	 */
	public static String ID_SERVICE_OPERATION_DEFAULT_CODE = "0";
	public static String PKG_VALIDITY_PERIOD = "PKG_VALIDITY_PERIOD";
	/**
	 * A comma has no special meaning in a regular expression, so a,b split on this value gives a
	 * and b.
	 */
	public static String LIST_SEPARATOR = ",";
	public static String PKG_VIEWS_NUMBER = "PKG_VIEWS_NUMBER";
	public static String INIT = "INIT";
	public static String PAYMENT_TYPE = "paymentType";
	public static String CONFIRM = "CONFIRM";
	public static String GEOIP = "geoip"; 
	public static String COUNTRY = "country"; 
	public static String GETDETAIL = "GETDETAIL"; 
	public static String PARENT_ITEM_ID = "parentItemId"; 
	public static String NL = "NL"; // Default country 
	public static String STATUS_CONTENT_AVAILABLE = "AVAILABLE";

	
	/**SecureLogin constants*/
	public static String ACCOUNT_DEVICE_ID = "accountDeviceId";
	public static String ACCOUNT_DEVICE_ID_TYPE = "accountDeviceIdType";
	public static String STB_VENDOR = "stbVendor";
	/**
	 * The value is CRM_ACCOUNT_ID in upper case with underscores. The field named CRM_ACCOUNT_ID
	 * further down holds different text, crmAccountId, so the two are not interchangeable.
	 */
	public static String SECURELOGIN_TAN = "CRM_ACCOUNT_ID";
	/**
	 * The geo-blocking results are lower-case phrases with spaces, unlike the upper-case OK and KO
	 * codes. KO_NO_CONTENT_FOUND at the end follows the same style.
	 */
	public static String OK_GEO_BLOCKING = "ok geo blocking";
	public static String KO_GEO_BLOCKING = "ko geo blocking";	
	public static String  STB_MODEL = "stbModel"; 
	public static String SECURELOGIN_IP  = "IP";
	
	
	public static String ID_SERVICE_OPERATION_DEFAULT_MESSAGE = "OK";
	public static String ERROR_CODE = "errorCode";
	/**
	 * DEFAULT_CHANNEL holds the same PCTV text as the PCTV field, so the default compares equal to
	 * that channel.
	 */
	public static String DEFAULT_CHANNEL = "PCTV";
	public static String ERROR_DETAILS = "errorDetails";
	public static String ACTIVE = "Active";
	/**
	 * Silver and gold appear in several spellings: XBOX_LIVE_SILVER and XBOX_LIVE_GOLD, XBOXSILVER
	 * and XBOXGOLD here, and Gold in SAML_TOKEN_LIVE_TYPE_GOLD. Each must be compared in its own
	 * form.
	 */
	public static String XBOX_LIVE_SILVER = "XBOX_LIVE_SILVER";
	public static String XBOX_LIVE_TYPE = "XboxLiveType";
	public static String XBOX_CHANNEL_SILVER = "XBOXSILVER";
	public static String XBOX_CHANNEL_GOLD = "XBOXGOLD";
	public static String TYPE_LIVE = "TYPE_PROGRAM";
	public static String KO = "KO";
	public static String CHANNEL = "channel";
	public static String IMG_ADV = "img_adv";
	public static String IMG_VIDEO = "video_adv";
	/**
	 * Each ordering name ends in ASC or DESC, and these four form two pairs. The CONTRSTART and
	 * TITLE pairs further down follow the same pattern.
	 */
	public static String CONT_ORD_TYPE_EPISODEASC = "EPISODEASC";
	public static String CONT_ORD_TYPE_EPISODEDESC = "EPISODEDESC";
	public static String CONT_ORD_TYPE_BROADDATEASC = "BROADDATEASC";
	public static String CONT_ORD_TYPE_BROADDATEDESC = "BROADDATEDESC";
	public static String URL_ADV = "url_adv";
	public static String ADV_CONTENT_PARAMETER = "content";
	public static String ADV_CATEGORY_PARAMETER = "category";
	
	/**
	 * Day limits kept as the string 30. Integer.parseInt gives 30, and the EPG and catch-up limits
	 * hold the same value.
	 */
	public static String EPG_MAX_DAY_DOS = "30";
	public static String CATCHUPTV_MAX_DAY_DOS = "30";

	public static String EMAIL = "email";
	public static String AUTHUSERSTUB = "N";
	/**
	 * FIRST_NAME below holds the same firstName text.
	 */
	public static String FIRSTNAME= "firstName";
	public static String CHECKBYDEVICE_DEVICE_TYPE = "oper";
	public static String CHECKBYDEVICE_OPER = "deviceId";
	public static String CHECKBYDEVICE_PWD = "password";
	public static String CHECKBYDEVICE_USER = "user";
	
	public static String SURNAME = "surname";
	public static String BIRTHDATE = "birthDate";
	public static String GENDER = "gender";
	public static String FIRST_NAME = "firstName";
	public static String LAST_NAME = "lastName";
	public static String BIRTH_DAY = "birthDay";

	public static String CRM_ACCOUNT_ID = "crmAccountId";
	public static String FAVORITETEAM = "favouriteTeam";
	/**
	 * A numeric code kept as text. KO_ALREADY_PRESENT below is the matching named result.
	 */
	public static String COD_ALREADY_PRESENT = "2000";
	
	/**
	 * Integer attribute ids. Several have name-string counterparts elsewhere, such as
	 * ATTR_CRM_ACC_TYPE_NAME, ATTR_PASSWORD_NAME and ATTR_REGISTRATION_TOKEN. Nothing in the class
	 * links the two forms, so a change to one must be matched by hand in the other.
	 */
	public static int ATTR_ISQA = 2;
	public static int ATTR_CRM_ACC_TYPE = 23;
	public static int ATTR_PASSWORD = 41;
	public static int REATAILER_DOMAIN = 54;
	
	public static String DEVICE_ID = "deviceId";
	public static String KO_ALREADY_PRESENT = "KO_ALREADY_PRESENT";
	public static String KO_COMPLETE_REGISTER = "KO_COMPLETE_REGISTER";
	public static String KO_REGISTER = "KO_REGISTER";
	public static String KO_PROFILE = "KO_PROFILE";
	
	
	public static String CRM_ACC_COUNTRY = "CRM_ACC_COUNTRY";
	/**
	 * The fully qualified name of the JDK class javax.net.ssl.SSLSocketFactory, so Class.forName
	 * on this string resolves on a standard JRE.
	 */
	public static String MAIL_SMTP_SOCKETFACTORY_CLASS_VALUE = "javax.net.ssl.SSLSocketFactory";
	/**
	 * Boolean.parseBoolean reads FALSE as false regardless of case.
	 */
	public static String MAIL_SMTP_AUTH_VALUE = "FALSE";
	public static String ROWIDXBOXAUTHSTUB = "RW_Ila";
	public static String OK_PANIC = "OK_PANIC";
	public static String SAML_IN_PANIC_LIVE_TYPE = "N";
	public static String SAML_RESPONSE = "SAMLResponse";
	/**
	 * Two ids separated by a semicolon, not the comma of LIST_SEPARATOR. Splitting on a semicolon
	 * gives 1 and 4.
	 */
	public static String ACTIVE_STATUS_ID = "1;4";
	public static String SERVICE = "service";
	public static String USER_ID = "userId";
	
    //EPG Cath-UP
    public static String  DAYOFWEEK = "dayOfWeek"; 
    public static String MESSAGE = "textMessage";
    
    //EPG Prearm
    public static String  CLAIM_TYPE = "type" ;
    public static int  ONGOING_STATUS = 9 ;
    public static String  PERIOD_START = "periodStart" ;
    public static String  PERIOD_END = "periodEnd" ;
    public static String  ALL = "ALL" ;
    public static String  EVENT = "EVENT" ;
    public static String  OTHER = "OTHER" ;
    public static String  STATUS = "status" ;


    public static String  SERIES = "SERIES" ;
	

    public static String  ITEM_TYPE = "itemType" ;
    public static String  XML_DATA = "xmlData";
    //SET-PASSWORD
    
    public static String OLDPASSWORD = "oldPassword";
    
    //RESET-PASSWORD
    
    public static int  REGISTRATION_TOKEN = 61;

	//DELETE-PINCODE
    public static String PIN = "pin";
    
    //observers
    public static String NPVR_CHANNEL = "npvrChannel";
    public static String PIN_SESSION  = "pin_session";
    
    //RESERVE_EPG
    
    public static String EVENT_ID = "eventID";
    
    // forgotPassword - new/activateDevice
    
    public static String RESETPASSWORD   = "resetPassword";
    public static String RULE_ID   = "ruleId";
   
    //DELETE-PINCODE 
    
    public static String RESETFLAG = "resetFlag";
    public static String ACTION_TYPE = "actionType";
    
    //reservePrearm
    public static String PROGRAM_END_TIME = "programEndTime";
    
	public static String NPVR_EXTERNAL_SYSTEM = "edgeware";
	public static String CRM_ACC_FAVORITE_TEAM = "CRM_ACC_FAVORITE_TEAM";
	public static String USER_LANGUAGE = "USER_LANGUAGE";
	public static String ONLY_RECORDING = "onlyRec";
	/**
	 * The three status values are upper case. ACTIVE further up is Active, so equals does not
	 * match ACTIVE_STATUS to it.
	 */
	public static String BLOCKED_STATUS	= "BLOCKED";
	public static String ACTIVE_STATUS	= "ACTIVE";
	public static String INACTIVE_STATUS= "INACTIVE";
	public static String OPERATION_DONE = "OK";
	public static String EXTERNAL_SYSTEM_FAILURE = "SYSTEM_ERROR";
	/**
	 * Two distinct limit codes, one for the total count and one for the per-platform count. They
	 * differ only in their first word.
	 */
	public static String AP_TOO_MANY_FRUITION = "TOTAL_CONCURRENT_FRUITION_EXCEEDED";
	public static String AP_TOO_MANY_FRUITION_PLATFORM = "PLATFORM_CONCURRENT_FRUITION_EXCEEDED";
	public static String KEEP_ALIVE_COUNT		   					= "KeepAliveCount";
	
	public static String CREDIT_CARD_TYPE		   					= "CreditCardType";
	public static String SPECIAL_PARENT_CATEGORY_OTTV   			= "CINEMA";
	public static String CREDIT_CARD_FIRST_NAME		   				= "CreditCardFirstName";
	public static String FIRST_SPECIAL_CATEGORY						= "ULTIMI ARRIVI";
	public static String SECOND_SPECIAL_CATEGORY					= "TUTTI I FILM";
	public static String CREDIT_CARD_LAST_NAME		   				= "CreditCardLastName";
	public static String SOLUTION_OFFER_LABEL 		   				= "SolutionOfferName";
	public static String CREDIT_CARD_EXPIRE_DATE	   				= "CreditCardExpireDate";
	public static String CREDIT_CARD_SECURITY_CODE	   				= "CreditCardSecurityCode";
	public static String CREDIT_CARD_SECURITY_PIN	   				= "CreditCardSecurityPIN";
	/**
	 * Each of these labels ends in a colon and a space so that a value can follow directly. For
	 * example, the subscription label plus Gold gives Subscription: Gold.
	 */
	public static String SUBSCRIPTION_LABEL			   				= "Subscription: ";
	
	public static String RECURRING_PROFILE_ID_LABEL 				= "RecurringProfileId: ";
	public static String TRANSACTION_ID_LABEL						= "TransactionID: ";
	public static String END_DATE_LABEL								= "End Date: ";

	public static String SERVICE_PROVIDER							= "AVS";
	public static String CREDIT_CARD_NUMBER							= "CreditCardNumber";
	public static String IP											= "ip";
	/**
	 * The VOD, EPG, flag, extended-rating, PIN and remember-flag ids here match, in order, the
	 * ATTR_..._NAME strings further down.
	 */
	public static int ATTR_USER_PC_LEVEL_VOD	 = 3;
	public static int ATTR_USER_PC_LEVEL_EPG	 = 47;
	public static int ATTR_PC_FLAG				 = 51;
	public static int ATTR_USER_PC_EXTENDED_RATINGS		 = 48;
	public static int ATTR_SECURITY_PIN			 = 1;
	public static int ATTR_REMEMBER_PURCHASE_PIN_FLAG 	 = 52;
	public static String BEVERSION = "beVersion";
	public static String ROWID = "rowId";
	public static String VIDEO = "video";
	public static String TM_REGION_ID = "1";
	public static String DEVICE_TYPE = "deviceType";
	public static String COOKIE = "cookie";
    public static String ACCOUNT_ID = "accountId";
    public static String CONTENTID = "contentId";
    public static String EXTERNAL_CHANNEL_ID = "externalChannelId";
    public static String SMARTCARDID = "smartCardId";
    public static String PROGRAM_REF_NR = "programRefNr";
    public static String BE_PROPERTIES_ENV = "BE_PROPERTIES";
    public static String PROGRAM_START_TIME = "programStartTime";
    public static String PARAMETER_LIVE = "isLive";
    public static String ENABLE_AUTO_DELETE = "enableAutoDelete";
    public static String TYPE = "type";
    public static String RECORDING_TYPE = "typeOfRecording";


    // Remote Recording
    public static String  CONT_ORD_TYPE_CONTRSTARTDESC  = "CONTRSTARTDESC";
    public static String CONT_ORD_TYPE_CONTRSTARTASC  = "CONTRSTARTASC";
    public static String XBOX_LIVE_GOLD		="XBOX_LIVE_GOLD";

    
    public static String CONT_ORD_TYPE_TITLEDESC  = "TITLEDESC";
    public static String CONT_ORD_TYPE_TITLEASC  = "TITLEASC";
    public static String SAML_TOKEN_LIVE_TYPE_GOLD = "Gold";
    
    public static String EPISODE_TITLE_VOID = "-";
    
    public static String  CLIENT_ID = "clientId";
    public static String  SEASON_LABEL = "Season ";
    public static String  EPISODE_LABEL = "Ep. ";
    public static String  OTTV = "OTTV";
	public static String  TRANSACTION_NUMBER = "transactionNumber";
	
	/**
	 * The OTTV default id has eleven digits and exceeds the int maximum of 2147483647, so
	 * Integer.parseInt throws on it while Long.parseLong accepts it. The PCTV default, -1, fits
	 * either type.
	 */
	public static String BEE_DEFAULT_USERID_OTTV = "19999999999";
	public static String BEE_DEFAULT_USERID_PCTV = "-1";
	
	/**
	 * Five distinct three-digit prefixes. For PCTV and IPAD, the VOD prefix ends in 0 and the LIVE
	 * prefix in 1, as in 200 and 201 or 220 and 221.
	 */
	public static String PREFIX_VOD_OTTV ="210";
	public static String PREFIX_VOD_PCTV ="200";
	public static String PREFIX_VOD_IPAD ="220";
	public static String PREFIX_LIVE_PCTV ="201";
	public static String PREFIX_LIVE_IPAD ="221";
	
	/**
	 * This limit is an int, while PROMOID_DEFAULT, WEIGHT_BEE_PURCHASE and VALUE_BEE_PURCHASE are
	 * numbers kept as strings and need parsing.
	 */
	public static int MAX_NUM_ULTIMI_ARRIVI_OTTV = 16;
	public static String PROMOID_DEFAULT = "28";
	
	public static String WEIGHT_BEE_PURCHASE = "1";
	public static String VALUE_BEE_PURCHASE = "4";
	
	/**
	 * User  profile properties private flag
	 */
	public static String PROFILE_PRIVACY_FLAG = "privacyflag";
	public static String PROFILE_SECURITY_PIN = "securitypin";
	public static String PROFILE_REMEMBER_PIN_FLAG = "rememberpinflag";
	public static String PROFILE_REMEMBER_PASSWORD = "rememberpassword";
	
	public static String ONLY_ENABLED = "onlyEnabled";
	public static String EPISODE_REF_NUMBER = "episodeRefNumber";
	public static String EPISODE_START_TIME = "episodeStartTime";
	public static String EPISODE_LIMIT = "episodeLimit";
	public static String EPISODE_SCOPE = "episodeScope";
	public static String IS_CHANNEL_BOUND = "isChannelBound";
	public static String SERIES_ID_LIST = "seriesIDList";
	public static String EXT_CHANNEL_ID_LIST = "extChannelIDList";
	public static String TYPE_OF_REMOVAL_LIST = "typeOfRemovalList";
	/**
	 * This cookie use to send in user information to CMS
	 */
	public static String COOKIE_USER_INFO = "avs_user_info";
	//FB
	public static String FB_TOKEN = "fbToken";
	public static String FB_API_URL = "FB_API_URL";
	/**
	 * Request names and ATTR_ names come in pairs with different text. For example,
	 * newSubscriptions is plural while NEW_SUBSCRIPTION is singular, and userAddress pairs with
	 * Address.
	 */
	public static String NEW_SUBSCRIPTION = "newSubscriptions";
	public static String ATTR_NEW_SUBSCRIPTION = "NEW_SUBSCRIPTION";
	public static String SUBSCRIPTION_RENEW = "subscriptionRenew";
	public static String ATTR_SUBSCRIPTION_RENEW = "SUBSCRIPTION_RENEW";
	public static String NEWS_LETTERS = "newsLetters";
	public static String ATTR_NEWS_LETTERS = "NEWS_LETTERS";
	public static String USER_ADDRESS = "userAddress";
	public static String ATTR_USER_ADDRESS = "Address";
	public static String USER_STATE = "state";
	public static String ATTR_USER_STATE = "State";
	public static String ATTR_USER_FOREIGN_STATE = "foreingStatusCode";
	public static String USER_CITY = "city";
	public static String ATTR_USER_CITY = "City";
	public static String USER_PIN_CODE = "pinCode";
	public static String ATTR_USER_PIN_CODE = "Pincode";
	public static String EC_GW_ENABLED_Y = "Y";
	public static String ATTR_REGISTRATION_TOKEN = "REGISTRATION_TOKEN";
	public static String ATTR_CRM_ACC_TYPE_NAME = "CRM_ACC_TYPE";
	public static String ATTR_PASSWORD_NAME = "PASSWORD";
	public static String ATTR_RETAILER_ID = "RETAILER_ID";
	/**
	 * Three of these names share text with earlier fields: userPcLevelVod, userPcLevelEpg and
	 * pcFlag match PC_LEVEL_VOD, PC_LEVEL_EPG and PC_FLAG. The _REQ forms pcLevelVod and
	 * pcLevelEpg differ from them.
	 */
	public static String ATTR_USER_PC_LEVEL_VOD_NAME = "userPcLevelVod";
	public static String ATTR_USER_PC_LEVEL_EPG_NAME = "userPcLevelEpg";
	public static String ATTR_PC_FLAG_NAME = "pcFlag";
	public static String ATTR_USER_PC_EXTENDED_RATINGS_NAME = "userPcExtendedRatings";
	public static String ATTR_SECURITY_PIN_NAME = "securitypin";
	public static String ATTR_REMEMBER_PURCHASE_PIN_FLAG_NAME = "rememberpurchasepinflag";
    /**
     * From here on the fields are final with literal values, so they are compile-time constants.
     * Java copies them into each class that uses them, and a change takes effect there only after
     * those classes are recompiled.
     */
    public final static String MOBILE_NUMBER = "mobileNumber";
    public final static String GET_TP_ENABLED_Y = "Y";
    public final static String PRODUCT_GROUPID = "productGroupId";
    public final static String GEO_FILTER = "geoFilter";
    /**
     * HTTP treats header names case-insensitively. This lower-case name therefore matches the
     * header however a client writes it, but only where the lookup itself ignores case.
     */
    public final static String HTTP_X_AKAMAI_EDGESCAPE = "x-akamai-edgescape";
   
    public static final String KO_NO_CONTENT_FOUND = "ko no content found";
    public static final String AKAMAI_2_TOKEN_ONLY_Y = "Y";
    public static final String RESET_PASSWORDMAIL_SUBJECT ="RESET_PASSWORDMAIL_SUBJECT";
    
    /**
     * The value is exactly the field name, as with the BT_ keys at the top.
     */
    public static final String VOUCHER_NOT_VALID = "VOUCHER_NOT_VALID"; 
}
