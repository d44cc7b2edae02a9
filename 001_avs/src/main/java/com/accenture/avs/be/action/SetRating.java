/*
 * Records a user's rating of an item and answers with the item's rating info. validateRequest
 * takes the user id and CRM account id from the session Profile and parses ITEM_ID. It checks the
 * item id and type pair with UserRatingDAO and parses RATING within MIN_RATING..MAX_RATING,
 * storing everything in fields. executeRequest asks RatingManager whether the user may rate now,
 * given RATING_FREQ. If so, it adds the rating and, for VOD items, logs the rating to the
 * recommendation engine; either way the response carries the rating info from
 * getRatingInfoForContent.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.RatingManager;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.UserRatingDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.GetRatingJson;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.util.Calendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class SetRating extends GenericAction {

	private static Logger logger = Logger.getLogger(SetRating.class);
	private static final long serialVersionUID = 1L;

	/**
	 * The -1 and empty values are placeholders replaced during validation; executeRequest assumes
	 * validateRequest succeeded.
	 */
	private Long itemId = -1L;
	private String itemType = "";
	private Long rating = -1L;
	private Long userId = -1L;
	private String crmAccountId = null;
	
	private RatingManager rm = null;
	
	/** The constructor
	 * 
	 * @param req
	 * @param res
	 */
	public SetRating(HttpServletRequest req, HttpServletResponse res) {
	   super(req, res);
   }

	public void validateRequest() throws ActionException {
		HttpSession sessionHttp = request.getSession();
		Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
		// This check runs before any try block, so whatever it throws propagates unchanged and is
		// not logged here.
		ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
		
		userId = profile.getUserId();
		crmAccountId = profile.getCrmAccountId();
		
		//Parsing itemID
		try{
			// A missing or non-numeric ITEM_ID makes parseLong throw, which is reported as 3020
			// with the "|itemId is not valid" suffix.
			itemId = Long.parseLong(request.getParameter(Constants.ITEM_ID));
		}catch (Exception e) {
			String message = systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR + "|itemId is not valid";
			LogUtil.errorLog(logger, message, e);
			throw new ActionException(message);
		}
		
		//Parsing item_type
		itemType = request.getParameter(Constants.ITEM_TYPE);
		
		//Check if (itemId,itemType) is valid
		try{
			boolean check = UserRatingDAO.checkItemValidity(itemId, itemType, tenantConfigurator);
			if(check == false){
				// A false answer is turned into an exception so that it and any DAO error share
				// the same catch and message.
				throw new Exception("itemId/itemType is not valid pair on AVS DB");
			}
		}catch (Exception e) {
			String message = systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR + " |itemId/itemType is not valid pair on AVS DB";
			LogUtil.errorLog(logger, message, e);
			throw new ActionException(message);
		}
		
		//Parsing rating
		try{
			rating = Long.parseLong(request.getParameter(Constants.RATING));
			// Both bounds are inclusive; with, say, MIN_RATING 1 and MAX_RATING 5, a rating of 5
			// passes and 6 fails. A missing or non-numeric value fails the same way.
			if(rating < constantsParameter.MIN_RATING || rating > constantsParameter.MAX_RATING){
				throw new Exception("rating is out of range");
			}
		}catch (Exception e) {
			String message = systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR+ "|rating is not valid";
			LogUtil.errorLog(logger, message, e);
			throw new ActionException(message);
		}
		
	}

	public Object executeRequest() throws ActionException {
		try{	
			String methodName = "executeRequest"; //for logging
			rm = new RatingManager(tenantConfigurator);
						
			//check if user can rating content. In negative case don't add rating
			boolean canRating = rm.canUserRatingContent(userId, itemId, itemType, constantsParameter.RATING_FREQ);
			// Whether rating is allowed is decided by RatingManager using RATING_FREQ. A refusal
			// writes nothing and returns KO with the current rating info.
			if(!canRating){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "User cannot rating this content again now");
				}
				GetRatingJson resp = rm.getRatingInfoForContent(userId, itemId, itemType);
				return getResponse(Constants.KO, "User already rating this content. Cannot rating again", "", resp);
			}
			
			//if canRating then add user rate on AVS DB
			rm.addUserRatingForContent(userId, itemId, rating, itemType);
			
			// The info is read after the insert, so the response reflects the state following the
			// new rating.
			GetRatingJson resp = rm.getRatingInfoForContent(userId, itemId, itemType);
			rm = null;
			
			//if itemType = VOD log the user action on the local recommendation engine
			if(itemType.equalsIgnoreCase(Constants.VOD)){
				callLogLocalRecommendationEngine(rating, userId,itemId);
			}
			return getResponse(Constants.OK, "", "", resp);
		}catch (Exception e) {
			// Any failure in the rating steps is logged and replaced by the generic 3021 error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
	
	/**
	 * The contentId argument receives itemId, while the CRM account id comes from the field set in
	 * validateRequest.
	 */
	private void callLogLocalRecommendationEngine(Long rating, Long userId, Long contentId) throws ActionException
	{
		String parameterAction = Constants.LOG_RATE_BASE;
		LogUserActionImpl logUserActionImpl = new LogUserActionImpl();
		try 
		{
			// The action name is LOG_RATE_BASE followed by the rating; for example, a rating of 4
			// gives "RATE_4". The current time is used as the event time.
			logUserActionImpl.logUserAction(crmAccountId, contentId, parameterAction + rating, Calendar.getInstance().getTime(), tenantConfigurator.getTenantId());
		} 
		catch (Exception e) 
		{
			// A logging failure is only written as a WARN entry; the rating is already stored and
			// the OK response is still returned.
			LogUtil.writeCommonLog("WARN", SetRating.class, "EXTERNAL", "Error Log User Action : " + e.getMessage());
		}
	}
	
}
