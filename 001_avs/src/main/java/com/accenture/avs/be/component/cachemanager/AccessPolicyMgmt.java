package com.accenture.avs.be.component.cachemanager;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.gateway.infinispan.APDecreaseFruitionGateway;
import com.accenture.avs.be.gateway.infinispan.APIncreaseFruitionGateway;
import com.accenture.avs.be.gateway.infinispan.APRefreshObjGateway;

import java.lang.reflect.Constructor;

/**
 * Helper class for call the underlying component that has to be used for make the 
 * access policy persistent and increase it or decrease it.
 * 
 */
public class AccessPolicyMgmt {
	
	/**
	 * Each gateway is created once, on first use, and then reused for every later call. The
	 * tenantConfigurator and AP_EXTERNAL_SYSTEM passed to later calls do not change it.
	 */
	private static GenericGateway gwIncrease = null;
	private static GenericGateway gwDecrease = null;
	private static GenericGateway gwRefresh = null;
	private static String gatewayPath = "com.accenture.avs.be.gateway.";
	/**
	 * Reassigned from the passed configurator at the start of every call, before any gateway
	 * lookup.
	 */
	private static String AP_EXTERNAL_SYSTEM = "infinispan";
	private static String tenantId = "";
	private static String path = "";
	private static String gatewayIncreaseName = ".APIncreaseFruitionGateway";
	private static String gatewayDecreaseName = ".APDecreaseFruitionGateway";
	private static String gatewayRefreshName = ".APRefreshObjGateway";
	private static String AP_IN_PANIC = null;

