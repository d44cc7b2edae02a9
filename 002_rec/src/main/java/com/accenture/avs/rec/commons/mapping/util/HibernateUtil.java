package com.accenture.avs.rec.commons.mapping.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/**
 * Utility class to be used to create the hibernate session if it doesn't exists
 */
public class HibernateUtil {

	/**
	 * Comments for getTenantPath are in Italian in places; log messages are English.
	 */
	final static private Logger log = Logger.getLogger(HibernateUtil.class);
	private final static String TENANT_CFG = "";
	private final static String HIBERNATE_CFG = "rec-hibernate.cfg.xml";

	/**
	 * Shared by reloadTenantSet and getTenantPath. Each load clears it first, so it holds only the
	 * keys of the file as last read.
	 */
	static Properties props = new Properties();

	// Map<TenantId, SessionFactory>

	static HashMap<String, Object> map = null;

	static FileInputStream fileInputStream = null;
	static File tenantFile = null;
	public static String TENANT_DEFAULT = "tenantDefault";

	static org.hibernate.SessionFactory staticSessionFactory = null;

	public static String _tenantFile = null;

	/**
	 * Returns the session factory of the given tenant (using Map<K,V>). If the tenant has none and no default
	 * factory exists yet, a default one is created
	 * 
	 * @return the session factory, or null if none is available
	 */
	public static synchronized SessionFactory getSessionFactory(String tenantName) {
		SessionFactory sessionFactory = null;

		try {
			// ************************************************
			// TENANT PATH
			if (map != null) {
				// An unknown tenant gets the default factory, built on first need.
				sessionFactory = (SessionFactory) map.get(tenantName);

				if ((sessionFactory == null) && (staticSessionFactory == null)) {
					staticSessionFactory = new Configuration().configure(HIBERNATE_CFG)
							.buildSessionFactory();
				}
				if (sessionFactory == null)
					sessionFactory = staticSessionFactory;

				// ************************************************
				// DEFAULT TENANT PATH
			} else {
				if (staticSessionFactory == null) {
					staticSessionFactory = new Configuration().configure(HIBERNATE_CFG)
							.buildSessionFactory();

				}
				sessionFactory = staticSessionFactory;
			}
			// ************************************************

		} catch (Exception e) {
			// Build failures are logged, not thrown, so the caller receives null.
			log.error("HibernateUtil |", e);
			e.printStackTrace();

		}
		return sessionFactory;
	}

