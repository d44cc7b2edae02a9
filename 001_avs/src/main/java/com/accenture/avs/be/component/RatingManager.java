/*
 * Reads and writes per-user ratings of items, each identified by an id and a type, through
 * UserRatingDAO, scoped by the tenant configurator held from construction. Adding a rating reads
 * the user's previous rating, passes it to the DAO write and, on success, answers with freshly
 * read aggregates. The same aggregate read also serves plain lookups. canUserRatingContent
 * enforces a minimum number of days between one user's ratings of the same item.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.UserRating;
import com.accenture.avs.be.db.dao.UserRatingDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.GetRatingJson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class RatingManager {

	TenantConfigurator tenantConfigurator = null;
	
	public RatingManager(TenantConfigurator tc)
	{
		tenantConfigurator = tc;
	}
	public boolean checkItemValidity(Long itemId, String itemType) throws Exception{
		
		LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "Check item validity for pair (itemType/itemId) " 
																						+ itemType + "/" + itemId);
		return UserRatingDAO.checkItemValidity(itemId, itemType, tenantConfigurator);
	}
	
	public GetRatingJson addUserRatingForContent(Long userId, Long itemId, Long rating, String itemType) throws Exception{
		
		LogUtil.writeCommonLog("INFO", RatingManager.class, "INTENRAL", "Add user rating infomation for user : " + userId 
																					+ ", itemType/itemId : " + itemType + "/" + itemId);
		// A null result here means the user has not rated the item yet, which is how the other
		// methods treat it too.
		UserRating ur = UserRatingDAO.getLastUserRatingForContent(userId, itemId, itemType, tenantConfigurator);
		boolean res = UserRatingDAO.addUserRatingForContent(userId, itemId, rating, itemType, ur, tenantConfigurator);
		if(!res){
			// A null return tells the caller that the DAO reported the write as failed.
			return null;
		}
		else{
			return getRatingInfoForContent(userId, itemId, itemType);
		}
	}
	
	public GetRatingJson getRatingInfoForContent(Long userId, Long itemId, String itemType) throws Exception{
		
		LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "Retrieving rating info for " + itemType + "/" + itemId);
		double average = UserRatingDAO.getAverageRatingForContent(itemId, itemType, tenantConfigurator);
		int totVotes = UserRatingDAO.getTotalVotesForContent(itemId, itemType, tenantConfigurator);
		int userLastRating = 0;
		// A null or non-positive userId skips the per-user lookup and reports 0, as does a user
		// with no rating yet.
		if(userId != null && userId > 0){
			LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "Retrieving rating info for " + itemType + "/" + itemId + " for user : " + userId);
			UserRating ur = UserRatingDAO.getLastUserRatingForContent(userId, itemId, itemType, tenantConfigurator);
			if(ur!=null) userLastRating = ur.getRating().intValue();
		}
		// The average is floored to two decimals, so 3.456 becomes 3.45. Built from the double's
		// shortest decimal form, so 2.3 stays 2.30.
		BigDecimal avgRat = BigDecimal.valueOf(average);
		avgRat = avgRat.setScale(2, RoundingMode.valueOf("FLOOR"));
		
		GetRatingJson rj = new GetRatingJson();
		rj.setAverageRating(avgRat.doubleValue());
		rj.setTotalVotes(totVotes);
		rj.setUserRating(userLastRating);
		
		return rj;
	}
	
	/**
	 * Rating is allowed when the user has no rating for the item, or once ratingFreq days have
	 * passed since the last update. For example, an update at 10:00 on the 10th with ratingFreq 7
	 * gives 10:00 on the 17th. A request at 09:59 that day is refused, while one at 10:00 or later
	 * is allowed, since before() is strict.
	 */
	public boolean canUserRatingContent(Long userId, Long itemId, String itemType, int ratingFreq) throws Exception{
		
		UserRating ur = null;
		ur = UserRatingDAO.getLastUserRatingForContent(userId, itemId, itemType, tenantConfigurator);
		if(ur!=null){
			LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "User already rating this item : '" 
																					+ itemId + "/" + itemType + ". Check if user can rating it again");
			//ur ottenuto...verifica se puo' ancora votare
			Calendar lastRating = GregorianCalendar.getInstance();
			lastRating.setTimeInMillis(ur.getUpdateDate().getTime());
			Calendar today = GregorianCalendar.getInstance();
			today.setTimeInMillis(System.currentTimeMillis());
		
			LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "lastRaing before="+lastRating.getTime());
			// A ratingFreq of 0 or less never blocks, because the shifted time is not after the
			// current time.
			lastRating.add(Calendar.DATE, ratingFreq);
			LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "lastRaing add="+lastRating.getTime());
			LogUtil.writeCommonLog("INFO", RatingManager.class, "INTERNAL", "today="+today.getTime());
		
			if(today.before(lastRating)) return false;
			else return true;
		}else{
			//user non presente in userRating, puo' votare
			return true;
		}
	}
}
