/*
 * Returns rating information for one item, given by id and type, for the user in session.
 * validateRequest must run first: it creates the RatingManager, reads the user id, parses itemId
 * and rejects pairs the manager does not accept. executeRequest then asks the same manager for the
 * rating and wraps the result in an OK response.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.RatingManager;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.GetRatingJson;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetRating extends GenericAction {

	private static Logger logger = Logger.getLogger(GetRating.class);
	private static final long serialVersionUID = 1L;
	private Long itemId  = -1l;
	private String itemType = "";
	/**
	 * Stays -1 when the session holds no profile; validateRequest does not reject that case and
	 * passes -1 on to the rating lookup.
	 */
	private Long   userId   = -1l;
	private RatingManager rm = null;


	public GetRating(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}


	@Override
	public void validateRequest() throws ActionException {

		HttpSession sessionHttp = request.getSession();
		
		//Create an instance of RatingManager
		rm = new RatingManager(this.tenantConfigurator);
		
		/* get user in session */
		Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
		if(profile != null)
			userId  = profile.getUserId();
		
		/* check itemId is a number */
		try {
			// A missing parameter or a value such as "12a" makes parseLong throw, which is
			// reported as an ActionException naming itemId.
			itemId  = Long.parseLong(request.getParameter(Constants.ITEM_ID));
		} catch(Exception e) {
			String message = systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR+"|itemId is not valid";
			LogUtil.errorLog(logger,message, e);
			throw new ActionException(message);
		}
		
		/* get itemType */
		itemType = request.getParameter(Constants.ITEM_TYPE);
		
		/* check itemId/itemType are a valid pair */
		try {
			boolean check = rm.checkItemValidity(itemId, itemType);
			// A false result is thrown here so that the catch below reports it with the same
			// message as a failing lookup.
			if(!check) {
				throw (new Exception("itemId/itemType is not valid pair on AVS DB"));
			}
		} catch(Exception e) {
			String message = systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR+" |itemId/itemType is not valid pair on AVS DB";
			LogUtil.errorLog(logger,message, e);
			throw new ActionException(message);
		}
		
	}


	@Override
	public Object executeRequest() throws ActionException {

		try {
			GetRatingJson resp = rm.getRatingInfoForContent(userId, itemId, itemType);
			// The manager is dropped after one use, so a second executeRequest on this instance
			// would hit a null manager and end in the catch below as an ActionException.
			rm = null;
		    return getResponse(Constants.OK, "", "",resp);

		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

}
