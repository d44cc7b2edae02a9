/*
 * Authenticates a web caller by client IP and returns an OK or KO Transaction, either as the
 * object itself or as JSON. validateRequest resolves the caller's IP from the request headers,
 * from a stub parameter, or, when neither gives one, marks it to be taken from the PCTV cookie.
 * executeRequest then asks IpChecker for a TAN, lets a valid PCTV cookie override that TAN, loads
 * and status-checks the profile, and decides the result. The instance fields carry state between
 * the two calls, so validateRequest must run first. On success the IP and profile are stored in
 * the HTTP session, a new cookie is set and a login report is sent.
 */
package com.accenture.avs.junit.action;

import com.accenture.avs.be.component.IpChecker;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.IpAuthenticationJson;
import com.accenture.avs.be.json.bean.IpCheckerResult;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.ProfileUtil;
import com.accenture.avs.be.util.SessionUtil;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.net.UnknownHostException;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class IpAuthentication extends GenericAction {


	private static final long serialVersionUID = 1L;

	/**
	 * Static and assigned on each executeRequest call; checkUserDomain logs through it, so it
	 * works only after executeRequest has run.
	 */
	private static Logger logger = null;




	private HttpSession sessionHttp = null;

	private String ipAddress = null;

	private Profile profile = null;

	private boolean isActive = false;

	private String channel = null;

	/**
	 * Set in validateRequest only when no IP was found, and read again from the request in
	 * executeRequest whatever happened there.
	 */
	Cookie recoveredCookiePCTV = null;

	private String ipAddressStub = null;

	/**
	 * Holds the last cookie built by generateCookie.
	 */
	private Cookie cookie = null;


	/**
	 * Static, so each validateRequest overwrites it for every instance of this class.
	 */
	private static String CLIENT = "";

	String gatewayPath = "com.accenture.avs";

	String path = null;

	private String deviceType = null;

	/**
	 * Read by sendResponse: true returns the Transaction object, false returns its JSON form.
	 */
	private boolean callTypeInternal = false;

	/**
	 * Joined with the CLIENT setting and reportGatewayClassPath as reportGatewayPath + "." +
	 * CLIENT + "." + reportGatewayClassPath to name the client-specific report class that
	 * sendReport loads.
	 */
	private static String reportGatewayPath = "com.accenture.avs";

	private static String reportGatewayClassPath = "be.db.util.ReportUtil";


	/**
	 * Result of the current call; sendResponse serialises this field, so each branch assigns it
	 * before calling sendResponse.
	 */
	private Transaction transaction = new Transaction();

	/**
	 * Unlike the other two constructors, this one neither sets the base tenant configurator nor
	 * loads tenant values.
	 */
	public IpAuthentication(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	public IpAuthentication(HttpServletRequest request, HttpServletResponse response, TenantConfigurator tenant) {
		super(request, response);
		this.request = request;
		this.response = response;
		setBaseTenantConfigurator(tenant);
		this.loadTenantConfiguratorValues(tenant);
	}

	/**
	 * The Boolean is unboxed into a boolean field, so passing null throws NullPointerException.
	 * The request and response fields are not assigned here as they are in the other constructors.
	 */
	public IpAuthentication(HttpServletRequest request, HttpServletResponse response, Boolean callTypeInternal,
			TenantConfigurator tenant) {
		super(request, response);
		this.callTypeInternal = callTypeInternal;
		setBaseTenantConfigurator(tenant);
		this.loadTenantConfiguratorValues(tenant);
	}

	@Override
	public void validateRequest() throws ActionException {


		try {

			CLIENT = constantsParameter.CLIENT;

			sessionHttp = request.getSession();

			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);

			// The stub IP replaces the header IP only when AUTHUSERSTUB is "Y", a stub is given
			// and the header IP is null or empty.
			ipAddressStub = request.getParameter("ipAddressStub");

			ipAddress = sesUtil.getIpFromHeader(request);

			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
					"ipAddress from header" + ipAddress);

			if (Constants.AUTHUSERSTUB.equals("Y") && ipAddressStub != null && (ipAddress == null || ipAddress.equals("")))
				ipAddress = ipAddressStub;

			channel = request.getParameter(Constants.CHANNEL);

			// With no IP at all the PCTV cookie becomes mandatory: checkParameter validates it,
			// and the marker "USE_COOKIE" is stored so that executeRequest replaces it with the IP
			// held in the cookie.
			if ((ipAddress == null) || (ipAddress.equalsIgnoreCase(""))) {

				CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
				recoveredCookiePCTV = cookieUtil.recuperaCookie(request, constantsParameter.COOKIE_NAME_PCTV);

				ValidatorUtils.checkParameter(constantsParameter.COOKIE_NAME_PCTV, recoveredCookiePCTV,
						tenantConfigurator);

				ipAddress = "USE_COOKIE";

			}


			deviceType = request.getParameter(Constants.DEVICE_TYPE);
		} catch (Exception e) {
			LogUtil.writeErrorLog(IpAuthentication.class,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException raised by the checks keeps its own message; any other failure
			// becomes the generic validation error 3020.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		logger = Logger.getLogger(IpAuthentication.class);

		boolean okLogin = true;
		Object result = null;

		Object[] input = { ipAddress, profile, isActive, channel, recoveredCookiePCTV, ipAddressStub, cookie, null,
				null };

		// Panic mode: when the flag is "Y" and the channel is listed, the call fails at once with
		// "user not in network" without asking the ID service. It returns JSON directly, so
		// internal callers also get JSON here, and no report is sent.
		if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y")
				&& constantsParameter.IP_AUTHENTICATION_IN_PANIC_PLATFORMS.contains(channel)) {
			okLogin = false;
			transaction = returnTransaction(okLogin, systemMessages.ERROR_3152_USER_NOT_IN_NETWORK, "");
			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
					systemMessages.ERROR_BE_ACTION_3156_IP_AUTHENTICATION_IN_PANIC);
			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
					systemMessages.ERROR_3152_USER_NOT_IN_NETWORK);
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
		}

		IpCheckerResult ipCheckerResult = null;
		try {
			IpChecker checker = new IpChecker(tenantConfigurator);

			String tan = null;
			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
					"Cookie avs_demo not found, call id_service");

			// A failure reaching the ID service ends the call with a KO 3149 response. The
			// ActionException for a null response is thrown inside the outer try, so the outer
			// catch turns it into 3021.
			try {
				// ipAddress may still be the "USE_COOKIE" marker at this point, because the
				// cookie's IP is copied into it only further down.
				ipCheckerResult = checker.getTANFromIp(ipAddress);
			} catch (Exception e) {
				okLogin = false;
				LogUtil.writeErrorLog(IpAuthentication.class,
						systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE, e);
				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
						systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE);
				transaction = returnTransaction(okLogin, systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE,
						"");
				result = sendResponse();

				if (result == null) {
					LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "executeRequest",
							systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
				}
				return result;
			}

			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL",
					"ID SERVICES RESPONSE - CODE: " + ipCheckerResult.getCode() + "MESSAGE: "
							+ ipCheckerResult.getMessage() + " TAN: " + ipCheckerResult.getTAN());
			// The ID service TAN is the default; a decrypted PCTV cookie replaces it below.
			tan = ipCheckerResult.getTAN();
			CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);

			LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL", "SEARCH COOKIE AVS");

			recoveredCookiePCTV = cookieUtil.recuperaCookie(request, constantsParameter.COOKIE_NAME_PCTV);

			String cookieDecrypt[] = null;

			if (recoveredCookiePCTV != null) {
				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL", "Cookie avs_demo founded");
				// The decrypted array holds the TAN at index 0 and the IP the cookie was issued
				// for at index 2.
				cookieDecrypt = cookieUtil.decryptCookie(recoveredCookiePCTV, tenantConfigurator.getAesUtil().AES_KEY,
						tenantId);

				tan = cookieDecrypt[0];

				String ipDaCookie = cookieDecrypt[2];
				// Without an IP in the request the cookie's own IP is the caller's
				if (ipAddress.equals("USE_COOKIE")) ipAddress = ipDaCookie;

				LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "INTERNAL", "ipDaCookie: " + ipDaCookie);
				LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "INTERNAL", "this.ipAddress: " + ipAddress);

				// the cookie is only accepted from the IP it was issued to
				if (ipDaCookie == null || !ipDaCookie.equals(ipAddress)) {
					// The invalidated session is followed by a plain Exception, which the outer
					// catch reports as 3021.
					sessionHttp.invalidate();
					throw new Exception(systemMessages.ERROR_3146_INVALIDATE_SESSION);
				}

				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL", "COOKIE AVS FOUND");

				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL", "TAN FOUND IN COOKIE: " + tan);
				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL",
						"IP FOUND IN COOKIE: " + ipDaCookie);

			} else {
				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "EXTERNAL", "COOKIE AVS NOT FOUND");
			}

			// Refreshes the checker result for the chosen TAN, keeping the IP-based result when
			// the lookup returns null.
			if (tan != null) {
				IpCheckerResult ipCheckerResultTmp = checker.getIpCheckerResultFromTAN(tan);
				if (ipCheckerResultTmp != null)
					ipCheckerResult = ipCheckerResultTmp;

			}


			ProfileDAO profDao = new ProfileDAO(tenantConfigurator);

			// A TAN with no matching profile fails with 3079. Only status 1 lets checkAccountState
			// return null and the flow continue; any other status returns its KO response here
			// without a report.
			if (tan != null) {
				profile = profDao.getProfile(tan, tenantConfigurator);
				if (profile == null) {
					okLogin = false;
					transaction = returnTransaction(okLogin,
							systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL, "");
					return sendResponse();
				}

				result = checkAccountState(profile, transaction);

				if (result != null) {
					profile = null;
					return result;
				}
			}

			// Returns null in the current code, so the flow continues.
			result = checkUserDomain(transaction);
			if (result != null) {
				return result;
			}




			// With the operation flag "Y", success depends only on the checker message equalling
			// OK, not on the code. Streaming defaults to "Y" when the checker gives no value. This
			// branch sends its own report and returns, so the report at the end of the method is
			// not reached.
			if (ipCheckerResult.getOperationFlag().equalsIgnoreCase("Y")) {

				LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL", "OPERATION VALUE");

				if (ipCheckerResult.getMessage().equalsIgnoreCase(Constants.OK)) {
					okLogin = true;
					transaction = returnTransaction(okLogin, "", tan);
				} else {
					okLogin = false;
					transaction = returnTransaction(okLogin, ipCheckerResult.getMessage(), "");
				}

				result = sendResponse();

				if (result == null) {
					LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "executeRequest",
							systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
				}

				if (profile != null) {
					if (ipCheckerResult.getStreamingEnabled() != null)
						profile.setStreamingEnabled(ipCheckerResult.getStreamingEnabled());
					else
						profile.setStreamingEnabled("Y");
				}

				if (profile != null) {
					this.setSessionValues(ipAddress, profile);

					this.generateCookie(profile);
				}

				this.sendReport(profile, okLogin);

				return result;
			} else {

				if (tan != null && !tan.equals("")) {
					if (profile == null) {
						okLogin = false;
						LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
								systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL);
						if (isActive) {
							transaction = returnTransaction(okLogin,
									systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL, "");
						} else {
							transaction = returnTransaction(okLogin,
									systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT, "");
						}
						result = sendResponse();

						if (result == null) {
							LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "executeRequest",
									systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
							throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						}
					} else {

						// A TAN was found and its profile has status 1, so the login succeeds.
						logger.info("IpAuthentication | executeRequest | TAN and Profile is valid and active");

						okLogin = true;
						transaction = returnTransaction(okLogin, "", tan);

						result = sendResponse();

						if (result == null) {
							LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "executeRequest",
									systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
							throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						}

						// With no streaming value from the checker, the profile gets "N" when the
						// current checker result carries no TAN and "Y" when it does.
						if (ipCheckerResult.getStreamingEnabled() == null) {
							if (ipCheckerResult.getTAN() == null) {
								profile.setStreamingEnabled("N");
								LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
										"StreamingEnabled " + profile.getStreamingEnabled());
							} else {
								profile.setStreamingEnabled("Y");
								LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
										"StreamingEnabled " + profile.getStreamingEnabled());
							}
						} else {
							profile.setStreamingEnabled(ipCheckerResult.getStreamingEnabled());
							LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
									"StreamingEnabled (Operation) " + profile.getStreamingEnabled());
						}

						this.setSessionValues(ipAddress, profile);

						this.generateCookie(profile);

					}
				} else {
					// Without a TAN, result code 4 or 1004 gives "user not in network" and any
					// other code gives the generic ID service error 3153. A non-numeric code makes
					// parseInt throw NumberFormatException, which ends as 3021.
					if (Integer.parseInt(ipCheckerResult.getCode()) == 4
							|| Integer.parseInt(ipCheckerResult.getCode()) == 1004) {
						LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
								systemMessages.ERROR_3152_USER_NOT_IN_NETWORK);
						okLogin = false;
						transaction = returnTransaction(okLogin, systemMessages.ERROR_3152_USER_NOT_IN_NETWORK, "");
						if (profile != null)
							profile.setStreamingEnabled(ipCheckerResult.getStreamingEnabled());
					} else {

						LogUtil.writeCommonLog("INFO", IpAuthentication.class, "INTERNAL",
								systemMessages.ERROR_3153_ID_SERVICE_ERROR + " " + ipCheckerResult.getMessage());
						okLogin = false;
						transaction = returnTransaction(okLogin, systemMessages.ERROR_3153_ID_SERVICE_ERROR, "");
						if (profile != null)
							profile.setStreamingEnabled(ipCheckerResult.getStreamingEnabled());
					}
					result = sendResponse();

					if (result == null) {
						LogUtil.writeCommonLog("DEBUG", IpAuthentication.class, "executeRequest",
								systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
					}
				}
			}
		} catch (Exception e) {
			// Every failure inside the try, including ActionExceptions thrown there, is rethrown
			// as 3021 with the original cause only logged.
			okLogin = false;
			LogUtil.writeErrorLog(IpAuthentication.class,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

		// Reached only from the non-operation branches; sendReport itself skips the report unless
		// okLogin is true and a profile is set.
		this.sendReport(profile, okLogin);

		return result;
	}

	/**
	 * Maps the profile status to a response: 1 returns null so the caller proceeds, 0 gives 3055,
	 * 3 gives 3035, 5 gives 3159 and any other value gives error 300. The KO is stored in the
	 * transaction field before sendResponse serialises it.
	 */
	private Object checkAccountState(Profile profile, Transaction transaction) {
		switch ((int) profile.getStatusId()) {
		case 0: {
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND, "");
			return sendResponse();

		}
		case 1:
			return null;
		case 3: {
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT, "");
			return sendResponse();
		}
		case 5: {
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT, "");
			return sendResponse();
		}
		default: {
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, "");
			return sendResponse();

		}
		}
	}

	/**
	 * The report channel is deviceType when it is non-empty and the request channel otherwise. The
	 * transaction number comes from the session attribute.
	 */
	private void sendReport(Profile profile, boolean okLogin) {
		try {
			if (profile != null && okLogin && sessionHttp != null) {
				String tmpChannel = "";
				if (deviceType != null && !deviceType.equals(""))
					tmpChannel = deviceType;
				else
					tmpChannel = channel;

				Class gatewayClass = null;
				Constructor costruttore = null;

				if (constantsParameter.CLIENT != null) {
					// a client-specific ReportUtil is used when present, otherwise the default one
					String path = reportGatewayPath + "." + constantsParameter.CLIENT + "." + reportGatewayClassPath;
					try {
						// The class is built with its no-argument constructor and cast to
						// ReportUtil. Any failure falls back to the default ReportUtil, including
						// a failed send by the client class, which triggers a second send attempt.
						gatewayClass = Class.forName(path);
						costruttore = gatewayClass.getConstructor((Class[]) null);
						ReportUtil gateway = (ReportUtil) costruttore.newInstance();
						gateway.sendLoginReport(tenantConfigurator.getTenantId(), "login", profile.getCrmAccountId(), "",
								tmpChannel, (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					} catch (Exception ex) {
						ReportUtil report = new ReportUtil();
						report.sendLoginReport(tenantConfigurator.getTenantId(), "login", profile.getCrmAccountId(), "",
								tmpChannel, (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					}
				} else {
					ReportUtil report = new ReportUtil();
					report.sendLoginReport(tenantConfigurator.getTenantId(), "login", profile.getCrmAccountId(), "",
							tmpChannel, (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
				}
			}
		} catch (Exception e) {
			// Report errors are only logged, so a failed report never changes the login result
			// already built.
			LogUtil.writeErrorLog(IpAuthentication.class, "Error sending login report to syslog-ng server. ", e);
		}
	}

	/**
	 * Stores the resolved IP and the profile in the HTTP session. Both executeRequest branches
	 * call it before generateCookie on a successful login.
	 */
	private void setSessionValues(String clientIp, Profile profile) {

		LogUtil.writeCommonLog("INFO", IpAuthentication.class, "************INTERNAL",
				"setSessionValues [clientIp]" + clientIp + "profile " + profile.getCrmAccountId());

		sessionHttp.setAttribute(Constants.IP, clientIp);
		sessionHttp.setAttribute(Constants.USERPROFILE, profile);



	}

	/**
	 * Asks the DAO for the status by TAN and uses the same status-to-message mapping as the
	 * profile-based overload. It returns JSON regardless of callTypeInternal and does not touch
	 * the transaction field.
	 */
	private String checkAccountState(String TAN, ProfileDAO profDao, Transaction transaction) {

		int statusValue = profDao.checkAccountState(TAN, tenantConfigurator);

		switch (statusValue) {
		case 0: {
			transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND, "");
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);

		}
		case 1:
			return null;
		case 3: {
			transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT, "");
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
		}
		case 5: {
			transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT, "");
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
		}
		default: {
			transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, "");
			return TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);

		}
		}

	}

	/**
	 * Builds the PCTV cookie from the account id and the IP read again from the request headers,
	 * not from the ipAddress field. The cookie path is "/", and a domain is set only when one is
	 * configured and non-empty.
	 */
	private void generateCookie(Profile profile) throws UnknownHostException {

		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
		String ipUser = sesUtil.getIpFromHeader(request);



		String valore = cookieUtil.generaCookieString(profile.getCrmAccountId(), ipUser, profile.getCrmAccountId());

		cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV, valore);
		cookie.setPath("/");
		if (constantsParameter.COOKIE_DOMAIN_PCTV != null
				&& !constantsParameter.COOKIE_DOMAIN_PCTV.equals(""))
			cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);

		// max age is configured in minutes
		int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
		// For example, a setting of 30 gives 1800 seconds.
		cookie.setMaxAge(maxAgeSecondi);
		response.addCookie(cookie);

	}

	/**
	 * Builds a new Transaction without touching the field. OK results carry an
	 * IpAuthenticationJson with the TAN and empty error texts; KO results take their description
	 * and message from the error key and an empty string as the result object.
	 */
	private Transaction returnTransaction(boolean okLogin, String systemMessagesError, String tan) {

		Transaction transaction = new Transaction();

		if (okLogin) {

			transaction.setResultCode(Constants.OK);

			transaction.setErrorDescription("");

			transaction.setMessage("");

			IpAuthenticationJson ipJson = new IpAuthenticationJson();
			ipJson.setTan(tan);

			transaction.setResultObj(ipJson);

		} else {

			transaction.setResultCode(Constants.KO);

			transaction.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(systemMessagesError));

			transaction.setMessage(ErrorMessageFormatterUtil.setErrorMessage(systemMessagesError));

			transaction.setResultObj("");

		}

		// Epoch seconds, truncated by integer division; for example, 5999 ms gives 5.
		transaction.setSystemTime(System.currentTimeMillis() / 1000L);

		return transaction;

	}

	/**
	 * Reads the site URL from the AVSSite header and checks the profile against its host. A
	 * malformed URL throws MalformedURLException, which executeRequest reports as 3021.
	 */
	private Object checkUserDomain(Transaction transaction) throws Exception {

		final String methodName = "checkUserDomain";
		boolean isEnabledForDomain = false;

		String requestUrl = request.getHeader("AVSSite");
		LogUtil.commonDebugLog(logger, methodName, "requestUrl =(String)request.getHeader(AVSSite): [" + requestUrl + "]");

		if (profile != null && requestUrl != null) {
			URL url = new URL(requestUrl);
			String hostName = url.getHost();
			isEnabledForDomain = ProfileUtil.isProfileEnabledForDomain(profile, hostName);
		} else {
			LogUtil.commonDebugLog(logger, methodName, "Unable to retrieve profile and/or hostName. Profile: [" + profile
					+ "], RequestUrl: [" + requestUrl + "].");
		}

		LogUtil.commonDebugLog(logger, methodName, "isEnabledForDomain: [" + isEnabledForDomain + "]");
		// the domain check result is only logged; access is always allowed
		isEnabledForDomain = true;
		
		if (!isEnabledForDomain) {
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND, "");
			return sendResponse();
		}
		return null;
	}

	/**
	 * Every KO and OK path except panic mode goes through here, so callTypeInternal decides the
	 * return type in one place.
	 */
	private Object sendResponse() {
		if (callTypeInternal)
			return this.getTransaction();
		else
			return TransactionOutputFormat.bean2JSON(this.getTransaction(), tenantConfigurator);
	}

	public Transaction getTransaction() {
		return transaction;
	}

	/**
	 * Replaces the Transaction that sendResponse returns or serialises.
	 */
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}

}
