/*
 * Keeps one Hibernate SessionFactory per tenant in a static map keyed by tenant name, plus a
 * fallback factory built from the default Hibernate configuration. reloadTenantSet reads the file
 * set by setTenantPath, a properties list of tenant name to configuration-file path. It builds the
 * map on first load and on later calls adds new tenants and closes removed ones; without that file
 * it registers only the fallback under tenantDefault. The lookups try the tenant, then the
 * tenantDefault entry, or use the lazily built fallback while the map is still null.
 */
package com.accenture.avs.be.db.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

public class HibernateUtil {

	private static final String TENANT_PROPERTIES_FILE = "/tenant.properties";
	static Properties props = new Properties();
	/**
	 * The map is null until reloadTenantSet or reloadDbForTenant runs, and the lookups use that
	 * null to pick the fallback factory.
	 */
	static HashMap<String , Object> map = null;
	static FileInputStream fileInputStream = null;
	static File tenantFile = null;
	public static String TENANT_DAFULT = "tenantDefault";
	static SessionFactory staticSessionFactory = null;
	

	public static SessionFactory getSessionFactory(String tenantName) {
		SessionFactory sessionFactory=null;
		try {
			if(map!=null){
				sessionFactory= (SessionFactory) map.get(tenantName);
				// An unknown tenant falls back to the tenantDefault entry; if that entry is also
				// absent, the result is null.
				if(sessionFactory==null){
					sessionFactory= (SessionFactory) map.get(TENANT_DAFULT);
				}
			}else{
				// The fallback is built once and reused, and the map stays null, so lookups keep
				// ending here until reloadTenantSet runs.
				if(staticSessionFactory==null){
					staticSessionFactory = new Configuration().configure().buildSessionFactory();
					LogUtil.writeCommonLog("WARN", HibernateUtil.class, "INTERNAL", "Tenant file is not compiled correctly");
				}
				
				sessionFactory = staticSessionFactory;
			}
			
			
			return sessionFactory;
		} catch (Exception e) {
			// Any exception is logged and turned into null, whereas getAvsSessionFactory lets
			// exceptions propagate.
			LogUtil.writeErrorLog(HibernateUtil.class, "HibernateUtil |" ,e);
			e.printStackTrace();
			return null;
		}
	 }
	
	public static SessionFactory getAvsSessionFactory(String tenantName) {
		SessionFactory sessionFactory=null;
		if(map!=null){
			sessionFactory=(SessionFactory) map.get(tenantName);
			if(sessionFactory==null){
				sessionFactory=(SessionFactory) map.get(TENANT_DAFULT);
			}
		}else{
			if(staticSessionFactory==null){
				staticSessionFactory = new Configuration().configure().buildSessionFactory();
				LogUtil.writeCommonLog("WARN", HibernateUtil.class, "INTERNAL", "Tenant file is not compiled correctly");
			}
			
			sessionFactory = staticSessionFactory;
		}
		return sessionFactory;
	 }
	
	/**
	 * Returns only the fallback factory, which is null until one of the lookups or reloadTenantSet
	 * has built it.
	 */
	public static SessionFactory getSessionFactory() { 
			
		return staticSessionFactory;
	 }
	
	public static Set getKeys() { 
		Set listKeys =null;
			
		// Throws NullPointerException if the map has not been created yet.
		listKeys = map.keySet();		
		
		return listKeys;
	 }
	
