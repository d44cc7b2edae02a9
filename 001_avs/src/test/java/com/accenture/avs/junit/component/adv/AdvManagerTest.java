/*
 * Checks that AdvManager, built on a TenantConfigurator holding new ConstantsParameter and
 * SystemMessages objects, returns a non-null Transaction from both request methods and throws when
 * its list and bean generators get null input. setUp runs before each test, so every test works on
 * its own configurator.
 */
package com.accenture.avs.junit.component.adv;

import com.accenture.avs.be.component.adv.AdvManager;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.json.bean.Transaction;

import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class AdvManagerTest {

	TenantConfigurator tenantConfigurator = null;
	
	@Before
	public void setUp() throws Exception {
		tenantConfigurator = new TenantConfigurator();
		tenantConfigurator.setConstantsParameter(new ConstantsParameter());
		tenantConfigurator.setSystemMessages(new SystemMessages());
	}

	@Test
	public final void testManageAdvRequestNotNull() {
		AdvManager advm = new AdvManager(tenantConfigurator);
		// Both identifiers are "-1"; only the presence of a Transaction is checked, not its
		// contents.
		Transaction result = advm.manageAdvRequest("-1", "-1", "PCTV");
		Assert.assertNotNull(result);
	}
	
	@Test
	public final void testManageAdvRequestAdUnitId() {
		AdvManager advm = new AdvManager(tenantConfigurator);
		Transaction result = advm.manageAdvRequestAdUnitId("-1", "-1", "-1", "PCTV");
		Assert.assertNotNull(result);
	}
	
	@Test
	public final void testGenerateAdvListNullInput() {
		boolean status = false;
		AdvManager advm = new AdvManager(tenantConfigurator);
		// The flag becomes true only if the call throws, and any Exception subclass counts.
		try {
			advm.GenerateAdvList(null);
		} catch (Exception e) {
			status = true;
		}
		 Assert.assertTrue("GenerateAdvList with null input don't throws exception", status);
	}
	
	@Test
	public final void testGenerateAdUnitBeanNullInput() {
		boolean status = false;
		AdvManager advm = new AdvManager(tenantConfigurator);
		try {
			advm.GenerateAdUnitBean(null, null);
		} catch (Exception e) {
			status = true;
		}
		 Assert.assertTrue("GenerateAdvList with null input don't throws exception", status);
	}
	
}
