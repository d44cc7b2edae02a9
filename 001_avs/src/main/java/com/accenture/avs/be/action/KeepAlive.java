/*
 * Answers a player's periodic keep-alive call and returns a JSON transaction that carries an OK or
 * KO result code, a timeout and an optional token. validateRequest runs first and fills the
 * instance fields: the channel, the noRefresh flag and, when either the session check or the
 * rights check is configured, the content type and id. executeRequest reads those fields. In panic
 * mode it returns a stub reply at once. Otherwise it may refresh the access policy, compares the
 * request with content stored in the HTTP session, checks rights, can build an RSA-signed token,
 * and counts keep-alives in the session so that a user action is logged on the second one.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.cachemanager.AccessPolicyMgmt;
import com.accenture.avs.be.component.logUserActionHandler;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.KeepAliveJson;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.PlatformParameter;
import com.accenture.avs.be.util.crypto.RSACryptoUtil;
import com.accenture.avs.be.util.crypto.RSAUtil;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Keep Alive to keep http session
 */
public class KeepAlive extends GenericAction {
	
		
	private static Logger logger = Logger.getLogger(KeepAlive.class);
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Channel request parameter, which may be null; it is passed on to refreshFruition, the rights
	 * check and logBeeTvAction.
	 */
	private String parameterChannel = null;
		
		
	/**
	 * Kept here so that validateRequest and executeRequest can read the request parameters and
	 * session.
	 */
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	
	/**
	 * Assigned only in the non-panic branch of executeRequest, right before the session attributes
	 * are read.
	 */
	private HttpSession sessionHttp = null;
		
	/**
	 * taking refresh's activation flag for access policy search into account nel caso di keepalive è gestito con noRefresh
	*/
	private boolean checkAccessPolicy = true;
	
	/**
	 * These stay empty unless validateRequest finds KEEPALIVE_SESSION_CHECK_ACTIVE or
	 * KEEPALIVE_CHECKRIGHTS_ACTIVE set to Y, and those same flags guard where they are used in
	 * executeRequest.
	 */
	private String parameterType = "";
	private String parameterContentId = "";
	/**
	 * Filled during executeRequest from the session attributes TYPE and ID, then compared with the
	 * request's type and content id.
	 */
	private String typeInSessionFromGetCDN = "";
	private String idInSessionFromGetCDN = "";
	
	
	
	/**
	 * @param request
	 * @param response
	 */
	public KeepAlive(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
		
		
	}
	
