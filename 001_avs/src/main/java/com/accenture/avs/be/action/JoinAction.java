/*
 * Handles a registration ("join") request in two rounds on the same action. Without a token, it
 * creates an inactive account with a hashed password, stores a registration token and mails a
 * confirmation link that carries that token. With a token from that link, it checks the token
 * against the stored profile, sets the account status to 1, logs the user in automatically and
 * sends a welcome mail. validateRequest must run before executeRequest, because it fills the
 * email, token, tokenPresent and password fields that executeRequest and its helpers read. Each
 * outcome is built as a Transaction through TransactionBuilder and returned as JSON by
 * TransactionOutputFormat.bean2JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.SendMailResult;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountAttributeProfile;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.AccountUserBean;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.SendMailGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.DynamicTextUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.ProfileUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Request state lives in instance fields that validateRequest, executeRequest and the private
 * helpers share, so the helpers take few parameters and rely on earlier steps having set these
 * fields.
 */
public class JoinAction extends GenericAction{
	
	//class attributes
	private static Logger logger = Logger.getLogger(JoinAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned in both validateRequest and executeRequest; the login report is skipped while it is
	 * null.
	 */
	private HttpSession sessionHttp = null;
	private Cookie cookie = null;
	private String channel = "";
	private String email = ""; //email (username) from input parameters
	/**
	 * Filled only when no token is sent; it holds the hash, not the clear text, and is stored as
	 * the PASSWORD attribute of a new account.
	 */
	private String password = ""; //hashed password from input parameters
	private String token = null; //token from input parameters
	private String language = "";
	/**
	 * Chooses the branch in executeRequest: false creates the account and mails the link, true
	 * confirms the account and logs the user in.
	 */
	private boolean tokenPresent = false; //check if token is present
	private Transaction transaction = new Transaction();
	/**
	 * Four mail slots in the order subject, message, recipient, sender, filled by createInput or
	 * createConfirmInput and passed as-is to SendMailGateway.retrieveData.
	 */
	private Object [] input = new Object [4];
	/**
	 * Built just before loadMapper on the registration path, because loadMapper puts it in
	 * placeholder slot 0 of the mail text.
	 */
	String confirmationURL;
	private String transaction_id = null; //transaction id for syslog report
	private Profile profile = null;
	/**
	 * Placeholder index to replacement text, read by DynamicTextUtil.generateDynamicText when the
	 * mail subject and body templates are expanded.
	 */
	private Map<Integer, String> mapper = null;
	private CrmAccount crmAcc = new CrmAccount();
	private AccountUserBean accountUser = new AccountUserBean();
	/**
	 * Default attributes queued by createCrmAccount and inserted in the same DAO call that creates
	 * the account and its user.
	 */
	private ArrayList<AccountAttribute> accAttrs = new ArrayList<AccountAttribute>();
	private boolean insertStatus = false;
	/**
	 * Set true only after the confirmation mail is sent OK, so the join report in the finally
	 * block covers only completed registrations.
	 */
	private boolean okLogin = false;	
	
	/**
	 * Set the request and the response
	 * @param request
	 * @param response
	 */
	public JoinAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}
	
