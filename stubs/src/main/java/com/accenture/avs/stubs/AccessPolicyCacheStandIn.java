// Stands in for the Infinispan Hot Rod server that holds 001_avs's access-policy counters (how many
// streams a user has open per device platform), reached through be/gateway/infinispan/*Gateway and
// be/gateway/infinispan/util/InfinispanUtil with the Hot Rod client 5.2.1 (config AP_SERVER_HOST,
// AP_NAMED_CACHE). This is the real server, not a copy: Infinispan's own Hot Rod server 5.2.1.Final
// (org.infinispan:infinispan-server-hotrod) embedded over a local, non-clustered cache manager that
// defines the one named cache the code asks for. Entries keep the lifespan and max idle time the
// client sends.
// Needs on the class path: infinispan-server-hotrod and infinispan-server-core 5.2.1.Final,
// io.netty:netty 3.6.1.Final, org.scala-lang:scala-library 2.10.0 and infinispan-core 5.2.1.Final
// (stubs declares them optional). On Java 9 and later the JVM must run with
// --add-opens java.base/java.io=ALL-UNNAMED: infinispan-core's JBoss Marshalling 1.3 opens
// java.io.OptionalDataException while the cache manager is configured.
// The Hot Rod client of 001_avs must marshal with Java serialisation (its default JBoss Marshalling
// marshaller fails on Java 9 and later); get below reads entries in that form.
package com.accenture.avs.stubs;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.util.Properties;

import org.infinispan.Cache;
import org.infinispan.configuration.cache.ConfigurationBuilder;
import org.infinispan.configuration.global.GlobalConfigurationBuilder;
import org.infinispan.manager.DefaultCacheManager;
import org.infinispan.server.core.CacheValue;
import org.infinispan.server.hotrod.HotRodServer;
import org.infinispan.util.ByteArrayKey;

public class AccessPolicyCacheStandIn {

	/** The JVM option the embedded server needs on Java 9 and later. */
	public static final String JVM_OPTION = "--add-opens java.base/java.io=ALL-UNNAMED";

	private DefaultCacheManager cacheManager;
	private HotRodServer server;
	private String cacheName;

	/**
	 * Tells whether java.io is open to this code, which the embedded server needs (always true before
	 * Java 9). Tries what JBoss Marshalling does first.
	 */
	public static boolean javaIoOpen() {
		try {
			OptionalDataException.class.getDeclaredConstructor(boolean.class).setAccessible(true);
			return true;
		} catch (NoSuchMethodException e) {
			return true;
		} catch (RuntimeException e) {
			// java.lang.reflect.InaccessibleObjectException (Java 9+)
			return false;
		}
	}

	/**
	 * The value a Hot Rod client with a Java-serialisation marshaller stored under the key, e.g. the
	 * AccessStatus under "userId-tenantId-platform"; null when there is none.
	 */
	public Object get(String key) throws IOException, ClassNotFoundException {
		Object value = cache().get(new ByteArrayKey(serialize(key)));
		if (!(value instanceof CacheValue)) {
			return null;
		}
		return deserialize(((CacheValue) value).data());
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Cache<Object, Object> cache() {
		if (cacheManager == null) {
			throw new IllegalStateException("The access-policy cache is not running");
		}
		return (Cache) cacheManager.getCache(cacheName);
	}

	private static byte[] serialize(Object o) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		out.writeObject(o);
		out.close();
		return bytes.toByteArray();
	}

	private static Object deserialize(byte[] data) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				if (loader != null) {
					try {
						return Class.forName(desc.getName(), false, loader);
					} catch (ClassNotFoundException e) {
						// fall back to the default resolution
					}
				}
				return super.resolveClass(desc);
			}
		};
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}

	/** Serves Hot Rod on host:port with the named cache. */
	void start(String host, int port, String name) {
		if (!javaIoOpen()) {
			throw new IllegalStateException("The Infinispan Hot Rod server needs the JVM option " + JVM_OPTION);
		}
		GlobalConfigurationBuilder global = new GlobalConfigurationBuilder();
		// a later start in the same JVM registers its MBeans again
		global.globalJmxStatistics().allowDuplicateDomains(true);
		DefaultCacheManager manager = new DefaultCacheManager(global.build(), new ConfigurationBuilder().build());
		try {
			manager.defineConfiguration(name, new ConfigurationBuilder().build());
			manager.getCache(name);
			Properties props = new Properties();
			props.setProperty("infinispan.server.host", host);
			props.setProperty("infinispan.server.port", String.valueOf(port));
			HotRodServer hotRod = new HotRodServer();
			hotRod.start(props, manager);
			server = hotRod;
		} catch (RuntimeException e) {
			manager.stop();
			throw e;
		}
		cacheManager = manager;
		cacheName = name;
	}

	void stop() {
		if (server != null) {
			server.stop();
			server = null;
		}
		if (cacheManager != null) {
			cacheManager.stop();
			cacheManager = null;
		}
	}
}