	/**
	 * Returns the default factory. It stays null until getSessionFactory(String) or
	 * reloadTenantSet builds it.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized SessionFactory getSessionFactory() {

		return staticSessionFactory;
	}

	public static Set getKeys() {
		// The map is created only by reloadTenantSet, so call that first. The returned set is the
		// map's live key view.
		return map.keySet();
	}

	/**
	 * The tenant file maps tenant name to a path prefix. "rec-hibernate.cfg.xml" is appended with
	 * no separator, e.g. "/cfg/t1/" gives "/cfg/t1/rec-hibernate.cfg.xml". Returns true on the
	 * first build or on the fallback branch. An incremental reload of a non-empty map returns
	 * false even when it succeeds.
	 */
	@SuppressWarnings({ "unchecked", "static-access" })
	public static synchronized boolean reloadTenantSet(String tenantCfgFromBE) throws IOException {
		org.hibernate.SessionFactory sessionFactory = null;
		boolean res = false;

		try {
			tenantFile = new File(tenantCfgFromBE);

			if ((tenantFile != null) && (tenantFile.exists())) {
				fileInputStream = new FileInputStream(tenantFile);
				props.clear();
				props.load(fileInputStream);

				Enumeration properties = props.keys();

				/*
				 * Change map when Reload otherwise create it (the first time we create it)
				 */
				if ((map != null) && (!map.isEmpty())) {
					/*
					 * Insert new Entry, if it doesn't exists, in Map
					 */

					while (properties.hasMoreElements()) {

						String checkKey = properties.nextElement().toString();

						log.info("Tenant: " + checkKey);

						// Only tenants not yet in the map get a factory. An existing tenant whose
						// path changed keeps its old factory.
						if (!map.containsKey(checkKey)) {
							map.put(checkKey,
									new Configuration().configure(
											new File(props.getProperty(checkKey) + HIBERNATE_CFG))
											.buildSessionFactory());

							System.out.println("RELOAD TENANTSET MAP NOT NULL " + checkKey + HIBERNATE_CFG);

						}
					}

					/*
					 * Delete Entry, if it doesn't exists with tenantCFG file, in Map
					 */
					List<String> tenants = new ArrayList<String>(map.keySet());

					// Iterates over a copy of the keys so that map.remove inside the loop is
					// allowed. A TENANT_DEFAULT entry that the file does not list is closed and
					// removed here.
					for (int j = 0; j < tenants.size(); j++) {

						String check = tenants.get(j);

						log.info("Tenant: " + check);

						if (!props.containsKey(check)) {
							sessionFactory = (org.hibernate.SessionFactory) map.get(check);
							if (sessionFactory != null) {
								sessionFactory.close();
								if (sessionFactory == staticSessionFactory)
									staticSessionFactory = null;
								map.remove(check);
							}
						}
					}
				} else {
					// An existing but empty map also lands here and is replaced.
					map = new HashMap<String, Object>();

					while (properties.hasMoreElements()) {
						String key = properties.nextElement().toString();

						System.out.println(key);
						log.info("Tenant: " + key);

						File fileKey = new File(props.getProperty(key) + HIBERNATE_CFG);

						System.out.println(fileKey.getAbsolutePath());

						System.out.println("RELOAD TENANTSET MAP NULL " + fileKey);

						// If a build fails midway, the map keeps only the tenants built so far,
						// and the exception path leaves res false.
						sessionFactory = new Configuration().configure(fileKey).buildSessionFactory();

						map.put(key, sessionFactory);
					}

					res = true;
				}

				/*
				 * GESTIONE AAPLICAZIONE SENZA DI MULTTENANTE 1)TenantFile == null || !Exist (tenantFile)
				 */
			} else {

				// With no tenant file, the classpath default factory is registered under
				// TENANT_DEFAULT. This lets tenantCheck and getSessionFactory(String) find it.
				if (map == null)
					map = new HashMap<String, Object>();

				if (map.get(TENANT_DEFAULT) == null) {
					if (staticSessionFactory == null) {
						staticSessionFactory = new Configuration().configure(HIBERNATE_CFG)
								.buildSessionFactory();
					}

					map.put(TENANT_DEFAULT, staticSessionFactory);
				}

				res = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			log.error("ERROR", e);
		} finally {
			// fileInputStream is a static field that getTenantPath also assigns.
			if (fileInputStream != null)
				fileInputStream.close();
		}

		return res;
	}

	/**
	 * Sets the file holding the tenant paths
	 */
	public static void setTenantPath(String _tenantFile) {
		// Sets only the file read by getTenantPath. reloadTenantSet replaces it with its own
		// argument.
		tenantFile = new File(_tenantFile);
	}

	// =========================================================================
	// FUNZIONI DI UTILITA

	@SuppressWarnings("static-access")
	public static synchronized String getTenantPath(String tenantName) throws IOException {
		// Returns TENANT_CFG when the file is absent, and null when the tenant key is missing.
		String cfg = TENANT_CFG;

		if ((tenantFile != null) && (tenantFile.exists())) {
			fileInputStream = new FileInputStream(tenantFile);
			props.clear();
			props.load(fileInputStream);
			fileInputStream.close();

			log.info("All key are given: " + props.keySet());

			cfg = props.getProperty(tenantName);

			log.info("Tenant key selected: " + tenantName);
			log.info("Tenant path: " + cfg);

			try {
				fileInputStream = new FileInputStream(tenantFile);
				props.load(fileInputStream);

				log.info("All key are given: " + props.keySet());

				cfg = props.getProperty(tenantName);

				log.info("Tenant path: " + cfg);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				fileInputStream.close();
			}
		}
		return cfg;
	}

	public static void test() {
		Session session = HibernateUtil.getSessionFactory().getCurrentSession();

		session.beginTransaction();

		session.getTransaction().commit();

		HibernateUtil.getSessionFactory().close();
	}

	public static synchronized boolean tenantCheck(String tenantName) throws Exception {
		// Throws until reloadTenantSet has created the map.
		if (map == null) {
			throw (new Exception("Tenants MAP is null"));
		} else
			return (map.get(tenantName) != null);
	}

}
