/*
 * Authenticates a caller from its IP address for the IpAuthentication API and answers with a
 * Transaction, either as a bean or as JSON. validateRequest must run first: it opens the HTTP
 * session, takes the IP from the headers or from the stub parameter, and falls back to requiring
 * the PCTV cookie with the "USE_COOKIE" marker. executeRequest resolves a TAN through IpChecker,
 * may override it with the TAN and IP held in the cookie, loads the Profile, and checks the
 * account state and site domain. On success it stores the IP and profile in a renewed session,
 * issues a fresh cookie and sends a login report. Every outcome is written to the transaction
 * field and rendered by sendResponse.
 */
package com.accenture.avs.be.action;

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

/**
 * This class extends abstract GenericAction, and represents the logic of
 * IpAuthentication API.<BR>
 * This class delegates the validation of the inputs and the affine operations
 * to the following components:
 * <UL>
 * <LI>{@link IpChecker}
 * <LI>{@link ProfileDAO}
 * </UL>
 * 
 * In case of error, functionality throws {@link ActionException}.
 * 
 * 
 */

public class IpAuthentication extends GenericAction {

	/**
	 * Shared by all instances; all logging goes through LogUtil with the calling method's name.
	 */
	private static Logger logger = Logger.getLogger(IpAuthentication.class);

	private static final long serialVersionUID = 1L;

	/**
	 * Obtained in validateRequest; executeRequest later invalidates it or fills it, so
	 * validateRequest has to run before executeRequest.
	 */
	private HttpSession sessionHttp = null;

	/**
	 * Client IP taken from the headers or the stub, or the "USE_COOKIE" marker until
	 * executeRequest replaces it with the IP decrypted from the cookie.
	 */
	private String ipAddress = null;

	/**
	 * Set only when a TAN is found and the DAO returns a profile; it is cleared again when the
	 * account state rejects the login.
	 */
	private Profile profile = null;

	private boolean isActive = false;

	private String channel = null;

	/**
	 * Cookie read in validateRequest when no IP is known, and read again in executeRequest so that
	 * its TAN and IP can be checked.
	 */
	private Cookie recoveredCookiePCTV = null;

	private String ipAddressStub = null;

	/**
	 * Cookie built by generateCookie after a successful login and added to the response.
	 */
	private Cookie cookie = null;

	/**
	 * Static, so each call to validateRequest overwrites the value seen by every instance.
	 */
	private static String CLIENT = "";

	private String gatewayPath = "com.accenture.avs";
	private String path = null;
	private String deviceType = null;

	/**
	 * When true, sendResponse returns the Transaction bean itself instead of its JSON form.
	 */
	private boolean callTypeInternal = false;
	
	/**
	 * Holds the latest outcome; every branch replaces it through returnTransaction before calling
	 * sendResponse.
	 */
	private Transaction transaction = new Transaction();
	
	/**
	 * Prefix and suffix of the reflective class name of the tenant-specific ReportUtil used in
	 * sendReport.
	 */
	private static String reportGatewayPath = "com.accenture.avs";
	private static String reportGatewayClassPath = "be.db.util.ReportUtil";
	
	/**
	 * Constructor.
	 * 
	 * @param request
	 *            Static content of the Request will be saved for future
	 *            processing
	 * @param response
	 *            Static content of the Response will be saved for future
	 *            processing
	 * 
	 */
	public IpAuthentication(HttpServletRequest request,
			HttpServletResponse response) {

		super(request, response);

	}

	public IpAuthentication(HttpServletRequest request,
			HttpServletResponse response,TenantConfigurator tenant) {

		super(request, response);

		// The tenant must be set before its values are loaded, because constantsParameter and
		// systemMessages are read from it later.
		setBaseTenantConfigurator(tenant);
		loadTenantConfiguratorValues(tenant);
	}
	
	public IpAuthentication(HttpServletRequest request,
			HttpServletResponse response, Boolean callTypeInternal, TenantConfigurator tenant) {

		super(request, response);

		// Unboxed here, so a null Boolean cannot be passed in.
		this.callTypeInternal = callTypeInternal;

		setBaseTenantConfigurator(tenant);
		loadTenantConfiguratorValues(tenant);
	}


