/*
 * Ends a login session. validateRequest only captures the channel parameter. executeRequest reads
 * the Profile that login stored in the session and returns a KO "user not logged" transaction when
 * no profile or CRM account id is present. Otherwise it deletes the cookies, invalidates the
 * session, removes the account-device link for the XBOX channel and returns an OK transaction as
 * JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountDeviceDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.TransactionBuilder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class Logout extends GenericAction {

	private static Logger logger = Logger.getLogger(Logout.class);	

	private static final long serialVersionUID = 1L; 

	private HttpSession sessionHttp = null;

	/**
	 * Read in validateRequest and used by executeRequest to decide whether to delete the
	 * account-device link.
	 */
	private String parameterChannel = null;

	// Constructor
	public Logout(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void validateRequest() throws ActionException {

		try {
			parameterChannel = request.getParameter(Constants.CHANNEL);
		}  catch (Exception e) {	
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

		String output="";
		String methodName="executeRequest";

		try{

			sessionHttp = request.getSession();
			TransactionBuilder builder = null;	
			Transaction transaction = new Transaction();
			String rowId = null;

			// This is the attribute set by the login actions; a missing profile and a profile
			// without a CRM account id are both treated as "not logged in".
			Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			if(profile!=null){
				rowId= profile.getCrmAccountId();
			}			
			if (rowId==null){

				builder = new TransactionBuilder(Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_3147_USER_NOT_LOGGED), "Logout", ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_3147_USER_NOT_LOGGED), ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_3147_USER_NOT_LOGGED), "");
				transaction = builder.build();

				output = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);

			}else{
				CookieUtil util = new CookieUtil(tenantConfigurator);
				util.deleteCookie(request, response);

				// The session is invalidated after the cookies are deleted; the local profile
				// reference stays usable below for its userId.
				sessionHttp.invalidate();

				builder = new TransactionBuilder(Constants.OK, "", "Logout", "", "", "");
				transaction = builder.build();
				// XBOX link break between userId and XUID
				boolean resultBreakXbox = false;
	    		if ("XBOX".equalsIgnoreCase(parameterChannel)){
	    			// A failed delete is only logged at debug level, and the logout still returns
	    			// OK.
	    			resultBreakXbox = AccountDeviceDAO.deleteAccountDevice(String.valueOf(profile.getUserId()),tenantConfigurator);
	    			if (!resultBreakXbox){
	    				if (logger.isDebugEnabled()){
	    					LogUtil.commonDebugLog(logger, methodName, "Logout. Unbreaked link between userId and XBOX_XUID");
	    				}    		
	    			}
	    		}

			
				output = TransactionOutputFormat.bean2JSON(transaction, tenantConfigurator);
			}

			// A null serialisation result raises the bean2JSON error, but the catch below replaces
			// it with the generic execute-request error.
			if(output!=null){
				return output;
			}else{
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON);
			}

		}catch (Exception e) {
			// Any failure, including the ActionException thrown above, is logged and reported as
			// the generic execute-request error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}




}
