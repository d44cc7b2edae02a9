/*
 * Static data-access helpers for multi-angle event rows, each opening its own Hibernate session
 * from the session factory looked up by the tenant id. deleteRecords loads every row for an event
 * and deletes them in one transaction. addRecords saves a list of beans in one transaction.
 * getMultiAngleEventBeanList returns the distinct event ids present. All three log a failure and
 * throw a new Exception carrying the same tenant message, so the original cause reaches only the
 * log.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.MultiAngleEventBean;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

public class MultiAngleEventDAO {

	/**
	 * Returns true once the delete commits and never returns false, since every failure throws.
	 * Rows are read before the transaction starts, then each loaded bean is deleted one by one. An
	 * event with no rows commits an empty transaction and still returns true.
	 */
	public static boolean deleteRecords(int idEvent, String channel, TenantConfigurator tenantConfigurator) throws Exception{
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Transaction tx = null;
		Session session = null;
		long startTime= System.currentTimeMillis();

		try{
			LogUtil.writeInfoEndDaoLog(MultiAngleEventDAO.class, "deleteRecords" , startTime);

			session = HibernateUtil.getSessionFactory(tenantId).openSession();			
			Query query = session.createQuery(
					"select m from MultiAngleEventBean m where m.eventId =?");
			query.setInteger(0, idEvent);
			
			List<MultiAngleEventBean> listOfBeans = query.list(); 
			tx=session.beginTransaction();
			for (MultiAngleEventBean multiBean : listOfBeans) {
				session.delete(multiBean);	
			}
			// Flushing sends the queued deletes to the database before commit, so a constraint
			// failure surfaces here and is rolled back in the catch block.
			session.flush();
			tx.commit();
			LogUtil.writeInfoDaoLog(MultiAngleEventDAO.class, "deleteRecords", systemMessages.INFO_BE_3025_DAO_EXECDELETE);
           
 			return true;


		}catch(Exception e){
			// tx is still null if the failure came from opening the session or running the select,
			// so there is nothing to roll back in that case.
			if (tx != null) tx.rollback();
			LogUtil.writeErrorLog(MultiAngleEventDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPackageList "  , e);		
			throw new Exception(systemMessages.ERROR_BE_ACTION_3167_ERROR_RETRIEVING_ROWS);

		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		
	}

	/**
	 * Saves each bean whose channelAngleId is non-null and skips the rest without notice, all in
	 * one transaction, so a failure on any save rolls back those already saved. An empty list
	 * commits nothing and returns true. The false set in the catch is never returned, because the
	 * catch always throws.
	 */
	public static boolean addRecords(int eventId, List<MultiAngleEventBean> multiBeanList, 
			TenantConfigurator tenantConfigurator) throws Exception {
         
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		boolean status = false;
		Transaction tx = null;
		Session session = null;
		long startTime= System.currentTimeMillis();

		try{

			LogUtil.writeInfoEndDaoLog(MultiAngleEventDAO.class, "addRecords" , startTime);

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			tx=session.beginTransaction();
			Iterator it = multiBeanList.iterator();
			while(it.hasNext()){
				MultiAngleEventBean  multiAngleEventBean = (MultiAngleEventBean)it.next();
				if( multiAngleEventBean.getChannelAngleId()!=null){
					session.save(multiAngleEventBean);
				}

			}
			tx.commit();

			status = true;
		
		}catch(Exception e){
			if (tx != null) tx.rollback();

			status = false;
			LogUtil.writeErrorLog(MultiAngleEventDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "addRecords" , e);	
			throw new Exception(systemMessages.ERROR_BE_ACTION_3167_ERROR_RETRIEVING_ROWS);

		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return status;
	}

	
	
	/**
	 * Returns each eventId that has at least one multi-angle row exactly once, in no requested
	 * order; an empty table gives an empty list.
	 */
	public static List<Integer> getMultiAngleEventBeanList(TenantConfigurator tenantConfigurator)
			throws Exception {
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		long startTime = System.currentTimeMillis();

		try{
			LogUtil.writeInfoEndDaoLog(MultiAngleEventDAO.class, "getMultiAngleEventBeanList" , startTime);
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Query query = session.createQuery(
					"select distinct m.eventId from MultiAngleEventBean m ");
			
			List<Integer> listOfBeans = query.list(); 
			LogUtil.writeInfoDaoLog(MultiAngleEventDAO.class, "deleteRecords", systemMessages.INFO_BE_3025_DAO_EXECDELETE);
            
			return  listOfBeans;


		}catch(Exception e){
			LogUtil.writeErrorLog(MultiAngleEventDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getMultiAngleEventBeanList "  , e);		
			throw new Exception(systemMessages.ERROR_BE_ACTION_3167_ERROR_RETRIEVING_ROWS);

		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}	
}
