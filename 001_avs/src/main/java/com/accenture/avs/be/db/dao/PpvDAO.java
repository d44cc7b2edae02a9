/*
 * Static lookups of pay-per-view data, each run as a single query in a session opened from the
 * calling tenant's Hibernate factory. Four lookups find channels, or the live contents themselves,
 * that have a LivePPV row and overlap a time window given as epoch-second strings. The others
 * check whether an account bought a content, check whether a PPV belongs to a package, and read a
 * PPV's price. Each method takes the tenant id and error messages from the TenantConfigurator, and
 * no state is kept between calls. Any failure is logged and rethrown as a plain Exception whose
 * text starts with the tenant's DAO query error message.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.SQLQuery;
import org.hibernate.Session;
import org.hibernate.type.LongType;

public class PpvDAO {


	/**
	 * Returns distinct LIVE channels that are published on the platform and have at least one
	 * PPV-backed live content overlapping the window. The first and maxResult arguments page the
	 * result only when both differ from -1.
	 */
	@SuppressWarnings("deprecation")
	public static List getChannelsList(String startTime, String endTime, String platform, int first, int maxResult, TenantConfigurator tenantConfigurator) throws Exception
	{
		List<Channel> result = new ArrayList<Channel>();
		List<LiveContentEPG> list = new ArrayList<LiveContentEPG>();
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		long starTime = System.currentTimeMillis();
		try {

			// The inputs are epoch seconds, scaled here to milliseconds: "1000" becomes 1000000. A
			// non-numeric value throws NumberFormatException inside the try, so it comes back as
			// the wrapped Exception.
			long startTimeMs = Long.valueOf(startTime)*1000L;
			long endTimeMs = Long.valueOf(endTime)*1000L;
			
			// The formatted strings are used only in log lines, not in the query. SimpleDateFormat
			// renders them in the JVM default time zone.
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String startTimeString = dateFormat.format(startTimeMs); 
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelsList) startTimeString: " + startTimeString);
			String endTimeString = dateFormat.format(endTimeMs);
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelsList) endTimeString: " + endTimeString);
			
			Query queryObj = null;
			
			// The two positional time bounds test for overlap: window start must be at or before
			// the content end, and window end at or after the content start. With a window of
			// 100–200 s, a content from 150–250 s matches, and so does one from 200–300 s, because
			// both comparisons are inclusive. The join on LivePPV drops contents that have no PPV
			// row. DISTINCT collapses a channel that has several matching contents into one row.
			String query = "select distinct e "  
									+ "\t\tfrom  Channel e, ChannelPlatform cp, LiveContent c, LivePPV lpp " 
									+ "\t\twhere e.channelId=cp.compId.channelId " 
									+ "\tand cp.isPublished='Y' " 
									+ "\t\tand cp.compId.platformName=?  " 
									+ " \tand c.channel.channelId = e.channelId "
									+ "\t\tand e.type='LIVE'   "  
									+ " \tand ( (?<=c.endTime and ?>=c.startTime)) "
									+ "\t\tand lpp.liveContentId=c.liveContentId  " 
									+ "\t\torder by e.channelId ASC ";



			queryObj = session.createQuery(query);
			
			// Positions follow the order of the ? marks: platform first, then start, then end.
			// Swapping the two bounds would change the overlap test.
			queryObj.setString(0, platform);
			queryObj.setTimestamp(1, new Date(startTimeMs));
			queryObj.setTimestamp(2, new Date(endTimeMs));

			// With first=20 and maxResult=10, this returns rows 21–30 in channelId order. If
			// either value is -1, every matching channel is returned.
			if(first != -1 && maxResult != -1)
				result = queryObj.setFirstResult(first).setMaxResults(maxResult).list();
			else
				result = queryObj.list();
			

			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelsList) RESULT OF EPG DATA : " + result.size() + "");
			
		} catch (Exception e) {
			// Only the cause's message is copied into the new Exception. The full stack trace goes
			// only to the error log.
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getEpgProgramData ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " (getChannelsList) getEpgProgramData: " + e.getMessage());			
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, " (getChannelsList) getEpgProgramData", starTime);
		return result;
	}
	
	
	
	/**
	 * Same overlap and PPV filters as getChannelsList, narrowed to the comma-separated channel
	 * ids. The result is never paged.
	 */
	@SuppressWarnings("deprecation")
	public static List getChannelFromChannelId(String startTime, String endTime, String platform, String channelId, TenantConfigurator tenantConfigurator) throws Exception
	{
		List<Channel> result = new ArrayList<Channel>();
		long starTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		try {

			long startTimeMs = Long.valueOf(startTime)*1000L;
			long endTimeMs = Long.valueOf(endTime)*1000L;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String startTimeString = dateFormat.format(startTimeMs);
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelFromChannelId) startTimeString : " + startTimeString);
			String endTimeString = dateFormat.format(endTimeMs);
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelFromChannelId) endTimeString : " + endTimeString);
			
			Query queryObj = null;
			
			// Positional and named parameters are mixed in one query. The named :channelIds list
			// is bound separately from the three ? positions.
			String query = "select distinct e "  
							+ "\t\tfrom  Channel e, ChannelPlatform cp, LiveContent c, LivePPV lpp "
							 + "\t\twhere e.channelId=cp.compId.channelId " 
							 + "\t\tand cp.isPublished='Y' " 
							 + "\t\tand cp.compId.platformName=? " 
							 + "\t\tand c.channel.channelId = e.channelId " 
							 + "\t\tand cp.channel.type='LIVE' "
							 + "\t\tand ( (? <=c.endTime  " 
							 + "\t\tand ? >=c.startTime)) " 
							 + "\t\tand lpp.liveContentId=c.liveContentId " 
							 + "\t\tand e.channelId IN (:channelIds)"
							 + "\t\torder by e.channelId ASC ";
			
			queryObj = session.createQuery(query);
			
			// position 0 is the platform, the time bounds follow it
			queryObj.setString(0, platform);
			queryObj.setTimestamp(1, new Date(startTimeMs));
			queryObj.setTimestamp(2, new Date(endTimeMs));
			// The ids are bound as a Long list, so "5,7" expands the IN clause to two values. A
			// malformed id fails in toIdList before the query runs.
			queryObj.setParameterList("channelIds", toIdList(channelId), LongType.INSTANCE);
					
			result = queryObj.list();
			
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getChannelFromChannelId) RESULT OF EPG DATA : " + result.size() + "");
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getEpgProgramData ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " (getChannelFromChannelId) getEpgProgramData: " + e.getMessage());			
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, " (getChannelFromChannelId) getEpgProgramData", starTime);
		return result;
	}
	
	
	/**
	 * Returns the PPV-backed live contents of the listed channels that overlap the window. Here
	 * the time strings are parsed before the try, so a bad number escapes as an unwrapped
	 * NumberFormatException and no session is opened.
	 */
	@SuppressWarnings("deprecation")
	public static List getLiveContentsFromChannelList(String startTime, String endTime, String channelIdList, TenantConfigurator tenantConfigurator) throws Exception{
		List<LiveContentEPG> result = new ArrayList<LiveContentEPG>();

		
		long startTimeMs = Long.valueOf(startTime)*1000L;
		long endTimeMs = Long.valueOf(endTime)*1000L;
		
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String startTimeString = dateFormat.format(startTimeMs);
		LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContentsFromChannelList) startTimeString : " + startTimeString);
		String endTimeString = dateFormat.format(endTimeMs);
		LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContentsFromChannelList) endTimeString : " + endTimeString);
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		long starTime = System.currentTimeMillis();
		try {

			Query queryObj = null;
			
			// The result is sorted by channel and then by start time, so each channel's contents
			// come out as one consecutive, time-ordered run.
			String query = "\tselect  c "
					+ "\t\t\t\t\tfrom LiveContentEPG c, LivePPV lpp  "
					+ "\t\t\t\t\twhere  (?<=c.endTime  "
					+ "\t\t\t\t\tand ? >=c.startTime) "
					+ "\t\t\tand lpp.liveContentId=c.liveContentId  "
					+ "\t\t\tand c.channel.channelId in (:channelIds) "
					+ " \t\t\torder by c.channelId ASC, c.startTime ASC ";
			
			
			queryObj = session.createQuery(query);
			
			// This query has no platform parameter, so the bounds take positions 0 and 1 here
			// instead of 1 and 2.
			queryObj.setTimestamp(0, new Date(startTimeMs));
			queryObj.setTimestamp(1, new Date(endTimeMs));
			queryObj.setParameterList("channelIds", toIdList(channelIdList), LongType.INSTANCE);

			result = queryObj.list();
			
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContentsFromChannelList) RESULT OF PPV DATA : " + result.size() + "");
		} catch (Exception e) {
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getEpgProgramData ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getEpgProgramData: " + e.getMessage());
			
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, " (getLiveContentsFromChannelList) getEpgProgramData", starTime);
		return result;
	}

	/**
	 * Same query as getLiveContentsFromChannelList without the channel filter, so it covers every
	 * channel. Time strings are also parsed outside the try.
	 */
	@SuppressWarnings("unchecked")
	public static List getLiveContents(String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception{
		List<LiveContentEPG> result = new ArrayList<LiveContentEPG>();

		long startTimeMs = Long.valueOf(startTime)*1000L;
		long endTimeMs = Long.valueOf(endTime)*1000L;
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String startTimeString = dateFormat.format(startTimeMs);
		LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContents) startTimeString : " + startTimeString);
		String endTimeString = dateFormat.format(endTimeMs);
		LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContents) endTimeString : " + endTimeString);
		
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		long starTime = System.currentTimeMillis();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
			
			Query queryObj = null;
			
			String query = "\tselect c " 
					+ "\t\tfrom LiveContentEPG c, LivePPV lpp   " 
					+ "\t\twhere (?<=c.endTime  "
					+ "\t\tand ?>=c.startTime) " 
					+ "\t\tand lpp.liveContentId=c.liveContentId   "  
					+ "\t\torder by c.channelId ASC, c.startTime ASC ";

			queryObj = session.createQuery(query);
			
			queryObj.setTimestamp(0, new Date(startTimeMs));
			queryObj.setTimestamp(1, new Date(endTimeMs));

			result = queryObj.list();
			
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContents) RESULT OF PPV DATA : " + result.size() + "");
		} catch (Exception e) {
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY +" (getLiveContents) getEpgProgramData ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getEpgProgramData: " + e.getMessage());
			
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, " (getLiveContents) getEpgProgramData", starTime);
		return result;
	}

	/**
	 * Reports whether an AccountPPV row links the account to the live content. The content id is
	 * trimmed before parsing, so " 42 " is accepted.
	 */
	public static boolean getPPVPurchased(String crmAccountId, String liveContentId, TenantConfigurator tenantConfigurator) throws Exception {
		
		long starTime = System.currentTimeMillis();
		Object result = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
			
			Query queryObj = null;
			String query = "\tselect app " 		
					+ "\t\tfrom AccountPPV app   " 	 
					+ "\t\twhere app.liveContentId=:liveContentId"
					+ " \t\tand app.crmAccountId=:crmAccountId"; 

			queryObj = session.createQuery(query);
			queryObj.setLong("liveContentId", Long.valueOf(liveContentId.trim()));
			queryObj.setString("crmAccountId", crmAccountId);
			// uniqueResult returns null when no row matches. If more than one row matches,
			// Hibernate throws, and that arrives here as the wrapped Exception rather than as
			// true.
			result = queryObj.uniqueResult();
			
			LogUtil.writeCommonLog("INFO", PpvDAO.class, "DB_QUERY", " (getLiveContents) RESULT OF PPV DATA " + result);
		} catch (Exception e) {
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPPVPurchased ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPPVPurchased: " + e.getMessage());
			
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, "  getPPVPurchased", starTime);
		// Any row found means the content was purchased. The entity's fields are not inspected.
		if(result!=null)
			return true;
		else
			return false;
	}
	
	/**
	 * Checks whether a PPV with the given external id belongs to the given package.
	 *            
	 * @param packageId
	 * @param externalId
	 * @param tenantConfigurator
	 * @return true if a matching live_ppv row exists
	 */
	public static boolean isPpvInPackage(Long packageId,Long externalId, TenantConfigurator tenantConfigurator ) throws Exception {

		// Stays false unless the query finds a row. It is returned only when no exception was
		// thrown.
		boolean result = false;

		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			// The session is opened inside the try, so a failure to open it is also logged and
			// wrapped.
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTime = System.currentTimeMillis();
			// Native SQL against the live_ppv table rather than HQL. A match needs both the
			// external id and the package id to agree.
			SQLQuery query = session
					.createSQLQuery(" SELECT * FROM  live_ppv  lp WHERE lp.external_id=:externalId "
							+ " AND lp.package_id=:packageId ");
			// setLong takes a primitive, so a null packageId or externalId fails on unboxing here
			// and surfaces as the wrapped Exception.
			query.setLong("externalId", externalId);
			query.setLong("packageId", packageId);

			Object c = query.uniqueResult();

			if (c == null) {
				result=false;
			} else {
				result=true;
			}

			LogUtil.writeInfoEndDaoLog(TechnicalPackageDAO.class, " isPpvInPackage ", startTime);
		} catch (Exception e) {
			LogUtil.writeErrorLog(TechnicalPackageDAO.class,
							systemMessages.ERROR_BE_3022_DAO_QUERY + "isPpvInPackage ", e);

			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " isPpvInPackage: " + e.getMessage());
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
			
		}

		return result;

	}
	
	/**
	 * Returns the price of the LivePPV with the given external id, or null when none exists. The
	 * end-of-call log is written on both paths.
	 */
	@SuppressWarnings({ "unchecked"})
	public static Long getPriceByExternalID(String externalId, TenantConfigurator tenantConfigurator ) throws Exception{
		Long price = null;
		
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		
		LogUtil.writeCommonLog("DEBUG", PpvDAO.class, "DB_QUERY", "PARAM externalId: " + externalId );
		
		try {	
			Query queryObj = null;
			String query = "select lppv.price from LivePPV lppv where lppv.externalId = ?";
			queryObj = session.createQuery(query);
			queryObj.setString(0,externalId);
				
			// The cast expects the mapped price to be a Long. A result of any other type fails
			// inside the try and is rethrown wrapped. More than one matching row also throws.
			price =    (Long) queryObj.uniqueResult();
			LogUtil.writeInfoDaoLog(PpvDAO.class, "getPriceByExternalID", query);
				
			// A row with a null price is treated the same as no row: execution falls through to
			// the final return null.
			if(price != null){
				LogUtil.writeInfoEndDaoLog(PpvDAO.class, "getPriceByExternalID", startTime);
				return price;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(PpvDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPriceByExternalID: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPriceByExternalID: " + e.getMessage());
		}  finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(PpvDAO.class, "getPriceByExternalID", startTime);
		return null;
	}

	/**
	 * Parses a comma-separated id string into Longs, trimming each token: "12, 34" gives [12, 34].
	 * Duplicates are kept. An empty token, as in "12,,34", throws NumberFormatException.
	 */
	private static List<Long> toIdList(String ids) {
		List<Long> idList = new ArrayList<Long>();
		for (String id : ids.split(",")) {
			idList.add(Long.valueOf(id.trim()));
		}
		return idList;
	}
	
	

	
}
