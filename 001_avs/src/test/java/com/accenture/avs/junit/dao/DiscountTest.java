/*
 * Calls SdpBundleDAO.getListPackageID for a fixed content id, type and user id. Any exception is
 * printed and not rethrown, so the test passes whatever the call returns or throws.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.dao.SdpBundleDAO;
import com.accenture.avs.junit.util.NullHttpServletRequest;

import junit.framework.TestCase;

import org.junit.Test;

public class DiscountTest extends TestCase {
	
	NullHttpServletRequest req = null;
	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	String itemPPV="110";
	String itemVOD="1";
	Long itemProduct= Long.valueOf(110);
	Long itemBundle= Long.valueOf(952);
	Long userPPV= Long.valueOf(756073);
	Long userVOD= Long.valueOf(756073);
	Long userProduct= Long.valueOf(756073);
	String userBundle="756073";
	
	@Test
	public final void testGetListPackageID() {
		
		SdpBundleDAO sbd = new SdpBundleDAO();
		
		String contentId= "1111126";
		String type="TVOD"; 
		String userID= "756029";

		// Because Exception is caught here, a database or lookup failure appears only in standard
		// output and never as a test failure.
		try
		{
			sbd.getListPackageID(contentId, type, userID, tenantConfigurator);
		}
		catch(Exception e)
		{
			System.out.println("Error : " +e);
		}
		
	}
}
