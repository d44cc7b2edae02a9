/*
 * Walks the parental-control update flow. When a non-empty PIN is given and its MD5Utils hash
 * equals the stored value, each non-empty attribute among pcFlag, the VOD level, the EPG level and
 * a new PIN is written through ProfileDAO.updateUserAccountAttribute under its own attribute name.
 * With the values set here, pcFlag and the new PIN are null, so only the two level updates run.
 * Nothing is asserted, and the test fails only if a call throws.
 */
package com.accenture.avs.junit.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.util.crypto.MD5Utils;

import junit.framework.TestCase;

import org.junit.Test;

public class ProfileDAOTest extends TestCase {
	
	TenantConfigurator tenantConfigurator = new TenantConfigurator();
	String client = "203.0.113.11";
	String type = "IP";
	String crmAccount = "22222222222204";
	String tenant = "tenant1";

	@Test
	public void testUpdateUserAccountAttribute() throws Exception 
	{
		tenantConfigurator.setTenantId("tenant1");
		long userId = 2605511;
		String parentalControlPin=  "1234";
		String parentalControlPinOld = "81dc9bdb52d04dc20036dbd8313ed055";
		String pcFlag = null;
		String userPcLevelVod = "2";
		String userPcLevelEpg = "2";
		String newParentalControlPin = null;
		
		if (null!=parentalControlPin && !parentalControlPin.equals(""))
		{
			System.out.println("parentalControlPin: " + parentalControlPin);
			
			// The hash is compared with the stored value as a plain string, so the two must match
			// exactly, including letter case. On a mismatch no attribute is updated.
			if (MD5Utils.getHashPassword(parentalControlPin).equals(parentalControlPinOld))
			{
				System.out.println("parentalControlPin encrypted: " + MD5Utils.getHashPassword(parentalControlPin));
				System.out.println("parentalControlPinOld encrypted: " + parentalControlPinOld);
				
				// Each block below stands on its own: a null or empty value skips only that
				// attribute, and the rest still run in order.
				if (null!=pcFlag && !pcFlag.equals(""))
				{
					//update per pcFlag
					
					System.out.println("pcFlag: " + pcFlag);
					ProfileDAO.updateUserAccountAttribute(userId, "pcFlag", pcFlag, tenantConfigurator);
				}

				if (null!=userPcLevelVod && !userPcLevelVod.equals(""))
				{
					//update per userPcLevelVod
					
					System.out.println("userPcLevelVod: " + userPcLevelVod);
					ProfileDAO.updateUserAccountAttribute(userId, "userPcLevelVod", userPcLevelVod, tenantConfigurator);
				}
				
				if (null!=userPcLevelEpg && !userPcLevelEpg.equals(""))
				{
					//update per userPcLevelEpg
					
					System.out.println("userPcLevelEpg: " + userPcLevelEpg);
					ProfileDAO.updateUserAccountAttribute(userId, "userPcLevelEpg", userPcLevelEpg, tenantConfigurator);
				}
				
				if (null!=newParentalControlPin && !newParentalControlPin.equals(""))
				{
					//update per parentalControlPin
					
					System.out.println("newParentalControlPin: " + newParentalControlPin);
					// The new PIN goes under the attribute name "securitypin" exactly as given;
					// this code does not hash it.
					ProfileDAO.updateUserAccountAttribute(userId, "securitypin", newParentalControlPin, tenantConfigurator);
				}
			}
		}
	
	}
}
