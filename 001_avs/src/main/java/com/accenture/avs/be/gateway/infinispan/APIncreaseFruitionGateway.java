/*
 * Raises a user's usage counter for one platform after checking the configured limits, and creates
 * the cache entry if it is absent. InfinispanUtil.checkValidation first adds up the counters for
 * every platform in the "&&"-separated list and compares the sum with the total limit. It then
 * compares this platform's own counter with the per-device limit. If the check passes, a new entry
 * is stored with putIfAbsent, or an existing one is rewritten with a version-checked replace. The
 * caller gets a two-element array holding a Boolean and a status string.
 */
package com.accenture.avs.be.gateway.infinispan;

import com.accenture.avs.be.component.cachemanager.AccessPolicyMgmt;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccessStatus;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.gateway.infinispan.util.InfinispanUtil;

import java.util.concurrent.TimeUnit;

import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.VersionedValue;

/**
 * This gateway is in charge of increase the fruition counters.
 */
public class APIncreaseFruitionGateway extends GenericGateway {
	
	/** The rcm. */
	private static RemoteCacheManager rcm = null;
	
	/**
	 * Instantiates a new aP increase fruition gateway.
	 *
	 * @param tenantConfigurator the tenant configurator
	 */
	public APIncreaseFruitionGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#clientToAvsBean(java.lang.Object)
	 */
	@Override
	protected Object clientToAvsBean(Object clientInput) {
		// Always returns null; input comes as the raw array given to retrieveData.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#retrieveData(java.lang.Object[])
	 */
	@Override
	public Object retrieveData(Object[] input) {

		String userID = (String) input[0];
		String platform = (String) input[1];
		// input[2] lists the platforms whose counters count toward the total limit, joined by
		// "&&", for example "web&&tv".
		String bePlatform = (String) input[2];

		String key = userID + "-" + getTenantId() + "-" + platform;

		AccessStatus accessStatus = null;
		VersionedValue accessStatVersioned = null;

		Object[] objArr = new Object[2];
		Boolean result = false;

		// Equal keys share one interned monitor, so increases for the same user and platform run
		// one at a time in this JVM.
		synchronized (key.intern()) {
			
			// This fresh bean is used only when no entry exists yet.
			accessStatus = new AccessStatus();
			
			InfinispanUtil.initRemoteCache(tenantConfigurator.
					getConstantsParameter().AP_NAMED_CACHE,
					tenantConfigurator);
			
			// For example, with a total limit of 3, a device limit of 2 and bePlatform "web&&tv"
			// where web=1 and tv=1, the total is 2, which is below 3, and web's 1 is below 2, so
			// the check returns true. With web=2 it returns FRUITION_EXCEED_PLATFORM.
			objArr = InfinispanUtil.checkValidation(userID, tenantConfigurator, bePlatform, key);

			result = (Boolean) objArr[0];

			// On a failed check, the array from checkValidation is returned unchanged, carrying
			// false and the reason.
			if (result) {
				
				// Check if object already present into cache.
				accessStatVersioned = InfinispanUtil.getVersionedObject(key, false);
				
				if (accessStatVersioned == null) {
					
					LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
							"INTERNAL", "Not present before in cache. Create new object in cache.");
					
					LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
							"INTERNAL", "Platform counter before increase: " 
								+ accessStatus.getPlatformCounter());
					
					accessStatus.increaseFruitionCounter();
					
					LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
							"INTERNAL", "Platform counter after increase: " 
								+ accessStatus.getPlatformCounter());
					
					// Put object in cache.
					boolean okPut = InfinispanUtil.putVersionedObject(key,
							accessStatus,
							Long.parseLong(tenantConfigurator.
									getConstantsParameter().AP_CACHE_LIFESPAN),
							TimeUnit.SECONDS,
							Long.parseLong(tenantConfigurator.
									getConstantsParameter().AP_MAX_CACHE_RETAIN),
							TimeUnit.SECONDS, 
							false);
	
					if(okPut){
						result = true;
						objArr[0] = result;
						objArr[1] = "OPERATION_DONE";
					}
					else{
						result = false;
						objArr[0] = result;
						objArr[1] = "SYSTEM_ERROR";
					}
					
				} else {
					
					LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
							"INTERNAL", "Object already present in cache.");
					
					AccessStatus accessStatusBean = (AccessStatus) accessStatVersioned.getValue();
					
					if(accessStatusBean!=null){
						LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
								"INTERNAL", "Platform counter before increase: " 
								+ accessStatusBean.getPlatformCounter());
					}
					
					accessStatusBean.increaseFruitionCounter();
				
					if(accessStatusBean!=null){
						LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
								"INTERNAL", "Platform counter after increase: " 
								+ accessStatusBean.getPlatformCounter());
					}
					
					
					// Writes back only if the entry's version is unchanged since it was read;
					// otherwise the result is SYSTEM_ERROR. This also restarts the lifespan and
					// idle timers.
					boolean resReplace = InfinispanUtil.replaceVersionedObject(key,
							accessStatusBean,
							accessStatVersioned,
							Integer.parseInt(tenantConfigurator.
									getConstantsParameter().AP_CACHE_LIFESPAN),
							Integer.parseInt(tenantConfigurator.
									getConstantsParameter().AP_MAX_CACHE_RETAIN));
					
					if(resReplace){
						result = true;
						objArr[0] = result;
						objArr[1] = "OPERATION_DONE";
					} else{
						result = false;
						objArr[0] = result;
						objArr[1] = "SYSTEM_ERROR";
					}
					

				}

			}

		}

		return objArr;

	}
}
