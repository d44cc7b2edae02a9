/*
 * Authenticates a user arriving on the XBOX channel and links the account to the console's live
 * id. validateRequest must run first, because it assigns the session and fills the fields that
 * executeRequest reads: the SAML-derived or panic-mode live id, the optional username and
 * password, and the application id. Without credentials, executeRequest finds the account already
 * linked to the live id and completes an implicit login through IP authentication. With
 * credentials, it delegates to a client-specific Login action loaded by reflection. Both paths
 * then check the account status, and a credentialed login replaces the user's device link with the
 * live id before an OK JSON response carries the account id.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.IpChecker;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountDevice;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.DeviceIdType;
import com.accenture.avs.be.db.bean.LoginAttempt;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountDeviceDAO;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.json.bean.AuthenticateUser;
import com.accenture.avs.be.json.bean.IpAuthenticationJson;
import com.accenture.avs.be.json.bean.IpCheckerResult;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.json.response.Attempts;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.be.util.TransactionBuilder;
import com.accenture.avs.be.util.xbox.SAMLUtil;

import java.lang.reflect.Constructor;
import java.net.UnknownHostException;
import java.util.Calendar;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.opensaml.saml2.core.Assertion;

public class AuthenticateUserAction extends GenericAction {
	private static final long serialVersionUID = 1L;
	private static Logger log = Logger.getLogger(AuthenticateUserAction.class) ;
	
	
	/**
	 * Request session, assigned in validateRequest; every later method reads and writes attributes
	 * through it, so executeRequest cannot run before validation.
	 */
	protected HttpSession sessionHttp=null;
	private String password=null;
	/**
	 * Live id used as the device id: the panic-mode default, or the value read from the validated
	 * SAML token; it stays null for non-XBOX channels.
	 */
	private String liveId=null;
	private String SAMLResponse=null;
	/**
	 * Parsed SAML assertion, set only outside panic mode.
	 */
	private Assertion tokenSAML=null;
	private String cookieName=""; 
	private String cookieDomain="";
	private String applicationId=null;
	/**
	 * True only when both username and password are non-empty; it selects the credentialed login
	 * path and the device relinking in executeRequest.
	 */
	private boolean isFirstAccess = false;
	private String passwordParameter ="";
	private String usernameParameter ="";
	 String LOGOUT_NO_ROWID_AUTHENTICATEUSER_ACTIVE="";
	 String ACTIVATE_IPAD_ID_DECRYPT="N";
	 String APPLICATION_ID_DEFAULT="1";
	 String APPLICATION_ID="APPLICATION_ID";
	/**
	 * Prefix of the reflected Login class name; doLoging appends CLIENT and LOGIN_API, so CLIENT
	 * "x" gives com.accenture.avs.x.be.action.Login.
	 */
	private String gatewayPath="com.accenture.avs.";
	/**
	 * Client IP read from the request headers in executeRequest and again in generateCookie;
	 * userIsLocked uses it as the key for the IP attempt count.
	 */
	private String ipAddress;
 	/**
 	 * Client code copied from configuration during validation; it selects the client-specific
 	 * Login and ReportUtil classes.
 	 */
 	private String CLIENT ="";
	private static String LOGIN_API="be.action.Login";
	/**
	 * sendReport joins reportGatewayPath, CLIENT and reportGatewayClassPath with dots to name the
	 * client report class.
	 */
	private static String reportGatewayPath = "com.accenture.avs";
			
	private static String reportGatewayClassPath = "be.db.util.ReportUtil";
	private String deviceType=null;
	/**
	 * Request channel; XBOX turns on SAML handling, and sendReport reports this value when
	 * deviceType is empty.
	 */
	private String channel="";
	
	public AuthenticateUserAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * Reads and checks the request parameters into fields and the session; the checks reject
	 * half-supplied credentials and a missing or invalid SAML token before any login work.
	 */
	@Override
	public void validateRequest() throws ActionException{
		try{
			sessionHttp = request.getSession();
			CLIENT = constantsParameter.CLIENT;
       		channel=request.getParameter(Constants.CHANNEL);
       		// The comparison needs the channel parameter; without it the request ends in the
       		// generic catch below as ERR_3246.
       		if(channel.equalsIgnoreCase(Constants.XBOX)){
       			String samlParameter = request.getParameter(Constants.SAML_RESPONSE);
	       		// A missing or empty SAML response is rejected with ERR_3241 before any token
	       		// work.
	       		if(samlParameter == null || samlParameter.length() < 1){
	       			throw new ActionException("ErrorMsg.ERR_3241");
	       		}
	       		SAMLResponse=samlParameter;
				// These defaults stand when SAML_IN_PANIC is "Y"; in that mode the SAML response
				// must be present but is not parsed.
				liveId = constantsParameter.SAML_IN_PANIC_DEVICE_ID;
				String liveType = Constants.SAML_IN_PANIC_LIVE_TYPE;
				
				// outside of panic mode the live id and type come from the validated SAML token
				if(!constantsParameter.SAML_IN_PANIC.equals("Y")){
						// A token that cannot be parsed and a token that fails validation both
						// give ERR_3242.
						tokenSAML = SAMLUtil.getToken(SAMLResponse, tenantConfigurator);
						if(tokenSAML == null)
							throw new ActionException("ErrorMsg.ERR_3242");
										
						if(!SAMLUtil.validateToken(tokenSAML, tenantConfigurator))
							throw new ActionException("ErrorMsg.ERR_3242");
						liveId = SAMLUtil.getUserLiveIdFromToken(tokenSAML, tenantConfigurator);
						liveType = SAMLUtil.getLiveTypeFromToken(tokenSAML, tenantConfigurator);
					}
				
				// removeAttributeInSession clears this value again when a login is refused or
				// fails.
				sessionHttp.setAttribute(Constants.XBOX_LIVE_TYPE, liveType);
				
       		}
       		usernameParameter =request.getParameter(Constants.USERNAME);
			passwordParameter = request.getParameter(Constants.PASSWORD);
			
			// A username requires a password: a null password gives ERR_3237 and an empty one
			// gives ERR_3238.
			if(usernameParameter!=null && usernameParameter.length()>0 ){
				if(passwordParameter==null){
					throw new ActionException("ErrorMsg.ERR_3237");
				}
				else if(passwordParameter.length()<1){
					throw new ActionException("ErrorMsg.ERR_3238");
				}
				else {
					this.password=passwordParameter;
				}
			}
			
			// The reverse rule: a password requires a username, with ERR_3239 for null and
			// ERR_3240 for empty.
			if(passwordParameter!=null && passwordParameter.length()>0){
				if(usernameParameter==null){
					throw new ActionException("ErrorMsg.ERR_3239");
				}
				else if(usernameParameter.length()<1){
					throw new ActionException("ErrorMsg.ERR_3240");
				}
			}
			
			// password is set only in the block above, so this is true only when both are
			// non-empty; a request with neither parameter gives false and takes the implicit login
			// path.
			if(usernameParameter!=null && password!=null &&
					usernameParameter.length()>0 && password.length()>0 ){
				isFirstAccess = true;
			}
			else{
				isFirstAccess = false;
			}
			cookieName=constantsParameter.COOKIE_NAME_PCTV;
			cookieDomain= constantsParameter.COOKIE_DOMAIN_PCTV;
			applicationId = request.getParameter(APPLICATION_ID);
			//SE IL PARAMETRO NON C'E' SETTO IL VALO DI DEFAULT A 1
			if(applicationId==null || applicationId.length()<=0){
				applicationId=APPLICATION_ID_DEFAULT;
			}
		}
		catch(ActionException e){
				LogUtil.errorLog(log, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
				throw e;
		}
		catch(Exception e){
				LogUtil.errorLog(log, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
				throw new ActionException("ErrorMsg.ERR_3246");
		}
		
	}

	/**
	 * Runs either the implicit device-based login or the credentialed Login action, then turns the
	 * account status into the JSON response, relinking the live id on a credentialed login.
	 */
	@Override
	public Object executeRequest() throws ActionException{
		Object result = null;
		Transaction transaction = null;
		TransactionBuilder builder= null;
		String methodName = "executeRequest";
		Transaction resultLogin = null;
		String crmAccountId ="";
		
		Profile profile = null;
		//La data deve essere impostata
		Calendar date1 = Calendar.getInstance();
		try{
			// Stored first; removeAttributeInSession clears these again on lock-out or on any
			// exception.
			sessionHttp.setAttribute(Constants.DEVICE_ID, liveId);
			sessionHttp.setAttribute("APPLICATION_ID_SESSION", applicationId );
			ProfileDAO profileDao= new ProfileDAO(tenantConfigurator);
			//CASO IN CUI NON SONO STATI PASSATI USERNANE E PASSWORD E DEVO VERIFICARE SE ATTRAVERSO IL 
			//LIVE ID IDENTIFICATI UN UTENTE
			if(!this.isFirstAccess){
				// Looks up the account whose XBOX_XUID device link matches the live id; when none
				// exists, profile stays null and the status check below answers USER_NOT_FOUND.
				Profile prof = profile = profileDao.checkLoginDevice(liveId, String.valueOf(AccountDeviceDAO.getDeviceIdType("XBOX_XUID", tenantConfigurator).getTypeId()), "XBOX");
				//PROVO AD EFFETTUARE L'ACCESSO IMPLICITO
				if(prof!=null){
					ipAddress = new SessionUtil(tenantConfigurator).getIpFromHeader(request);
					crmAccountId = prof.getCrmAccountId();
					// IP authentication runs only for a device-linked account, and the lock checks
					// below reuse the client IP read just before it.
					resultLogin = doIpAuthentication();
					//CASISTICA IN CUI L'ACCESSO IMPLICITO HA RITORNATO OK
					if(resultLogin!=null && resultLogin.getResultCode().equals(Constants.OK)){
							IpAuthenticationJson ipAuthenticationJson = (IpAuthenticationJson) resultLogin.getResultObj();

							Profile p = (Profile)request.getSession().getAttribute(Constants.USERPROFILE);
							//NON SONO ANCORA LOGGATO

							if(p==null ||  p.getCrmAccountId()==null || !p.getCrmAccountId().equalsIgnoreCase(prof.getCrmAccountId())){
								// -CONTROLLO SUL NUMERO DI TENTATIVI DI LOGIN
								if(constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N")){
									// Attempt limits apply only when LOGIN_ATTEMPT_IN_PANIC is
									// "N"; a locked user gets a KO with zero remaining attempts,
									// and the session attributes are cleared.
									if(userIsLocked(ipAddress, crmAccountId)){
			//		 					MAX NUMERO DI TENTATIVI SUPERATO		
										builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS), setJson(crmAccountId, new Long(0)));
										result = TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
										removeAttributeInSession();
										return result;
									}
								}
								// --CASISTICA IN CUI L'ACCESSO IMPLICITO HA RITORNATO nuovo utente
								profile =  prof;
								// Streaming starts disabled and is switched on again below only
								// from the IpChecker result.
								profile.setStreamingEnabled("N");
								crmAccountId=prof.getCrmAccountId();
								// --memorizza i cookie
								generateCookie(profile);									
									
								// The session values are written after the cookie;
								// setSessionValues also changes the session id.
								this.setSessionValues(ipAddress, profile);
								
							}
							//UTENTE GIA' LOGGATO
							else{
								// For an existing login, the account id comes from the TAN in the
								// IP authentication result and the session profile is reused.
								crmAccountId = ipAuthenticationJson.getTan();
								profile = p;
							}

							IpChecker checker = new IpChecker(tenantConfigurator);
							// A null IpChecker result leaves the streaming flag as it is.
							IpCheckerResult resultFromTAN = checker.getIpCheckerResultFromTAN(profile.getCrmAccountId());
							if(resultFromTAN!= null)
								profile.setStreamingEnabled(resultFromTAN.getStreamingEnabled());
							// sendReport logs its own failures, so reporting never aborts the
							// login.
							sendReport(profile, true);
					}else{
					
						// --CASISTICA IN CUI L'Authentication HA RITORNATO KO
						if(constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N")){
							// A KO or missing IP authentication result goes through the same lock
							// check and session setup as a new login on the OK branch, without the
							// already-logged-in shortcut.
							if(userIsLocked(ipAddress, crmAccountId)){
								//	MAX NUMERO DI TENTATIVI SUPERATO		
									builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS), setJson(crmAccountId, new Long(0)));
									result = TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
									removeAttributeInSession();
									return result;
									
								}
							}
							

						// --CASISTICA IN CUI L'ACCESSO IMPLICITO HA RITORNATO nuovo utente
							profile =  prof;
							profile.setStreamingEnabled("N");
							crmAccountId=prof.getCrmAccountId();
							// --memorizza i cookie
							generateCookie(profile);

							this.setSessionValues(ipAddress, profile);
					
						IpChecker checker = new IpChecker(tenantConfigurator);
						IpCheckerResult resultFromTAN = checker.getIpCheckerResultFromTAN(profile.getCrmAccountId());
						if(resultFromTAN!= null)
							profile.setStreamingEnabled(resultFromTAN.getStreamingEnabled());
						sendReport(profile, true);
					}
				}
			}else{
				// Credentialed path: the client Login action validates and executes against this
				// same request.
				resultLogin = doLoging();
				//caso in cui la doLoging ha fallito
				if((resultLogin==null) || (!resultLogin.getResultCode().equals(Constants.OK))){
					Long attempts = null;
					if(resultLogin.getResultObj()!=null){
						if(resultLogin.getResultObj() instanceof Attempts){
							Attempts attempt = (Attempts)resultLogin.getResultObj();
							resultLogin.setResultObj(setJson(request.getParameter(Constants.USERNAME),attempt.getRemainingAttempts()));
						}
					}else{
						resultLogin.setResultObj(setJson(request.getParameter(Constants.USERNAME),null));
					}
					return TransactionOutputFormat.bean2JSON(resultLogin, tenantConfigurator);
				}else{
					// Relies on the Login action having stored the profile in the session under
					// USERPROFILE.
					profile =(Profile)request.getSession().getAttribute(Constants.USERPROFILE);
					crmAccountId = profile.getCrmAccountId();
					
				}
				
			}
			
			// No profile means no linked account was found; status 0 makes checkAccountState
			// return USER_NOT_FOUND.
			if(profile==null){
				profile=new Profile();
				profile.setStatusId(0L);
			}
			
			if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"profile.getStatusId() = "+profile.getStatusId() );
			
			// Null means status 1 (active); any other status returns the KO JSON unchanged.
			String check = checkAccountState(profile, builder, crmAccountId);
			if (check == null){
				profile.setFlagPayPal(constantsParameter.PGW_FLAG);
	
				if(isFirstAccess){
					// Relinking runs only for credentialed logins, and the delete must succeed
					// before the insert; a failure throws into the catch below, which reports
					// ERR_3247.
					boolean responseDelete = AccountDeviceDAO.deleteAccountDevice(""+profile.getUserId(),tenantConfigurator );
					if(!responseDelete){
						//Non posso continuare perchè ho un 'anomalia...
						LogUtil.commonWarnLog(log,methodName,"Abnormal situation can not delete old link for user " + profile.getCrmAccountId() + " and XBOX_XUID");
						throw new ActionException("ABNORMAL SITUATION !");
						
					}
				}
				// The link is built on every path but is stored only on first access.
				AccountDevice xboxPair = new AccountDevice();
				DeviceIdType deviceType = AccountDeviceDAO.getDeviceIdType("XBOX_XUID", tenantConfigurator);
				AccountUser accountUser = AccountManagementDAO.getAccountUser(profile.getCrmAccountId(), tenantConfigurator);
				xboxPair.setType(deviceType);
				xboxPair.setUserId(profile.getUserId());
				xboxPair.setDeviceId(liveId);
				xboxPair.setUser(accountUser);
				xboxPair.setPlatformId("XBOX");
				xboxPair.setTypeId(deviceType.getTypeId());
				
				if(isFirstAccess){
					boolean responseInsertNew = AccountDeviceDAO.insertAccountDevice(xboxPair, this.tenantConfigurator);
					if(!responseInsertNew){
						//Non posso continuare perchè ho un 'anomalia...
						LogUtil.commonWarnLog(log,methodName,"Abnormal situation can not insert new link for user " + profile.getCrmAccountId() + " and XBOX_XUID " + xboxPair.getDeviceId());
						throw new ActionException("ABNORMAL SITUATION !");
					}
				}
				transaction= new Transaction();
				transaction.setResultCode("OK");
				// The OK result carries the account id as tan and no attempt count.
				transaction.setResultObj(setJson(crmAccountId,null));
				result = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
			}else{
				result = check;
			}
			//Segno il tempo quando termina
			Calendar date2 = Calendar.getInstance();
			//Invoco il metodo di log X il profiling 
			LogUtil.profileAPIResult(AuthenticateUserAction.class, transaction != null ? transaction.getResultCode() : Constants.KO, date1, date2);
			return result;
		}catch(Exception e){
			removeAttributeInSession();
			LogUtil.errorLog(log, "ERROR AUTHENTICATION XBOX", e);
			throw new ActionException("ErrorMsg.ERR_3247");
		}
	}

	/**
	 * Loads the client specific Login action by reflection and executes it.
	 * @return the login transaction
	 * @throws ActionException
	 */
	private Transaction doLoging() throws ActionException {
		// The class name is gatewayPath + CLIENT + "." + LOGIN_API when CLIENT is non-null,
		// otherwise the standard class. The class needs a public constructor taking request,
		// response, Boolean and TenantConfigurator; reflection failures are only logged before
		// validateRequest and executeRequest run on the instance.
		String path ="";
		Class<AVSLogin> action = null;
		Constructor<AVSLogin> costruttore = null;
		AVSLogin ga = null;
		if(CLIENT!=null){
			path=gatewayPath+CLIENT+"."+LOGIN_API;
			}
		else{
			path=gatewayPath+LOGIN_API; //CLIENT STD: com.accenture.avs.be.action.Login
			}
		
		try {
			//Prendo la classe a seconda del client configurato
			action = (Class<AVSLogin>) Class.forName(path);
			//Cerco il costruttore
			costruttore = action.getConstructor( new Class[] { HttpServletRequest.class, HttpServletResponse.class , Boolean.class, TenantConfigurator.class});
			//creo l'istanza
			ga = costruttore.newInstance(request, response, new Boolean(true), getBaseTenantConfigurator());
		}catch (Exception e){
			LogUtil.writeErrorLog(GenericController.class, "Error newIstance", e);
		}
		ga.validateRequest();
		return (Transaction)ga.executeRequest();
	}

	/**
	 * Clears the device, application, live type and login attributes, including the user profile,
	 * so a refused or failed attempt leaves no login in the session.
	 */
	private void removeAttributeInSession() {
		sessionHttp.removeAttribute(Constants.DEVICE_ID);
		sessionHttp.removeAttribute("APPLICATION_ID_SESSION");
		sessionHttp.removeAttribute(Constants.XBOX_LIVE_TYPE);
		sessionHttp.removeAttribute(Constants.ROWID);
		sessionHttp.removeAttribute(Constants.USERNAME);
		sessionHttp.removeAttribute(Constants.PASSWORD);
		sessionHttp.removeAttribute(Constants.USERPROFILE);
	}
	/**
	 * Checks the account state; returns null when the account is active,
	 * otherwise the KO response as JSON.
	 * @param profile
	 */
	private String checkAccountState(Profile profile, TransactionBuilder builder, String crmAccountId) {
		// Maps the status id to a response: 1 returns null, 0 gives user not found, 3 gives
		// blocked, 5 gives error state, and any other value a generic error. Each KO carries the
		// account id as tan; the builder argument is only reassigned locally, so the caller's
		// variable is unchanged.
		String methodName = "checkAccountState";
		//	CONTROLLO SULLO STATO DELL'ACCOUNT (0,1,3,5)
		switch((int)profile.getStatusId()){
			case 1:		//activated
				return null;
			case 0:
				builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND), setJson(crmAccountId, null));
				if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"Result : KO - "+ systemMessages.ERROR_BE_ACTION_3055_USER_NOT_FOUND);
				return TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
			case 3:
				builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT), setJson(crmAccountId, null));
				if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"Result : KO - "+ systemMessages.ERROR_BE_ACTION_3035_BLOCKED_ACCOUNT);
				return TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
			case 5:
				builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT), setJson(crmAccountId, null));
				if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"Result : KO - "+ systemMessages.ERROR_BE_ACTION_3159_ERROR_STATE_ACCOUNT);
				return TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);
			default:
				builder= new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR), setJson(crmAccountId, null));
				if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"Result : KO - "+ systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR);
				return TransactionOutputFormat.bean2JSON(builder.build(), tenantConfigurator);			
		}

	}
	/**
	 * Method to do IP Authentication
	 * @return
	 * @throws ActionException
	 */
	private Transaction doIpAuthentication() throws ActionException {
		
		// A new IpAuthentication action runs on this same request and response, validating before
		// executing; its result is cast to Transaction.
		IpAuthentication ga = new IpAuthentication(request, response, new Boolean(true), getBaseTenantConfigurator());
		ga.validateRequest();
		return (Transaction)ga.executeRequest();
	}

	/**
	 * 
	 * @param tan
	 * @param count
	 * @return
	 */
	private AuthenticateUser setJson(String tan, Long count){
		// Builds the response payload: tan plus remaining attempts, where null means no count is
		// reported.
		AuthenticateUser result = new AuthenticateUser();
		result.setTan(tan);
		result.setRemainingAttempts(count);
		
		return result;
	}
	
	private AuthenticateUser setJson(){
		AuthenticateUser result = new AuthenticateUser();
		result.setTan("");
		result.setRemainingAttempts(null);
		
		return result;
	}

	
	
	/**
	 * Metodo di utilità per il settaggio dei parametri di sessione
	 * @param clientIp
	 * @param profile
	 */
	private void setSessionValues(String clientIp, Profile profile){
  		String methodName= "setSessionValues";
  		LogUtil.writeCommonInfoLog(log, methodName, "setSessionValues : [clientIp]=" + clientIp+" - [profile]= "+profile.getCrmAccountId()+" - [StreamingEnabled]= "+profile.getStreamingEnabled());
		// changeSessionId gives the current session a new id but keeps the same session and its
		// attributes, so sessionHttp stays valid for the writes that follow.
		request.changeSessionId();
		sessionHttp.setAttribute(Constants.IP, clientIp);
		sessionHttp.setAttribute(Constants.USERPROFILE, profile);
	}
	
	/**
	 * 
	 * @param profile
	 * @throws UnknownHostException 
	 */
	private void generateCookie(Profile profile) throws UnknownHostException{
		// -memorizza i cookie
		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		// Sets a login cookie whose value CookieUtil builds from the account id and client IP;
		// this also refreshes the ipAddress field.
		SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
		String ipUser = sesUtil.getIpFromHeader(request);
		Cookie cookie = null;
		ipAddress= sesUtil.getIpFromHeader(request);
		String valore = cookieUtil.generaCookieString(profile.getCrmAccountId(), ipUser,profile.getCrmAccountId());
		cookie = new Cookie(constantsParameter.COOKIE_NAME_PCTV, valore);
		cookie.setPath("/");
		cookie.setHttpOnly(true);
		cookie.setSecure(request.isSecure());
		// The domain is set only when configured and non-empty; otherwise the cookie stays scoped
		// to the request host.
		if (!(constantsParameter.COOKIE_DOMAIN_PCTV==null || constantsParameter.COOKIE_DOMAIN_PCTV.equals("")))
			cookie.setDomain(constantsParameter.COOKIE_DOMAIN_PCTV);
		// Configured in minutes: a value of 30 gives 1800 seconds.
		int maxAgeSecondi = constantsParameter.COOKIE_REMEMBER_MAXAGE * 60;
		cookie.setMaxAge(maxAgeSecondi);
		response.addCookie(cookie);
	}
	
	/**
	 * 
	 * @param profile
	 * @param okLogin
	 */
	private void sendReport(Profile profile, boolean okLogin){
		try{
			// Reports only a non-null profile on a successful login with a session; the reported
			// channel is deviceType when non-empty, otherwise the request channel.
			if(profile !=null && okLogin && sessionHttp != null){
				String tmpChannel;
				if(deviceType!=null && !(deviceType.equals(""))){
					tmpChannel=deviceType;
				}else{
					tmpChannel=channel;
				}
				
				Class gatewayClass =null;
				Constructor costruttore = null;
				if(CLIENT!=null){
					 // The client report class, for example
					 // com.accenture.avs.x.be.db.util.ReportUtil for CLIENT "x", needs a public
					 // no-argument constructor and must be a ReportUtil; any failure in loading or
					 // sending falls back to the base ReportUtil.
					 String path = reportGatewayPath+"."+CLIENT+"."+ reportGatewayClassPath;
					 try{
						gatewayClass = Class.forName(path);
						costruttore = gatewayClass.getConstructor(new Class[]{});
						ReportUtil gateway = (ReportUtil) costruttore.newInstance();
						gateway.sendLoginReport("login", tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel,(String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					 }catch (Exception e) {
						// client specific report class not available: fall back to the default one
						ReportUtil report = new ReportUtil();
						report.sendLoginReport("login", tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel, (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
					}
					
				}else{
					ReportUtil report = new ReportUtil();
					report.sendLoginReport("login", tenantConfigurator.getTenantId(), profile.getCrmAccountId(), "", tmpChannel, (String)sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER));
				}
			}
		}catch (Exception e) {
			// Errors are logged and swallowed, so reporting never changes the login result.
			LogUtil.errorLog(log, systemMessages.ERROR_BE_ACTION_3048_SEND_LOGIN_REPORT_TO_SYSLOGNG,e);
			
		}
	}

	
	/**
	 * Metodo utilizzato per individuare se lo user è in grado di loggarsi
	 * non deve essere bloccato da Max tentativi
	 * @param ipAddress
	 * @param crmAccountId
	 */
	protected boolean userIsLocked(String ipAddress, String crmAccountId){
		// Locked when either the IP count or the account count reaches LOGIN_MAX_RETRY: with a
		// maximum of 5, counts 5 and 0 lock, while counts 4 and 4 do not. A missing row or a null
		// count counts as zero, and any exception, such as a non-numeric maximum, returns false.
		try{
			String methodName = "userIsLocked";
			if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"check if user Is Locked");
			long NattemptIP = 0;
			long NattemptTAN = 0;
			LoginAttempt loginAttemptForIp = ProfileDAO.getLoginAttempts(ipAddress, Constants.SECURELOGIN_IP, tenantConfigurator);
			//caso in cui sia gia stato insertito almeno un tentativo NATTEMPTS!=NULL altrimenti la query restituisce null
			if((loginAttemptForIp!=null) && (loginAttemptForIp.getNAttempts()!=null)){
				NattemptIP = loginAttemptForIp.getNAttempts().longValue();
			}
			LoginAttempt loginAttemptForTan = ProfileDAO.getLoginAttempts(crmAccountId, Constants.SECURELOGIN_TAN, tenantConfigurator);
			//caso in cui sia gia stato insertito almeno un tentativo NATTEMPTS!=NULL altrimenti la query restituisce null
			if((loginAttemptForTan!=null) && (loginAttemptForTan.getNAttempts()!=null)){
				NattemptTAN = loginAttemptForTan.getNAttempts().longValue();
			}
			if((NattemptIP>=Integer.parseInt(constantsParameter.LOGIN_MAX_RETRY)) || (NattemptTAN>=Integer.parseInt(constantsParameter.LOGIN_MAX_RETRY))){
				if(log.isDebugEnabled()) LogUtil.commonDebugLog(log,methodName,"Incorrect Login | TAN: " + crmAccountId + " | IP: " + ipAddress +" | N ATTEMPTS FOR IP: " + NattemptIP + " | N ATTEMPTS FOR TAN: " + NattemptTAN);
				return true;
			}else{
				return false;
			}
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * Checks whether the user is locked by too many login attempts.
	 *
	 * @param profile
	 */
	private void doImplicitAuthentication(Profile profile, String crmAccountId, String clientIp) {
		
		if(constantsParameter.LOGIN_ATTEMPT_IN_PANIC.equals("N")){
			if(userIsLocked(ipAddress, crmAccountId)){
				//	MAX NUMERO DI TENTATIVI SUPERATO		
					new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS),"","" , ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3161_TOO_MANY_INCORRECT_LOGINS), setJson(crmAccountId, new Long(0)));
					return;
			}
		}
	}
}