	@Override
	public void validateRequest() throws ActionException {		
		String methodName = "validateRequest";
		try {
			//session init
			sessionHttp = request.getSession();
			
			// Whether a token is present alone decides between the registration path and the
			// confirmation path later on.
			token = request.getParameter(Constants.TOKEN); //get token
			email = request.getParameter(Constants.EMAIL);
			
			// The email is checked only when supplied; a missing email skips this check.
			if(email != null){
				validateEMAILParameter(email);
			}
			// if is not login from mail (token not present)
			if (token != null) {
				tokenPresent = true;
			} else {
				// The password is hashed before the length check, so the 256 limit applies to the
				// hash and not to what the user typed.
				password = MD5Utils.getHashPassword(request.getParameter(Constants.PASSWORD)); //crypt the password
				if (logger.isDebugEnabled()) {
					// The password is masked as *** so it never reaches the debug log.
					LogUtil.commonDebugLog(logger, methodName, "Input parameter - " + channel + " / " + email + " / " + "***" + " / "  + " / " + token + " / " + language);
				}				
				validateStringParameter(Constants.PASSWORD, password, 256);
			}
		} catch (Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);		
			// ActionExceptions raised by the validators keep their own code; any other failure is
			// wrapped as error 3020.
			if(e instanceof ActionException)
				throw (ActionException)e;
			else 
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR); 
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
		profile = new Profile(); 
		sessionHttp = request.getSession();
		String ipAddress = "";
		// A fresh map for each call, so placeholders from an earlier run cannot leak into this
		// request's mails.
		mapper = new HashMap<Integer, String>();
		
