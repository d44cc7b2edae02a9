/*
 * Loads one CrmAccount by user id and saves a CrmAccount in the tenant's database. Each call opens
 * its own Hibernate session from the tenant's session factory, closes it in finally and then logs
 * the elapsed time. A failure is logged and rethrown as a plain Exception whose message joins the
 * tenant's ERROR_BE_3022_DAO_QUERY text, the method name and the cause's message.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Reads and writes the CRM data of the accounts.
 */
public class CrmAccountDAO {

	/**
	 * Returns the CRM account of this user id, or null.
	 */
	public static CrmAccount getCRMAccount(Long userId, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		String query = "from CrmAccount c where c.username = :userId";
		try {
			LogUtil.writeInfoDaoLog(CrmAccountDAO.class, "getCRMAccount", query);
			// uniqueResult gives null when no row has this username and throws when more than one
			// does; that exception goes to the catch below.
			return (CrmAccount) session.createQuery(query).setParameter("userId", userId).uniqueResult();
		} catch (Exception e) {
			LogUtil.writeErrorLog(CrmAccountDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getCRMAccount", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getCRMAccount: " + e.getMessage());
		} finally {
			// The return value is built before this close runs, so the caller gets an entity that
			// is no longer attached to any session.
			session.close();
			LogUtil.writeInfoEndDaoLog(CrmAccountDAO.class, "getCRMAccount", startTime);
		}
	}

	/**
	 * Inserts the CRM account, or updates it when it exists.
	 */
	public static void insertUpdate(CrmAccount crmAccount, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		Transaction transaction = session.beginTransaction();
		try {
			// saveOrUpdate lets Hibernate choose insert or update from the entity's identifier, so
			// the caller need not check first whether the row exists.
			session.saveOrUpdate(crmAccount);
			transaction.commit();
		} catch (Exception e) {
			// Rolling back before rethrowing makes sure a failed save leaves nothing half-written
			// when the session closes.
			transaction.rollback();
			LogUtil.writeErrorLog(CrmAccountDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " insertUpdate", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " insertUpdate: " + e.getMessage());
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(CrmAccountDAO.class, "insertUpdate", startTime);
		}
	}
}
