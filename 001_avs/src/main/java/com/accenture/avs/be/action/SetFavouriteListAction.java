/*
 * Handles a request that stores a list of favourites, sent as JSON, for the logged user.
 * validateRequest rejects a missing or default-account profile. It then converts the REQ_JSON
 * parameter into Favourite beans through FavoriteContentsHandler.JSON2beanList, keyed by the CRM
 * account id. executeRequest hands that array, the account id and the channel to
 * setFavoriteContentList. It returns the handler's result string as the result code of a JSON
 * Transaction, with no message.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.FavoriteContentsHandler;
import com.accenture.avs.be.db.bean.Favourite;
import com.accenture.avs.be.db.bean.Profile;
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

public class SetFavouriteListAction extends GenericAction{
	private static Logger logger = Logger.getLogger(SetFavouriteListAction.class);
	private static final long serialVersionUID = -5020038946679093584L;
	
	private String channel = "";
	/**
	 * Session profile saved by validateRequest; executeRequest reads its CRM account id again from
	 * here.
	 */
	Profile profile = null;
	private HttpSession sessionHttp = null;
	/**
	 * Beans parsed from REQ_JSON; after a successful validation this array is never null.
	 */
	private Favourite[] favToInsert = null;
	
	
	public SetFavouriteListAction(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);
		this.request = req;
		this.response = res;
	}
	
	public void validateRequest() throws ActionException {
	// Assign parameters
	try {
		sessionHttp = request.getSession();
		
		//Channel
		channel = request.getParameter(Constants.CHANNEL);
			
		//Verifica
		profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
		// A CRM account id equal to ROWID_DEFAULT, ignoring case, marks a session without a logged
		// user, and the request is rejected as not logged.
		if( (profile == null) || (profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)) ){
			throw new ActionException(systemMessages.ERROR_3147_USER_NOT_LOGGED);
		}
				
		ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
		
		// Get user-selected content
		String reqJSON = request.getParameter(Constants.REQ_JSON);
		ValidatorUtils.checkParameter(Constants.REQ_JSON, reqJSON, tenantConfigurator);
		favToInsert = new FavoriteContentsHandler(tenantConfigurator).JSON2beanList(reqJSON,profile.getCrmAccountId());
		// A null result from the parser is taken as unusable JSON and reported as an invalid
		// REQ_JSON parameter, which the catch below rethrows unchanged.
		if(favToInsert == null) {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+ " "+ Constants.REQ_JSON);
		}
	} catch(Exception e) {
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
		if (e instanceof ActionException) {
			throw (ActionException)e;
		} else {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}
}

@Override
public Object executeRequest() throws ActionException{
	try{
		String result;
		FavoriteContentsHandler fch = new FavoriteContentsHandler(tenantConfigurator);
		
		result = fch.setFavoriteContentList(favToInsert, profile.getCrmAccountId(), channel);
		Transaction favouritesResult = new Transaction();
		favouritesResult.setResultCode(result);
		// No message is set, so the client only sees the handler's result code.
		return TransactionOutputFormat.bean2JSON(favouritesResult,tenantConfigurator);
		
		
	} catch (Exception e) {
		// Any failure, whether from the handler or from JSON formatting, is logged and ends as the
		// generic 3021 error.
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
	}
}

}