		try {
			// When MAIL_PANIC_FLAG equals TRUE, no lookup, insert or login happens and the request
			// ends with error 3162, mail service not available.
			if(!constantsParameter.MAIL_PANIC_FLAG.equals(Constants.TRUE)) {
				//query check if user exists and active or active by then
				crmAcc = AccountManagementDAO.getCrmAccount(email, tenantConfigurator);
	
				// user exists and has a status
				if((crmAcc != null) &&
					 (crmAcc.getAccountUser() != null) &&
							 (crmAcc.getAccountUser().getStatusType() != null)) {
					
					// get the values of active status from parameter
					String[] validStatusId = Constants.ACTIVE_STATUS_ID.split(";");
					// current user status id
					String currentUserStatus = crmAcc.getAccountUser().getStatusType().getStatusId().toString();
					
					// if the current user is NOT INACTIVE
					if (ValidatorUtils.isParamValid(validStatusId, currentUserStatus)) {
						//crm account is already present and is active code
						TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3173_EMAIL_ALREADY_USED),"JoinAction","",ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3173_EMAIL_ALREADY_USED), crmAcc.getUsername());
						// An account that exists with a status accepted by
						// ValidatorUtils.isParamValid against the ';'-separated ACTIVE_STATUS_ID
						// values is refused with 3173 before any insert or token check. Other
						// statuses fall through, so registration can be repeated for an account
						// that is still unconfirmed.
						transaction = builder.build();	
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName, "Result Join: KO - CRMACCOUNTID:" + crmAcc.getUsername());
						}
						return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);				
					}
				}
				
				//if is not login from mail then create the account and store the registration token
				if (!tokenPresent) {
					try {
						//INSERT CRM ACCOUNT - ACCOUNT ATTRIBUTES - ACCOUNT USER - TOKEN
						SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
						// The client IP feeds both the registration token and the join report.
						ipAddress = sesUtil.getIpFromHeader(request);
						
						boolean present = false;
						
						// An account found by the lookup is not created again; only its
						// registration token is regenerated further down.
						if (crmAcc != null) {
							present = true;
						}
						
						if (present == false) {
							//Account_User
							createCrmAccount();
							createAccountUser();
				
							// Account, account user and the queued attributes are written in a
							// single DAO call; the token is stored only if this reports success.
							insertStatus = AccountManagementDAO.insertUpdateCrmAccount(crmAcc, accountUser, accAttrs, null, null, null, tenantConfigurator);
							
							if (insertStatus) {
								// The token is derived from username, IP and email, and
								// insertToken(0) stores it as a new REGISTRATION_TOKEN attribute
								// because a new account has none yet.
								token = new CookieUtil(tenantConfigurator).generaCookieString(crmAcc.getUsername().toString(), ipAddress, email);
								insertToken(0);
							}
						}
						
						// Reached only when a new account could not be inserted; the request ends
						// with 3164 and no mail is sent.
						if(present == false && insertStatus == false) {
							//EXIT 
							TransactionBuilder builder = new TransactionBuilder(Constants.KO, systemMessages.ERROR_BE_ACTION_3164_UNABLE_TO_CREATE_USER_ACCOUNT,"JoinAction","","",crmAcc.getCrmaccountid());
							transaction = builder.build();	
							if(logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Join: KO - CRMACCOUNTID:" + profile.getCrmAccountId());
							}
							return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);
						}
						
						// The object built in createCrmAccount has no creation date, so the
						// account is reloaded to get the stored values, such as the creation date
						// that the join report sends.
						if (crmAcc != null && crmAcc.getCreationDate() == null) {
							//get crmAccount
							crmAcc = AccountManagementDAO.getCrmAccount(email,tenantConfigurator);
						}
						
						// Still null here only when the account already existed, since a new
						// account got its token right after the insert.
						if (token == null) {
							//GENERATE TOKEN
							token = new CookieUtil(tenantConfigurator).generaCookieString(crmAcc.getUsername().toString(), ipAddress, email);
							
							// updateToken overwrites the existing REGISTRATION_TOKEN attribute; if
							// that attribute is not found, the request ends with 3166 and no mail
							// is sent.
							if (!updateToken()) {
								//EXIT - ERROR
								TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3166_UNABLE_TO_UPDATE_TOKEN),"","", ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3166_UNABLE_TO_UPDATE_TOKEN), crmAcc.getCrmaccountid());
								transaction = builder.build();	
								if(logger.isDebugEnabled()) {
									LogUtil.commonDebugLog(logger, methodName, "Result Join: OK - CRMACCOUNTID:" + crmAcc.getUsername());
								}
								return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);
							}
						} 
						
						//SEND MAIL
						confirmationURL = constantsParameter.CONFIRMATION_URL + "email=" + URLEncoder.encode(email, "UTF-8").replace("%40", "@") + "&token=" + token;
						
						SendMailResult mailResult = null;
						// The order matters: confirmationURL must exist before loadMapper, and
						// loadMapper must fill the map before createInput expands the templates.
						loadMapper();
						createInput();
						
						mailResult = (SendMailResult) new SendMailGateway(tenantConfigurator).retrieveData(input);
						
						if (Constants.OK.equals(mailResult.getResultCode())) {
							//MAIL SEND OK
							TransactionBuilder builder = new TransactionBuilder(Constants.OK, "","","", "", crmAcc.getCrmaccountid());
							transaction = builder.build();		
							if(logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Join: OK - CRMACCOUNTID:" + profile.getCrmAccountId());
							}  
							// Only a mail result of OK marks the join as complete; a failed send
							// still returns a transaction, but with error 3163 and the gateway's
							// error description.
							okLogin = true;
						} else {
							//ERROR
							TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR), "JoinAction", mailResult.getErrorDescription(), "", crmAcc.getCrmaccountid());
							transaction = builder.build();
							if(logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Join: KO - CRMACCOUNTID:" + profile.getCrmAccountId());
							}  
						}
					} finally{
						// Runs on every exit from the inner try, including the early KO returns
						// and exceptions, but sendReport sends a join report only when okLogin is
						// true.
						sendReport(crmAcc,ipAddress,okLogin);
					}
				}
				
				//LOGIN FROM LINK INTO EMAIL
				if (tokenPresent) {
					//GET profile FROM DB
					profile = new ProfileDAO(tenantConfigurator).getProfile(crmAcc.getCrmaccountid(),tenantConfigurator);
					
					// The profile is read by the crm account id of the account looked up earlier,
					// and the request token must be registered on it before anything changes.
					boolean isTokenMatched = ProfileUtil.isTokenRegisteredForProfile(profile, token);
					
					if (isTokenMatched) {
						// Update account user status [status_id = 1]
						AccountUser accUser = new AccountUser();
						// Status 1 is set on the account user held by crmAcc, so the in-memory
						// account changes as well as the stored row.
						accUser = crmAcc.getAccountUser();
						StatusType statusType = new StatusType();
						statusType.setStatusId(1L);
						accUser.setStatusType(statusType);
						
						// The DAO update takes an AccountUserBean, so the changed entity is copied
						// field by field, including the new status id.
						AccountUserBean  accountUserBean = loadAccountUserBean(accUser);
						AccountManagementDAO.updateAccountUser(accountUserBean, tenantConfigurator);
		
						//WELCOME MAIL REQUEST
						loadMapper();
						createConfirmInput();
						
						//autologin
						transaction = autoLoginUser();
						
						// If the automatic login fails, its KO transaction is returned without a
						// welcome mail, while the status change above stays stored.
						if (!Constants.OK.equals(transaction.getResultCode())) {
							return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);
						} 
						
						SendMailResult mailResult = (SendMailResult)new SendMailGateway(tenantConfigurator).retrieveData(input);
						
						if(Constants.OK.equals(mailResult.getResultCode())) {
							//MAIL SEND OK
							TransactionBuilder builder = new TransactionBuilder(Constants.OK, "", "", "", "", profile.getCrmAccountId());
							transaction = builder.build();	
							if(logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Login: OK - CRMACCOUNTID:" + profile.getCrmAccountId());
							}  
						} else {
							//MAIL NOT SEND ERROR
							TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR),"JoinAction", mailResult.getErrorDescription(), "", profile.getCrmAccountId());
							transaction = builder.build();
							if(logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - CRMACCOUNTID:" + profile.getCrmAccountId());
							}  
						}
					} else {
						//ERROR
						TransactionBuilder builder = new TransactionBuilder(Constants.KO, systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR,"JoinAction","",ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3163_MAIL_SENDING_ERROR), profile.getCrmAccountId());
						transaction = builder.build();
						if(logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - CRMACCOUNTID:" + profile.getCrmAccountId());
						}  
					}
				 }
			} else {
				TransactionBuilder builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3162_MAIL_SERVICE_NOT_AVAILABLE), "JoinAction", "", "", profile.getCrmAccountId());
				transaction = builder.build();
				if(logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Result Join: KO - emailId:" + email);
				}  
			}
			
			return TransactionOutputFormat.bean2JSON(getTransaction(),tenantConfigurator);
			
		} catch (Exception e) {
			// Any ActionException passes through with its own code; other failures become error
			// 3021.
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);		
			if(e instanceof ActionException)
				throw (ActionException)e;
			else 
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR); 
		}
	}
	
	/**
	 * Sends the join report only for a known account with a completed join; reporting errors are
	 * logged and never fail the request.
	 */
	private void sendReport(CrmAccount acc, String ipAddress, boolean okLogin) {
		try {
			if ((acc != null) && (okLogin)) {
				ReportUtil report = new ReportUtil();
				report.sendJoinReport("join", tenantId, acc.getCreationDate(), email, ipAddress, acc.getUsername());	
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3049_SEND_JOIN_REPORT_TO_SYSLOGNG, e);
		}		
	}

	private Transaction autoLoginUser() throws ActionException {
		// This local flag hides the field of the same name; it starts true and turns false only on
		// an exception. The report in the finally block also needs an OK result code.
		boolean okLogin=true;
		String hashPassword = null;
		TransactionBuilder builder = null;
		String methodName = "autoLoginUser";
		
		try {
			ProfileDAO profileDao = new ProfileDAO(tenantConfigurator);
			// In login panic mode the fixed VIP profile is loaded instead of the user's, and that
			// profile is given cookies, a session entry and streaming without any password or
			// domain check.
			if(isInPanic()){
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "LOGIN is in panic: start authentication as VIP USER: " + Constants.VIP_USER_LOGIN_IN_PANIC);
				}
				profile = profileDao.getProfile(Constants.VIP_USER_LOGIN_IN_PANIC, tenantConfigurator);
				
				SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
				String ipAddress = sesUtil.getIpFromHeader(request);
							
				if (ipAddress != null && !ipAddress.equals("")) {
					sessionHttp.setAttribute(Constants.IP, ipAddress);
				}
				profile.setStreamingEnabled("Y");
				
				addCookies(profile);
				//adding profile to the Session			
				sessionHttp.setAttribute(Constants.USERPROFILE, profile);//now the session is created				
				builder = new TransactionBuilder(Constants.OK, "", "", "", "", Constants.VIP_USER_LOGIN_IN_PANIC);
				transaction = builder.build();
				if (logger.isDebugEnabled()) {	
					LogUtil.commonDebugLog(logger, methodName, "LOGIN is in panic: authenticated as VIP USER");
					LogUtil.commonDebugLog(logger, methodName, "StreamingEnabled " + profile.getStreamingEnabled());
				}
				return getTransaction();	
			}else{
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "Call DBquery to checkLogin and retrieve profile");
				}
				
				//we scan attributes to find the one containing the password and get it's value
				for (Iterator<?> iterator = profile.getAccountAttributes().iterator(); iterator.hasNext();){
					AccountAttributeProfile accountAttributeProfile =  (AccountAttributeProfile)iterator.next();
					if("PASSWORD".equalsIgnoreCase(accountAttributeProfile.getAttributeDetail().getAttributeDetailName())){
						hashPassword = accountAttributeProfile.getAttributeValue();
						break;
					}
				}
				
				// checkLogin receives the stored hash, so the user is not asked for a password
				// again; a null result leads to error 3036 below.
				profile = profileDao.checkLogin(profile.getCrmAccountId() , hashPassword, tenantConfigurator);
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "Retrieved profile");
				}
				
				//CHECK IF PROFILE IS ENABLED FOR THIS DOMAIN
				boolean isEnabledForDomain = false;
				String requestUrl = request.getHeader("AVSSite"); //first: get the domain from the AVSSite header 
				if(requestUrl == null) {
					//second: get domain from the Referer header
					requestUrl = request.getHeader("Referer");
				}
				// A missing profile or missing header leaves isEnabledForDomain false, which ends
				// in error 3036, incorrect user or password.
				if (profile != null && requestUrl != null) {
				    String hostName = new URL(requestUrl).getHost();
				    isEnabledForDomain = ProfileUtil.isProfileEnabledForDomain(profile, hostName);
				}else{
					if(logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, methodName, "Unable to retrieve profile and/or hostName. Profile: [" + profile + "], RequestUrl: [" + requestUrl + "].");
					}
				}
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "isEnabledForDomain: [" + isEnabledForDomain + "]");
				}
				
				if(profile!=null && isEnabledForDomain){
					// The status id decides the result: 0 user not found, 1 success, 3 blocked, 5
					// error state, and any other value a generic error. A new account is created
					// with status 3 and set to 1 just before this call.
					switch((int)profile.getStatusId()){
						case 0:
							builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND),"JoinAction","",ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), "");
							transaction = builder.build();
							if(logger.isDebugEnabled()){
								LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - " + systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND);
							}
							return getTransaction();
						case 1:
							// The session id is changed on success, so the session that holds the
							// logged-in profile does not keep the id it had before login.
							request.changeSessionId();
							// retriveProfile either reloads the profile and puts it in the
							// session, or in IDSERVICE panic returns it with flags set; both
							// happen before the cookie is built from it.
							profile = retriveProfile(profile);
							
							//ADD COOKIES
							addCookies(profile);
							
							builder = new TransactionBuilder(Constants.OK, "", "", "", "", profile.getCrmAccountId());
							transaction = builder.build();							
							
							//ADDING PROFILE TO THE SESSION
							sessionHttp.setAttribute(Constants.USERPROFILE, profile);
							
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result AutoLogin: OK - CRMACCOUNTID:" + profile.getCrmAccountId());
							}
							return getTransaction();
						case 3:
							builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT),"JoinAction", "", ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT), "");
							transaction = builder.build();
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - " + systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT);
							}
							return getTransaction();		
						case 5:
							builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT),"JoinAction","",ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT), "");
							transaction = builder.build();
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - " + systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT);
							}
							return getTransaction();
						default:
							builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),"JoinAction", "",ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR), "");
							transaction = builder.build();
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger, methodName, "Result Login: KO - " + systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR);
							}
							return getTransaction();
					}
				}else{
					builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD),"JoinAction","",ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD), "");
					transaction = builder.build();
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName, "Profile is null error: " + systemMessages.ERROR_BE_ACTION_3036_INCORRECT_USER_PASSWORD);
					}
					return getTransaction();
				}
			}
		} catch ( Exception e){
			okLogin = false;
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			
			if(e instanceof ActionException)
				throw (ActionException)e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		} finally{
			// The login report is sent only for a non-null profile when no exception occurred and
			// the transaction ended OK.
			sendReport(profile, okLogin && Constants.OK.equals(transaction.getResultCode()));
		}
	}

	/**
	 * update the existing registration token attribute
	 * @return true if the token was updated
	 * @throws Exception 
	 */
	private boolean updateToken() throws Exception {
		
		// Zero means no REGISTRATION_TOKEN attribute was found; the first matching attribute is
		// used.
		long attributeId = 0;
		
		List<AccountAttribute> listOfAccountAttributes = AccountManagementDAO.getAccountAttributesBean(crmAcc.getUsername(),tenantConfigurator);
		Iterator<AccountAttribute>  it = listOfAccountAttributes.iterator();
		while(it.hasNext()){
			AccountAttribute aa = it.next();
			
			if(Constants.REGISTRATION_TOKEN == aa.getAttributeDetailId()){
				attributeId = aa.getUserAttributeId();
				break;
			}
		}
		
		// The token is not inserted when the attribute is missing; the caller turns false into
		// error 3166.
		if (attributeId != 0) {
			return insertToken(attributeId);
		} else {
			return false;
		}
	}
	
	/**
	 * insert token
	 * @param attributeId existing attribute id, 0 to insert a new one
	 * @throws Exception
	 */
	private boolean insertToken(long attributeId) throws Exception {
		// Builds the token attribute from the token field, so the token must be assigned before
		// this call.
		AccountAttribute attr = new AccountAttribute();
		attr.setAttributeValue(token);
		attr.setAttributeDetailId(Integer.valueOf(Constants.REGISTRATION_TOKEN).longValue());
		attr.setUserId(crmAcc.getUsername());
		// The update date is the time of this call.
		attr.setUpdateDate(new Timestamp(Calendar.getInstance().getTimeInMillis()));
		
		// With 0 no attribute id is set, which the DAO handles as an insert; a non-zero id makes
		// it update that row.
		if (attributeId != 0) {
			attr.setUserAttributeId(attributeId);
		}
		
		return AccountManagementDAO.insertUpdateAccountAttribute(attr, tenantConfigurator);
	}
	
	/**
	 * load account user bean
	 * @param accUser
	 * @return
	 */
	private AccountUserBean loadAccountUserBean(AccountUser accUser) {
		// Copies each field of the entity into the bean. getStatusType must not be null here,
		// which holds on the confirmation path because a status type is set just before this call.
		AccountUserBean accountUserBean = new AccountUserBean();
		accountUserBean.setBloccoAcquisti(accUser.getBloccoAcquisti());
		accountUserBean.setConsumption(accUser.getConsumption());
		accountUserBean.setConsumptionThreshold(accUser.getConsumptionThreshold());
		accountUserBean.setCrmaccountid(accUser.getCrmaccountid());
		accountUserBean.setDataPrimoAccesso(accUser.getDataPrimoAccesso());
		accountUserBean.setFlagInvioSmsAlerting(accUser.getFlagInvioSmsAlerting());
		accountUserBean.setFlagInvioSmsBlocking(accUser.getFlagInvioSmsBlocking());
		accountUserBean.setName(accUser.getName());
		accountUserBean.setPartyDescription(accUser.getPartyDescription());
		accountUserBean.setPurchaseAlerting(accUser.getPurchaseAlerting());
		accountUserBean.setPurchaseValue(accUser.getPurchaseValue());
		accountUserBean.setSmartcardNumber(accUser.getSmartcardNumber());
		accountUserBean.setSmsAlerting(accUser.getSmsAlerting());
		accountUserBean.setUsername(accUser.getUsername());
		accountUserBean.setStatusId(accUser.getStatusType().getStatusId());
		return accountUserBean;
	}
	
	/**
	 * internal method for load mapper
	 */
	private void loadMapper() {	
		// Slot 0 is the confirmation link with a leading newline, slot 1 the email, slot 2 the
		// channel and slot 3 the account username. crmAcc must be non-null here.
		mapper.put(0, "\n" + confirmationURL);
		mapper.put(1, email);
		mapper.put(2, channel);
		mapper.put(3, crmAcc.getUsername().toString());
	}

	/**
	 * Same slot layout as createInput, but it expands the welcome (confirm) templates instead of
	 * the registration ones.
	 */
	private void createConfirmInput() {
		// Subject - Message - toAddress - fromAddress
		
		input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_CONFIRM_SUBJECT, mapper);
		input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_CONFIRM_TEXT, mapper);
		input[2] = email;
		input[3] = constantsParameter.MAIL_FROM_ADDRESS;
	}

	/**
	 * Expands the registration subject and body with the current mapper, so loadMapper must run
	 * first.
	 */
	private void createInput() {
		// Subject - Message - toAddress - fromAddress
		
		input[0] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_SUBJECT, mapper);	
		input[1] = DynamicTextUtil.generateDynamicText(constantsParameter.MAIL_TEXT, mapper);
		input[2] = email;
		input[3] = constantsParameter.MAIL_FROM_ADDRESS;
	}
	
	private void createAccountUser() {
		// A new user starts with status 3 and is moved to 1 only after the confirmation link is
		// used.
		accountUser.setStatusId(3L);
		// The email is also the user's crm account id, matching createCrmAccount.
		accountUser.setCrmaccountid(email);
		accountUser.setBloccoAcquisti("N");
	}
	

	
	private void createCrmAccount() {
		// crmAcc is null when the email lookup found nothing, so a new object is created before
		// the defaults are set.
		if (crmAcc == null) {
			crmAcc = new CrmAccount();
		}
		crmAcc.setEmail(email);
		// The email serves as both contact address and crm account id.
		crmAcc.setCrmaccountid(email);
		addAccountAttribute(Constants.ATTR_ISQA, "N");
		crmAcc.setVip("N");
		addAccountAttribute(Constants.ATTR_CRM_ACC_TYPE, "1");
		// Stores the hashed password from validateRequest, which autoLoginUser later reads back
		// from the profile.
		addAccountAttribute(Constants.ATTR_PASSWORD, password);
		addAccountAttribute(Constants.REATAILER_DOMAIN, "0001");
		addAccountAttribute(Constants.ATTR_USER_PC_LEVEL_VOD, "3");
		addAccountAttribute(Constants.ATTR_USER_PC_LEVEL_EPG, "3");
		addAccountAttribute(Constants.ATTR_PC_FLAG, "1");
		addAccountAttribute(Constants.ATTR_USER_PC_EXTENDED_RATINGS, "");
		addAccountAttribute(Constants.ATTR_SECURITY_PIN, "");
		addAccountAttribute(Constants.ATTR_REMEMBER_PURCHASE_PIN_FLAG,"N");
	}
	
	/**
	 * Only the detail id and value are set; the attribute is queued in accAttrs and is not written
	 * here.
	 */
	private void addAccountAttribute(Integer attrId, String attrVal) {
		AccountAttribute attr = new AccountAttribute();
		attr.setAttributeValue(attrVal);
		attr.setAttributeDetailId(attrId.longValue());
		accAttrs.add(attr);
	}
	
	/**
	 * implements the method for retrive profile from DB
	 * @return Profile
	 */
	public Profile retriveProfile(Profile profile) throws Exception {
		String methodName = "retriveProfile";
		if(idServiceInPanic()) {
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "IDSERVICE is in panic");
			}
			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sesUtil.getIpFromHeader(request);
						
			// The client IP is stored in the session only when one was found.
			if (ipAddress != null && !ipAddress.equals("")) {
				request.getSession().setAttribute(Constants.IP, ipAddress);
			}
			
			profile.setStreamingEnabled("Y");
			profile.setFlagPayPal(constantsParameter.PGW_FLAG);
			if(logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "StreamingEnabled " + profile.getStreamingEnabled());
			}
			
			return profile;
		} else {
			ProfileDAO profileDao = new ProfileDAO(tenantConfigurator);
			profile = profileDao.getProfile(profile.getCrmAccountId(), tenantConfigurator);
			request.getSession().setAttribute(Constants.USERPROFILE, profile);
			
			return profile;
		}		
	}
	
	private boolean idServiceInPanic() {
		String methodName = "idServiceInPanic";
		// The panic flag is read from configuration on each call and matched against "Y" without
		// regard to case.
		if (constantsParameter.IP_AUTHENTICATION_IN_PANIC.equalsIgnoreCase("Y")) {
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "IDSERVICE IS IN PANIC MODE");
			}
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sends the login report only when the profile, the OK flag and the session are all present;
	 * errors are logged and swallowed.
	 */
	private void sendReport(Profile profile, boolean okLogin) {
		try {
			if ((profile != null) && (okLogin) && (sessionHttp != null)) {
				ReportUtil report = new ReportUtil();
				report.sendLoginReport("login", profile.getCrmAccountId(), "", channel, (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER), transaction_id);	
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3048_SEND_LOGIN_REPORT_TO_SYSLOGNG, e);
		}		
	}
	
	public Transaction getTransaction() {
		return transaction;
	}
	
	public void setTransaction(Transaction transaction) {
		this.transaction = transaction;
	}
	
	public boolean isInPanic() {
		String methodName = "isInPanic";
		// All three conditions must hold: LOGIN_IN_PANIC is "Y" (any case), the channel is not
		// empty, and LOGIN_PANIC_PLATFORM contains that channel.
		if (constantsParameter.LOGIN_IN_PANIC.equalsIgnoreCase("Y") && !channel.isEmpty() && constantsParameter.LOGIN_PANIC_PLATFORM.contains(channel)) {
			if(logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, methodName, "LOGIN IS IN PANIC MODE");
			}
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * add cookie
	 * @param profile
	 * @throws UnknownHostException
	 */
	private void addCookies(Profile profile) throws UnknownHostException{
		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
		String ipUser = sesUtil.getIpFromHeader(request);
		
		//Generate cookie String
		String valore = cookieUtil.generaCookieString(profile.getCrmAccountId(),ipUser, profile.getUserId().toString());
		//Create cookie
		cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV,valore);
		//Set cookie
		cookie.setPath("/");
		// HttpOnly keeps the cookie out of page scripts, and Secure follows the scheme of the
		// current request.
		cookie.setHttpOnly(true);
		cookie.setSecure(request.isSecure());
		// A domain is set only when one is configured; otherwise the browser scopes the cookie to
		// the host of this response.
		if (constantsParameter.COOKIE_DOMAIN_PCTV != null && !constantsParameter.COOKIE_DOMAIN_PCTV.equals("")) {
			cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
		}
		
		// The configured max age is treated as minutes, so a value of 30 gives 1800 seconds.
		int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
		cookie.setMaxAge(maxAgeSecondi);
		response.addCookie(cookie);
			
	}
}
