/*
 * Calls PurchaseTransactionDAO.getPurchaseTransactionHistory for a fixed user and item type with a
 * null month. Nothing about the result is asserted, so the test passes whenever the call does not
 * throw.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.dao.PurchaseTransactionDAO;

import junit.framework.TestCase;

import org.junit.Test;

public class ChannelDAOTest extends TestCase {

	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	String channel = "PCTV";
	String startTime = "1350338400";
	String endTime = "1351202399";
	int maxResults = 30;
	Integer userId = 677410;
	String itemType = "Subscription";
	String tenantId = "tenant1";
	String month = null;
	
	
	@Test
	public void testPurchaseHistory() throws Exception {
		PurchaseTransactionDAO.getPurchaseTransactionHistory(itemType, userId, month, tenantConfigurator);
	}
	
}
