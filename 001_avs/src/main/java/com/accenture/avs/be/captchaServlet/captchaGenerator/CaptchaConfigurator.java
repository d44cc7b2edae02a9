/*
 * Loads captcha servlet properties for each tenant from files and serves them by tenant name
 * through one lazily created shared instance. Callers must call init first, because getProperties
 * and getProperty throw until init has succeeded. init runs loadConfiguration, which reads the
 * tenant list file and passes each listed tenant name to loadForTenantConfiguration. That method
 * reads the tenant's servlet file into the shared map. Files that fail to load are logged and
 * skipped, so a tenant can be missing from the map.
 */
package com.accenture.avs.be.captchaServlet.captchaGenerator;

import com.accenture.avs.be.db.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CaptchaConfigurator {

	public static String CAPTCHA_CODE = "CAPTCHACODE";
	public static String CAPTCHA_PATH_IMG_BACKGROUND = "CAPTCHA_PATH_IMG_BACKGROUND";
	public static String CAPTCHA_IMG_BACKGROUND_NAME = "CAPTCHA_IMG_BACKGROUND_NAME";
	public static String CAPTCHA_BACKGROUND_HEIGHT = "CAPTCHA_BACKGROUND_HEIGHT";
	public static String CAPTCHA_BACKGROUND_WIDTH = "CAPTCHA_BACKGROUND_WIDTH";
	public static String CAPTCHA_TEXT_LAYOUT_X = "CAPTCHA_TEXT_LAYOUT_X";
	public static String CAPTCHA_TEXT_LAYOUT_Y = "CAPTCHA_TEXT_LAYOUT_Y";
	public static String CAPTCHA_FONT_NAME = "CAPTCHA_FONT_NAME";
	public static String CAPTCHA_FONT_STYLE = "CAPTCHA_FONT_STYLE";
	public static String CAPTCHA_FONT_SIZE = "CAPTCHA_FONT_SIZE";
	public static String CAPTCHA_FONT_COLOR = "CAPTCHA_FONT_COLOR";
	public static String CAPTCHA_END_TIME = "END_CAPTCHA_TIME";
	
	/**
	 * Tenant name for single-tenant setups; the path choice matches it ignoring case, but the map
	 * key keeps the name as given.
	 */
	public static String TENANT_DEFAULT = "TENANT_DEFAULT";
	
	/**
	 * Maps tenant name to that tenant's properties; stays null until the first file loads.
	 */
	private Map<String, Properties> props = null;
	
	private boolean initialized = false;

	private static CaptchaConfigurator instance = null;

	public static CaptchaConfigurator getInstance() {
		if (instance == null) {
			instance = new CaptchaConfigurator();
		}
		return instance;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public Properties getProperties(String tenantName) throws Exception {
		if (!isInitialized()) {
			throw new Exception("Configurator is not initialized yet");
		}
		// Returns null both when no file ever loaded and when the tenant is unknown.
		return props == null ? null : props.get(tenantName);
	}
	
	public String getProperty(String tenantName, String propertyName) throws Exception {
		if (!isInitialized()) {
			throw new Exception("Configurator is not initialized yet");
		}
		// Needs the map to exist and to hold tenantName, otherwise the lookup ends in a
		// NullPointerException.
		return props.get(tenantName).getProperty(propertyName);
	}

	public boolean init(String bePropertiesPath, String tenantPropertiesFileName, String servletPropertiesFileName) throws CaptchaConfiguratorException {

		if (isInitialized()) {
			// A second call is rejected and keeps the already loaded state.
			throw new CaptchaConfiguratorException("Configurator already initialized!! Use update instead");
		}
		
		try {
			loadConfiguration(bePropertiesPath, tenantPropertiesFileName, servletPropertiesFileName);
			// Reached even if no tenant file loaded, since loading logs its own I/O errors; then
			// props stays null yet init reports success.
			initialized = true;
		} catch (Exception e) {
			props = null;
			initialized = false;
		}
		finally {
            // Because this return sits in finally, init reports failure only through this flag and
            // no exception escapes from loading.
            return initialized;
		}

	}
	
	/**
	 * Loads the servlet properties of every tenant listed in the tenant file,
	 * or only the default tenant when that file is missing or unreadable.
	 */
	private void loadConfiguration(String bePropertiesPath, String tenantPropertiesFileName, String servletPropertiesFileName) {
		
		FileInputStream isFile = null;
		File tenantPropsFile = new File(bePropertiesPath + File.separator + tenantPropertiesFileName);
		boolean singleTenantEnviroment = false;
		
		try {
			isFile = new FileInputStream(tenantPropsFile);
		} catch (FileNotFoundException e) {
			LogUtil.writeCommonLog("INFO", CaptchaConfigurator.class, "INTERNAL", "Single tenantConfiguration"); //$NON-NLS-1$
			singleTenantEnviroment = true;
		}
		
		// Without a tenant list, only the default tenant is loaded, from
		// bePropertiesPath/servletPropertiesFileName.
		if(singleTenantEnviroment) {
			loadForTenantConfiguration(bePropertiesPath, TENANT_DEFAULT, servletPropertiesFileName);
			return;
		}
		
		Properties tenantList = new Properties();
		
		try {
			tenantList.load(isFile);
		} catch (IOException e) {
			LogUtil.writeErrorLog(CaptchaConfigurator.class, "Error parsing tenant properties file. Try load single-tenant"+"", e);
			loadForTenantConfiguration(bePropertiesPath, TENANT_DEFAULT, servletPropertiesFileName);
			return;
		} finally {
			try {
				// isFile is non-null here because the open above succeeded.
				isFile.close();
			} catch (IOException e) {
				LogUtil.writeErrorLog(CaptchaConfigurator.class, "Error closing tenant properties file", e);
			}
		}
		
		// Only the values name tenants; for example "t1=north" loads
		// bePropertiesPath/north/servletPropertiesFileName. Two keys with the same value load it
		// twice, and the later put replaces the earlier.
		Enumeration<Object> tenantKeys = tenantList.keys();
		while(tenantKeys.hasMoreElements()) {
			String tenantKey = (String)tenantKeys.nextElement();
			String tenantName = tenantList.getProperty(tenantKey);
			loadForTenantConfiguration(bePropertiesPath, tenantName, servletPropertiesFileName);
		}
		
	}
	
	private void loadForTenantConfiguration(String bePropertiesPath, String tenantName, String servletPropertiesFileName) {
		
		FileInputStream isFile = null;
		String servletPropertiesFilePath = "";
		// The default tenant reads from the base directory, any other tenant from a subdirectory
		// named after it.
		if(tenantName.equalsIgnoreCase(TENANT_DEFAULT)) {
			servletPropertiesFilePath = bePropertiesPath + File.separator+ servletPropertiesFileName;
		}
		else {
			servletPropertiesFilePath = bePropertiesPath + File.separator + tenantName + File.separator + servletPropertiesFileName;
		}

		File servletPropertiesFile =new File(servletPropertiesFilePath);
		Properties servletProps = new Properties();
		
		try {
			isFile = new FileInputStream(servletPropertiesFile);
			servletProps.load(isFile);
			// The map is created on the first successful load, which keeps props null when nothing
			// loads.
			if(props == null) props = new HashMap<String, Properties>();
			// Reached only after a complete load, so a failed file leaves the tenant absent rather
			// than empty.
			props.put(tenantName, servletProps);
		
		} catch (FileNotFoundException e) {
			LogUtil.writeErrorLog(CaptchaConfigurator.class, "Error parsing properties file : '"+servletPropertiesFilePath+"'", e);
		} catch (IOException e) {
			LogUtil.writeErrorLog(CaptchaConfigurator.class, "Error parsing properties file : '"+servletPropertiesFilePath+"'", e);
		} finally {
			if (isFile != null) {
				try {
					isFile.close();
				} catch (IOException e) {
					LogUtil.writeErrorLog(CaptchaConfigurator.class, "Error closing properties file : '"+servletPropertiesFilePath+"'", e);
				}
			}
		}
		
	}
}
