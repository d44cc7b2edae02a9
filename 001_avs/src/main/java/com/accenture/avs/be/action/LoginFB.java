/*
 * Logs a user in with a Facebook access token and returns an OK transaction as JSON.
 * validateRequest must run first: it reads the channel and token and loads the tenant parameters
 * and messages that executeRequest uses. executeRequest takes the user's details from request
 * parameters when the credential check is skipped, or otherwise from a Graph API call made through
 * doCall, and rejects the login if no email is returned. It then takes one of three paths: a
 * stubbed login in panic mode, a direct login for an existing user who is not blocked, or creation
 * of a new user with a hashed random password, followed by a join report and a mail. Each
 * successful path stores a Profile in the session, sets cookies and builds the JSON result.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.SendMailResult;
import com.accenture.avs.be.core.bean.UserInfo;
import com.accenture.avs.be.core.dao.UserDAO;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.core.factory.AvsDaoFactory;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.gateway.SendMailGateway;
import com.accenture.avs.be.json.FbError;
import com.accenture.avs.be.json.FbUserInfo;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.DynamicTextUtil;
import com.accenture.avs.be.util.LoginFBConstants;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.net.UnknownHostException;
import java.security.NoSuchAlgorithmException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Scanner;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.log4j.Logger;

public class LoginFB extends AVSLogin {

	private static final long serialVersionUID = -7965200922285394264L;
	
	protected static Logger				logger = Logger.getLogger(LoginFB.class.getName());

	protected String			channel				= null;
	/**
	 * Set by each entry method and used as the label in log lines.
	 */
	protected String			methodName			= "";

	/**
	 * Session, tenant parameters and messages are assigned in validateRequest, and executeRequest
	 * dereferences them without null checks.
	 */
	protected HttpSession		sessionHttp			= null;
	protected ConstantsParameter	params;
	protected SystemMessages	messages;

	protected String			fbAccessToken		= "";
	/**
	 * Plain random password for a newly created user; only its MD5 hash is stored in the user
	 * attributes.
	 */
	protected String			generatedUserPassword = "";
	/**
	 * These profile fields are filled from request parameters only when the credential check is
	 * skipped.
	 */
	protected String			first_name = "";
	protected String			last_name = "";
	protected String			gender ="";
	protected String			email="";
	protected String			birthday ="";
	/**
	 * Loaded after a new user is stored, to supply the creation date for the join report.
	 */
	private CrmAccount			crmAcc				= null;
	/**
	 * Replaced by the transaction built in managePanicLogin before it is serialised.
	 */
	private Transaction			transactionStub     = new Transaction();


	public LoginFB(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {
			methodName = "validateRequest";
			LogUtil.writeCommonDebugLog(logger,"internal","entering " + methodName);
			sessionHttp = request.getSession();
			channel = request.getParameter(Constants.CHANNEL);
			fbAccessToken = request.getParameter(Constants.FB_TOKEN);
			// Logs whether the token is present but not its value.
			LogUtil.writeCommonDebugLog(logger,"internal","input param | fbAccessToken present = " + (fbAccessToken != null && !fbAccessToken.isEmpty()));
			// A null or empty token is rejected as a missing parameter, with "|fbToken" appended
			// to the message.
			if(fbAccessToken == null || fbAccessToken.isEmpty())
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + "|fbToken");
			params = getBaseTenantConfigurator().getConstantsParameter();
			messages = getBaseTenantConfigurator().getSystemMessages();
		} catch (Exception e) {
			// An ActionException is rethrown unchanged to keep its specific message; any other
			// exception is replaced by the generic validate-request error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object executeRequest() throws ActionException {
		try {
			// date1 marks the start of the call; date2 is taken again just before each
			// profileAPIResult, so the pair measures the elapsed time.
			Calendar date1 = Calendar.getInstance();
			Calendar date2 = Calendar.getInstance();
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);
			this.methodName = "executeRequest";
			LogUtil.writeCommonDebugLog(logger,"internal","entering " + methodName);
			
			String fbApiUrl = "";
			// Both flags default to "N" when the mapping properties are absent or the property is
			// missing or empty; they are compared case-insensitively, so "y" also enables them.
			String loginPanicProp = "N";
			String skipFbCheck = "N";
			Properties prop = getBaseTenantConfigurator().getMappingProperties();
			if (prop!=null) {
				loginPanicProp = prop.getProperty("LoginInPanic");
				skipFbCheck = prop.getProperty("FbCredentialCheckSkip");
				if(loginPanicProp==null || loginPanicProp.equalsIgnoreCase("")) {
					loginPanicProp="N";
				}
				if(skipFbCheck==null || skipFbCheck.equalsIgnoreCase("")) {
					skipFbCheck="N";
				}
			}
			// In panic mode the tenant's API URL parameter is not read, and the fixed Graph
			// endpoint is used instead.
			if (loginPanicProp.equalsIgnoreCase("Y")) {
				fbApiUrl = "https://graph.facebook.com/me?access_token=";
			} else {
				fbApiUrl  = params.get(Constants.FB_API_URL);
			}
			// The URL must be set even when the Facebook call is later skipped.
			if(fbApiUrl == null || fbApiUrl.isEmpty())
				throw new ActionException(messages.get(LoginFBConstants.ERR_FB_API_URL_NOT_SETTED));
			
			FbUserInfo fbInfo = null;
			// In skip mode the token is not checked against the API; the identity comes entirely
			// from request parameters.
			if(skipFbCheck.equalsIgnoreCase("Y")){
				first_name = request.getParameter(Constants.FIRST_NAME);
				last_name = request.getParameter(Constants.LAST_NAME);
				gender = request.getParameter(Constants.GENDER);
				email = request.getParameter(Constants.EMAIL);
				birthday = request.getParameter(Constants.BIRTH_DAY);

				fbInfo = new FbUserInfo();

				fbInfo.setBirthday(birthday);
				fbInfo.setEmail(email);
				fbInfo.setFirst_name(first_name);
				fbInfo.setLast_name(last_name);
				fbInfo.setGender(gender);
			} else {
				LogUtil.writeCommonDebugLog(logger,"internal","Calling Facebook API...");
				// The token is appended directly to the configured URL, so the URL is expected to
				// end with the token parameter name. doCall returns null on transport failure, and
				// that case is caught by the next check.
				String fbResponse = doCall(fbApiUrl + fbAccessToken);

				LogUtil.writeCommonDebugLog(logger,"internal", "fbResponse="+ fbResponse);
				
				if(fbResponse == null || fbResponse.isEmpty()) 
					throw new ActionException(messages.get(LoginFBConstants.ERR_FB_RESPONSE_INVALID));
				
				// The body is first parsed as an error envelope; a non-null error object means the
				// call failed. The expired-token code gets its own message, and every other code
				// gets the generic API error.
				FbError fbError = new Gson().fromJson(fbResponse, FbError.class);
				if(fbError.getError()!=null){
					LogUtil.writeCommonDebugLog(logger,"internal", "Facebook API Error : "+ fbError.getError().getMessage());
					if(fbError.getError().getCode() == LoginFBConstants.FB_TOKEN_EXEPIRED_ERR_CODE)
						throw new ActionException(messages.get(LoginFBConstants.ERR_FB_EXPIRED_TOKEN));
					else
						throw new ActionException(messages.get(LoginFBConstants.ERR_FB_API_ERROR));
				}

				LogUtil.writeCommonDebugLog(logger,"internal","Parsing Facebook API response...");

				// The same body is parsed a second time, this time into the user fields.
				fbInfo = new Gson().fromJson(fbResponse,FbUserInfo.class);
			}
			// The email is required because it becomes both the username and the CRM account id of
			// a new user.
			if(fbInfo == null){
				throw new ActionException(messages.get(LoginFBConstants.ERR_FB_ERROR_PARSING_RESPONSE));
			}else if(fbInfo.getEmail() == null || fbInfo.getEmail().isEmpty()){
				throw new ActionException(messages.get(LoginFBConstants.ERR_FB_USER_NOT_SHARE_MAIL));
			}
			// Panic login returns here, before any database access.
			if (loginPanicProp.equalsIgnoreCase("Y")) {
				return managePanicLogin(ipAddress,fbInfo);
			}
			UserDAO uDAO = AvsDaoFactory.getUserDAO(getBaseTenantConfigurator());
			
			UserInfo ui = uDAO.loadUser(fbInfo.getEmail(),false);
			if(ui != null){
				// A blocked account stops the login; any other status proceeds without a password
				// check, because the Facebook identity stands in for one.
				if(ui.getStatusId().compareTo(LoginFBConstants.STATUS_BLOCKED) == 0){
					throw new ActionException(messages.get(LoginFBConstants.ERR_AVS_BLOCKED_ACCOUNT));
				}else{
					LogUtil.writeCommonDebugLog(logger, "internal","User '"+ fbInfo.getEmail()+ "' is registered on AVS DB");
					Profile p = uDAO.loadAvsProfile(ui);
					ui = null;
					uDAO = null;
					date2 = Calendar.getInstance();
					LogUtil.profileAPIResult(LoginFB.class, "OK", date1, date2);
					return standardLoginAction(p);
				}
			}else{
				// No user exists for this email, so a new one is created; a null profile means
				// creation failed, and the cause was already logged inside executeAvsDbOperation.
				Profile p = executeAvsDbOperation(fbInfo);
				if (p == null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
				crmAcc = AccountManagementDAO.getCrmAccount(p.getCrmAccountId(),tenantConfigurator);
				this.sendJoinReport(p.getUserId(),new SessionUtil(getBaseTenantConfigurator()).getIpFromHeader(request),true,p.getCrmAccountId(),crmAcc.getCreationDate());
		 		// A failed mail does not abort the login; it only marks the profiling result as
		 		// KO.
		 		boolean sendMailResponse = sendMail(fbInfo.getEmail());
		 		date2 = Calendar.getInstance();
		 		if (!sendMailResponse) {
		 			LogUtil.writeCommonDebugLog(logger, "internal", "Unable to send mail to : " + fbInfo.getEmail());
					LogUtil.profileAPIResult(LoginFB.class, "KO", date1, date2);
		 		} else {
		 			LogUtil.profileAPIResult(LoginFB.class, "OK", date1, date2);
		 		}
		 		return standardLoginAction(p);
			}
		} catch(Exception e) {
			// Every exception, including an ActionException, is rewrapped with only its message.
			throw new ActionException(e.getMessage());
		}
	}
	/**
	 * Issues a GET request and returns the body as a string. It returns null on any execute or
	 * stream error, and "" when the response has no entity. The finally block shuts down the
	 * connection manager on every return path, including the early ones.
	 */
	private String doCall(String url){
		String strResponse = "";
		HttpClient httpclient = new DefaultHttpClient();
		try {

		HttpGet httpget = new HttpGet(url);
		// Execute HTTP Get Request
		HttpResponse response;
		try{
			response = httpclient.execute(httpget);
		}catch(ClientProtocolException e){
			e.printStackTrace();
			LogUtil.writeCommonDebugLog(logger,"internal","Internal http gatewat error : " + e.getMessage());
			return null;
		}catch(IOException e){
			e.printStackTrace();
			LogUtil.writeCommonDebugLog(logger, "internal","Internal http gatewat error : " + e.getMessage());
			return null;
		}

		HttpEntity entity = response.getEntity();

		if (entity != null) {
			InputStream instream = null;
			try{
				instream = entity.getContent();
			}catch(IllegalStateException e ){
				e.printStackTrace();
				LogUtil.writeCommonDebugLog(logger, "internal", "Internal http gatewat error : " + e.getMessage());
				return null;
			}catch(IOException e){
				e.printStackTrace();
				LogUtil.writeCommonDebugLog(logger,"internal", "Internal http gatewat error : " + e.getMessage());
				return null;
			}

			try{
				strResponse = convertStreamToString(instream);
			}finally{
				try {
					instream.close();
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.writeCommonDebugLog(logger, "internal", "Internal http gatewat error : " + e.getMessage());
					return null;
				}
			}
		}
		return strResponse;
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
	}
	
	private static String convertStreamToString(InputStream is) {	
		// The "\\A" delimiter matches only at the start of input, so next() returns the whole
		// stream as one token; an empty stream yields "".
		Scanner s = new Scanner(is).useDelimiter("\\A");
		return s.hasNext() ? s.next() : "";
	}
	
	/**
	 * Completes a database-backed login: binds the profile to the session, writes the cookies and
	 * returns an OK transaction that carries the CRM account id.
	 */
	private Object standardLoginAction(Profile profile) throws ActionException{

		Transaction transaction = null;
		TransactionBuilder builder = null;

		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		String output = "";

		// The session id is changed before the profile is stored, so the authenticated profile is
		// not tied to the id used before login.
		request.changeSessionId();
		sessionHttp.setAttribute(Constants.USERPROFILE, profile);
		try{	
			cookieUtil.addCookies(profile, request, response);
			cookieUtil.addCookieUserInfo(profile, request, response);
		} catch (UnknownHostException e) {
			// Every cookie failure, including host resolution, is reported as the generic
			// execute-request error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		builder = new TransactionBuilder(Constants.OK, "", "", "", "",profile.getCrmAccountId());
		transaction = builder.build();
		output = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
		LogUtil.commonInfoLog(logger,methodName,"Result Login: OK - CRMACCOUNTID:" + profile.getCrmAccountId());
		return output;
	}
	
	/**
	 * Creates the user and reads back its profile: hash a random password, build the UserInfo,
	 * store it, then load the profile. Each failure is logged and returns null, and executeRequest
	 * turns that null into an error.
	 */
	private Profile executeAvsDbOperation(FbUserInfo fbInfo){
		String username;
		String password;
		UserDAO uDAO = AvsDaoFactory.getUserDAO(tenantConfigurator);
		AvsDaoFactory.getConsistanceDAO(tenantConfigurator);
		UserInfo ui = null;
		
		LogUtil.commonInfoLog(logger,methodName,messages.get(LoginFBConstants.ERR_AVS_PROFILE_NOT_FOUND));

		username = fbInfo.getEmail();
		generatedUserPassword = generateRandomPassword();
		password = "";
		try {
			password = MD5Utils.getHashPassword(generatedUserPassword);
		} catch (NoSuchAlgorithmException e) {
			LogUtil.errorLog(logger, messages.get(LoginFBConstants.ERR_MD5_PWD_GEN_FAILS)+ " : "+ username,e);
			return null;
		}

		ui = getUserInfo(fbInfo, password);

		try {
			uDAO.storeUser(ui);
		} catch (DAOException e1) {
			LogUtil.errorLog(logger,messages.get(LoginFBConstants.ERR_STORE_USER_CONSISTANCE), e1);
			return null;
		}
		try {			
			return uDAO.loadAvsProfile(ui);
		} catch (DAOException e) {
			LogUtil.errorLog(logger,messages.get(LoginFBConstants.ERR_AVS_PROFILE_NOT_FOUND)+ " : " + username, e);
			return null;
		}
		
		
	}
	
	/**
	 * Builds an in-memory profile with no database lookup. The CRM account id is the email, the
	 * userId is 0 and streaming is enabled. Cookies and the session attribute are set as in a
	 * normal login.
	 */
	private Object managePanicLogin(String ipAddress, FbUserInfo fbInfo) throws Exception {
		Profile profile = new Profile();
		Transaction transaction = null;
		TransactionBuilder builder = null;
		profile.setCrmAccountId(fbInfo.getEmail());
		profile.setUserId(0L);
		// The client IP is stored in the session only when it is non-empty.
		if (ipAddress != null && !ipAddress.equals("")){
			sessionHttp.setAttribute(Constants.IP, ipAddress);
		}
		String streamingEnabledVIP = "Y";
		profile.setStreamingEnabled(streamingEnabledVIP);
		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		cookieUtil.addCookies(profile, request, response);
   		// The user-info cookie is written only when the tenant flag is "Y", case-insensitive.
   		if (constantsParameter.COOKIE_USER_INFO_ENABLED.equalsIgnoreCase("Y")) {
			cookieUtil.addCookieUserInfoForStub(profile, request, response);
		}
		sessionHttp.setAttribute(Constants.USERPROFILE, profile);
		builder = new TransactionBuilder(Constants.OK, "", "", "", "", fbInfo.getEmail());
		transaction = builder.build();
		this.transactionStub = transaction;
		LogUtil.commonInfoLog(logger,methodName,"LOGIN is in panic: authenticated as VIP USER because stubbed");
		LogUtil.commonInfoLog(logger,methodName,"StreamingEnabled " + profile.getStreamingEnabled());
		return TransactionOutputFormat.bean2JSON(transactionStub, tenantConfigurator);
	}
	
	private String generateRandomPassword() {
		// A random UUID string starts with eight hex digits and a hyphen, so the first 10
		// characters, for example "1b4e28ba-2", are nine hex digits and one hyphen.
		return UUID.randomUUID().toString().substring(0,10);
	}
	protected boolean sendMail(String userMail) {
		// Keys 0 to 3 are the placeholders substituted into the subject and text templates. The
		// confirmation URL is empty, so key 0 expands to a newline only.
		Map<Integer, String> mapper = new HashMap<Integer, String>();
		String confirmationURL = "";

		mapper.put(0, "\n" + confirmationURL);
		mapper.put(1, userMail);
		mapper.put(2, channel);
		mapper.put(3, userMail);

		Object[] input = new Object[4];
		input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_SUBJECT, mapper);
		input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_TEXT, mapper);
		input[2] = userMail;
		input[3] = constantsParameter.MAIL_FROM_ADDRESS;

		SendMailResult mailResult = (SendMailResult) new SendMailGateway(tenantConfigurator).retrieveData(input);

		// Returns false only when the gateway result code equals KO, ignoring case; any other code
		// counts as sent.
		if (mailResult.getResultCode().equalsIgnoreCase(Constants.KO)) {
			return false;
		} else {
			return true;
		}
	}
	/**
	 * Maps the Facebook fields onto a new UserInfo and applies fixed defaults. Empty names, an
	 * unparseable birthday and unrecognised gender values leave those fields unset, and the email
	 * also becomes the CRM account id.
	 */
	private UserInfo getUserInfo(FbUserInfo fbInfo, String hashPassword) {
		UserInfo ui = new UserInfo();
		ui.setEmail(fbInfo.getEmail());
		ui.setCrmAccountId(fbInfo.getEmail());
		if (fbInfo.getFirst_name() != null && !fbInfo.getFirst_name().isEmpty()){
			ui.setName(fbInfo.getFirst_name());
		}
		if (fbInfo.getLast_name() != null && !fbInfo.getLast_name().isEmpty()){
			ui.setSurName(fbInfo.getLast_name());
		}
		Date dt = null;
		if (fbInfo.getBirthday() != null) {
	 		try {
				// The birthday is expected as MM/dd/yyyy; for example, "03/15/1990" is stored as
				// 15 March 1990 at 12:00 local time. A ParseException is logged, and the birth
				// date is then left unset.
				dt = getDateFromString(fbInfo.getBirthday());
				Calendar cal = Calendar.getInstance();
				cal.setTime(dt);
				// birth date is stored at noon
				cal.set(Calendar.HOUR_OF_DAY, 12);
				dt = cal.getTime();
			} catch (ParseException e) {
				LogUtil.errorLog(logger, messages.get(LoginFBConstants.ERR_FB_API_ERROR)+ " : Fatal Exception parsing birtday", e);
				e.printStackTrace();
				dt = null;
			}
		}
		
		if (dt != null){
			ui.setBirthDate(new Timestamp(dt.getTime()));

		}
		if (fbInfo.getGender() != null) {
			// Only "male" and "female", ignoring case, set the sex; any other value leaves it
			// unset.
			if (fbInfo.getGender().equalsIgnoreCase("male")) {
				ui.setSex("M");
			}
			if (fbInfo.getGender().equalsIgnoreCase("female")) {
				ui.setSex("F");
			}
		}
		
		// New users start with status 1, non-VIP, and the fixed account attributes below,
		// including the hashed password.
		ui.setStatusId(1L);
		ui.setVip("N");
		ui.addAttribute(Constants.PROFILE_ISQA, "N");
		ui.addAttribute(Constants.ATTR_CRM_ACC_TYPE_NAME, "1");
		ui.addAttribute(Constants.ATTR_PASSWORD_NAME, hashPassword);
		ui.addAttribute(Constants.ATTR_RETAILER_ID, "0001");
		ui.addAttribute(Constants.ATTR_USER_PC_LEVEL_VOD_NAME, "3");
		ui.addAttribute(Constants.ATTR_USER_PC_LEVEL_EPG_NAME, "3");
		ui.addAttribute(Constants.ATTR_PC_FLAG_NAME, "1");
		ui.addAttribute(Constants.ATTR_USER_PC_EXTENDED_RATINGS_NAME, "");
		ui.addAttribute(Constants.ATTR_SECURITY_PIN_NAME, "");
		ui.addAttribute(Constants.ATTR_REMEMBER_PURCHASE_PIN_FLAG_NAME, "N");
		ui.addAttribute(Constants.CRM_ACC_COUNTRY, "IN");
		return ui;
	}
	/**
	 * method to create string to be written on syslog-ng for join
	 * 
	 * @param userName
	 * @param ipAddress
	 * @param okLogin
	 * @param email
	 * @param creationDate
	 */
	protected void sendJoinReport(Long userName, String ipAddress,boolean okLogin,String email,Timestamp creationDate) {

		// Sends a report only when okLogin is true. Errors are logged and not rethrown, so a
		// reporting failure cannot break the login that called this. The email argument receives
		// the CRM account id, which for users created here equals the email.
		try {
			if (okLogin) {
				ReportUtil report = new ReportUtil();
				report.sendJoinReport("join", this.tenantId,
						creationDate,
						email, ipAddress, userName);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3049_SEND_JOIN_REPORT_TO_SYSLOGNG, e);
		}
	}
	private Date getDateFromString(String date) throws ParseException{
		// A new formatter is built on each call; SimpleDateFormat is not thread-safe, so it is not
		// kept in a shared field.
		SimpleDateFormat sdp = new SimpleDateFormat("MM/dd/yyyy");
		return sdp.parse(date);
	}
}
