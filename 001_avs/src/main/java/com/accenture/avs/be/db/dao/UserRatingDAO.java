/*
 * Stores and reads user ratings keyed by the composite of user id, item id and item type in the
 * tenant's database. addUserRatingForContent accepts the rating returned by
 * getLastUserRatingForContent, updating it, or null to create a new one. checkItemValidity tests
 * whether the rated item exists as VOD content, live content or a channel. The average and count
 * methods aggregate every user's rating for one item. Each method opens its own session before its
 * try block, closes it in finally, and rethrows query failures wrapped with the tenant's DAO error
 * text.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.UserRating;
import com.accenture.avs.be.db.bean.UserRatingPk;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;

/**
 * Contains all db operation for userRating (rating) 
 *
 */
public class UserRatingDAO {
	
	/**
	 * This method permit to a user to vote a content (movie & live) or Channel
	 * 
	 * @param userId Id of the user
	 * @param itemId Id of item (movie/channel)
	 * @param rating  Score
	 * @param itemType  (Channel/Live/ON Demand)
	 * @param ur existing rating to update, or null to create a new one
	 * @return true when the rating has been saved
	 * @throws Exception 
	 */
	public static boolean addUserRatingForContent(Long userId, Long itemId, Long rating, String itemType, UserRating ur,TenantConfigurator tenantConfigurator) throws Exception {  
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		// The session is opened outside the try, so a failure here propagates unwrapped and
		// unlogged, and nothing is left to close.
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
			
			UserRatingPk urPk = null; 
			// A passed-in rating keeps its existing composite key, and userId, itemId and itemType
			// are then ignored. Only the score changes.
			if (ur == null) {
				ur = new UserRating();
				urPk = new UserRatingPk();
				urPk.setItemId(itemId);
				urPk.setUserId(userId);
				urPk.setItemType(itemType);
				ur.setCompId(urPk);
			}
			ur.setRating(rating);
			session.getTransaction().begin();  
			// A passed-in rating was loaded in an earlier, already closed session, so saveOrUpdate
			// attaches it to this one.
			session.saveOrUpdate(ur);
			session.getTransaction().commit();
		}catch(Exception e) { 
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		}finally {
			session.close();
		}
		
		LogUtil.writeInfoEndDaoLog(UserRatingDAO.class, " addUserRatingForContent", starTime);
		// Always true when reached; a failed save throws instead of returning false.
		return true;
	}

	/**
	 * This method permit to a user to get the last rating
	 * 
	 * @param userId Id of the user
	 * @param itemId Id of item (movie/channel)
	 * @param itemType  (Channel/Live/ON Demand)
	 * @return the user's rating, or null if there is none
	 * @throws Exception 
	 */
	public static UserRating getLastUserRatingForContent(Long userId, Long itemId, String itemType,TenantConfigurator tenantConfigurator)throws Exception { 
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		UserRating res = null;
		
		try {
			
			// All three key parts are fixed, so this matches at most the one row for that
			// composite key, and uniqueResult returns null when the user has not rated the item.
			Criteria cri = session.createCriteria(UserRating.class);
			cri.add(Restrictions.eq("compId.userId", userId));
			cri.add(Restrictions.eq("compId.itemId", itemId));
			cri.add(Restrictions.eq("compId.itemType", itemType));
			res = (UserRating)cri.uniqueResult();

			
		}catch(Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		
		}finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(UserRatingDAO.class, " addUserRatingForContent", starTime);
		return res;
	}


	public static boolean checkItemValidity(Long itemId, String itemType, TenantConfigurator tenantConfigurator)throws Exception {
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		try {
			Criteria cri =null;
			// Case-insensitive match against the VOD and LIVE constants. Any other value,
			// including an unknown type, is checked against channels. A null itemType throws
			// inside the try and is rethrown wrapped.
			if ( itemType.equalsIgnoreCase(Constants.VOD)) {
				cri = session.createCriteria(Content.class);
				cri.add(Restrictions.eq("contentId", itemId));
			}
			else if (itemType.equalsIgnoreCase(Constants.LIVE)) {
				cri = session.createCriteria(LiveContent.class);
				cri.add(Restrictions.eq("liveContentId", itemId));
			}else {
				// channel case
				cri = session.createCriteria(Channel.class);
				cri.add(Restrictions.eq("channelId", itemId));
			}
			
			// Loads the whole entity only to test for its existence.
			Object check  = cri.uniqueResult();
			// Logged inside the try so it is written only when the lookup succeeds, before the
			// return.
			LogUtil.writeInfoEndDaoLog(UserRatingDAO.class, " addUserRatingForContent", starTime);

			return (check !=null);
		}catch(Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		}finally {
			session.close();
		}
		
		
		
	}


	public static Double getAverageRatingForContent(Long itemId, String itemType, TenantConfigurator tenantConfigurator)throws Exception {
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		Double res = null;
		try {
			Criteria cri = session.createCriteria(UserRating.class);
			ProjectionList projList = Projections.projectionList();
			// Averages the rating over all users' rows for this item and type; for example,
			// ratings 3, 4 and 5 give 4.0.
			projList.add(Projections.avg("rating"));
			cri.add(Restrictions.eq("compId.itemId", itemId));
			cri.add(Restrictions.eq("compId.itemType", itemType));
			cri.setProjection(projList);
			res = (Double) cri.uniqueResult();
			// SQL AVG yields null when no row matches. Mapping it to 0.0 makes an unrated item
			// look the same as one whose ratings average zero.
			if (res == null) {
				res = 0.0;
			}
		}catch(Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		}finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(UserRatingDAO.class, " addUserRatingForContent", starTime);


		return res;
	}


	public static int getTotalVotesForContent(Long itemId, String itemType, TenantConfigurator tenantConfigurator) throws Exception{
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		Long res = 0l;
		try {
			Criteria cri = session.createCriteria(UserRating.class);
			ProjectionList projList = Projections.projectionList();
			// Counts matching rows with a non-null item id. Each user has at most one row per key,
			// so this is the number of users who rated the item; for example, three voters give 3.
			// A count with no matches is 0, not null.
			projList.add(Projections.count("compId.itemId"));
			cri.add(Restrictions.eq("compId.itemId", itemId));
			cri.add(Restrictions.eq("compId.itemType", itemType));
			cri.setProjection(projList);
			res = (Long) cri.uniqueResult();
		}catch(Exception e) {
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		}finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(UserRatingDAO.class, " addUserRatingForContent", starTime);


		// Narrows the long count to int.
		return res.intValue();
	}
}
