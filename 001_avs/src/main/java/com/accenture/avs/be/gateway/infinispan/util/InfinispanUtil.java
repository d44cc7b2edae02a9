package com.accenture.avs.be.gateway.infinispan.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccessStatus;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.infinispan.client.hotrod.Flag;
import org.infinispan.client.hotrod.RemoteCache;
import org.infinispan.client.hotrod.RemoteCacheManager;
import org.infinispan.client.hotrod.VersionedValue;

/**
 * The Class InfinispanUtil.
 */
public class InfinispanUtil 
{
	
	/** The remote cache manager. */
	private static RemoteCacheManager remoteCacheManager = null;
	
	/** The remote cache. */
	private static RemoteCache remoteCache = null;
	
	
	/**
	 * This method configures the remote cache manager.
	 *
	 * @param tenantConfigurator the tenant configurator 
	 * @return the remote cache manager
	 */
	public static RemoteCacheManager startRemoteCacheManager(TenantConfigurator tenantConfigurator){
		
		try {
			
			Properties prop = new Properties();
			prop.setProperty(
					"infinispan.client.hotrod.server_list", 
					tenantConfigurator.getConstantsParameter().AP_SERVER_HOST);
			
			// The true flag starts the manager at once. If construction throws, the error is
			// logged and the previous value of the static field, possibly null, is returned.
			remoteCacheManager = new RemoteCacheManager(new JavaSerializationMarshaller(), prop, true);
		} 
		catch (Exception e) {
			LogUtil.writeErrorLog(InfinispanUtil.class, 
					" error in startRemoteCacheManager method.", e);
		}
		
		return remoteCacheManager;
	}
	
	/**
	 * Stop remote cache manager.
	 */
	public static void stopRemoteCacheManager()  {
		
		try{
			// Stopping is skipped when no manager exists or it is already stopped. Errors are only
			// logged.
			if (remoteCacheManager != null && remoteCacheManager.isStarted())
				remoteCacheManager.stop();
		} 
		catch (Exception e) {
			LogUtil.writeErrorLog(InfinispanUtil.class, 
					" error in stopRemoteCacheManager method.", e);
		}
		
	} // stopRemoteCacheManager


	/**
	 * This method starts the remoteCacheManager if it is not started yet.
	 *
	 * @param tenantConfigurator the tenant configurator 
	 * @return the remote cache manager
	 */
	public static synchronized RemoteCacheManager getRemoteCacheManager(TenantConfigurator tenantConfigurator) 
	{
		try {
			
			// One manager is shared by the whole JVM and is built from whichever configurator
			// arrives first. Later configurators do not change its server list.
			if (remoteCacheManager == null){
				remoteCacheManager = startRemoteCacheManager(tenantConfigurator);
			}
		} 
		catch ( Exception e) {
			LogUtil.writeErrorLog(InfinispanUtil.class, 
					" error in getRemoteCacheManager method.", e);
		}

		return remoteCacheManager;
		
	} 
	
	/**
	 * This method initiates the remote cache.
	 *
	 * @param remoteCacheName the remote cache name
	 * @param tenantConfigurator the tenant configurator
	 */
	public static void initRemoteCache(String remoteCacheName, TenantConfigurator tenantConfigurator) 
	{
		try {
			// The cache is fetched once. Later calls with another remoteCacheName still use the
			// first cache. If the manager is null, the exception is logged, remoteCache stays
			// null, and the next call tries again.
			if (remoteCache == null) {
				remoteCache = getRemoteCacheManager(tenantConfigurator).getCache(remoteCacheName);
				
				LogUtil.writeCommonLog("DEBUG", InfinispanUtil.class, 
						"INTERNAL", "--> remoteCache initialized");
			}
		} 
		catch (Exception e) {
			LogUtil.writeErrorLog(InfinispanUtil.class, 
					" error in initRemoteCache method.", e);
		}
		
	} // initRemoteCache
	

	/**
	 * Get the object in cache associated to the given key.
	 *
	 * @param key the key
	 * @param debug the debug
	 * @return he object in cache associated to the given key returned as VersionedValue object
	 */
	public static VersionedValue getVersionedObject(String key,	boolean debug) {
		VersionedValue vValue=null;

		try{				
			// If remoteCache is null, the exception is caught and null is returned, which callers
			// cannot tell apart from a missing key.
			vValue = remoteCache.getVersioned(key);	
			
			String log = "GET --> Object from Cache: " + vValue + " ; " + 
					"KEY: " + key;
			if(vValue != null){
				AccessStatus stat = null;
				// Stored values are read as AccessStatus. If the cast fails, the exception is
				// logged and the already fetched vValue is still returned.
				stat = (AccessStatus) vValue.getValue();
				log += " - VALUE PLATFORM COUNTER : " + stat.getPlatformCounter() 
							+ " - VERSION: " + vValue.getVersion() 
							+ " - SYSTEM TIME: " + System.currentTimeMillis();

			}
			LogUtil.writeCommonLog("INFO", InfinispanUtil.class,
					"INTERNAL", log);

		}catch(Exception e){
			LogUtil.writeErrorLog(InfinispanUtil.class,
					" error in getVersionedObject method.", e);

		}

		return vValue;
	}