	@Override
	public void validateRequest() throws ActionException {

		final String methodName = "validateRequest";
		try {

			//GESTIONE TENAT-CLIENT: inizializzo la costante con il valore configurato nel DB
			IpAuthentication.CLIENT = constantsParameter.CLIENT;
				
			// getSession() creates the session when none exists yet, so sessionHttp is never null
			// after this call.
			this.sessionHttp = this.request.getSession();

			SessionUtil sesUtil = new SessionUtil(this.tenantConfigurator);												
			
			// recupero dalla request diverse informazioni	
			this.ipAddressStub = this.request
					.getParameter("ipAddressStub");

			// L'indirizzo IP dell'utente viene recuperato dall'HEADER con le modifiche per gestione NAT
			this.ipAddress = sesUtil.getIpFromHeader(request);

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"ipAddress from header " + this.ipAddress);

			}

			// The stub IP of the request stands in only while the authentication stub is on.
			if (Constants.AUTHUSERSTUB.equals("Y") && this.ipAddressStub != null && (this.ipAddress == null || this.ipAddress.equals(""))) {

				this.ipAddress = this.ipAddressStub;

			}

			// recupero il channel
			this.channel = this.request.getParameter(Constants.CHANNEL);

			// If neither the header nor the stub gave an IP, the PCTV cookie becomes mandatory:
			// checkParameter validates it, and any ActionException it raises is rethrown unchanged
			// by the catch below.
			if (this.ipAddress == null || this.ipAddress.equalsIgnoreCase("")) {

				//GESTIONE TENAT-CLIENT: inizializzo il cookie in base al tenantId
				CookieUtil cookieUtil = new CookieUtil(this.tenantConfigurator);
				
			this.recoveredCookiePCTV = cookieUtil.recuperaCookie(request, constantsParameter.COOKIE_NAME_PCTV);

				ValidatorUtils.checkParameter(constantsParameter.COOKIE_NAME_PCTV,
						this.recoveredCookiePCTV,this.tenantConfigurator);

					// indica che l'IP va recuperato dal cookie
				this.ipAddress = "USE_COOKIE";

			}

