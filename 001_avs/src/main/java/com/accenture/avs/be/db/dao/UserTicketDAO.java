/*
 * Inserts a new user ticket in its own transaction and returns the ticket number read from the
 * bean after the save. A null ticket commits an empty transaction and returns null. A failure is
 * rolled back and logged, and also returns null rather than throwing, so callers cannot tell these
 * cases apart by the result. Every call ends by closing the session and the tenant's session
 * factory.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.UserTicket;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.Session;

public class UserTicketDAO {

	public static Integer insert(UserTicket userTicket, TenantConfigurator tenantConfigurator)  throws Exception {
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		Integer ticketNumber = null;
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages(); 
		LogUtil.writeInfoDaoLog(UserTicketDAO.class, "insert",
				systemMessages.INFO_BE_3027_DAO_EXECINSERT + " | " + (userTicket != null ? userTicket.getEmail() : null));
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			
			if (userTicket != null) {
				session.save(userTicket);
				// Read after save, so any value the save assigns to the bean's ticket number is
				// returned.
				ticketNumber = userTicket.getTicketNumber();
			}
			
			session.getTransaction().commit(); 
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, "insertUpdate", startTime);
		} catch (Exception e) {
			if (session != null)
				session.getTransaction().rollback();
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " insertUpdate ", e);
			// Swallows the exception, and the end-of-call log below is skipped.
			return null;
		} finally {
			if (session != null)
				session.close();
			// Closes the tenant's session factory after every call, whether it succeeded or
			// failed.
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(UserTicketDAO.class, "insertUpdate", startTime);
		return ticketNumber;
	}
}