	/**
	 * Put the object obj in cache with the value associated to the key passed as a parameter.
	 * It is needed to pass the lifespan and the direction of lifespan.
	 * It is need o pass the maxIdleTime, the time after the object is deleted  if it was not 
	 * accessed.
	 * 
	 *
	 * @param key the key
	 * @param obj the obj
	 * @param lifespan the lifespan
	 * @param timeUnitLifespan the time unit lifespan
	 * @param maxIdleTime the max idle time
	 * @param timeUnitMaxIdleTime the time unit max idle time
	 * @param debug the debug
	 * @return true, if successful
	 */
	public static boolean putVersionedObject(String key,Object obj,
			long lifespan, TimeUnit timeUnitLifespan,
			long maxIdleTime, TimeUnit timeUnitMaxIdleTime,boolean debug) {
		boolean result = false;
		VersionedValue vValue = null;
		try{
			// result is true only when this call wrote the value. An existing key is left
			// untouched and false is returned.
			if(remoteCache.withFlags(Flag.FORCE_RETURN_VALUE).putIfAbsent(key, obj, lifespan, 
					timeUnitLifespan, maxIdleTime, timeUnitMaxIdleTime) == null){
				result = true;
			}
			// This read-back serves only the log line.
			vValue = remoteCache.getVersioned(key);
			
			LogUtil.writeCommonLog("INFO", InfinispanUtil.class, 
					"INTERNAL", "Object from Cache: " + vValue + " ; "
					+ System.currentTimeMillis() 
					+ " ; PUT "
					+ "--> CHIAVE = " + key + " - " + obj 
					+ " Result = " + result);

		} catch(Exception e){
			LogUtil.writeErrorLog(InfinispanUtil.class,
					" error in putVersionedObject method.",
					e);

		}

		return result;
	}


	/**
	 * Replace the object associated to the key.
	 *
	 * @param key the key
	 * @param newObj the new obj
	 * @param versionedObj the versioned obj
	 * @param lifespan the lifespan
	 * @param maxIdleTime the max idle time
	 * @return true, if successful
	 */
	public static boolean replaceVersionedObject(String key, Object newObj,	
			VersionedValue versionedObj, int lifespan, int maxIdleTime) {
		boolean result = false;
		try{
			// A null versionedObj returns false without contacting the cache.
			if (versionedObj != null) {
				
				// replaceWithVersion succeeds only while the server's version still equals the one
				// read earlier. lifespan and maxIdleTime are passed as seconds.
				result = remoteCache.replaceWithVersion(key, newObj, 
						versionedObj.getVersion(), (lifespan), (maxIdleTime));
			}
		}  catch(Exception e){
			LogUtil.writeErrorLog(InfinispanUtil.class,
					" error in replaceVersionedObject method.",
					e);

		}

		return result;

	}

	/**
	 * Removes the versioned object.
	 *
	 * @param key the key
	 * @param debug the debug
	 * @return true, if successful
	 */
	public static boolean removeVersionedObject(String key,	boolean debug) {
		boolean result = false;
		VersionedValue vValue = null;
		try{
				// The current version is read here instead of one supplied by the caller. The
				// result is false if the key is absent or changes before the remove.
				vValue = remoteCache.getVersioned(key);
				if(vValue != null){
					result = remoteCache.removeWithVersion(key, vValue.getVersion());
				}
				LogUtil.writeCommonLog("INFO", InfinispanUtil.class, 
						"INTERNAL", "Object from Cache: " + vValue + " ; "
						+ System.currentTimeMillis() 
						+ " ; REMOVE "
						+ "--> CHIAVE = " + key + " ; Result = " + result);
			
		}catch(Exception e){
			LogUtil.writeErrorLog(InfinispanUtil.class,
					" error in removeVersionedObject method.",
					e);

		}
		return result;
	}

