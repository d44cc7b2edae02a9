/*
 * Runs the named Hibernate query getPurchaseHistorySubscription directly on tenant1's session
 * factory, binding the user id and the month by position. The session is closed in a finally
 * block. The result list is fetched but not checked, so only a thrown error fails the test.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.UserPurchases;
import com.accenture.avs.be.db.util.HibernateUtil;

import java.util.List;

import junit.framework.TestCase;

import org.hibernate.Query;
import org.hibernate.Session;
import org.junit.Test;

public class PurchaseDAOTest extends TestCase {
	
	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	String month = "12";
	String itemType = "4";
	Integer userid = 2605518;
	String tenantId = "tenant1";

	@Test
	public void testUpdateUserAccountAttribute() throws Exception 
	{
		tenantConfigurator.getSystemMessages();
		Session session =null;
		List<UserPurchases> returnObj = null;
		
		String query_id = "getPurchaseHistorySubscription";
		
		session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
		// Positions 0 and 1 must line up with the placeholders in the named query: 0 gets the user
		// id as a long and 1 gets the month string.
		Query query = session.getNamedQuery(query_id);
		long user_id = userid.longValue();
		query.setLong(0, user_id);
		query.setString(1, month);
		returnObj = query.list();
		
		} finally {
			session.close();
		}
	}
}