	/**
	 * Increase the user access policy. Use the right underlying component
	 * for making the increase to the value. This method is called for increase
	 * user value in mobility operation.
	 * @param tenantConfigurator
	 * @param userId
	 * @param currentPlatform
	 * @param platformAccepted
	 * @return boolean-String array i[0] = true if save operation is successful,
	 * String = message in any test
	 */
	public static Object[] increaseFruition(TenantConfigurator tenantConfigurator, String userId, String currentPlatform, String platformAccepted ){
        
        // Get the AP_EXTERNAL_SYSTEM for the tenant
        AP_EXTERNAL_SYSTEM = tenantConfigurator.getConstantsParameter().AP_EXTERNAL_SYSTEM;
        // Get the AP_IN_PANIC for the tenant
        AP_IN_PANIC = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		Object input[] = new Object[3]; 
		input[0] = userId;
		input[1] = currentPlatform;
		input[2] = platformAccepted;
		Class gatewayClass = null;
		Constructor costruttore = null;
		// Callers get a two-slot array: [0] the result, [1] a message. If loading or calling the
		// gateway throws, both slots stay null.
		Object response [] = new Object[2];
		String apInPanic = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		//In case of AP_IN_PANIC == Y we avoid any kind of check
		if (null!=apInPanic && "Y".equals(apInPanic)){
			// Panic mode matches "Y" exactly, case-sensitive. It returns success without loading
			// or calling any gateway.
			response[0] = true;
			response[1] = "";
			return response;
		}
		try{
			if (gwIncrease==null){
				// For example, "infinispan" yields
				// com.accenture.avs.be.gateway.infinispan.APIncreaseFruitionGateway. The class
				// needs a public constructor taking a TenantConfigurator.
				path = gatewayPath + AP_EXTERNAL_SYSTEM + gatewayIncreaseName;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
				// The loaded class must be assignable to APIncreaseFruitionGateway. Any failure
				// here is caught and logged, and gwIncrease stays null, so the next call tries
				// again.
				gwIncrease = (APIncreaseFruitionGateway)costruttore.newInstance(tenantConfigurator);
			}
			//Invoke increase gateway
			LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, "INTERNAL", "Invoke increase gateway");
			// retrieveData must return an Object[]. The input order is userId, currentPlatform,
			// platformAccepted.
			response = (Object []) gwIncrease.retrieveData(input);
		}catch(Exception e){
			LogUtil.writeErrorLog(AccessPolicyMgmt.class, "Generic Error in increaseFruition method.", e);
		}
		return response;
	}

	/**
	 * Decrease the user access policy. Use the right underlying component
	 * for making the decrease to the value. This method is called for decrease
	 * user value in mobility operation.
	 * @param tenantConfigurator
	 * @param userId
	 * @param currentPlatform
	 * @param platformAccepted
	 * @return boolean-String array i[0] = true if save operation is successful,
	 * String = message in any test
	 */
	public static Object[] decreaseFruition(TenantConfigurator tenantConfigurator, String userId, String currentPlatform, String platformAccepted ){
        
        // Get the AP_EXTERNAL_SYSTEM for the tenant
        AP_EXTERNAL_SYSTEM = tenantConfigurator.getConstantsParameter().AP_EXTERNAL_SYSTEM;
        // Get the AP_IN_PANIC for the tenant
        AP_IN_PANIC = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		Object input[] = new Object[3]; 
		input[0] = userId;
		input[1] = currentPlatform;
		input[2] = platformAccepted;
		
		Class gatewayClass = null;
		Constructor costruttore = null;
		Object response [] = new Object[2];
		String apInPanic = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		//In case of AP_IN_PANIC == Y we avoid any kind of check
		if (null!=apInPanic && "Y".equals(apInPanic)){
			response[0] = true;
			response[1] = "";
			return response;
		}
		try{
			if (gwDecrease==null){
				path = gatewayPath + AP_EXTERNAL_SYSTEM + gatewayDecreaseName;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
				// Same lazy lookup as for increase, using the decrease gateway name. A failed load
				// leaves gwDecrease null for the next call.
				gwDecrease = (APDecreaseFruitionGateway)costruttore.newInstance(tenantConfigurator);
			}
			LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, "INTERNAL", "Invoke decrease gateway");	
			response = (Object []) gwDecrease.retrieveData(input);
		}catch(Exception e){
			e.printStackTrace();
			LogUtil.writeErrorLog(AccessPolicyMgmt.class, "Generic Error in decreaseFruition method.", e);
		}
		return response;
	}

	/**
	 * Refresh the user value into cache. Use the right underlying component
	 * for making the check to the value. This method is called for check
	 * user value.
	 * @param tenantConfigurator
	 * @param userId
	 * @param currentPlatform
	 * @param platformAccepted
	 * @return boolean-String array i[0] = true if save operation is successful,
	 * String = message in any test
	 */
	public static Object[] refreshFruition(TenantConfigurator tenantConfigurator, String userId, String currentPlatform, String platformAccepted ){
		// Get the AP_EXTERNAL_SYSTEM for the tenant
		AP_EXTERNAL_SYSTEM = tenantConfigurator.getConstantsParameter().AP_EXTERNAL_SYSTEM;
        // Get the AP_IN_PANIC for the tenant
        AP_IN_PANIC = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		Object input[] = new Object[3]; 
		input[0] = userId;
		input[1] = currentPlatform;
		input[2] = platformAccepted;
		
		Class gatewayClass = null;
		Constructor costruttore = null;
		Object response [] = new Object[2];
		
		String apInPanic = tenantConfigurator.getConstantsParameter().AP_IN_PANIC;
		LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, "INTERNAL", "AccessPolicy in panic: "+apInPanic);
		//In case of AP_IN_PANIC == Y we avoid any kind of check
		if (null!=apInPanic && "Y".equals(apInPanic)){
			response[0] = true;
			response[1] = "";
			return response;
		}
		
		try{
			if (gwRefresh==null){
				path = gatewayPath + AP_EXTERNAL_SYSTEM + gatewayRefreshName;
				gatewayClass = Class.forName(path);
				
				LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, "INTERNAL", "Invoke refresh gateway");
				
				costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
				// Same lazy lookup, using the refresh gateway name. A failed load leaves gwRefresh
				// null for the next call.
				gwRefresh = (APRefreshObjGateway)costruttore.newInstance(tenantConfigurator);
			}
			LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, "INTERNAL", "Invoke refresh gateway");	
			response = (Object []) gwRefresh.retrieveData(input);
		}catch(Exception e){
			LogUtil.writeErrorLog(AccessPolicyMgmt.class, "Generic Error in refreshFruition method.", e);
		}
		return response;
	}

}
