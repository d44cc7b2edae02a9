/*
 * Handles a login request in two calls. validateRequest reads the channel, username, password,
 * account device id and type, and device type from the request into fields, and executeRequest
 * uses them to authenticate and build a Transaction result. executeRequest tries its login routes
 * in a fixed order: a stubbed profile when the LoginInPanic mapping property is Y, a fixed VIP
 * profile when IP authentication is in panic, a device lookup when no username was sent, and
 * otherwise a username and hashed-password check guarded by per-IP and per-username attempt
 * counters. A found profile must also be enabled for the host named in the AVSSite or Referer
 * header, and its status id then decides between success and a specific error. Success stores the
 * profile in the HTTP session and adds cookies, and every exit from executeRequest passes through
 * sendReport, which sends a login report through a per-client ReportUtil class loaded by name.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.LoginAttempt;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.response.Attempts;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.ProfileUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.lang.reflect.Constructor;
import java.net.URL;
import java.util.Calendar;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class AVSLogin extends GenericAction {

    private static Logger logger = Logger.getLogger(AVSLogin.class.getName());

	private static final long serialVersionUID = 1L;
	
	/**
	 * Session taken from the request in validateRequest. executeRequest and sendReport read and
	 * write attributes on it, so it is still null if validateRequest has not run.
	 */
	protected HttpSession sessionHttp = null;
	 
	/**
	 * Lower-cased in validateRequest. For a device login it is replaced by the found profile's CRM
	 * account id, and it is the key of the per-username attempt counter.
	 */
	protected String parameterUsername = null;
	private String parameterPassword = null;
	protected String parameterChannel = null;
	/**
	 * Read only to support device login. When no username is sent, both this value and the type
	 * below go through ValidatorUtils.checkParameter.
	 */
	private String accountDeviceId = null;
	private String accountDeviceIdType = null;
	private Cookie cookie = null;

	/**
	 * Result returned by sendResponse. Most branches of executeRequest replace it with a newly
	 * built Transaction, while a counted failed login fills in this instance instead.
	 */
	private Transaction transaction = new Transaction();
	/**
	 * Set true in validateRequest when the username parameter is absent. It sends executeRequest
	 * to checkLoginDevice instead of the password check.
	 */
	private boolean isDeviceLogin = false;

	/**
	 * When true, sendResponse returns the Transaction object itself; otherwise it returns the
	 * Transaction's JSON form.
	 */
	protected boolean callTypeInternal = false;
	
	/**
	 * Client segment placed into the report class name. validateRequest copies it from
	 * constantsParameter, so a value given to setCLIENT before validation is overwritten.
	 */
	private String CLIENT = "";
	
	/**
	 * Base package and class path that, with CLIENT joined between them by dots, name the
	 * client-specific report class loaded by reflection.
	 */
	private static String reportGatewayPath = "com.accenture.avs";
	private static String reportGatewayClassPath ="be.db.util.ReportUtil";

	/**
	 * Device type parameter. When it is non-empty it replaces the channel in the success report.
	 */
	private String deviceType = null;

	

	public AVSLogin(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}
	
	/**
	 * Constructor for callers that pass a tenant configurator and choose the response form. The
	 * tenant is set as the base configurator and its values are loaded before any request
	 * handling.
	 */
	public AVSLogin(HttpServletRequest request, HttpServletResponse response, Boolean callTypeInternal, TenantConfigurator tenant) {
		super(request, response);
		this.callTypeInternal = callTypeInternal;
		
		setBaseTenantConfigurator(tenant);
		loadTenantConfiguratorValues(tenant);
		
	}

	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		try {
			
			// Copied here so that sendReport and sendErrorLoginReport can build the report class
			// name later in the request.
			CLIENT = this.constantsParameter.CLIENT;

			sessionHttp = request.getSession();

			this.deviceType = request.getParameter(Constants.DEVICE_TYPE);

			parameterChannel = request.getParameter(Constants.CHANNEL);
			parameterUsername = request.getParameter(Constants.USERNAME);
			parameterPassword = request.getParameter(Constants.PASSWORD);
			accountDeviceId = request.getParameter(Constants.ACCOUNT_DEVICE_ID);
			accountDeviceIdType = request.getParameter(Constants.ACCOUNT_DEVICE_ID_TYPE);

			// The password is written as asterisks, so the debug line never contains it.
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName, "Input parameter - " + parameterChannel + " / " + parameterUsername + " / "
						+ "*****" + " / "
						+ accountDeviceId + " / "
						+ accountDeviceIdType);
			}

			// Usernames are lower-cased, so that for example "User1" and "user1" reach the profile
			// lookup and the attempt counter as the same key.
			if (parameterUsername != null) {
				parameterUsername = parameterUsername.toLowerCase();
			}
			
			else {
				// Without a username, both device parameters are checked and the login switches to
				// device mode.
				ValidatorUtils.checkParameter(Constants.ACCOUNT_DEVICE_ID, accountDeviceId, this.tenantConfigurator);
				ValidatorUtils.checkParameter(Constants.ACCOUNT_DEVICE_ID_TYPE, accountDeviceIdType, this.tenantConfigurator);
				isDeviceLogin = true;
			}

			// In panic mode executeRequest logs in as the configured VIP user, so an empty or
			// missing VIP username is rejected here, before any lookup.
			if( isInPanic() ){
				if(Constants.VIP_USER_LOGIN_IN_PANIC==null||Constants.VIP_USER_LOGIN_IN_PANIC.equals("")){
					throw new ActionException( "Incorrect Login configuration");
				}
				
			}

			
			
		} catch (Exception e) {
			// A non-ActionException, such as a runtime error while reading parameters, is logged
			// and replaced by the generic 3020 validation error. An ActionException keeps its own
			// message.
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;

			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}

	}

	@Override
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
		// Start time for the profiling log written on a successful login.
		Calendar date1 = Calendar.getInstance();
		Profile profilo = null;
		// Passed to sendReport in the finally block. It stays true on the two panic routes and is
		// set true again on the success branch. Every other exit sets it false, so only those
		// logins are reported.
		boolean okLogin = true;
		String ipAddress = "";
		SessionUtil sesUtil = new SessionUtil(this.tenantConfigurator);
		Attempts attempts = new Attempts();
		TransactionBuilder builder = null;
		CookieUtil cookieUtil = new CookieUtil(this.tenantConfigurator); 

		try {
			
			ProfileDAO profileDao = new ProfileDAO(this.tenantConfigurator);
	
			// The base implementation returns null, so secureLogin stays true unless an override
			// returns Y.
			String streamingEnable =  retrieveStreamingEnable();  
			
			ipAddress = sesUtil.getIpFromHeader(request);
			
			boolean secureLogin = true;
			if( streamingEnable != null && streamingEnable.equals("Y")){
				secureLogin = false;
			}

			// Defaults to N when the mapping properties are missing or the property is empty. Only
			// an explicit Y, in any case, turns on the stub route.
			String loginPanicProp="N";
			if (this.getBaseTenantConfigurator().getMappingProperties() != null)
			{
				loginPanicProp=this.getBaseTenantConfigurator().getMappingProperties().getProperty("LoginInPanic");
				if(loginPanicProp==null || loginPanicProp.equalsIgnoreCase(""))
				{
					loginPanicProp = "N";
				}
			}
			if (loginPanicProp.equalsIgnoreCase("Y"))
			{
				// Stub route with no database lookup or password check. The profile holds only the
				// request's username as CRM account id and user id 0. This route is checked before
				// the IP-authentication panic route.
				profilo = new Profile();
				profilo.setCrmAccountId(parameterUsername);
				profilo.setUserId(0L);

				if (ipAddress != null && !ipAddress.equals("")) {
					sessionHttp.setAttribute(Constants.IP, ipAddress);
				}
				
				profilo.setStreamingEnabled("Y");

				// ADDCOOKIES
				cookieUtil.addCookies(profilo, request, response);

				if(this.constantsParameter.COOKIE_USER_INFO_ENABLED.equalsIgnoreCase("Y")){
					// The stub variant of the user-info cookie is used because this profile was
					// built locally rather than loaded.
					cookieUtil.addCookieUserInfoForStub(profilo, request, response);
				}
				
				sessionHttp.setAttribute(Constants.USERPROFILE, profilo);
				builder = new TransactionBuilder(Constants.OK, "", "", "", "", Constants.VIP_USER_LOGIN_IN_PANIC);
				transaction = builder.build();

				
				LogUtil.commonInfoLog(logger,methodName, "LOGIN is in panic: authenticated as VIP USER because stubbed");
				LogUtil.commonInfoLog(logger,methodName, "StreamingEnabled " + profilo.getStreamingEnabled());

				// FINE ADDCOOKIES

				//RETURN SEND RESPONSE
				return sendResponse();
			}

//			IDSERVICE IN PANIC
			if (isInPanic()) {

				if (logger.isDebugEnabled()) {
					LogUtil.commonInfoLog(logger,methodName, "LOGIN is in panic: start authentication as VIP USER: "
							+ Constants.VIP_USER_LOGIN_IN_PANIC);
				}
				
				// IP-authentication panic route. Every request is logged in as the configured VIP
				// profile, whatever credentials were sent.
				profilo = profileDao.getProfile(Constants.VIP_USER_LOGIN_IN_PANIC, this.tenantConfigurator);

				if (ipAddress != null && !ipAddress.equals("")) {
					sessionHttp.setAttribute(Constants.IP, ipAddress);
				}
				
				profilo.setStreamingEnabled("Y");

				// ADDCOOKIES
				cookieUtil.addCookies(profilo, request, response);

				if(this.constantsParameter.COOKIE_USER_INFO_ENABLED.equalsIgnoreCase("Y")){
					cookieUtil.addCookieUserInfo(profilo, request, response);
				}
				
				sessionHttp.setAttribute(Constants.USERPROFILE, profilo);
				builder = new TransactionBuilder(Constants.OK, "", "", "", "", Constants.VIP_USER_LOGIN_IN_PANIC);
				transaction = builder.build();

				LogUtil.commonInfoLog(logger,methodName, "LOGIN is in panic: authenticated as VIP USER");
				LogUtil.commonInfoLog(logger,methodName, "StreamingEnabled " + profilo.getStreamingEnabled());

				// FINE ADDCOOKIES

				//RETURN SEND RESPONSE
				return sendResponse();
			}

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName, "Call DBquery to checkLogin and retrieve profile");
			}

			if (isDeviceLogin) {
				// Device login looks up the profile by device id, type and channel. The found CRM
				// account id then becomes the username used for attempt counters and for
				// retriveProfile.
				profilo = profileDao.checkLoginDevice(accountDeviceId, accountDeviceIdType, parameterChannel);
				if (profilo != null) {
					parameterUsername = profilo.getCrmAccountId();
				}
			} else {
				// The lock check runs before the password is hashed and looked up, so a locked IP
				// or username is refused even when the credentials are correct. The response
				// reports 0 remaining attempts.
				if (secureLogin && constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N") && userIsLocked(ipAddress, parameterUsername)) {
					
					builder = new TransactionBuilder(Constants.KO,
							ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS), "");
					transaction = builder.build();
					attempts.setRemainingAttempts(new Long(0L));
					transaction.setResultObj(attempts);
					
					LogUtil.commonInfoLog(logger,methodName, "Locked login for IP: " + ipAddress + " TAN: " + parameterUsername);
					okLogin = false;
					return sendResponse();
				}

				// checkLogin receives the hash produced by MD5Utils, not the plain password.
				String hashPassword = MD5Utils.getHashPassword(parameterPassword);
				profilo = profileDao.checkLogin(parameterUsername, hashPassword, this.tenantConfigurator);
				
			}

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName, "Retrieved profile");
			}
			
			boolean isEnabledForDomain = false;
			// The AVSSite header takes precedence over Referer as the source of the URL whose host
			// is checked.
			String requestUrl = request.getHeader("AVSSite");
			if( requestUrl == null ){
				requestUrl = request.getHeader("Referer");
			}
			
			//se profilo o requestUrl non esistono, si logga un messaggio
			if( profilo != null && requestUrl != null ){
				// Only the host part of the header URL is compared. A header that is not a valid
				// URL throws MalformedURLException, which ends as the 3021 error in the catch
				// below.
				String hostName = new URL(requestUrl).getHost();
				isEnabledForDomain = ProfileUtil.isProfileEnabledForDomain(profilo, hostName);
			}else{
				// If either value is missing, isEnabledForDomain stays false, so the login fails
				// below even though a profile may have been found.
				LogUtil.writeCommonLog("WARN",AVSLogin.class, "INTERNAL", "Unable to retrieve profile and/or hostName. Profile: [" + profilo + "], RequestUrl: [" + requestUrl + "].");
			}
			
			LogUtil.commonInfoLog(logger,methodName, "isEnabledForDomain: [" + isEnabledForDomain + "]");
		
			LogUtil.commonInfoLog(logger,methodName, "secureLogin: [" + secureLogin + "],constantsParameter.LOGIN_ATTEMPT_IN_PANIC : [ " + constantsParameter.LOGIN_ATTEMPT_IN_PANIC+"]");
		
			// A found profile that is not enabled for the host fails the same way as a wrong
			// password.
			if ((profilo == null ) || (  ! isEnabledForDomain  )) {
			
			
				// Attempts are counted only in secure mode with LOGIN_ATTEMPT_IN_PANIC set to N.
				// Otherwise the generic incorrect user/password error is returned without counts.
				if (secureLogin && constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N")) {
					// Both counters are updated, one keyed by IP and one by username. The Longs
					// they return are taken as the current counts.
					Long nAttemptsForIP = ProfileDAO.updateLoginAttempts(ipAddress,Constants.SECURELOGIN_IP, this.tenantConfigurator);
					Long nAttemptsForTAN = ProfileDAO.updateLoginAttempts(parameterUsername,Constants.SECURELOGIN_TAN, this.tenantConfigurator);
					String attemptIP = "";
					String attemptTAN = "";

					if (nAttemptsForIP != null)
						attemptIP = nAttemptsForIP.toString();
					if (nAttemptsForTAN != null)
						attemptTAN = nAttemptsForTAN.toString();

					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger,methodName, "Incorrect Login | TAN: " + parameterUsername + " | IP: " + ipAddress
								+ " | N ATTEMPTS FOR IP: " + attemptIP + " | N ATTEMPTS FOR TAN: " + attemptTAN
								+ " | PIN: " + "*****");
					}
					
					// The failed-login report goes out before the response is built. The counts
					// are passed as strings, which are empty when a counter came back null.
					sendErrorLoginReport(parameterUsername, ipAddress, attemptTAN, attemptIP,parameterPassword);
					LogUtil.writeCommonLog("WARN",AVSLogin.class, "INTERNAL", "Incorrect login from IP: " + ipAddress + " TAN: " + parameterUsername);

					Long remainingAttempts = null;
					// The larger count decides what remains. With LOGIN_MAX_RETRY 5, an IP count
					// of 2 and a username count of 4, remaining is 5 - 4 = 1.
					if (nAttemptsForIP > nAttemptsForTAN) {
						remainingAttempts = Long
								.parseLong(constantsParameter.LOGIN_MAX_RETRY)
								- nAttemptsForIP;
					} else {
						remainingAttempts = Long
								.parseLong(constantsParameter.LOGIN_MAX_RETRY)
								- nAttemptsForTAN;
					}

					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger,methodName, "remainingAttempts= " + remainingAttempts);

					}

					transaction.setResultCode(Constants.KO);


					// Zero remaining selects the too-many-logins message. Any other value, such as
					// 1, selects the incorrect PIN message.
					if (remainingAttempts == 0) {
						transaction
								.setMessage(ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS));
						transaction
								.setErrorDescription(ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS));
					} else {
						transaction
								.setMessage(ErrorMessageFormatterUtil
										.setErrorMessage(systemMessages.ERROR_BE_ACTION_3162_INCORRECT_LOGIN_PIN));
						transaction
								.setErrorDescription(ErrorMessageFormatterUtil
										.setErrorDescription(systemMessages.ERROR_BE_ACTION_3162_INCORRECT_LOGIN_PIN));
					}

					// The remaining count is returned in the result object of the KO transaction.
					attempts.setRemainingAttempts(remainingAttempts);
					transaction.setResultObj(attempts);

					okLogin = false;
					return sendResponse();

				} else{
					okLogin = false;

					builder = new TransactionBuilder(Constants.KO,
							ErrorMessageFormatterUtil
									.setErrorMessage(systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD), "", "", ErrorMessageFormatterUtil
									.setErrorDescription(systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD), "");
					
					transaction = builder.build();
					LogUtil.commonInfoLog(logger,methodName, "Profile is null error: " + systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD);

					//RETURN SEND RESPONSE
					return sendResponse();
				}
			} else {

                // dispatch on the profile status id
                okLogin = false;
                // Status 0 means user not found, 1 and 4 log in, 3 means blocked account, 5 means
                // account state error, and any other value gives the generic error. okLogin was
                // set false just above, so only the 1/4 branch is reported as a login.
                switch ((int) profilo.getStatusId()) {

                case 0:

                	builder = new TransactionBuilder(Constants.KO,
									ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), "");
                	transaction = builder.build(); 
					
                	LogUtil.commonInfoLog(logger,methodName, "Result Login: KO - "+systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND);
					
					//RETURN SEND RESPONSE
					return sendResponse();

                case 1:
                case 4: {
						
                	// A successful login clears both counters, but only when attempt tracking is
                	// on.
                	if (constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N")) {
						ProfileDAO.resetLoginAttempts(ipAddress,Constants.SECURELOGIN_IP, this.tenantConfigurator);
						ProfileDAO.resetLoginAttempts(parameterUsername,Constants.SECURELOGIN_TAN, this.tenantConfigurator);
					}

                        // The session id is replaced before the profile is stored. The session
                        // object and its attributes stay the same, so sessionHttp is still the
                        // live session.
                        request.changeSessionId();
                        // retriveProfile reloads the profile by username, or adjusts the given one
                        // during IP-authentication panic. The cookies and the session then use the
                        // returned copy.
                        profilo = retriveProfile(profilo);

						// ADDCOOKIES
						cookieUtil.addCookies(profilo, request, response);

						if(this.constantsParameter.COOKIE_USER_INFO_ENABLED.equalsIgnoreCase("Y")){
							cookieUtil.addCookieUserInfo(profilo, request, response);
						}
						
						// Success carries the CRM account id as its result value.
						builder = new TransactionBuilder(Constants.OK, "", "", "", "", profilo.getCrmAccountId());
						transaction = builder.build();

						sessionHttp.setAttribute(Constants.USERPROFILE, profilo);
						okLogin = true;

						LogUtil.commonInfoLog(logger,methodName, "Result Login: OK - CRMACCOUNTID:"+profilo.getCrmAccountId());
						Calendar date2 = Calendar.getInstance();
						// Profiling log of the time from date1 to now.
						LogUtil.profileAPIResult(AVSLogin.class,transaction.getResultCode(), date1, date2);   //profilationApi
						// FINE ADDCOOKIES

						//RETURN SEND RESPONSE
						return sendResponse();
					
                }
                case 3:
                		
                		builder = new TransactionBuilder(Constants.KO,
										ErrorMessageFormatterUtil
												.setErrorMessage(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT), "", "", ErrorMessageFormatterUtil
												.setErrorDescription(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT), "");
						transaction = builder.build();
						
						LogUtil.commonInfoLog(logger,methodName, "Result Login: KO - "+systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT);
						
						//RETURN SEND RESPONSE
						return sendResponse();
						

						case 5:
							
							builder = new TransactionBuilder(Constants.KO,
									ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT), "");
							transaction = builder.build();
							
							LogUtil.commonInfoLog(logger,methodName, "Result Login: KO - "+systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT);
							//RETURN SEND RESPONSE
							return sendResponse();
                    
						default: 							
							
							builder = new TransactionBuilder(Constants.KO,
									ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR), "", "", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR), "");
							transaction = builder.build();
							
							LogUtil.commonInfoLog(logger,methodName, "Result Login: KO - "+systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR);
							//RETURN SEND RESPONSE
							return sendResponse();
							
					}	

				}
			
		} catch (Exception e) {
			// Errors thrown above, including those from DAO calls or URL parsing, become the 3021
			// error unless they are already an ActionException. The finally block still calls
			// sendReport.
			okLogin = false;
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;

			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}finally {
			// Runs on every exit. sendReport catches its own exceptions, so it does not replace
			// the returned response or a thrown ActionException.
			sendReport(profilo, okLogin);
		}

	}


	/**
	 * Returns the profile to store after a successful login. When idServiceInPanic is true, it
	 * keeps the given profile, stores the client IP in the session, sets streaming to Y and copies
	 * PGW_FLAG into the profile. Otherwise it reloads the profile by parameterUsername, applies a
	 * non-empty flag from retrieveStreamingEnable, and stores the result in the session.
	 */
	public Profile retriveProfile(Profile profilo) throws Exception {

		String methodName = "retriveProfile";
		if (idServiceInPanic()) {
			LogUtil.commonInfoLog(logger,methodName,  "IDSERVICE is in panic");

			SessionUtil sesUtil = new SessionUtil(this.tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);
			if (ipAddress != null && !ipAddress.equals("")) {
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			profilo.setStreamingEnabled("Y");
			
			
			profilo.setFlagPayPal(constantsParameter.PGW_FLAG);
			
	
			LogUtil.commonInfoLog(logger,methodName, "StreamingEnabled " + profilo.getStreamingEnabled());
	
			return profilo;

		}

		ProfileDAO profileDao = new ProfileDAO(this.tenantConfigurator);
		profilo = profileDao.getProfile(parameterUsername, this.tenantConfigurator);

		// Retrieve streamingEnabled flag
		String streamingEnable = retrieveStreamingEnable();
		if (streamingEnable != null && !streamingEnable.equals("")) {
			profilo.setStreamingEnabled(streamingEnable);
		}

		request.getSession().setAttribute(Constants.USERPROFILE, profilo);

		return profilo;
		
	}
	
	/**
	 * True only when IP_AUTHENTICATION_IN_PANIC is Y, in any case, and debug logging is enabled at
	 * the same time.
	 */
	private boolean idServiceInPanic() {
		
		String methodName = "idServiceInPanic";
		if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y") && logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger,methodName,  "IDSERVICE IS IN PANIC MODE");
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Sends a success report only when a profile exists, okLogin is true and a session was taken.
	 * The reported channel is the device type when one was given, otherwise the channel parameter,
	 * and the transaction number comes from the session. Any exception is logged and swallowed.
	 */
	protected void sendReport(Profile profilo, boolean okLogin){
		
		try{
			String methodName = "sendReport";
			if (profilo != null && okLogin && sessionHttp != null ) {
				
				//SEND REPORT (LOG SU SYSLOGNG)
				String tmpChannel="";
				if (deviceType != null && !deviceType.equals("")) {
					tmpChannel = deviceType;
				}
				else {
					tmpChannel = parameterChannel;
				}
				
				Class gatewayClass = null;
				Constructor costruttore = null;
				if (CLIENT != null) {
					// The class name joins the base package, CLIENT and the class path with dots.
					// The class needs a public no-argument constructor and must be assignable to
					// ReportUtil.
					String path = reportGatewayPath + "." + CLIENT+ "." + reportGatewayClassPath; 
					LogUtil.commonDebugLog(logger,methodName, "gateway path : " + path);
					try {
						gatewayClass = Class.forName(path);
						costruttore = gatewayClass.getConstructor();
						ReportUtil gateway = (ReportUtil) costruttore.newInstance();
						gateway.sendLoginReport("login", this.tenantConfigurator.getTenantId(),
								profilo.getCrmAccountId(), "", tmpChannel, (String)
										sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					} catch (Exception e) {
						// If loading, constructing or sending through the client class fails, the
						// report is sent with the base ReportUtil instead.
						LogUtil.errorLog(logger,"Error creating gateway for login reporting. ", e);
						ReportUtil report = new ReportUtil();
						report.sendLoginReport("login",
								this.tenantConfigurator.getTenantId(), profilo.getCrmAccountId(), "",
								tmpChannel, (String)
												sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					}
				} else {
					// With no client segment, the base ReportUtil sends the report directly.
					ReportUtil report = new ReportUtil();
					report.sendLoginReport("login",
							this.tenantConfigurator.getTenantId(), profilo.getCrmAccountId(), "",
							tmpChannel, (String) sessionHttp
											.getAttribute(Constants.TRANSACTION_NUMBER));
				}
			}
		}catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3048_SEND_LOGIN_REPORT_TO_SYSLOGNG, e);
		}

		
	}
	

	/**
	 * @return the transaction
	 */
	public Transaction getTransaction() {
		return transaction;
	}

	/**
	 * @param transaction the transaction to set
	 */
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}
	
	public boolean isInPanic() {

        // Y, in any case, turns on the VIP login route in executeRequest and the VIP-username
        // check in validateRequest.
        if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y")) {
            return true;
        }

        return false;

    }
	//		Retrieve streamingEnabled flag
	protected String retrieveStreamingEnable() throws Exception {
		// The base returns null, which keeps secureLogin true and leaves the reloaded profile's
		// streaming flag unchanged. An override returning Y turns attempt tracking off.
		return null;
	}
	
	/**
	 * The user is locked when either stored count has reached LOGIN_MAX_RETRY. With a limit of 5,
	 * counts of IP 5 and username 1 lock, while counts of 4 and 4 do not. A missing record or a
	 * null count reads as 0. A locked result also sends the failed-login report.
	 */
	protected boolean userIsLocked(String ipAddress, String crmAccountId) throws Exception {
		
		String methodName = "userIsLocked";
		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger,methodName, "check if user Is Locked");
		}
				
		long NattemptIP = 0;
		long NattemptTAN = 0;

		//get loginAttempt for IP
		LoginAttempt loginAttemptForIp = ProfileDAO.getLoginAttempts(ipAddress, Constants.SECURELOGIN_IP, this.tenantConfigurator);
		if (loginAttemptForIp != null && loginAttemptForIp.getNAttempts() != null){
			NattemptIP = loginAttemptForIp.getNAttempts();
		}
		
		//get loginAttempt for TAN
		LoginAttempt loginAttemptForTan = ProfileDAO.getLoginAttempts(crmAccountId, Constants.SECURELOGIN_TAN, this.tenantConfigurator);
		if (loginAttemptForTan != null && loginAttemptForTan.getNAttempts() != null){
        	NattemptTAN = loginAttemptForTan.getNAttempts(); 
		}
		
		if(NattemptIP < Integer.parseInt(constantsParameter.LOGIN_MAX_RETRY) && NattemptTAN < Integer.parseInt(constantsParameter.LOGIN_MAX_RETRY))
	    	return false;
		
		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger,methodName, "Incorrect Login | TAN: " + parameterUsername + " | IP: " + ipAddress
					+ " | N ATTEMPTS FOR IP: " + NattemptIP + " | N ATTEMPTS FOR TAN: " + NattemptTAN + " | PIN: " + "*****" );
		}
		
		sendErrorLoginReport(parameterUsername,ipAddress,NattemptTAN+"",NattemptIP+"",parameterPassword);
		return true;
	}
	
	private Object sendResponse() {
		// Internal callers get the Transaction bean; all other callers get its JSON form, built
		// with the tenant configurator.
		if (this.callTypeInternal) {
			return this.getTransaction(); 
		} else {
			return TransactionOutputFormat.bean2JSON(this.getTransaction(), this.tenantConfigurator);
		}
	}
	
	/**
	 * Stores the client IP and the profile in the session. The profile must not be null, because
	 * its CRM account id is logged first.
	 */
	private void setSessionValues(String clientIp,Profile profile) {
		String methodName = "setSessionValues";

		LogUtil.commonInfoLog(logger,methodName, "setSessionValues [clientIp]" + clientIp + "profile " + profile.getCrmAccountId());

		sessionHttp.setAttribute(Constants.IP, clientIp);
		sessionHttp.setAttribute(Constants.USERPROFILE, profile);
	}
	
	/**
	 * Uses the same class lookup and fallback as sendReport, but for the failed-login report.
	 * Exceptions are logged and swallowed, so a reporting failure does not change the login
	 * result.
	 */
	private void sendErrorLoginReport(String tan,String ip,String NattemptsTAN,String NattemptsIP,String pin) {
		
		//SEND REPORT (LOG SU SYSLOGNG)
		try{
			Class gatewayClass = null;
			Constructor costruttore = null;
			if (CLIENT != null) {
				String path = reportGatewayPath + "." + CLIENT+ "." + reportGatewayClassPath; 
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass.getConstructor();
					ReportUtil gateway = (ReportUtil) costruttore.newInstance();
					gateway.sendErrorLoginReport("errorLogin", tan, ip, NattemptsTAN, NattemptsIP, pin);
				} catch (Exception e) {
					ReportUtil report = new ReportUtil();
					report.sendErrorLoginReport("errorLogin",tan, ip, NattemptsTAN, NattemptsIP, pin);
				}
			} else {
				ReportUtil report = new ReportUtil();
				report.sendErrorLoginReport("errorLogin",tan, ip, NattemptsTAN, NattemptsIP, pin);
			}
		}catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3048_SEND_LOGIN_REPORT_TO_SYSLOGNG, e);
		}
	}

	public String getCLIENT() {
		return CLIENT;
	}

	/**
	 * validateRequest reassigns CLIENT from constantsParameter, so a value set here before
	 * validation does not last.
	 */
	public void setCLIENT(String cLIENT) {
		CLIENT = cLIENT;
	}

}