			// tipo dispositivo che, se presente, viene usato come 'channel' per la reportistica
			this.deviceType = this.request.getParameter(Constants.DEVICE_TYPE);

		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// ActionExceptions keep their own message; any other failure is reported as the
			// generic 3020 validation error.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);

		}

	}

	@Override
	public Object executeRequest() throws ActionException {

		final String methodName = "executeRequest";
		boolean okLogin = true;
		Object result = null;
		String tan = null;

		Object[] input = new Object[9];
		input[0] = this.ipAddress;
		input[1] = this.profile;
		input[2] = this.isActive;
		input[3] = this.channel;
		input[4] = this.recoveredCookiePCTV;
		input[5] = this.ipAddressStub;
		input[6] = this.cookie;

		
		// In modalità panic il login è disabilitato per le piattaforme configurate
		if(constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y") && constantsParameter.IP_AUTHENTICATION_IN_PANIC_PLATFORMS.contains(this.channel)) {
			okLogin = false;
			this.transaction = returnTransaction(okLogin, systemMessages.ERROR_3152_USER_NOT_IN_NETWORK, "");
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						systemMessages.ERROR_BE_ACTION_3156_IP_AUTHENTICATION_IN_PANIC);
				LogUtil.commonDebugLog(logger, methodName,
						systemMessages.ERROR_3152_USER_NOT_IN_NETWORK);
			}

			return sendResponse();
		}

		
		// The outer try turns every failure that is not handled below, including a mismatch
		// between the cookie IP and the request IP, into the 3021 execute error.
		IpCheckerResult ipCheckerResult = null;
		try {
			IpChecker checker = new IpChecker(this.tenantConfigurator);			
			try {
				
				// With the "USE_COOKIE" marker this lookup runs on the marker text itself; the TAN
				// from the cookie read below replaces its result.
				ipCheckerResult = checker.getTANFromIp(this.ipAddress);
				
			} catch (Exception e) {
				
				// A failed IP lookup does not propagate: a KO 3149 response is built and returned
				// at once.
				okLogin = false;
				LogUtil.errorLog(
						logger,
						systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE,
					e);
			this.transaction = returnTransaction(
					okLogin,
					systemMessages.ERROR_3149_ERROR_CONNECT_ID_SERVICE_WEB_SERVICE,
					"");
			
			result = sendResponse();
		
			if (result == null) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(
						logger,
						methodName,
						systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
				}
				// This throw sits inside the outer try, so the catch at the end replaces it with
				// the 3021 error.
				throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
				}

				return result;				
			}

		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(
					logger,
				methodName,
				"ID SERVICES RESPONSE - CODE: "
						+ ipCheckerResult.getCode() + "MESSAGE: "
						+ ipCheckerResult.getMessage() + " TAN: "
						+ ipCheckerResult.getTAN());
			}
				tan = ipCheckerResult.getTAN();

			//GESTIONE TENANT-CLIENT: inizializzo il cookie in base al tenantId
			CookieUtil cookieUtil = new CookieUtil(this.tenantConfigurator);			
			
			this.recoveredCookiePCTV = cookieUtil.recuperaCookie(this.request,
				constantsParameter.COOKIE_NAME_PCTV);
			
		String[] cookieDecrypt = null;
			
		// The cookie, when present, takes precedence: its first field becomes the TAN and its
		// third field is the IP it was issued for.
		if (this.recoveredCookiePCTV != null) {
			if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(
				logger,
				methodName,
				"Cookie " + constantsParameter.COOKIE_NAME_PCTV + " founded");
			}
					
			cookieDecrypt = cookieUtil.decryptCookie(this.recoveredCookiePCTV,this.tenantConfigurator.getAesUtil().AES_KEY,tenantId);
			
			tan = cookieDecrypt[0];

			String ipDaCookie = cookieDecrypt[2];
			// Without an IP in the request the cookie's own IP is the caller's
			if (this.ipAddress.equals("USE_COOKIE")) this.ipAddress = ipDaCookie;
			
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(
					logger,
					methodName,
					"COOKIE AVS FOUND");
				LogUtil.commonDebugLog(logger, methodName,
					"TAN FOUND IN COOKIE: " + tan);
				LogUtil.commonDebugLog(logger, methodName,
						"IP FOUND IN COOKIE: " + ipDaCookie);
				LogUtil.commonDebugLog(logger, methodName,
						"this.ipAddress: " + this.ipAddress);
				}
			
				if (ipDaCookie == null || !ipDaCookie.equals(this.ipAddress)) {
					this.sessionHttp.invalidate();
					throw new Exception(
				systemMessages.ERROR_3146_INVALIDATE_SESSION);
				}

			} else {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName,
					"COOKIE AVS NOT FOUND");
			}
		}
			
			// Re-resolves the result from the final TAN, whichever source gave it; the IP-lookup
			// result is kept when this returns null.
			if (tan != null) {
				
				IpCheckerResult	ipCheckerResultTmp = checker.getIpCheckerResultFromTAN(tan);
				
				if (ipCheckerResultTmp != null) {
					ipCheckerResult = ipCheckerResultTmp;
				}
			}

		ProfileDAO profDao = new ProfileDAO(this.tenantConfigurator);

			// A TAN that maps to no profile, or to an account that is not in state 1, ends the
			// request here; the rejected profile is cleared so nothing is stored in the session.
			if (tan != null) {
				this.profile = profDao.getProfile(tan,this.tenantConfigurator);
				if(profile == null){
					okLogin=false;
					this.transaction = returnTransaction(okLogin,
							systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL, "");
					return sendResponse();
				}
				result = checkAccountState(this.profile, this.transaction);
				if(result != null){
					this.profile=null;
					return result;
				}
			}
			
			// checkUserDomain rejects any request without a profile or without the AVSSite header,
			// so the steps below run only for a profile enabled for the requested host.
			result = checkUserDomain(this.transaction);
			if(result != null){
				return result;
			}
			
			// With the operation flag set, the ID service's message decides the outcome: "OK"
			// (case-insensitive) grants the TAN, and any other text becomes the KO error
			// description.
			if (ipCheckerResult.getOperationFlag().equalsIgnoreCase("Y")) {
				if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,
						"OPERATION VALUE");
			}
				if (ipCheckerResult.getMessage().equalsIgnoreCase(Constants.OK)) {
			okLogin = true;
			this.transaction = returnTransaction(okLogin, "", tan);
			}
			else {
				okLogin = false;
				this.transaction = returnTransaction(okLogin,
				ipCheckerResult.getMessage(), "");
			}
			// The response is serialized before the profile is changed, so the streaming flag set
			// below affects only the stored session profile.
			result = sendResponse();
			if (result == null) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(
					logger,
					methodName,
					systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
			}
				throw new ActionException(
				systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
			}
			if (this.profile != null) {
				// The streaming flag comes from the ID service and defaults to "Y" when the
				// service gives none.
				if (ipCheckerResult != null
					&& ipCheckerResult.getStreamingEnabled() != null) {
							profile.setStreamingEnabled(ipCheckerResult
							.getStreamingEnabled());
						} else {
							profile.setStreamingEnabled("Y");
					}

					}
					// Order matters: the session must hold the profile before the cookie and
					// report are produced, and this branch returns before the shared sendReport at
					// the end.
					setSessionValues(this.ipAddress, this.profile);
					generateCookie(this.profile);
					sendReport(this.profile, okLogin);
					return result;
					}
			else {
					if (tan != null && !tan.equals("")) {

					if (this.profile == null) {
						okLogin = false;
						if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(
							logger,
							methodName,
							systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL);
					}
						// isActive keeps its initial false value unless it is changed elsewhere,
						// which selects the blocked-account message.
						if (isActive)
							this.transaction = returnTransaction(okLogin,
							systemMessages.ERROR_BE_ACTION_3079_IDSERVICE_RETURN_TAN_PROFILE_NULL, "");
						else
							this.transaction = returnTransaction(okLogin,
							systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT,
							"");
						result = sendResponse();
						if (result == null) {
							if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger,
									methodName,
							systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						}
						throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						}
						
						} else {
							if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(
							logger,
							methodName,
							"IpAuthentication | executeRequest | TAN and Profile is valid and active");
						}
					okLogin = true;
					this.transaction = returnTransaction(okLogin, "",
							tan);
					result = sendResponse();
					if (result == null) {
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger,
									methodName,
									systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
						}
						throw new ActionException(
								systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
					}
					// Without a streaming value from the service, streaming is allowed only if the
					// service returned a TAN.
					if (ipCheckerResult
							.getStreamingEnabled() == null) {
						if (ipCheckerResult
								.getTAN() == null) {

							this.profile.setStreamingEnabled("N");
						} else
							this.profile.setStreamingEnabled("Y");
					} else {
						this.profile.setStreamingEnabled(ipCheckerResult
								.getStreamingEnabled());
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(
									logger,
									methodName,
									"StreamingEnabled (Operation) "
											+ this.profile
													.getStreamingEnabled());
						}

					}

					setSessionValues(this.ipAddress, this.profile);

					generateCookie(this.profile);

				}

			} else {

				// Without the operation flag, codes 4 and 1004 mean the IP is outside the network,
				// and any other code is an ID service error; a code that is not numeric throws and
				// ends in the 3021 error.
				if (Integer.parseInt(ipCheckerResult.getCode()) == 4
						|| Integer.parseInt(ipCheckerResult.getCode()) == 1004) {
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								systemMessages.ERROR_3152_USER_NOT_IN_NETWORK);
					}

					okLogin = false;
					this.transaction = returnTransaction(okLogin, systemMessages.ERROR_3152_USER_NOT_IN_NETWORK, "");
					if (this.profile != null) {
						this.profile.setStreamingEnabled(ipCheckerResult
								.getStreamingEnabled());
					}
				} else {
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								systemMessages.ERROR_3153_ID_SERVICE_ERROR
										+ " " + ipCheckerResult.getMessage());
					}

					okLogin = false;
					this.transaction = returnTransaction(okLogin, systemMessages.ERROR_3153_ID_SERVICE_ERROR, "");
					if (this.profile != null) {
						this.profile.setStreamingEnabled(ipCheckerResult
								.getStreamingEnabled());
					}
				}

				result = sendResponse();
				if (result == null) {
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName,
								systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
					}
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
				}
			}
			}
		} catch (Exception e) {

			okLogin = false;
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);

		}
		
		// Reached only by branches that did not return earlier; sendReport sends nothing unless
		// okLogin is true and a profile exists.
		sendReport(this.profile, okLogin);
		return result;
	}
	
	
	private void sendReport(Profile profile, boolean okLogin)
	{
		final String methodName = "sendReport";
		try {
			// Reporting needs a logged-in profile and the session, because the transaction number
			// is read from a session attribute.
			if ((profile != null) && (okLogin) && (sessionHttp != null))
			{
				//GESTIONE TENAT-CLIENT: inizializzo la variabile  in base al tenantId
				String tmpChannel = "";
				// The device type, when given, replaces the channel in the report.
				if (deviceType != null && !deviceType.equals(""))
					tmpChannel = deviceType;
				else 
					tmpChannel = channel;
				Class gatewayClass = null;
				Constructor costruttore = null;
				ReportUtil report;
				String client = constantsParameter.CLIENT;
				// The class name is assembled from the prefix, the tenant client and the suffix;
				// for client "t1" it reads reportGatewayPath + ".t1." + reportGatewayClassPath,
				// and it must name a ReportUtil subclass with a public no-argument constructor.
				if (client != null){
					String path = reportGatewayPath + "." +client+"."+ reportGatewayClassPath;
					LogUtil.commonDebugLog(logger, methodName, "gateway path : " + path);
					try 
					{
						gatewayClass = Class.forName(path);
						costruttore = gatewayClass.getConstructor();
						report = (ReportUtil)costruttore.newInstance();
						
						report.sendLoginReport("login", this.tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel, (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					}
					catch (Exception e){
						LogUtil.errorLog(logger, "Error creating gateway for login reporting. ", e);
						report = new ReportUtil();
						report.sendLoginReport("login", this.tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel, (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					}
				}
				else {
					report = new ReportUtil();
					report.sendLoginReport("login", this.tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel, (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
				}
			}
		}
		catch(Exception e)
		{
			// Reporting errors are only logged and never change the login result already returned.
			LogUtil.errorLog(logger, "Error sending login report to syslog-ng server. ", e);
		}
	}

	/**
	 * Stores the login in the HTTP session; it relies on sessionHttp having been set by
	 * validateRequest.
	 */
	private void setSessionValues(String clientIp, Profile profile) {

		final String methodName = "setSessionValues";
		if (logger.isDebugEnabled()) {

			LogUtil.writeCommonInfoLog(
					logger,
				methodName,
					"setSessionValues : [clientIp]="
						+ clientIp + " - [profile]= "
						+ profile.getCrmAccountId() + " - [StreamingEnabled]= "
						+ profile.getStreamingEnabled());

		}

		// settaggi sulla sessionhttp
		this.request.changeSessionId();
		this.sessionHttp.setAttribute(Constants.IP, clientIp);
		this.sessionHttp.setAttribute(Constants.USERPROFILE, profile);

	}

	/**
	 * Issues the PCTV cookie that later requests present in place of an IP; it is read back by the
	 * decrypt step in executeRequest.
	 */
	private void generateCookie(Profile profile) throws UnknownHostException {

		//GESTIONE TENANT-CLIENT: inizializzo il cookie in base al tenantId
		CookieUtil cookieUtil = new CookieUtil(this.tenantConfigurator);
		
		SessionUtil sesUtil = new SessionUtil(this.tenantConfigurator);												
		// The IP is read again from the headers rather than taken from ipAddress, so a stub or
		// cookie IP never goes into the new cookie.
		String ipUser = sesUtil.getIpFromHeader(request);
		
		String valore = cookieUtil.generaCookieString(
				profile.getCrmAccountId(), ipUser, profile.getCrmAccountId());

		this.cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV, valore);
		this.cookie.setPath("/");
		this.cookie.setHttpOnly(true);
		// The cookie is HttpOnly and is marked secure only when the request itself came over a
		// secure connection.
		this.cookie.setSecure(this.request.isSecure());

		if (constantsParameter.COOKIE_DOMAIN_PCTV != null
				&& !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {


			this.cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);

		}

		// The configured lifetime is in minutes; for example 30 becomes 1800 seconds.
		int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
		this.cookie.setMaxAge(maxAgeSecondi);
		
		// aggiungo il cookie alla response
		this.response.addCookie(this.cookie);

	}
	
	/**
	 * Returns null when the profile is enabled for the host of the AVSSite header URL, and
	 * otherwise the serialized USER_NOT_FOUND response; a malformed URL throws, which the caller
	 * turns into the 3021 error.
	 */
	private Object checkUserDomain(Transaction transaction) throws Exception {

		final String methodName = "checkUserDomain";
					
		boolean isEnabledForDomain = false;
		
		String requestUrl = request.getHeader("AVSSite");
		
		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "requestUrl =(String)request.getHeader(AVSSite): [" + requestUrl +"]");
		}
		
		if(profile!=null&&requestUrl!=null){
			String hostName = (new URL(requestUrl).getHost());
			isEnabledForDomain = ProfileUtil.isProfileEnabledForDomain(profile, hostName );
		}
		
		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "isEnabledForDomain: [" + isEnabledForDomain + "]");
		}
		
		Object result = null;
		if(!isEnabledForDomain){
			this.transaction = returnTransaction(false, systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND, "");
			result = sendResponse();
		}
		
		return result;
	}

	/**
	 * Builds a fresh Transaction: OK carries the TAN in an IpAuthenticationJson, and KO carries
	 * the formatted description and message with an empty result object.
	 */
	private Transaction returnTransaction(boolean okLogin,
			String SystemMessagesError, String tan) {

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
			transaction.setErrorDescription(ErrorMessageFormatterUtil
					.setErrorDescription(SystemMessagesError));
			transaction
					.setMessage(ErrorMessageFormatterUtil
							.setErrorMessage(SystemMessagesError));
			transaction.setResultObj("");

		}

		// The system time is in whole seconds; for example 12345 ms becomes 12.
		transaction.setSystemTime(System.currentTimeMillis() / 1000L);

		return transaction;

	}

	/**
	 * Only status 1 lets the login continue (null is returned). Status 0 maps to user not found, 3
	 * to blocked, 5 to an account-state error, and any other value to the generic error; each of
	 * these also sets and serializes the transaction.
	 */
	private Object checkAccountState(Profile profile, Transaction transaction) {

		// The status id is cast to int before the switch selects a case.
		switch ((int) profile.getStatusId()) {

			//CASO 0
			case 0:{
				this.transaction = returnTransaction(false,systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND, "");
				return sendResponse();
			}

			//CASO 1
			case 1:{
				return null;
			}

			//CASO 3
			case 3:{
				this.transaction = returnTransaction(false,systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT, "");
				return sendResponse();
			}

			//CASO 5
			case 5:{
				this.transaction = returnTransaction(false,systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT, "");
				return sendResponse();
			}

			//CASO DEFAULT
			default:{
				this.transaction = returnTransaction(false,systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, "");
				return sendResponse();
			}
		}
	}
	
	
	/**
	 * A null return from the JSON conversion is treated by the callers as the 3001 conversion
	 * error.
	 */
	private Object sendResponse() {

		if (this.callTypeInternal) {
			return this.getTransaction();
		} else {
			return TransactionOutputFormat.bean2JSON(this.getTransaction(), this.tenantConfigurator);
		}

	}
	
	public Transaction getTransaction() {
		return transaction;
	}

	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}
	

}
