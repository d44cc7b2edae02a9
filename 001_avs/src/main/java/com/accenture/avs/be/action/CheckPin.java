/*
 * Checks a user-entered PIN for parental control against the profile held in the HTTP session.
 * validateRequest must run first: it loads the session profile and the raw PIN parameter into
 * fields, and executeRequest then reads those fields. executeRequest hashes the PIN with MD5Utils
 * and passes it, with the profile, to PcLevelCheck. It keeps the returned Transaction in the
 * transaction field, logs the elapsed time under its result code and returns the Transaction
 * formatted as JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.PcLevelCheck;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * 
 * CheckPin, Validate,
 *          execute request,
 *          calls a service that checks content parental control
 *          and log every action
 */

public class CheckPin extends GenericAction   {

	private static final long serialVersionUID = 1L;   
	/** 
	 * Request
	 */ 
	private HttpServletRequest request = null;    
	/** 
	 * Session
	 */ 
	private HttpSession sessionHttp = null;  
	/** 
	 * Pin
	 */ 
	private String parameterUserPin = null;
	/** 
	 * Profile
	 */ 
	private Profile profile = null;
	/** 
	 * Transaction
	 */ 
	private Transaction transaction = new Transaction();
	/** 
	 * Logger 
	 */
	private static Logger logger = Logger.getLogger(CheckPin.class); 
	/** 
	 * Language keys
	 */
	private String language = null;
	
	
	/**
	 * CheckPin Constructor
	 * @param request from user
	 * @param response from system
	 */
	public CheckPin( HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		// Keeps its own reference to the request because validateRequest reads the session and the
		// PIN parameter from this field.
		this.request  = request;
		this.response  = response;
	}
	/**
	 * Validate request and param
	 */
	public void validateRequest() throws ActionException   {
		
		try {

			sessionHttp = request.getSession(); 								    
							   
			// The profile must already be stored in the session; checkParameter rejects a missing
			// one before the PIN is read.
			profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);

			parameterUserPin = request.getParameter(Constants.USER_PIN);
			// An absent PIN fails with error 3019; a present one still goes through
			// validatePINParameter for its format.
			if(parameterUserPin == null) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER +
				Constants.PIN);
			}	
			
			validatePINParameter(parameterUserPin);
			 
					
		}	
		catch(Exception e)	{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// ActionExceptions keep their specific message; any other failure is reported as the
			// generic 3020 error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}			
		}
				 		 
 	}	
	
	/**
	 * 	Business logic control
	 */
	public  Object executeRequest() throws ActionException {
		Object resObj=null;
		Calendar date1 = Calendar.getInstance();
		try
		{
									 
			// Any exception from the check, including an ActionException with its own message, is
			// replaced below by the generic 3021 error, so callers see only that code.
			resObj=checkPcLevel(profile);
			
			Calendar date2 = Calendar.getInstance();
			// Logs the date1 to date2 timing under the result code that checkPcLevel stored in the
			// transaction field.
			LogUtil.profileAPIResult(CheckPin.class,transaction.getResultCode(),date1,date2);
			return  resObj;
		}
		catch(Exception e)
		{
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}		
	}
	
	/**
	 * Get transaction
	 * @return transaction
	 */
	
	public Transaction getTransaction()  {
		return transaction;
	}
	
	/**
	 * Set transaction
	 * @param transaction
	 */
	public void setTransaction(Transaction transaction){
		this.transaction = transaction;
	}
	
	/**
	 * Check for parental control
	 * @param profile
	 * @return transaction as json format
	 */
	private Object checkPcLevel(Profile profile) throws ActionException, NoSuchAlgorithmException{
		
		Object json= false;
		PcLevelCheck pcLevelCheck = new PcLevelCheck ( this.tenantConfigurator );
		try {
			
			// Only the hash of the PIN is passed on; the result replaces the transaction field,
			// which getTransaction then returns.
			transaction = pcLevelCheck.checkPin(profile, MD5Utils.getHashPassword(parameterUserPin));
			json = TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);
			
			
		}catch (ActionException e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			throw e;
		}
	
		
		return json;
	}
	
}