	public static boolean reloadTenantSet() throws IOException { 
		
		boolean res = false;
		try {
			if(tenantFile!=null && tenantFile.exists()){
				fileInputStream = new FileInputStream(tenantFile);
				props.clear();
				props.load(fileInputStream);

			        Enumeration properties = props.keys();
			        // A non-empty map means a reload: tenants in the file but not in the map get a
			        // new factory, then tenants in the map but not in the file are closed and
			        // removed. Existing tenants keep their factory even if their path changed.
			        // Example: file {a,b} over map {a,c} builds b, closes c and leaves a
			        // untouched. res stays false on this path.
			        if(map!=null &&  !map.isEmpty()){
			        	while(properties.hasMoreElements()){
				    		String checkKey = properties.nextElement().toString();
				    	  	LogUtil.writeCommonLog("INFO", HibernateUtil.class, "INTERNAL", "Tenant: "+checkKey);
				    	    if(!map.containsKey(checkKey)){
				    	    	map.put(checkKey, new Configuration().configure(new File(props.getProperty(checkKey))).buildSessionFactory());
				    	    }
			        	}
			        	// The keys are copied first because entries are removed inside the loop,
			        	// and removing while iterating keySet directly would throw
			        	// ConcurrentModificationException.
			        	List<String> tenants = new ArrayList(map.keySet());
			        	for (int j = 0; j < tenants.size(); j++) {
							String check = tenants.get(j);
							LogUtil.writeCommonLog("INFO", HibernateUtil.class, "INTERNAL", "Tenant: "+ check);
							if(!props.containsKey(check)){
								SessionFactory sf = (SessionFactory) map.get(check);
								if(sf!=null){
									sf.close();
									map.remove(check);
								}
								
							}
						}
			        } else {
			        	// First load builds a factory for every listed tenant; if one
			        	// configuration fails, the exception leaves the map partly filled and res
			        	// false.
			        	map = new HashMap<String, Object>();
			        	while(properties.hasMoreElements()){
				    		String key = properties.nextElement().toString();
				    		LogUtil.writeCommonLog("INFO", HibernateUtil.class, "INTERNAL", "Tenant: "+ key);
				    	    File fileKey = new File(props.getProperty(key));
				    	    LogUtil.writeCommonLog("INFO", HibernateUtil.class, "INTERNAL", "Tenant: "+ fileKey.getAbsolutePath());
				    	    SessionFactory sf = new Configuration().configure(fileKey).buildSessionFactory();
				    	    map.put(key, sf);
			        	}
			        	res = true;
			        }
			}else{
				// Without a tenant file, the fallback factory is registered under tenantDefault so
				// that tenant lookups still resolve to it.
				if(map==null){
					map = new HashMap<String, Object>();
				}
				if(map.get(TENANT_DAFULT)==null){
					if(staticSessionFactory==null){
						staticSessionFactory = new Configuration().configure().buildSessionFactory();
					}
					map.put(TENANT_DAFULT, staticSessionFactory);
				} 
				res = true;
			}
			
			
		} catch (Exception e) {
			e.printStackTrace();
			LogUtil.writeErrorLog(HibernateUtil.class, "ERROR",e);
		}finally {
			// fileinput file close
			if (fileInputStream != null)
				fileInputStream.close();
		}
		return res;
	}
	
	
	/**
	 * Opens and commits an empty transaction on the fallback factory and then closes it, so later
	 * getSessionFactory callers receive a closed factory.
	 */
	public static void test (){
		
		Session session = getSessionFactory().getCurrentSession();
		session.beginTransaction();
		
		session.getTransaction().commit();
		getSessionFactory().close();
	}
	
	public static void setTenantPath(String _tenantFile){
		tenantFile = new File(_tenantFile);		
	}


	/**
	 * Closes and drops the tenant's current factory, then builds a new one from hibernateCfgPath.
	 * If the build fails, the tenant stays removed and false is returned. A null map throws
	 * NullPointerException, which also ends in false.
	 */
	public static boolean reloadDbForTenant(String tenantName , String hibernateCfgPath){
		try {
			SessionFactory sf = (SessionFactory) map.get(tenantName);
			if(sf!=null){
				sf.close();
			}
			map.remove(tenantName);
			
			File f = new File(hibernateCfgPath);
			if(f.exists()){
				LogUtil.writeCommonLog("INFO", HibernateUtil.class, "", "Esite");
			}
			sf = new Configuration().configure(f).buildSessionFactory();
			map.put(tenantName, sf);
			return true;
		} catch (Exception e) {
			LogUtil.writeErrorLog(HibernateUtil.class, "ERROR", e);
			return false;
		}
	}
	
	
	/**
	 * Separates a map that was never loaded, which throws, from an unknown tenant, which returns
	 * false.
	 */
	public static boolean tenantCheck(String tenantName) throws Exception
	{
		if(map==null)
		{
			throw new Exception("Tenants MAP is null");
		}
		
		return map.get(tenantName) != null;
	}

}
