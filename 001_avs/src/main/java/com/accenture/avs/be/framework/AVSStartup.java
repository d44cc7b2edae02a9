package com.accenture.avs.be.framework;

import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * Starts the back end before the servlets: loads the tenants of both modules
 * ($BE_PROPERTIES/tenant.properties and rec-tenant.properties; without them the classpath
 * configuration is the tenant "tenantDefault"), the configuration of each tenant, the accepted
 * channels and the server id of the transaction numbers.
 */
public class AVSStartup implements ServletContextListener {

	private static Logger logger = Logger.getLogger(AVSStartup.class);

	public void contextInitialized(ServletContextEvent event) {
		String bePath = System.getenv(Constants.BE_PROPERTIES_ENV);
		try {
			HibernateUtil.setTenantPath(bePath + "/tenant.properties");
			HibernateUtil.reloadTenantSet();
			com.accenture.avs.rec.commons.mapping.util.HibernateUtil.reloadTenantSet(bePath + "/rec-tenant.properties");
			for (Object tenantId : HibernateUtil.getKeys()) {
				Configurator.load((String) tenantId);
			}
			Configurator.updatePlatformTable();
			new SessionUtil().init();
			LogUtil.commonInfoLog(logger, "contextInitialized", "Tenants loaded: " + HibernateUtil.getKeys());
		} catch (Exception e) {
			LogUtil.writeErrorLog(AVSStartup.class, "Start failed", e);
			throw new IllegalStateException("Start failed", e);
		}
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
