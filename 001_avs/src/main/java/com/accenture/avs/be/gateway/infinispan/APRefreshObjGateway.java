/*
 * Rewrites an existing counter entry with its own unchanged value, so the cache restarts its
 * lifespan and max-idle timers. retrieveData builds the same user-tenant-platform key as the
 * increase and decrease gateways, and reads the entry with its version. It then stores the value
 * back through a version-checked replace. The caller gets a Boolean success flag and
 * "OPERATION_DONE" or "SYSTEM_ERROR".
 */
package com.accenture.avs.be.gateway.infinispan;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccessStatus;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.gateway.infinispan.util.InfinispanUtil;

import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.VersionedValue;

/**
 * The Class APRefreshObjGateway.
 */
public class APRefreshObjGateway extends GenericGateway 
{
	
	/** The rcm. */
	private static RemoteCacheManager rcm = null;

	
	/**
	 * Instantiates a new aP refresh obj gateway.
	 *
	 * @param tenantConfigurator the tenant configurator
	 */
	public APRefreshObjGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}
	
	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#clientToAvsBean(java.lang.Object)
	 */
	@Override
	protected Object clientToAvsBean(Object clientInput)
	{
		// Always returns null; input is used straight from the array given to retrieveData.
		return null;
	}
	
	
	
	/* (non-Javadoc)
	 * @see com.accenture.avs.be.gateway.GenericGateway#retrieveData(java.lang.Object[])
	 */
	@Override
	public Object retrieveData(Object[] input) {
		// Expects input[0] to be the user id and input[1] the platform, both as Strings.
		String userID = (String) input[0];
		String platform = (String) input[1];
		
		String key = userID + "-" + getTenantId() + 
					"-" + platform;
		
		AccessStatus accessStatus = null;
		VersionedValue accessStatVersioned = null;
		Object[] objArr = new Object[2];
		Boolean result = false;
		
		// The interned key serves as a per-key lock, so this refresh cannot interleave with an
		// increase or decrease on the same key in this JVM.
		synchronized (key.intern()) {
			
			InfinispanUtil.initRemoteCache(tenantConfigurator.
					getConstantsParameter().AP_NAMED_CACHE, 
					tenantConfigurator);
			
			// This is null if the key is missing or the read fails.
			accessStatVersioned = InfinispanUtil.getVersionedObject(key, false);
			
			
			
			if(accessStatVersioned != null){
				accessStatus = (AccessStatus) accessStatVersioned.getValue();
				
				// The value is unchanged; the new lifespan and max-idle from configuration are
				// what get renewed. The replace fails if the version moved after the read.
				boolean okReplace = InfinispanUtil.replaceVersionedObject(key, 
						accessStatus, 
						accessStatVersioned, 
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
				
			}
			else{
				// No entry means there is nothing to refresh, and this is reported as
				// SYSTEM_ERROR.
				result = false;
				objArr[0] = result;
				objArr[1] = "SYSTEM_ERROR";
			}
			
		}
		
		return objArr;
	}	

	

}
