/*
 * Looks up NPVR channel rows through per-call Hibernate sessions for the tenant, and reports
 * whether a channel is recordable. Both lookups parse their string argument as an integer before
 * binding it. Both catch any failure, log it and return null instead of throwing.
 * checkChannelRecordable builds on retrieveNPVRChannelId, so a lookup error reads the same as a
 * missing channel.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.NPVRChannel;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.Query;
import org.hibernate.Session;

public class NPVRChannelDAO {
	
	/**
	 * Returns the row whose channelId equals the parsed value. It returns null when no row
	 * matches, when channelId is not a valid integer (the NumberFormatException from
	 * Integer.valueOf is caught), or when more than one row matches, since uniqueResult throws
	 * then.
	 */
	public static NPVRChannel retrieveNPVRChannelId(String channelId, TenantConfigurator tenantConfigurator)  {
		long startTime= System.currentTimeMillis();
		NPVRChannel resultObj = null;
	
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		try{
		// 1. Create session
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String newQuery = "Select channel from NPVRChannel channel where channel.channelId=?";
			Query resultquery = session.createQuery(newQuery);
			resultquery.setInteger(0, Integer.valueOf(channelId));
			
			resultObj = (NPVRChannel) resultquery.uniqueResult(); 
		}catch(Exception e){	
			LogUtil.writeErrorLog(NPVRChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " retrieveNPVRChannelId: " , e);
		
		}finally{
			// session stays null if opening it failed, hence the check before closing; the timing
			// log is written on every path.
			if (session != null)
				session.close();
	 	
			LogUtil.writeInfoEndDaoLog(NPVRChannelDAO.class, "retrieveNPVRChannelId" , startTime);
		}
		return resultObj;							
	}
	
	/**
	 * Follows the same pattern as retrieveNPVRChannelId but matches on externalId, which is also
	 * parsed as an integer, so "42" binds 42 while "abc" is logged and yields null. It also logs
	 * the query text and whether a row was found.
	 */
	public static NPVRChannel getNPVRChannelIdfromExternalId(String externalId, 
			TenantConfigurator tenantConfigurator) {
		long startTime= System.currentTimeMillis();
		NPVRChannel resultObj = null;
	
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		try{
		// 1. Create session
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String newQuery = "Select channel from NPVRChannel channel where channel.externalId=?";
			Query resultquery = session.createQuery(newQuery);
			resultquery.setInteger(0, Integer.valueOf(externalId));
			
			resultObj = (NPVRChannel) resultquery.uniqueResult();
			LogUtil.writeCommonLog("INFO", NPVRChannelDAO.class,
					"INTERNAL", "Query: "+newQuery);
			if (resultObj != null)
				LogUtil.writeCommonLog("INFO", NPVRChannelDAO.class,
						"INTERNAL", "Channel RETRIEVED with externalId: "+externalId);
			else
				LogUtil.writeCommonLog("INFO", NPVRChannelDAO.class,
						"INTERNAL", "Number of result is null. externalId NOT RETRIEVED");
			
		}catch(Exception e){
			LogUtil.writeErrorLog(NPVRChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getNPVRChannelIdfromExternalId: ", e);
		
		}finally{
			if (session != null)
				session.close();
	 	
			LogUtil.writeInfoEndDaoLog(NPVRChannelDAO.class, "getNPVRChannelIdfromExternalId" , startTime);
		}
		return resultObj;							
	}
	
	/**
	 * Returns true exactly when retrieveNPVRChannelId returns a row, so a parse or query failure
	 * gives false rather than an exception.
	 */
	public static boolean checkChannelRecordable(String externalChannelId, TenantConfigurator tenantConfigurator) {
		Object result = retrieveNPVRChannelId(externalChannelId,tenantConfigurator);
		if(result==null){
			return false;
		}else{
			return true;
		}
		 
	}

}
