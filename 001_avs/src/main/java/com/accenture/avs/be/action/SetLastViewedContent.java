/*
 * Records which content the session user last viewed, through
 * UserLastViewedContentDAO.setLastViewedContent. validateRequest requires a channel and a content
 * id, validates the id as a number, takes the optional title and reads the numeric user id from
 * the session Profile. executeRequest parses the id to a long and calls the DAO. It answers with a
 * JSON Transaction whose result code is OK only when the DAO returns exactly "OK".
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.UserLastViewedContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Stores the last content viewed by the logged user.
 */
public class SetLastViewedContent extends GenericAction{

	private static Logger logger = Logger.getLogger(SetLastViewedContent.class);
	
	
	private static final long serialVersionUID = 1L;
	private String channel = null;
	private String contentId, contentTitle = null;
	private long userId ;
	private HttpSession session = null;   
	/**
	 * This field hides the request field of GenericAction. The constructor assigns it, and it is
	 * the one validateRequest reads.
	 */
	private HttpServletRequest request = null;
	
	public SetLastViewedContent(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);
		this.request = req;
		this.response = res;
	}
	/** Verifies the request parameters and reads the user from the session.
	 */
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";
		try {
		// Get parameters
		session = request.getSession();
		channel = request.getParameter(Constants.CHANNEL);
		ValidatorUtils.checkParameter(Constants.CHANNEL, channel, tenantConfigurator);
		
		contentId = request.getParameter(Constants.CONTENTID);
		ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);
		// executeRequest parses this value with Long.parseLong before its try block, so the id
		// must already be a valid long once validation has passed.
		validateNumberParameter(Constants.CONTENTID, contentId);
		// The title is optional: it is read but not checked, so it may be null when passed to the
		// DAO.
		contentTitle = request.getParameter(Constants.CONTENT_TITLE);
		Profile profile=(Profile)session.getAttribute(Constants.USERPROFILE);
		// A missing session profile throws a NullPointerException here, which the catch below
		// turns into the generic 3020 error.
		userId = profile.getUserId();	
		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "Verifica dei parametri di input eseguita con successo::Verification of input parameters successful");
		}
		}
		catch (Exception e) {
			//Error in Parameter check
			LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException from the parameter checks keeps its message; anything else is
			// replaced by the 3020 error after being logged.
			if (e instanceof ActionException) {
				throw (ActionException)e;
			} else {
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}	
				
		}
	}
	
	public Object executeRequest() throws ActionException {
	Object objResult = null;
	String methodName = "executeRequest";
	long contentID = Long.parseLong(contentId);
	try {
		String result = UserLastViewedContentDAO.setLastViewedContent(userId, contentID, contentTitle,channel, tenantConfigurator);
		if (logger.isDebugEnabled()) {
			// The debug line ends with the current epoch milliseconds, marking when the update
			// finished.
			LogUtil.commonDebugLog(logger, methodName, " Updated last viewed content" + System.currentTimeMillis());
		}
		Transaction transaction = new Transaction();
		// The comparison is exact and case-sensitive, so any other DAO result, for example "ok",
		// is reported as KO.
		if(result.equals("OK")){
		transaction.setResultCode(Constants.OK);
		}else
			transaction.setResultCode(Constants.KO);
		// The result object is an empty string, so the response carries only the result code.
		transaction.setResultObj("");
		objResult = TransactionOutputFormat.bean2JSON(transaction,tenantConfigurator);
		return objResult;
	}
	catch (Exception e) 
	{
		// Failures from the DAO or from JSON formatting are logged and become the generic 3021
		// error.
		LogUtil.errorLog(logger, tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
		throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
	}
	 
}
}