	/** 
	 * @throws ActionException
	 * validateRequest implementation
	 */
	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		
		try {
			parameterChannel = request.getParameter(Constants.CHANNEL);
			
			String noRefresh = request.getParameter(Constants.NO_REFRESH);
			// An absent noRefresh keeps the default of true. "y" or "Y" turns off the
			// access-policy refresh, "N" turns it on, and any other value such as "x" fails with
			// error 3020.
			if (noRefresh != null) {
				if (noRefresh.equalsIgnoreCase("Y")) {
					checkAccessPolicy = false;
				} else if (noRefresh.equalsIgnoreCase("N")) {
					checkAccessPolicy = true;
				} else {
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
				}
			}

		
			// Type and content id are mandatory only when at least one of the two checks that use
			// them is switched on.
			if (constantsParameter.KEEPALIVE_SESSION_CHECK_ACTIVE.equalsIgnoreCase("Y") || constantsParameter.KEEPALIVE_CHECKRIGHTS_ACTIVE.equalsIgnoreCase("Y")) {
				LogUtil.commonInfoLog(logger, methodName, "KeepAlive KEEPALIVE_SESSION_CHECK_ACTIVE | " + constantsParameter.KEEPALIVE_SESSION_CHECK_ACTIVE + " | KEEPALIVE_SESSION_CHECK_ACTIVE | " + constantsParameter.KEEPALIVE_CHECKRIGHTS_ACTIVE);
			    parameterType = request.getParameter(Constants.NO_REFRESH);
				parameterType = request.getParameter(Constants.TYPE);
				ValidatorUtils.checkParameter(Constants.TYPE,parameterType,tenantConfigurator);
				// Only VOD, LIVE or PPV are accepted, compared without regard to case. Anything
				// else fails with 3019 plus the parameter name.
				if (parameterType.equalsIgnoreCase(Constants.VOD) || parameterType.equalsIgnoreCase(Constants.LIVE) || parameterType.equalsIgnoreCase(Constants.PPV)) {
					//ok
			    } else {
			    	throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+Constants.TYPE);	
			    }
				
				
				parameterContentId = request.getParameter(Constants.CONTENTID);
				ValidatorUtils.checkParameter(Constants.CONTENTID,parameterContentId,tenantConfigurator);
				validateNumberParameter(Constants.CONTENTID, parameterContentId);		
			}
			
			
		} catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			// An ActionException is rethrown so its specific message survives. Any other
			// exception, for example a NullPointerException from a missing parameter, is replaced
			// by the generic 3020 error.
			if (e instanceof ActionException) {
				throw ((ActionException) e);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
		
	}
	


	/**
	 * 
	 * @return
	 * @throws ActionException
	 * executeRequest implementation
	 */
	@Override
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
		try {
			
			// panic keepalive
			String keepAliveInPanic = "N";
			String keepAliveTimeoutStub = "";
		    // Panic settings come from the tenant mapping properties. A missing or blank value
		    // falls back to "N", and with no properties at all panic mode stays off.
		    if (getBaseTenantConfigurator().getMappingProperties() != null) {
		    	keepAliveInPanic = getBaseTenantConfigurator().getMappingProperties().getProperty("KeepAliveInPanic");
		    	keepAliveTimeoutStub = getBaseTenantConfigurator().getMappingProperties().getProperty("keepAliveTimeoutStub");
		    	if(keepAliveInPanic == null || keepAliveInPanic.equalsIgnoreCase(""))
		    		keepAliveInPanic = "N";
		    	if(keepAliveTimeoutStub == null || keepAliveTimeoutStub.equalsIgnoreCase(""))
		    		keepAliveTimeoutStub = "N";
		    }
		    // Panic mode skips the session, the access policy, rights, the token and the counter,
		    // and answers OK with the configured stub timeout.
		    if(keepAliveInPanic.equalsIgnoreCase("Y"))
		    {
				KeepAliveJson keep = new KeepAliveJson();
				Transaction keepAlive = new Transaction();
				keepAlive.setResultCode(Constants.OK);
				keepAlive.setErrorDescription("");
				keepAlive.setMessage("");
				keep.setKeepAlive(Integer.parseInt(keepAliveTimeoutStub));
				keepAlive.setResultObj(keep);
				return TransactionOutputFormat.bean2JSON(keepAlive, tenantConfigurator);
		    }
		    else
		    {
				
			    String idUtente = "";
				// getSession() creates a session when none exists, so the attribute reads below
				// never work on a null session.
				sessionHttp = request.getSession();
				Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
				String accountId = "";
				
				// With no profile in the session, accountId stays empty, the access-policy refresh
				// and rights check are skipped, and the token is built from an empty account.
				if (profile != null) {
					accountId=profile.getCrmAccountId();
					
					String isFull = (String)sessionHttp.getAttribute("IS_FULL");				
					// The refresh runs only when the session's IS_FULL attribute is Y and
					// noRefresh did not switch it off.
					if (isFull != null && isFull.equalsIgnoreCase("Y") && checkAccessPolicy == true) {
						Object[] accessPolicyResponse = null;
						boolean checkAccessPolicy = false;
						
						idUtente = String.valueOf(profile.getUserId());
						// With dummy users on, the key becomes the CRM account id, a pipe and
						// DUMMY_USER_ID instead of the numeric user id.
						if (constantsParameter.USE_DUMMY_USER.equalsIgnoreCase("Y")) {
							idUtente = profile.getCrmAccountId()+ "|" + Constants.DUMMY_USER_ID;
						}
						accessPolicyResponse = AccessPolicyMgmt.refreshFruition(tenantConfigurator, idUtente,parameterChannel, PlatformParameter.channelAccepted);
						// Element 0 of the refreshFruition result is a boolean. A false value is
						// only reported in a debug log and leaves the result code untouched.
						checkAccessPolicy = (boolean)accessPolicyResponse[0];
						if (!checkAccessPolicy && logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, methodName, " has been identified an abnormal situation for the key: " + String.valueOf(profile.getUserId()) + "-" + tenantConfigurator.getTenantId() + "-" + parameterChannel);
						}
					}
				}
			
			
			
					
						
				KeepAliveJson keep = new KeepAliveJson();
				Transaction keepAlive = new Transaction();
						

				// The result starts as OK. Each later check can only lower it to KO, and nothing
				// sets it back.
				keepAlive.setResultCode(Constants.OK);
						
				// session check against the content requested by getCDN
				if (constantsParameter.KEEPALIVE_SESSION_CHECK_ACTIVE.equalsIgnoreCase("Y")) {
					LogUtil.commonInfoLog(logger, methodName, "KeepAlive KEEPALIVE_SESSION_CHECK_ACTIVE | " + constantsParameter.KEEPALIVE_SESSION_CHECK_ACTIVE);
				    typeInSessionFromGetCDN = (String) sessionHttp.getAttribute(Constants.TYPE);
				    idInSessionFromGetCDN = (String) sessionHttp.getAttribute(Constants.ID);	
				    
				    // The comparison ignores case. If getCDN stored nothing, the null session
				    // values never match, so the result becomes KO.
				    if (!parameterType.equalsIgnoreCase(typeInSessionFromGetCDN) || !parameterContentId.equalsIgnoreCase(idInSessionFromGetCDN)) {
				    	keepAlive.setResultCode(Constants.KO);
					}
				}	
				
				// check rights
				CheckRightsResult checkResult = new CheckRightsResult();
				// The rights check runs only for a logged-in, non-default account, with
				// KEEPALIVE_CHECKRIGHTS_ACTIVE set to Y and the content-rights panic flag set to
				// N.
				if (profile != null && !profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT) && constantsParameter.KEEPALIVE_CHECKRIGHTS_ACTIVE.equalsIgnoreCase("Y") && constantsParameter.CHECKCONTENTRIGHTS_PANIC_FLAG.equalsIgnoreCase("N")) {
					LogUtil.commonInfoLog(logger, methodName, "KeepAlive KEEPALIVE_CHECKRIGHTS_ACTIVE | " + constantsParameter.KEEPALIVE_CHECKRIGHTS_ACTIVE + " | CHECKCONTENTRIGHTS_PANIC_FLAG | " + constantsParameter.CHECKCONTENTRIGHTS_PANIC_FLAG);
					CheckRightsComponent checkRight  = new CheckRightsComponent(tenantConfigurator, "N");
					checkResult = checkRight.check(String.valueOf(profile.getUserId()), profile.getCrmAccountId(), parameterType, parameterContentId, null, parameterChannel, request);
					LogUtil.commonInfoLog(logger, methodName, "CheckRightsComponent check resultCode: " + checkResult.getResultCode() + " + resultDescription: " + checkResult.getErrorDescription());
					
					String checkResponse = checkResult.getErrorDescription(); 
					// Only the KO, KO_BUY and KO_GEO_BLOCKING descriptions turn the result into
					// KO. Any other description leaves it as it was.
					if (checkResponse.equalsIgnoreCase(Constants.KO) || checkResponse.equalsIgnoreCase(Constants.KO_BUY) || checkResponse.equalsIgnoreCase(Constants.KO_GEO_BLOCKING)) {
						keepAlive.setResultCode(Constants.KO);
					} 
				}
						
				keepAlive.setErrorDescription("");
				keepAlive.setMessage("");
						
						
				keep.setKeepAlive(constantsParameter.KEEP_ALIVE_TIMEOUT); 			
				// RSA token
				CookieUtil cookie = new CookieUtil(tenantConfigurator);
				String ipUser = request.getRemoteHost();
				String tokenInChiaro = "";
				String token = "";
				// The token stays an empty string unless RSA tokens are enabled. In that case the
				// plain text built from account, remote host and "user" is encrypted with the
				// private key.
				if(constantsParameter.KEEPALIVE_TOKEN_RSA_ACTIVE.equalsIgnoreCase("Y")) {
					LogUtil.commonInfoLog(logger, methodName, "KeepAlive KEEPALIVE_TOKEN_RSA_ACTIVE | " + constantsParameter.KEEPALIVE_TOKEN_RSA_ACTIVE);
				    tokenInChiaro = cookie.generaCookieStringInChiaro(accountId, ipUser, "user");		    
				    token = RSACryptoUtil.criptaConKpriv(tokenInChiaro, RSAUtil.KEY_PRIV, tenantConfigurator);					
				}
				keep.setToken(token);
				keep.setKeepAlive(Integer.valueOf(constantsParameter.KEEP_ALIVE_TIMEOUT));

				keepAlive.setResultObj(keep);
				String json = TransactionOutputFormat.bean2JSON(keepAlive, tenantConfigurator);
				// The session counter is stored as a string. The first call stores "1"; a stored
				// "1" gives 2, a stored "2" gives 3, and so on.
				int contatoreKeepAlive = 0;
				String countKeepAlive = (String) request.getSession().getAttribute(Constants.KEEP_ALIVE_COUNT);
				if (countKeepAlive == null) {
					request.getSession().setAttribute(Constants.KEEP_ALIVE_COUNT, "1");
					contatoreKeepAlive = 1;
				}
				else {
					contatoreKeepAlive = new Integer(countKeepAlive);
					contatoreKeepAlive++;
					request.getSession().setAttribute("KeepAliveCount", ""+contatoreKeepAlive);
				}
				// log the user action on the second keep alive of the session
				if (contatoreKeepAlive == 2) {
					logUserActionHandler userValue = new logUserActionHandler(tenantConfigurator);
					// isLive is true only when the session attribute equals "Y", ignoring case. It
					// is false when the attribute is missing or has any other value.
					String parameterIsLive = (String)request.getSession().getAttribute(Constants.PARAMETER_LIVE);
					boolean isLive = false;
					if(parameterIsLive != null)
					{
						if(parameterIsLive.equalsIgnoreCase("Y"))
							isLive = true;
					}
					
					String partyId = accountId;
					// The content id logged here comes from the session, not from the contentId
					// request parameter.
					String contentId = (String) request.getSession().getAttribute(Constants.CONTENTID);
					userValue.logBeeTvAction(parameterChannel, partyId, String.valueOf(contentId), String.valueOf(contentId), Constants.WEIGHT_BEE_PURCHASE, Constants.VALUE_BEE_PURCHASE, isLive);
				}
						
				return json;
		    }
		

		} catch (Exception e) {
			// Any failure during execution, including errors from the checks or from JSON
			// building, is reported with the 3020 validate-request error code.
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

}