	/**
	 * is used to insert the object if the object not exist in the cache, otherwise not inserted.
	 *
	 * @param key the key
	 * @param obj the obj
	 * @param lifespan the lifespan
	 * @param timeUnit the time unit
	 * @param debug the debug
	 * @return true, if successful
	 */
	public static boolean putIfAbsentObj(String key, Object obj,
			long lifespan, TimeUnit timeUnit, boolean debug) {
		boolean result = false;
		VersionedValue vValue = null;
		try{
			Object v = remoteCache.putIfAbsent(key, obj, lifespan, timeUnit);
			// A null previous value from putIfAbsent is taken as meaning this call inserted the
			// entry.
			if(v==null){
				result = true;
			}
				vValue = remoteCache.getVersioned(key);
			
			LogUtil.writeCommonLog("INFO", InfinispanUtil.class, 
					"INTERNAL", "Object from Cache: " + vValue + " ; "
					+ System.currentTimeMillis() 
					+ " ; PUT "
					+ "--> CHIAVE = " + key + " - " + obj 
					+ " Result = " + result);

		} catch(Exception e){
			LogUtil.writeErrorLog(InfinispanUtil.class,
					" error in putIfAbsentObj method.",
					e);

		}
		return result;
	}
	
	/**
	 * Check validation of the device and return if the fruition is allowed.
	 *
	 * @param userId the user id
	 * @param tenantConfigurator the tenant configurator
	 * @param bePlatform the be platform
	 * @param key the key
	 * @return the result
	 */
	public static Object[] checkValidation(String userId,  
			TenantConfigurator tenantConfigurator, String bePlatform, String key) 
	{
		// On success [1] stays null. If an exception is thrown, both slots are null.
		Object[] objArr = new Object[2];
		try {
			
			int fruitionDevice = Integer.parseInt(tenantConfigurator.getConstantsParameter()
					.AP_MAX_FRUITION_DEVICE);
			
			int fruitionTot = Integer.parseInt(tenantConfigurator.getConstantsParameter()
					.AP_MAX_FRUITION_TOTAL);

			LogUtil.writeCommonLog("INFO",
					InfinispanUtil.class, 
					"INTERNAL", "AccessPolicy Configuration limit - MAX PER DEVICE: "
					+ fruitionDevice + " - MAX TOTAL: "
					+ fruitionTot);

			int totalFruition = 0;
			boolean result = false;
			VersionedValue accessStatVersioned = null;
			// Example: "A&&B" sums the counters under userId-tenant-A and userId-tenant-B.
			// Platforms with no entry count as 0.
			String[] arrayPlatform = bePlatform.split("&&");

			LogUtil.writeCommonLog("INFO", 
					InfinispanUtil.class,
					"INTERNAL", "AccessPolicy count all platform counter for this user");
			
			
			for (String plat : arrayPlatform) {

				String keyForPlatform = userId + "-" + tenantConfigurator.
						getTenantId() + "-" + plat;

				accessStatVersioned = InfinispanUtil.getVersionedObject(
						keyForPlatform, false);
				if (accessStatVersioned != null) {
					totalFruition = totalFruition
							+ ((AccessStatus) accessStatVersioned
									.getValue()).
									getPlatformCounter();
				}

			}
			
			// Check if user passed the maximum number of allowed usage.
			LogUtil.writeCommonLog("DEBUG", InfinispanUtil.class, 
					"INTERNAL", "AccessPolicy Current Total fruition for this user: " + totalFruition);
			
			// For user (not for platform)  and for platform.
			if (totalFruition < fruitionTot) {
				
				LogUtil.writeCommonLog("DEBUG", InfinispanUtil.class, 
						"INTERNAL", "AccessPolicy | currentTotalFruition < maxTotalFruition");
				
				// The per-device limit applies to the counter under key itself. With a limit of 2,
				// a counter of 2 is refused, and an absent key always passes.
				accessStatVersioned = InfinispanUtil.getVersionedObject(key, false);
				
				if (accessStatVersioned != null && ((AccessStatus) accessStatVersioned.getValue())
						.getPlatformCounter() >= fruitionDevice) {
					
					objArr[0] = result;
					objArr[1] = "FRUITION_EXCEED_PLATFORM";
				} 
				else {
					result = true;
					objArr[0] = result;
				}
				
			} else {
				
				LogUtil.writeCommonLog("DEBUG", InfinispanUtil.class, 
						"INTERNAL", "AccessPolicy | currentTotalFruition >=  maxTotalFruition");
				
				objArr[0] = result;
				objArr[1] = "FRUITION_EXCEED";
			}

		}
		catch(Exception e) {
			LogUtil.writeErrorLog(InfinispanUtil.class, 
					" error in checkValidation method.", e);
		}
		
		return objArr;
	} //checkValidation
	
}
