/*
 * Handles a request that marks or unmarks one content as a favourite for the user stored in the
 * HTTP session. validateRequest reads the channel, content id and Y/N flag from the request, and
 * the Profile from the session, into fields. executeRequest relies on those fields, so it must run
 * after a successful validation. The change itself is delegated to FavoriteContentsHandler. Its
 * result string becomes the response's result code, and a message chosen from that result and the
 * flag is added before the Transaction is turned into JSON.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.FavoriteContentsHandler;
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

/**
 * Adds a content to, or removes it from, the favourites of the logged user.
 */

public class SetFavouriteAction extends GenericAction {
	private static Logger logger = Logger.getLogger(SetFavouriteAction.class);
	private static final long serialVersionUID = -5020038946679093584L;
	
	private String contentId = "";
	private String isFavorite = "";
	private String channel = "";
	
	private HttpSession sessionHttp = null;
	private Profile profile = null;
	
	public SetFavouriteAction(HttpServletRequest req, HttpServletResponse res) {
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
		
		//--CONTENT_ID [MANDATORY]--
		contentId = request.getParameter(Constants.CONTENTID);
		ValidatorUtils.checkParameter(Constants.CONTENTID, contentId, tenantConfigurator);
		
		//--IS_FAVOURITE [MANDATORY]--
		isFavorite = request.getParameter(Constants.ISFAVORITE);
		ValidatorUtils.checkParameter(Constants.ISFAVORITE, isFavorite, tenantConfigurator);
		
		// Only the exact strings "Y" and "N" pass; "y" or "yes" is rejected here with the 3000
		// message followed by the parameter name.
		if( (request.getParameter(Constants.ISFAVORITE).compareTo("Y") != 0 )
				&& ((request.getParameter(Constants.ISFAVORITE).compareTo("N") != 0 )))
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+ " "+ Constants.ISFAVORITE);

		
		//--USER ID--
		//USER
		profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
		
		//Verifica
		if( (profile == null) || (profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)) ){
			throw new ActionException(systemMessages.ERROR_3147_USER_NOT_LOGGED);
		}
		
		
		ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
		
	} catch(Exception e) {
		// Every failure is logged first. An ActionException keeps its own message, while any other
		// exception, for example a NullPointerException from a missing session value, is replaced
		// by the generic 3020 validation error.
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
		if (e instanceof ActionException) {
			throw (ActionException)e;
		} else {
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}
}

@Override	
public Object executeRequest() throws ActionException {
	Object objReturn = null;
	try{
		
		String result ="";
		
		FavoriteContentsHandler fch = new FavoriteContentsHandler(tenantConfigurator);
		// The flag becomes a boolean, true for "Y" and false for "N". The owner of the favourite
		// is identified by the CRM account id, not by the numeric user id.
		result = fch.setFavoriteContent(channel, profile.getCrmAccountId(), contentId, isFavorite.equalsIgnoreCase("Y"));
		
		Transaction favouritesResult = new Transaction();
		String message = "";
		// Only a handler result equal to "OK", in any case, counts as success. Any other string
		// picks the "not possible" message for the requested operation; for example, a failed
		// removal gives message 3102.
		if(result.equalsIgnoreCase("OK")){
			if(isFavorite.equalsIgnoreCase("Y")){
				message = systemMessages.INFO_BE_ACTION_3099_ADDED_TO_FAVORITE;
			}else{
				message = systemMessages.INFO_BE_ACTION_3100_DELETED_FROM_FAVORITE;
			}
		}else{
			if(isFavorite.equalsIgnoreCase("Y")){
				message = systemMessages.INFO_BE_ACTION_3101_NOT_POSSIBLE_TO_ADD_TO_FAVORITES;
			}else{
				message = systemMessages.INFO_BE_ACTION_3102_NOT_POSSIBLE_TO_DELETE_TO_FAVORITES;
			}	
		}				
		favouritesResult.setMessage(message);
		// The handler's raw string is sent back as the result code, so clients see exactly what
		// the handler returned rather than a fixed OK or KO.
		favouritesResult.setResultCode(result);
		
			
		objReturn = TransactionOutputFormat.bean2JSON(favouritesResult,tenantConfigurator);
		
		return objReturn;
		
		
			
	} catch (Exception e) {
		// Any exception, including an ActionException, ends as the generic 3021 error, and the
		// cause appears only in the log.
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
		throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
	}
	
}						
			
		
		
}
