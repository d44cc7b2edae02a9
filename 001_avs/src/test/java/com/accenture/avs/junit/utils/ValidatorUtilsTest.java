/*
 * Checks that ValidatorUtils.checkParameter rejects null and empty input by throwing. Each test
 * starts a flag at false, sets it in the catch block and asserts it, so any exception type counts
 * as a pass. setUp gives each test a new configurator holding fresh ConstantsParameter and
 * SystemMessages objects.
 */
package com.accenture.avs.junit.utils;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ValidatorUtils;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ValidatorUtilsTest {
	TenantConfigurator tenantConfigurator = null;
	
	@Before
	public void setUp() throws Exception {
		tenantConfigurator = new TenantConfigurator();
		tenantConfigurator.setConstantsParameter(new ConstantsParameter());
		tenantConfigurator.setSystemMessages(new SystemMessages());
	}
	
	@Test
	public final void testCheckParameterStringStringNull() 
	{
		boolean status=false;
		
		try {
			// With two bare nulls Java picks the most specific overload, the one whose second
			// parameter is a String.
			ValidatorUtils.checkParameter(null, null, tenantConfigurator);

		} catch (Exception e) {
			status=true;
		}
		
		Assert.assertTrue("Erro with null parameters",status);
	}
	
	@Test
	public final void testCheckParameterStringStringEmpty() 
	{
		boolean status=false;
		
		try {
			ValidatorUtils.checkParameter("", "", tenantConfigurator);

		} catch (Exception e) {
			status=true;
		}
		
		Assert.assertTrue("Erro with empty parameters",status);
	}
	
	@Test
	public final void testCheckParameterStringObjectNull() 
	{
		boolean status=false;
		
		try {
			// The cast to Object makes the call bind to the overload taking Object instead.
			ValidatorUtils.checkParameter(null, (Object) null, tenantConfigurator);

		} catch (Exception e) {
			status=true;
		}
		
		Assert.assertTrue("Erro with null parameters",status);
	}
	

}
