/*
 * Reads platform rows for a tenant with HQL: all of them, those updated on or after a given date,
 * or the one with a given name. Each method opens and closes its own session. On failure it logs
 * the error and throws a new Exception whose message appends the cause's message to the tenant's
 * query-error text.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Platform;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PlatformDAO {

	public static List<Platform> getPlatform(String paramLastUpdated, TenantConfigurator tenantConfigurator) throws Exception{
		long startTime= System.currentTimeMillis();
		Session session = null;
		List<Platform> lstReturnObj = new ArrayList<Platform>();
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			String query="";

			// A null or empty paramLastUpdated selects every platform. Otherwise the query keeps
			// rows whose updateDate is not earlier than the parsed date. The same test is repeated
			// below, so the positional parameter is bound only when the query has one.
			if(paramLastUpdated != null && !paramLastUpdated.equals("")){
				query = "\tselect c from Platform c where ? <=c.updateDate";
			}else{
				query ="select c from Platform c ";	
			}
			Query queryToLaunch = session.createQuery(query);

			if(paramLastUpdated != null && !paramLastUpdated.equals("")){
				// DateUtil.stringToDate decides the accepted format; a parse failure lands in the
				// catch and is rethrown with its message.
				queryToLaunch.setDate(0, DateUtil.stringToDate(paramLastUpdated));
			}
			// Execution of the query
			lstReturnObj =queryToLaunch.list();
			LogUtil.writeInfoDaoLog(SysParamDAO.class,"getPlatform", query);

		} catch(Exception e){
			LogUtil.writeErrorLog(SysParamDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPlatform "  , e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPlatform: " + e.getMessage());

		} finally{
			if (session != null) {
				session.close();
			}
		}

		LogUtil.writeInfoEndDaoLog(SysParamDAO.class, "getPlatform", startTime);
		return lstReturnObj;
	}

	public static Platform getPlatformByName(String platformName, TenantConfigurator tenantConfigurator) throws Exception{
		long startTime= System.currentTimeMillis();
		Session session = null;
		// The placeholder Platform is replaced by the result of uniqueResult, so the method
		// returns null when no platform has that name, not an empty object. More than one match
		// makes Hibernate throw, and that error is rethrown.
		Platform returnObj = new Platform();
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Query query = session.createQuery("\tSELECT c FROM Platform c WHERE c.platformName=:platformName ");
			query.setString("platformName", platformName);
			// Execution of the query
			returnObj = (Platform) query.uniqueResult();
			LogUtil.writeInfoDaoLog(SysParamDAO.class,"getPlatformByName", query.toString());

		} catch(Exception e){
			LogUtil.writeErrorLog(SysParamDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPlatformByName "  , e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPlatformByName: " + e.getMessage());

		} finally{
			if (session != null) {
				session.close();
			}
		}

		LogUtil.writeInfoEndDaoLog(SysParamDAO.class, "getPlatformByName", startTime);
		return returnObj;

	}

	
}
