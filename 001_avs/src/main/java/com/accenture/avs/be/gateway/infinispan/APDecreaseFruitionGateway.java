/*
 * Lowers a per-user, per-tenant, per-platform usage counter held in a remote Infinispan cache, and
 * deletes the entry once the counter reaches zero. retrieveData builds the cache key, makes sure
 * InfinispanUtil's shared cache handle exists, and reads the entry together with its version. It
 * then writes back with a version-checked replace or remove, so a change made elsewhere in between
 * makes the write fail. The caller gets a two-element array: a Boolean success flag and the status
 * "OPERATION_DONE" or "SYSTEM_ERROR".
 */
package com.accenture.avs.be.gateway.infinispan;

import com.accenture.avs.be.component.cachemanager.AccessPolicyMgmt;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccessStatus;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.gateway.infinispan.util.InfinispanUtil;

import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.VersionedValue;

/**
 * The Class APDecreaseFruitionGateway.
 */
public class APDecreaseFruitionGateway extends GenericGateway
{
	
	/** The rcm. */
	private static RemoteCacheManager rcm = null;

	/**
	 * Instantiates a new aP decrease fruition gateway.
	 *
	 * @param tenantConfigurator the tenant configurator
	 */
	public APDecreaseFruitionGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}
	
	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#clientToAvsBean(java.lang.Object)
	 */
	@Override
	protected Object clientToAvsBean(Object clientInput)
	{
		// Always returns null; this gateway reads its input straight from the array given to
		// retrieveData.
		return null;
	}

	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#retrieveData(java.lang.Object[])
	 */
	@Override
	public Object retrieveData( Object[] input) {
		
		// Expects input[0] to be the user id and input[1] the platform; any other type fails the
		// cast.
		String userID = (String) input[0];
		String platform = (String) input[1];
		
		// For example, user "u1", tenant "t1" and platform "web" give "u1-t1-web". This is the
		// same format checkValidation builds for each platform, so increases and decreases touch
		// the same entry.
		String key = userID + "-" + getTenantId() + 
					 "-" + platform;
		
		AccessStatus accessStatus = null;
		VersionedValue accessStatVersioned = null;
		
		Object[] objArr = new Object[2];
		Boolean result =  false;
		
		// Interning makes equal keys share one monitor, so decreases for the same user and
		// platform run one at a time within this JVM.
		synchronized (key.intern()) {
			

			// Only the first call creates the static cache handle; later calls reuse it whatever
			// cache name they pass.
			InfinispanUtil.initRemoteCache(tenantConfigurator.
					getConstantsParameter().AP_NAMED_CACHE, 
					tenantConfigurator);

			// This is null both when the key is absent and when the read throws, because
			// getVersionedObject catches the error.
			accessStatVersioned = InfinispanUtil.getVersionedObject(key,false);

			if (accessStatVersioned != null) {
				
				accessStatus = (AccessStatus) accessStatVersioned.getValue();

				LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class,
						"INTERNAL", "Platform counter before decrease: " 
							+ accessStatus.getPlatformCounter());

				// Only the local deserialized copy changes here; the cache keeps the old value
				// until the replace below.
				accessStatus.decreaseFruitionCounter();

				LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class,
						"INTERNAL", "Platform counter after decrease: " 
							+ accessStatus.getPlatformCounter());

				// For example, a counter of 2 drops to 1 and is written back, while a counter of 1
				// drops to 0 and the entry is removed.
				if (accessStatus.getPlatformCounter() != 0) {
					
					LogUtil.writeCommonLog("DEBUG", AccessPolicyMgmt.class, 
							"INTERNAL", "Platform counter different from 0");
					
					
					// Succeeds only if the entry's version still matches the one read above.
					// Lifespan and max-idle are parsed from configuration strings here, and a
					// parse error is not caught.
					boolean okReplace = InfinispanUtil.replaceVersionedObject(key,
							accessStatus, accessStatVersioned,
							Integer.parseInt(tenantConfigurator.
									getConstantsParameter().AP_CACHE_LIFESPAN),
							Integer.parseInt(tenantConfigurator.
									getConstantsParameter().AP_MAX_CACHE_RETAIN));
					
					if(okReplace){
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
							"INTERNAL", "Platform counter is 0 remove object");
					
					
					// removeVersionedObject reads the entry again and removes it with that fresh
					// version, not the version read above.
					boolean okRemove = InfinispanUtil.removeVersionedObject(key,false);
					
					if(okRemove){
						result = true;
						objArr[0] = result;
						objArr[1] = "OPERATION_DONE";
					}
					else{
						result = false;
						objArr[0] = result;
						objArr[1] = "SYSTEM_ERROR";
					}
					
				}

			} else {
				// A missing entry counts as a failure, not as a counter already at zero.
				result = false;
				objArr[0] = false;
				objArr[1] = "SYSTEM_ERROR";
			}
		}

		return objArr;
	}

}
