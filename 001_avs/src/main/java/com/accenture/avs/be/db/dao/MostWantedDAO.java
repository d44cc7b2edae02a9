/*
 * Reads and writes MostWanted entities through short-lived Hibernate sessions from the tenant's
 * session factory. executeQuery finds a row for a content id created on the database's current
 * date. insertQuery and updateQuery each write one entity inside a transaction and report the
 * outcome as a boolean instead of rethrowing, so a caller can read the row, change it and save it
 * with updateQuery, or insert a new one when executeQuery returns null.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.MostWanted;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

public class MostWantedDAO {

	public MostWantedDAO() {
		super();
	}

	/**
	 * Saves the entity in its own transaction and returns true on commit. Any exception rolls
	 * back, is logged and gives false. Because the finally block returns, no exception leaves this
	 * method.
	 */
	public static boolean insertQuery(MostWanted mostwanted,TenantConfigurator tenantConfigurator) throws Exception {
		Session session = null;
		boolean esito = false;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
		Transaction tx = null;
		long startTime = System.currentTimeMillis();
		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
		tx = session.beginTransaction();

			session.save(mostwanted);

			// flush sends the insert before the log line and commit, and clear detaches the saved
			// entity from the session.
			session.flush();
			session.clear();

			LogUtil.writeInfoDaoLog(MostWantedDAO.class, "insertQuery", systemMessages.INFO_BE_3027_DAO_EXECINSERT+ " | "+
											mostwanted);

			tx.commit();
			esito = true;
		} catch (Exception e) {
			tx.rollback();
			LogUtil.writeErrorLog(MostWantedDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+ " insertQuery ", e);
			esito = false;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(MostWantedDAO.class, "insertQuery", startTime);
			// returning here also swallows any failure raised while rolling back
			return esito;
		}
	}

	/**
	 * saveOrUpdate inserts or updates depending on whether Hibernate treats the entity's
	 * identifier as unsaved. The method returns true after commit, or false after a logged
	 * rollback; failures are not rethrown.
	 */
	public static boolean updateQuery(MostWanted mostwanted,TenantConfigurator tenantConfigurator) throws Exception {
		Session session = null;
		Transaction tx = null;
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();

		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			tx = session.beginTransaction();
			session.saveOrUpdate(mostwanted);

			session.flush();
			session.clear();

			LogUtil.writeInfoDaoLog(MostWantedDAO.class, "updateQuery",systemMessages.INFO_BE_3026_DAO_EXECUPDATE+ " | "+
											mostwanted);

			tx.commit();
			session.close();
			LogUtil.writeInfoEndDaoLog(MostWantedDAO.class, "updateQuery", startTime);
			return true;
		} catch (Exception e) {
			// tx stays null when opening the session or beginning the transaction failed, so there
			// is nothing to roll back.
			if (tx != null) {
				tx.rollback();
			}
			LogUtil.writeErrorLog(MostWantedDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " updateQuery ", e);
			return false;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	@SuppressWarnings("unchecked")
	public static MostWanted executeQuery(long contentId,TenantConfigurator tenantConfigurator)throws Exception {

		MostWanted resultObj = null;
		Session session = null;

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
    	String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try {
				session = HibernateUtil.getSessionFactory(tenantId).openSession();
				
				List<MostWanted> resultQuery = session.createQuery("Select mostwanted from MostWanted mostwanted where CONTENT_ID ="+contentId+" and trunc(CREATION_DATE) = current_date").list();
				
				LogUtil.writeInfoDaoLog(MostWantedDAO.class, "executeQuery", "Select mostwanted from MostWanted mostwanted where CONTENT_ID ="+contentId+" and trunc(CREATION_DATE) = current_date");
				if (resultQuery != null && resultQuery.size() > 0) {
						resultObj = resultQuery.listIterator().next();			

				}
			

		} catch (Exception e) {
			LogUtil.writeErrorLog(MostWantedDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+ " executeQuery ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+ " executeQuery: " + e.getMessage());
			
		} finally {
			// Closed, so that updateQuery can attach the row (and its content proxy) to its own session.
			if (session != null) {
				session.close();
			}
		}
		LogUtil.writeInfoEndDaoLog(MostWantedDAO.class, "executeQuery", startTime);		
		return resultObj;
	}

}
