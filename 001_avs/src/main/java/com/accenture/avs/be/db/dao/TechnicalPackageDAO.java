/*
 * Reads technical package data from one tenant's database through Hibernate. It can load the
 * mapped entity by primary key, or read a single named attribute value with a native SQL join.
 * Each static method opens its own session from the tenant's session factory, times the query and
 * logs completion. The session is closed in finally whenever one was opened. Failures are logged
 * and rethrown as a plain Exception whose message is prefixed with the tenant's DAO query error
 * text, so callers lose the original exception type.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.SQLQuery;
import org.hibernate.Session;

public class TechnicalPackageDAO {

	
	public static TechnicalPackage getTechPkgById(Long packageId, TenantConfigurator tenantConfigurator) throws Exception {
		// The empty bean is never returned. On success, session.get overwrites it and yields null
		// when no row has this id; on failure the method throws.
		TechnicalPackage result = new TechnicalPackage();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTime = System.currentTimeMillis();
			
			// The returned entity is detached once the finally block closes the session.
			result = (TechnicalPackage) session.get(TechnicalPackage.class, packageId);
			
			LogUtil.writeInfoEndDaoLog(TechnicalPackageDAO.class, " getTechPkgById ", startTime);
		}
		catch (Exception e) {
			LogUtil.writeErrorLog(TechnicalPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "getTechPkgById ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getTechPkgById: " + e.getMessage());
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		return result;
	}

	
	
	public static String getTechPkgValueAttribute(Long packageId, String attributeName, TenantConfigurator tenantConfigurator) throws Exception {				
		String result = null;
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTime = System.currentTimeMillis();
			
			// Joins attribute values to their definitions by attribute name and to the package by
			// id. The technical_package join only restricts results to packages that exist.
			SQLQuery query = session.createSQLQuery(" SELECT  atv.attribute_value "
					+ " FROM "
					+ " technical_package_attribute  atv ,"
					+ " technical_package  tp ,"
					+ " attribute_detail  ad "
					+ " WHERE ad.attribute_detail_name=:attributeName "
					+ " AND ad.attribute_detail_id=atv.attribute_detail_id and"
					+ " tp.package_id=:packageId "
					+ " AND tp.package_id=atv.package_id");
			query.setString("attributeName", attributeName);
			query.setLong("packageId", packageId);
			// uniqueResult gives null when nothing matches and throws when more than one row
			// matches, for example the same attribute name stored twice for one package. That
			// error reaches the caller wrapped by the catch below.
			result = (String) query.uniqueResult();
			
			LogUtil.writeInfoEndDaoLog(TechnicalPackageDAO.class, " getTechPkgValueAttribute ", startTime);
		}
		catch (Exception e) {
			LogUtil.writeErrorLog(TechnicalPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "getTechPkgById ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getTechPkgById: " + e.getMessage());
		}
		finally {
			if (session != null) {
				session.close();
			}
		}
		
		return result;
	}

}
