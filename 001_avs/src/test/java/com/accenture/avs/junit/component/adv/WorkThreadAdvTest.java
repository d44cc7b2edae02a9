/*
 * Calls WorkThreadAdv.callAdvServer on a reachable host and on one that does not resolve. A
 * non-null response means the call got through, and a null one means callAdvServer handled the
 * failure itself instead of throwing. Both tests need network access, and the first also depends
 * on the outside host answering.
 */
package com.accenture.avs.junit.component.adv;

import com.accenture.avs.be.component.adv.WorkThreadAdv;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;

import junit.framework.Assert;

import org.junit.Before;
import org.junit.Test;

public class WorkThreadAdvTest {

	TenantConfigurator tenantConfigurator = null;
	@Before
	public void setUp() throws Exception {
		tenantConfigurator = new TenantConfigurator();
		tenantConfigurator.setConstantsParameter(new ConstantsParameter());
		tenantConfigurator.setSystemMessages(new SystemMessages());
	}

	@Test
	public final void testCallAdvServerExistingServer() {
		WorkThreadAdv wt = new WorkThreadAdv(null, "", tenantConfigurator);
		
		String response = wt.callAdvServer("http://www.google.it");
		
		Assert.assertNotNull("Server not found error, connection problem with ADSERVER", response);
	}
	
	@Test
	public final void testCallAdvServerNotExistingServer() {
		WorkThreadAdv wt = new WorkThreadAdv(null, "", tenantConfigurator);
		
		// The host name does not resolve, so the test expects null back and no exception.
		String response = wt.callAdvServer("http://notexist.exist");
		
		Assert.assertNull("Error not catched with ADSERVER", response);
	}

}
