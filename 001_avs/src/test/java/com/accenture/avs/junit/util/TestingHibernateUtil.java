/*
 * Asks HibernateUtil for a session factory for two tenant names, one per test; each test passes
 * unless getSessionFactory throws, and the printed line only echoes the name.
 */
package com.accenture.avs.junit.util;

import com.accenture.avs.be.db.util.HibernateUtil;

import junit.framework.TestCase;

import org.junit.Test;

public class TestingHibernateUtil extends TestCase
{
	String tenant1 = "tenant1";
	String tenantDefault = "tenantDefault";
	
	@Test
	public final void testTenant1() throws Exception {
		
		HibernateUtil.getSessionFactory(tenant1);
		System.out.println("tenant1: " + tenant1);
				
	}
	
	
	
	
	@Test
	public final void testTenantDefault() throws Exception {
		
		
		HibernateUtil.getSessionFactory(tenantDefault);
		System.out.println("tenantDefault: " + tenantDefault);
	}
}
