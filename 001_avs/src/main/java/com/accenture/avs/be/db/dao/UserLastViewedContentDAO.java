/*
 * Records the content a user last viewed, with its title and channel, by saving one row in its own
 * transaction in the tenant's database. It returns "OK" on success. On failure it rolls back,
 * logs, and rethrows a wrapped Exception.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.UserLastViewedContent;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.Session;

public class UserLastViewedContentDAO {
	
	public static String setLastViewedContent(long userId, long contentId,
			String contentTitle, String channel,TenantConfigurator tenantConfigurator) throws Exception {
		
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();  
		String tenantId = tenantConfigurator.getTenantId();
		
		UserLastViewedContent userLastViewedContent = new UserLastViewedContent();
		
		Session session = null; 
		// "KO" never reaches the caller, because the method either sets "OK" after commit or
		// throws.
		String result = "KO";
		
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			userLastViewedContent.setContentId(contentId);
			userLastViewedContent.setUserId(userId);
			userLastViewedContent.setPlatformName(channel);
			userLastViewedContent.setContentTitle(contentTitle);
			session.getTransaction().begin();
			// Only the four fields set above are filled before saveOrUpdate decides between insert
			// and update from the bean's identifier state.
			session.saveOrUpdate(userLastViewedContent);
			session.getTransaction().commit();
			result = "OK";
		}
		catch(Exception e) {
			// There is nothing to roll back when openSession itself failed and session is still
			// null.
			if (session != null) {
				session.getTransaction().rollback();
			}
			LogUtil.writeErrorLog(EpgDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " addUserRatingForContent: " + e.getMessage());
		}finally {
			if (session != null) {
				session.close();
			}
		}

	
		// The completion log is written only on the success path because the catch rethrows. The
		// timing therefore spans session opening through commit and close.
		LogUtil.writeInfoEndDaoLog(UserLastViewedContentDAO.class, "setLastViewedContent", startTime);
		
		return result;
		
		
	}

}
