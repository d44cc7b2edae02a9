/*
 * Stores and reads Bookmark rows for one tenant. Each static method opens its own session from the
 * tenant's session factory and closes it in finally, so nothing is shared between calls. The two
 * write methods each run in their own transaction and report failure by returning false after a
 * rollback. The read method returns the first bookmark for an account and content pair, or null,
 * and rethrows errors.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Bookmark;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * The Class BookmarkDAO.
 */
public class BookmarkDAO {
	
	
	/**
	 * Insert query.
	 *
	 * @param obj the obj
	 * @return the boolean
	 * @throws Exception the exception
	 */
	public static boolean insertQuery(Bookmark obj,TenantConfigurator tenantConfigurator ) throws Exception{
		Session session = null;
		SystemMessages msg=tenantConfigurator.getSystemMessages();
		String tenant=tenantConfigurator.getTenantId();
		long currentTime = System.currentTimeMillis();
		try{
			// The save and the commit run inside one transaction opened here; on any exception the
			// catch rolls it back and the method falls through to return false.
			session = HibernateUtil.getSessionFactory(tenant).openSession();	        
			session.beginTransaction();			

			session.save(obj);

			LogUtil.writeInfoDaoLog(BookmarkDAO.class, "insertQuery",msg.INFO_BE_3027_DAO_EXECINSERT + " | "+obj);
			session.getTransaction().commit();
			// The end log is written here on success, and at the bottom of the method after a
			// handled failure.
			LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "insertQuery", currentTime);
			return true;		
		} catch (Exception e) {
			LogUtil.writeErrorLog(BookmarkDAO.class, msg.ERROR_BE_3022_DAO_QUERY+ " insertQuery " ,e);
			if (session != null) {
				session.getTransaction().rollback();
			}
		} finally {
			if (session != null) {
				session.close();
			}
		}  
		LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "insertQuery", currentTime);
		return false;
	}
	
	
	/**
	 * Update query.
	 *
	 * @param obj the obj
	 * @return the boolean
	 * @throws Exception the exception
	 */
	public static boolean updateQuery(Bookmark obj,TenantConfigurator tenantConfigurator ) throws Exception{
			Session session = null;
			SystemMessages msg=tenantConfigurator.getSystemMessages();
			String tenant=tenantConfigurator.getTenantId();
			long currentTime = System.currentTimeMillis();
		   
		    try {

		        session = HibernateUtil.getSessionFactory(tenant).openSession();
		        session.beginTransaction();

		        // saveOrUpdate lets Hibernate decide from the object's identifier whether to
		        // insert or update, so a bookmark not yet stored is inserted rather than rejected.
		        session.saveOrUpdate(obj);
		        
		        LogUtil.writeInfoDaoLog(BookmarkDAO.class, "updateQuery",msg.INFO_BE_3026_DAO_EXECUPDATE  + " | "+obj);
		        session.getTransaction().commit();
		        LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "updateQuery", currentTime);
			    return true;
		    } catch (Exception e) {
		    	if (session != null) {
		    		session.getTransaction().rollback();
		    	}
		        LogUtil.writeErrorLog(BookmarkDAO.class, msg.ERROR_BE_3022_DAO_QUERY + " updateQuery ", e);
		            
		    } finally {
		        if (session != null) {
		            session.close();
		        }
		    }
		    LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "updateQuery", currentTime);
		    return false;
		}
	
	
	/**
	 * Execute query.
	 *
	 * @param _iRowId the _i row id
	 * @param _iContentId the _i content id
	 * @return the bookmark
	 * @throws Exception the exception
	 */
	public static Bookmark executeQuery(String _iRowId, long _iContentId,TenantConfigurator tenantConfigurator ) throws Exception{
		 Bookmark resultObj = null;
		Session session = null;
		SystemMessages msg=tenantConfigurator.getSystemMessages();
		String tenant=tenantConfigurator.getTenantId();
		long currentTime = System.currentTimeMillis();
		
		try {
			session = HibernateUtil.getSessionFactory(tenant).openSession();

			// The account id is bound as the single positional parameter, while the content id is
			// written into the query text as a number.
			String query = "Select bookmark from Bookmark bookmark where bookmark.compId.crmAccountId=? and bookmark.compId.contentId ="+_iContentId;
			Query resultQuery = session.createQuery(query);
			resultQuery.setString(0, _iRowId);
			List<Bookmark> result = resultQuery.list();
			LogUtil.writeInfoDaoLog(BookmarkDAO.class, "executeQuery",query);
			// Only the first match is returned; if the pair matches nothing, the method returns
			// null rather than throwing.
			if (result != null  && result.size() > 0) {
				resultObj = result.listIterator().next();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(BookmarkDAO.class, msg.ERROR_BE_3022_DAO_QUERY+ " executeQuery " ,e);
			// Any query failure is rethrown as a plain Exception carrying both ids, which keeps
			// "not found" (null) separate from a failed lookup (exception).
			throw new Exception("Errore nel recuperare il bookmark per il rowId ="+_iRowId+ " e contentId="+_iContentId);
		} finally {
			if (session != null) {
				session.close();
			}
		}	
		LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "executeQuery", currentTime);
		return resultObj;
	}


	
	
}
