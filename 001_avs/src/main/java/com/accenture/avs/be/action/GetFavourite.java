/*
 * Returns the favourite contents of the logged-in user as JSON. validateRequest reads the channel
 * parameter and the session profile, and it rejects anonymous users before executeRequest queries
 * the favourites for that profile's CRM account id and formats the result.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.FavouriteContentsDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.FavouriteFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetFavourite extends GenericAction {

	private static Logger logger = Logger.getLogger(GetFavourite.class);
	private static final long serialVersionUID = 1L;
	private String channel = "";

	private HttpSession sessionHttp = null;
	private HttpServletRequest request = null;
	private String transaction_id = "";
	Profile profile = null;
	
	
	public GetFavourite(HttpServletRequest request,
			 HttpServletResponse  response
			) {
		super(request, response);
		this.request = request;
		this.response = response;

	}
	
	@Override
	public void validateRequest() throws ActionException  {
		try{
	sessionHttp = request.getSession();
	// With no transaction number in the session, the default "-1" is used.
	transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
	if (transaction_id == null)
		transaction_id = "-1";
	// The channel is not checked here and is passed to the DAO as given, null included.
	channel = request.getParameter(Constants.CHANNEL);
	profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
	// A missing profile, or one carrying the default row id, counts as not logged in and yields
	// error 3147. A profile with a null account id throws NullPointerException, which is reported
	// as 3020.
	if (profile == null || profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT))
		throw new ActionException(systemMessages.ERROR_3147_USER_NOT_LOGGED);
	ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
	}catch (Exception e) {
		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
		// ActionExceptions keep their own message; other failures become 3020.
		if (e instanceof ActionException) {
			throw (ActionException) e;
		} else {
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object objReturn = null;

		try {
			// Favourites are looked up by CRM account id and channel; any DAO or formatter failure
			// is reported as 3021.
			List<?> result = FavouriteContentsDAO.getFavouriteContent(profile.getCrmAccountId(), channel, tenantConfigurator);
			FavouriteFormatter favouriteFormatter = new FavouriteFormatter(tenantConfigurator);
			objReturn = favouriteFormatter.bean2JSON(result);
			
			return objReturn;
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

}
