/*
 * Static helpers that read and write profile attributes and check access conditions for a user
 * profile. Attribute lookups scan either a list of Sdpattribute objects or a set of
 * AccountAttributeProfile entries by case-insensitive name and return the first match. The domain
 * and token checks use getAccountAttributeValue to read the RETAILER_ID and REGISTRATION_TOKEN
 * attributes, and getCrmAccountId reads the profile stored in the HTTP session under
 * Constants.USERPROFILE.
 */
package com.accenture.avs.be.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountAttributeProfile;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.RetailerDomain;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.xml.sdp.core.sms.prm.sdpattribute.Sdpattribute;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Utility class per la gestione del profilo
 */
public class ProfileUtil {
	private static Logger logger = Logger.getLogger(ProfileUtil.class);
	
	/**
	 * Scans the list in order and returns the value of the first element whose detail name matches
	 * ignoring case, or null when none matches. Every element must be an Sdpattribute or the cast
	 * throws, and a null list throws NullPointerException.
	 */
	public static String getAttributeValue(String attributeName, List listAttribute) {
		String returAttributeValue = null;
		Iterator attributeListIterator = listAttribute.iterator();
		Sdpattribute attributo = null;
		while (attributeListIterator.hasNext())
		{
			attributo = (Sdpattribute) attributeListIterator.next();
			if ((attributo.getDetailname().equalsIgnoreCase(attributeName)))
			{
				returAttributeValue = attributo.getValue();
				break;
			}
		}
		return returAttributeValue;
	}
	
	/**
	 * Sets the value on every element whose detail name matches ignoring case, not just the first,
	 * and returns a new list holding the same element objects in the same order. Because the
	 * elements are changed in place, the caller's list sees the new values too: with [A=x, B=y],
	 * setting "a" to z leaves A=z in both lists. A null or empty list returns null rather than an
	 * empty list.
	 */
	public static List setAttributeValue(String attributeName, List listAttribute, String value)
	{
		List ret = null;
		if(listAttribute!=null && listAttribute.size()>0){
			Iterator<Sdpattribute> attributeListIterator = listAttribute.iterator();
			Sdpattribute attributo = null;
			ret = new ArrayList();
			while (attributeListIterator.hasNext())
			{
				attributo = attributeListIterator.next();
				if ((attributo.getDetailname().equalsIgnoreCase(attributeName)))
				{
					attributo.setValue(value);
				}
				ret.add(attributo);
			}
		}
		return ret;
	}
	
	
	/**
	 * Returns the CRM account id of the profile held in the session, or "-1" when the session
	 * holds no profile. A profile whose CRM id is null yields null.
	 */
	public static String getCrmAccountId(HttpSession session, TenantConfigurator tenantConfigurator){
		tenantConfigurator.getConstantsParameter();
		
		String ret = "-1"; //Inizializzazione errore.
		Profile profilo = (Profile) session.getAttribute(Constants.USERPROFILE);
		
		if (profilo!=null){
			ret = profilo.getCrmAccountId();
		}
		
		return ret;
	}
	
	/**
	 * Returns the value of the first entry whose attribute detail name equals attributeName
	 * ignoring case, or null. equalsIgnoreCase is called on attributeName, so a null detail name
	 * simply fails to match, but a null attributeName throws. If several entries share a name,
	 * which one is returned depends on the set's iteration order.
	 */
	public static String getAccountAttributeValue(String attributeName, Set<AccountAttributeProfile> accountAttribute) {
		
		String attributeValue = null;
		
		Iterator iterator = accountAttribute.iterator();
		
		AccountAttributeProfile accountAttributeProfile;
		
		while(iterator.hasNext()) {
			
			accountAttributeProfile = (AccountAttributeProfile) iterator.next();
			
			if (!(attributeName.equalsIgnoreCase(accountAttributeProfile.getAttributeDetail().getAttributeDetailName()))) {
	            continue;
	        }

	        attributeValue = ((accountAttributeProfile.getAttributeValue()));
	        break;
		}
		return attributeValue;
	}
	
	/**
	 * Returns true only when the profile has a RETAILER_ID attribute and one of its available
	 * domains equals hostDomain ignoring case. The retailer id value is only tested for presence
	 * and logged; it is not compared with the domains.
	 */
	public static boolean isProfileEnabledForDomain(Profile profile, String hostDomain) throws Exception {
		String methodName 		= "isProfileEnabledForDomain";
		
		String retailerId 		= ProfileUtil.getAccountAttributeValue("RETAILER_ID", profile.getAccountAttributes());
		
		if(logger.isDebugEnabled())
			LogUtil.commonDebugLog(logger, methodName, "User RetailerId: " + "[" + retailerId + "]" + " - User HostDomain: " + "[" + hostDomain + "]");
		
		if(retailerId != null) {
			RetailerDomain retailerDomain;
			List<RetailerDomain> domainList = profile.getAvailableDomains();
			for(Iterator iterator = domainList.iterator(); iterator.hasNext();) {
				retailerDomain 		= (RetailerDomain) iterator.next();
				
				if(hostDomain.equalsIgnoreCase(retailerDomain.getHostDomain())) {
					return true;
				}
			}
		}
		else {
			LogUtil.commonDebugLog(logger, methodName, "Attribute retailerId not defined for the user.");
			return false;
		}
		return false;
	}
	
	/**
	 * Exact, case-sensitive match: returns true only when a registered token exists and equals the
	 * supplied one. A null registered token never matches, even when token is also null.
	 */
	public static boolean isTokenRegisteredForProfile(String userAttributeToken, String token) throws Exception {
		String methodName 		= "isTokenRegisteredForProfile";
		
		// token values are masked so they never reach the log
		LogUtil.commonDebugLog(logger, methodName, "User registeredToken: " + "[" + (userAttributeToken != null ? "****" : null) + "]");
		LogUtil.commonDebugLog(logger, methodName, "User Token: " + "[" + (token != null ? "****" : null) + "]");
		
		if(userAttributeToken != null && userAttributeToken.equals(token)) {
			return true;
		}
		// Reached both when the registered token is missing and when it differs from the supplied
		// one.
		LogUtil.commonDebugLog(logger, methodName, "Attribute REGISTRATION_TOKEN not defined or same for the user.");
		return false;
	}
	
	/**
	 * Applies the same check as the String overload to the profile's REGISTRATION_TOKEN account
	 * attribute, read through getAccountAttributeValue.
	 */
	public static boolean isTokenRegisteredForProfile(Profile profile, String token) throws Exception {
		String methodName 				= "isTokenRegisteredForProfile";
		
		String registeredToken 			= ProfileUtil.getAccountAttributeValue("REGISTRATION_TOKEN", profile.getAccountAttributes());
		
		// token values are masked so they never reach the log
		LogUtil.commonDebugLog(logger, methodName, "User registeredToken: " + "[" + (registeredToken != null ? "****" : null) + "]");
		LogUtil.commonDebugLog(logger, methodName, "User Token: " + "[" + (token != null ? "****" : null) + "]");
		
		if(registeredToken != null && registeredToken.equals(token)) {
			return true;
		}
		LogUtil.commonDebugLog(logger, methodName, "Attribute REGISTRATION_TOKEN not defined or same for the user.");
		return false;
	}
}
