/*
 * Handles a request that applies the favourite flag to one category for the user in the session.
 * validateRequest reads the channel, category id and Y/N flag, and copies the CRM account id from
 * the session Profile into fields. executeRequest passes these values to
 * FavoriteContentsHandler.setFavoriteContentFromCategory and wraps its result string in a JSON
 * Transaction. Because executeRequest depends on fields set during validation, it must follow a
 * successful validateRequest.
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

public class SetFavouriteCategoryAction extends GenericAction{
	private static Logger logger = Logger.getLogger(SetFavouriteCategoryAction.class);
	private static final long serialVersionUID = -5020038946679093584L;
	
	/**
	 * Holds the Profile's CRM account id, set at the end of validateRequest; the empty default is
	 * what executeRequest would see without validation.
	 */
	private String userId = "";
	private String categoryId = "";
	private String channel = "";
	private HttpSession sessionHttp = null;
	private String isFavorite;

	public SetFavouriteCategoryAction(HttpServletRequest req, HttpServletResponse res) {
		super(req, res);
		this.request = req;
		this.response = res;
	}
	
	public void validateRequest() throws ActionException {
		try{
			// Assign parameters
			sessionHttp = request.getSession();
			
			//Channel
			channel = request.getParameter(Constants.CHANNEL);
			
			//--CATEGORY_ID [MANDATORY]--
			this.categoryId = request.getParameter(Constants.CATEGORYID);
			ValidatorUtils.checkParameter(Constants.CATEGORYID, categoryId, tenantConfigurator);
			
			//--IS_FAVOURITE [MANDATORY]--
			isFavorite = request.getParameter(Constants.ISFAVORITE);
			ValidatorUtils.checkParameter(Constants.ISFAVORITE, isFavorite, tenantConfigurator);
			
			// The flag must be exactly "Y" or "N". Any other value, including lowercase, fails
			// with the 3000 message followed by the parameter name.
			if( (isFavorite.compareTo("Y") != 0 ) && ((isFavorite.compareTo("N") != 0 )))
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+ " "+ Constants.ISFAVORITE);

			
			//--USER ID--
			//USER
			Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
			// The profile only has to pass the generic parameter check; a profile carrying the
			// default CRM account id is not rejected here.
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
			
			// The CRM account id (the owner key of favourites) is copied here, so executeRequest never touches the session.
			userId = profile.getCrmAccountId();
			
		} catch(Exception e) {
			// Validation failures are logged. An ActionException is rethrown as it is, while other
			// exceptions become the generic 3020 error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException) {
				throw (ActionException)e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}
	
	public Object executeRequest() throws ActionException {
		Object objReturn = null;
		try{
			
			
			FavoriteContentsHandler fch = new FavoriteContentsHandler(tenantConfigurator);
			String result;
			
			// An exact comparison with "Y" is enough because validation has already limited the
			// flag to "Y" or "N". True asks for marking as favourite and false for unmarking.
			result = fch.setFavoriteContentFromCategory(channel, userId, categoryId, isFavorite.equals("Y"));
			
			Transaction favouritesResult = new Transaction();
			String messaggio ="";			
			// Success means a handler result equal to "OK" in any case. Any other result gets the
			// 3101 message, and the raw result string is still returned as the result code.
			if(result.equalsIgnoreCase("OK")){
				messaggio = systemMessages.INFO_BE_ACTION_3099_ADDED_TO_FAVORITE;
			}else{
				
				messaggio = systemMessages.INFO_BE_ACTION_3101_NOT_POSSIBLE_TO_ADD_TO_FAVORITES;
				
			}
			favouritesResult.setMessage(messaggio);
			favouritesResult.setResultCode(result);
			
			objReturn = TransactionOutputFormat.bean2JSON(favouritesResult,tenantConfigurator);
			return objReturn;
						
		} catch (Exception e) {
			// Every exception is logged and replaced by the generic 3021 error, so callers never
			// see the original cause.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	
}
}
