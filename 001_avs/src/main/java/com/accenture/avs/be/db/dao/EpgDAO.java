/*
 * Reads, per tenant, which channels and live content entries have airtime overlapping a requested
 * time window, using Hibernate HQL queries. Every public static method follows the same path:
 * parse epoch-second strings into milliseconds, log the inputs at debug level, build the query
 * text, open a session from the tenant's session factory, bind the parameters and list the
 * results. Any failure inside the try is logged and rethrown as a plain Exception carrying the
 * tenant's DAO query error code, and a finally block logs the elapsed time. The methods share no
 * state beyond the static logger, so their calls can come in any order.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.bean.LiveContentEPGMobile;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class EpgDAO {
	/**
	 * The only static state, shared by all methods and used for debug, error and timing logs.
	 */
	private static  Logger logger = Logger.getLogger(EpgDAO.class);
	
	
	/**
	 * Returns the distinct published LIVE channels for one platform, limited to the
	 * comma-separated ids in channelId, that have at least one live content entry overlapping the
	 * window, ordered by channel id ascending.
	 */
	public static List getChannelFromChannelId(String startTime, String endTime, String platform, String channelId,TenantConfigurator tenantConfigurator) throws Exception
	{
		String methodName = "getChannelFromChannelId";
		List<Channel> result = new ArrayList<Channel>();
		long starTime =  System.currentTimeMillis();

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

		try{

			// Inputs are epoch seconds, multiplied to milliseconds for the Timestamp binding, e.g.
			// "1700000000" becomes 1700000000000; a non-numeric value throws here, inside the try,
			// so it comes back wrapped; values above about 9.2e15 seconds wrap around silently on
			// multiplication.
			long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
			long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
			
			// The readable dates are built only when debug is on, and SimpleDateFormat renders
			// them in the JVM default time zone.
			if (logger.isDebugEnabled()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = sdf.format(startTimeMs);
				String endTimeString = sdf.format(endTimeMs);
				
				StringBuilder stbDebugLog = new StringBuilder();
				stbDebugLog.append( "INPUT PARAMETERS. " );
				stbDebugLog.append( "[platform =  " + platform + " ], " );
				stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
				stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ]" );
				String stbDebugLogMsg = stbDebugLog.toString();
				LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
			}
			
			
			Query queryObj = null;
			// Ids are not trimmed, so "A, B" binds "A" and " B"; trailing empty pieces are dropped
			// by split, while an empty string still yields one empty id.
			String []chAr = channelId.split(",");
			 List<String> inList = new ArrayList<String>( chAr.length );
			for(int i=0; i < chAr.length; i++)
			{
				inList.add(i, chAr[i]);
			}
			
			StringBuilder stb = new StringBuilder();
			// The join with LiveContent yields one row per matching content entry, so distinct
			// collapses them to a single row per channel.
			stb.append(" select distinct e ");
			stb.append(" 	from  Channel e, ChannelPlatform cp, LiveContent c ");
			stb.append(" 	where e.channelId=cp.compId.channelId ");
			stb.append(" 	and cp.isPublished='Y' ");
			stb.append(" 	and cp.compId.platformName=:platform");
			stb.append(" 	and c.channel.channelId = e.channelId ");
			stb.append(" 	and cp.channel.type='LIVE' ");
			stb.append(" 	and ( ");
			// Closed-interval overlap test: with a window of 1000 to 2000 s, an entry from 1500 to
			// 2500 s matches, and one ending exactly at 1000 s matches too because the comparison
			// is inclusive.
			stb.append(" 	( :startTimeMs <=c.endTime ");
			stb.append(" 	and :endTimeMs >=c.startTime)");
			stb.append(" 	) ");
			stb.append(" and e.channelId IN ( :inList ) ");
			stb.append(" order by e.channelId ASC ");
			
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
	
			queryObj = session.createQuery(stb.toString());
			queryObj.setString("platform", platform);
			// setParameterList expands :inList into one bound value per id, so ids are never
			// spliced into the query text.
			queryObj.setParameterList("inList", inList);
			queryObj.setTimestamp("startTimeMs", new Timestamp(startTimeMs));
			queryObj.setTimestamp("endTimeMs", new Timestamp(endTimeMs));
			
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName , "  RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			// The original exception is logged with its stack trace, but the rethrown Exception
			// carries only its message text, not the cause.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" (getChannelFromChannelId) getEpgProgramData: "+e.getMessage());
		}
		finally{
			// Runs on success and on failure, so the timing line is written either way.
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
		
	}
	
	/**
	 * Same channel lookup without an id filter, optionally paged; here the LIVE check is on the
	 * channel itself rather than through the platform row.
	 */
	public static List getChannelsList(String startTime, String endTime, String platform, int first, int maxResult,TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		List<Channel> result = new ArrayList<Channel>();
		String methodName = "getChannelsList";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
		// Opened before the try, so a failure to obtain the session factory or session reaches the
		// caller unwrapped and without the error log.
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try{

			long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
			long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
			
			if (logger.isDebugEnabled()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = sdf.format(startTimeMs);
				String endTimeString = sdf.format(endTimeMs);
				
				StringBuilder stbDebugLog = new StringBuilder();
				stbDebugLog.append( "INPUT PARAMETERS. " );
				stbDebugLog.append( "[platform =  " + platform + " ], " );
				stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
				stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ]" );
				stbDebugLog.append( ", [ first = "  + first + " ], " );
				stbDebugLog.append( "[ maxResult = "  + maxResult + " ]" );
				String stbDebugLogMsg = stbDebugLog.toString();
				LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
			}
			
			
			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			stb.append(" select distinct e ");
			stb.append(" 	from  Channel e, ChannelPlatform cp, LiveContent c ");
			stb.append(" 	where e.channelId=cp.compId.channelId ");
			stb.append(" 	and cp.isPublished='Y' ");
			stb.append(" 	and cp.compId.platformName=?");
			stb.append(" 	and c.channel.channelId = e.channelId ");
			stb.append(" 	and e.type='LIVE' ");
			stb.append(" 	and ( ");
			stb.append(" 	(?<=c.endTime ");
			stb.append(" 	and ?>=c.startTime)");
			stb.append(" 	) ");
			stb.append(" order by e.channelId ASC ");
			
			queryObj = session.createQuery(stb.toString());
			// Positional indexes follow the order of the ? marks: 0 is the platform, 1 the window
			// start compared with endTime, 2 the window end compared with startTime.
			queryObj.setString(0, platform);
			queryObj.setTimestamp(1, new Timestamp(startTimeMs));
			queryObj.setTimestamp(2, new Timestamp(endTimeMs));
			// paging is applied only when both bounds are given
			if(first!=-1&&maxResult!=-1)
				result = queryObj.setFirstResult(first).setMaxResults(maxResult).list();
			else
				result = queryObj.list();
			
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName ,"RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" (getChannelsList) getEpgProgramData: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
		
	}
	
	
	/**
	 * Returns every LiveContentEPG entry overlapping the window across all channels, ordered by
	 * channel and then by start time, so one channel's entries are adjacent and chronological.
	 */
	public static List getLiveContents(String startTime, String endTime,TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		List<LiveContentEPG> result = new ArrayList<LiveContentEPG>();
		String methodName = "getLiveContents";
		// Parsing happens before the try, so a bad number surfaces as a raw NumberFormatException
		// with no error log and no timing log.
		long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
		long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
		
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
		
		if (logger.isDebugEnabled()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String startTimeString = sdf.format(startTimeMs);
			String endTimeString = sdf.format(endTimeMs);
			
			StringBuilder stbDebugLog = new StringBuilder();
			stbDebugLog.append( "INPUT PARAMETERS.  " );
			stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
			stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ]" );
			String stbDebugLogMsg = stbDebugLog.toString();
			LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
		}
		// Any exception raised after this point goes through the catch and the finally.
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try{

			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			stb.append(" 	select c ");
			stb.append(" 	from LiveContentEPG c ");
			stb.append(" 	where  ( ");
			stb.append(" 	? <=c.endTime ");
			stb.append(" 	and ? >=c.startTime) ");
			// The secondary sort on startTime keeps each channel's schedule in chronological
			// order.
			stb.append(" order by c.channelId ASC, c.startTime ASC ");
			
			queryObj = session.createQuery(stb.toString());
			queryObj.setTimestamp(0, new Timestamp(startTimeMs));
			queryObj.setTimestamp(1, new Timestamp(endTimeMs));
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,"RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" (getLiveContents) getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
		
	}
	
	/**
	 * Like getLiveContents, but restricted to the comma-separated channel ids, matched through the
	 * entry's channel association.
	 */
	public static List getLiveContentsFromChannelList(String startTime, String endTime, String channelIdList, TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String methodName = "getLiveContentsFromChannelList";
		String tenantId = tenantConfigurator.getTenantId();
		List<LiveContentEPG> result = new ArrayList<LiveContentEPG>();
		
		
		// Split and parsed before the try, so a null id list or a bad number propagates raw; see
		// the splitting rules in getChannelFromChannelId.
		String []chAr = channelIdList.split(",");
		 List<String> inList = new ArrayList<String>( chAr.length );
		for(int i=0; i < chAr.length; i++)
		{
			inList.add(i, chAr[i]);
		}
		long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
		long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
		if (logger.isDebugEnabled()) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String startTimeString = sdf.format(startTimeMs);
			String endTimeString = sdf.format(endTimeMs);
			
			StringBuilder stbDebugLog = new StringBuilder();
			stbDebugLog.append( "INPUT PARAMETERS.  " );
			stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
			stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ], " );
			stbDebugLog.append( "[ channelIdList = "  + channelIdList  + " ]" );
			String stbDebugLogMsg = stbDebugLog.toString();
			LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
		}
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try{

			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			stb.append(" 	select  c ");
			stb.append(" 	from LiveContentEPG c ");
			// Positional ? markers and the named :channelIdList are mixed in one query; the two
			// timestamps bind by index 0 and 1 and the id list binds by name.
			stb.append(" 	where ? <=c.endTime ");
			stb.append(" 	and ? >=c.startTime ");
			stb.append(" 	and c.channel.channelId in ( :channelIdList) ");
			
			stb.append(" 	order by c.channelId ASC, c.startTime ASC ");
			
			queryObj = session.createQuery(stb.toString());
			queryObj.setTimestamp(0, new Timestamp(startTimeMs));
			queryObj.setTimestamp(1, new Timestamp(endTimeMs));
			queryObj.setParameterList("channelIdList", inList);
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName,  "RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
			
	}
	
	/**
	 * Overload taking the ids already split into a list; they are bound as given, and an empty
	 * list is passed straight to setParameterList.
	 */
	public static List getLiveContentsFromChannelList(String startTime, String endTime, List<String> inList,TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		String methodName = "getLiveContentsFromChannelList";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<LiveContentEPG> result = new ArrayList<LiveContentEPG>();
		
		long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
		long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
		
		if (logger.isDebugEnabled()) {
			// Builds a display string for the log only, e.g. ["A","B"] becomes "A,B," with a
			// trailing comma.
			String channels = "";
			for (String s : inList)
				channels += s + ",";
			channels.substring(0, channels.length());
			
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String startTimeString = sdf.format(startTimeMs);
			String endTimeString = sdf.format(endTimeMs);
			
			StringBuilder stbDebugLog = new StringBuilder();
			stbDebugLog.append( "INPUT PARAMETERS.  " );
			stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
			stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ], " );
			stbDebugLog.append( "[ Channels Id = "  + channels  + " ]" );
			String stbDebugLogMsg = stbDebugLog.toString();
			LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
		}
		try{

			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			
			
			stb.append(" 	select  c ");
			stb.append(" 	from LiveContentEPG c ");
			stb.append(" 	where ? <=c.endTime ");
			stb.append(" 	and ? >=c.startTime ");
			stb.append(" 	and c.channel.channelId in ( :channelIdList)");
			stb.append(" 	order by c.channelId ASC, c.startTime ASC ");
			
			String query = stb.toString();
			// Opened inside the try here, so a failure to obtain the session is wrapped like any
			// query failure.
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(query);
			queryObj.setTimestamp(0, new Timestamp(startTimeMs));
			queryObj.setTimestamp(1, new Timestamp(endTimeMs));
			queryObj.setParameterList("channelIdList", inList);
			
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramData: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
			
	}
	
	/**
	 * Mobile variant of getLiveContents: same overlap window and ordering, but reading
	 * LiveContentEPGMobile entries.
	 */
	public static List getLiveContentsMobile(String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		List<LiveContentEPGMobile> result = new ArrayList<LiveContentEPGMobile>();
		String methodName = "getLiveContentsMobile";
		
		// Parsed outside the try, so a bad number skips the catch and the finally and reaches the
		// caller as a NumberFormatException.
		long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
		long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try{
			if (logger.isDebugEnabled()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = sdf.format(startTimeMs);
				String endTimeString = sdf.format(endTimeMs);
				
				StringBuilder stbDebugLog = new StringBuilder();
				stbDebugLog.append( "INPUT PARAMETERS.  " );
				stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
				stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ]" );
				String stbDebugLogMsg = stbDebugLog.toString();
				LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
			}
			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			stb.append(" select ");
			
			stb.append("c ");
			
			stb.append("from LiveContentEPGMobile c ");
			stb.append("where  (");
			stb.append("?<=c.endTime ");
			stb.append("and ?>=c.startTime");
			stb.append(")");
			stb.append(" order by c.channelId ASC, c.startTime ASC ");
			String query = stb.toString();
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			queryObj = session.createQuery(query);
			queryObj.setTimestamp(0, new Timestamp(startTimeMs));
			queryObj.setTimestamp(1, new Timestamp(endTimeMs));
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			// The tenant's messages are fetched only on the failure path, where they supply the
			// error code for the log and the rethrown message.
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" (getLiveContents) getEpgProgramData ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramDataMobile: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
		
	}
	
	/**
	 * Mobile variant of the channel-list lookup, matching on the entry's own channelId field
	 * instead of a channel association.
	 */
	public static List getLiveContentsFromChannelListMobile(String startTime, String endTime, String channelIdList,TenantConfigurator tenantConfigurator) throws Exception
	{
		long starTime =  System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		String methodName = "getLiveContentsFromChannelListMobile";
		List<LiveContentEPGMobile> result = new ArrayList<LiveContentEPGMobile>();
		long startTimeMs = ( Long.valueOf(startTime).longValue() ) * 1000L;
		long endTimeMs = ( Long.valueOf(endTime).longValue() ) * 1000L;
		
		
		Session session = null;
		try{
			// Splitting happens inside the try, so a null channelIdList is logged and rethrown
			// with the DAO error code.
			String []chAr = channelIdList.split(",");
			 List<String> inList = new ArrayList<String>( chAr.length );
			for(int i=0; i < chAr.length; i++)
			{
				inList.add(i, chAr[i]);
			}
			if (logger.isDebugEnabled()) {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = sdf.format(startTimeMs);
				String endTimeString = sdf.format(endTimeMs);
				
				StringBuilder stbDebugLog = new StringBuilder();
				stbDebugLog.append( "INPUT PARAMETERS.  " );
				stbDebugLog.append( "[ startTime = "  + startTime + " ( " + startTimeString  + " ) ], ");
				stbDebugLog.append( "[ endTime = "  + endTime + " ( " + endTimeString  + " ) ], " );
				stbDebugLog.append( "[ channelIdList = "  + channelIdList  + " ]" );
				String stbDebugLogMsg = stbDebugLog.toString();
				LogUtil.commonDebugLog(logger, methodName, stbDebugLogMsg);
			}
			Query queryObj = null;
			StringBuilder stb = new StringBuilder();
			stb.append(" 	select  c ");
			stb.append(" 	from LiveContentEPGMobile c ");
			stb.append(" 	where (?<=c.endTime ");
			stb.append(" 	and ?>=c.startTime)");
			stb.append(" 	and c.channelId in (" + channelIdList + ") ");
			stb.append(" 	order by c.channelId ASC, c.startTime ASC ");
			
			String query = stb.toString();
			
			// This text, with the ids bound as the list parameter :inList, is the one passed to
			// createQuery below.
			StringBuilder stbName = new StringBuilder();
			stbName.append(" 	select  c ");
			stbName.append(" 	from LiveContentEPGMobile c ");
			stbName.append(" 	where (?<=c.endTime ");
			stbName.append(" 	and ?>=c.startTime)");
			stbName.append(" 	and c.channelId in ( :inList )");
			stbName.append(" 	order by c.channelId ASC, c.startTime ASC ");
			
			String queryName= stbName.toString();
		
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(queryName);
			// The named list and the positional timestamps bind independently, so binding :inList
			// before indexes 0 and 1 does not change which value goes where.
			queryObj.setParameterList("inList", inList);
			queryObj.setTimestamp(0, new Timestamp(startTimeMs));
			queryObj.setTimestamp(1, new Timestamp(endTimeMs));
			result = queryObj.list();
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "RESULT OF EPG DATA : "
						+ result.size() + "");
			}
		}catch(Exception e){
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramDataMobile ",e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY +" getEpgProgramDataMobile: "+e.getMessage());
		}
		finally{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis()-starTime); 
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return result;
			
	}
}
