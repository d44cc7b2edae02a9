/*
 * Runs tenant-scoped HQL queries over VLC contents. Two of them count or list the VLC contents
 * whose time span overlaps a window given in epoch seconds. Those contents must also be under an
 * active contract (contractStart ≤ now < contractEnd) and published on the given platform. A third
 * returns one VLC content currently on air for a channel. Each call opens its own session from the
 * tenant's session factory and logs its execution time when it succeeds.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

public class VlcProgramDataDAO {
	
	private static Logger log = Logger.getLogger(VlcProgramDataDAO.class);

	/**
	 * Counts the published VLC contents per channel in the given time window.
	 * @param startTime start of the window, in seconds
	 * @param endTime end of the window, in seconds
	 * @param channel platform name
	 */
	public static List countVlcInProgramData(String startTime, String endTime, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		List result = null;
		long starTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		tenantConfigurator.getConstantsParameter(); 
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = null;
		
		try {
			
			// The window arrives as decimal strings of seconds and is scaled to milliseconds, so
			// "3600" becomes 3,600,000. A non-numeric value throws NumberFormatException inside
			// the try, so it is reported through the generic wrapped exception below.
			long startTimeMs = Long.valueOf(startTime).longValue()*1000;
			long endTimeMs = Long.valueOf(endTime).longValue()*1000;
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// Groups the matching contents by channelId, giving one row per channel with its
			// count, in ascending channel order. The exists clause requires at least one published
			// ContentPlatform row for the platform without multiplying the rows being counted.
			String query="\tSelect distinct c.compId.channelId, count(*) "+ 
			"\tfrom VlcContent c,Content d, Channel e  "+
			"\twhere c.compId.contentId=d.contentId "+
			"\tand d.contractEnd > current_timestamp "+
			"\tand d.contractStart <= current_timestamp "+
			"\tand c.compId.channelId=e.channelId  "+
			"\tand e.type='VLC' "+
			"\tand ?>=c.compId.startTime "+
			"\tand ?<=c.endTime "+
			"\tand exists ("+
			"\t\tselect cf "+
			"\t\tfrom ContentPlatform cf "+
			"\t\twhere cf.compId.contentId=d.contentId "+
			"\t\tand cf.compId.platform=? "+
			"\t\tand cf.isPublished='Y'"+
			"\t)"+
			" \tgroup by c.compId.channelId"+
			" \torder by c.compId.channelId ASC";
			
			Query queryToLaunch=session.createQuery(query);
			// The first placeholder receives the window end and the second the window start, which
			// makes this an overlap test. For a window of 3600–7200 s, a content from 7000 s to
			// 9000 s matches because 7000 ≤ 7200 and 9000 ≥ 3600.
			queryToLaunch.setTimestamp(0, new Timestamp(endTimeMs) );
			queryToLaunch.setTimestamp(1, new Timestamp(startTimeMs) );
			queryToLaunch.setString(2, channel);
			// Each element is an Object[] holding a channelId and its count.
			result = queryToLaunch.list();
			
			log.debug("Release the connection. Result: "+result.size());	
			
			
		} catch (Exception e) {
			// Every exception, including parse errors, is logged with its cause. The rethrown
			// Exception carries only the fixed message, not the original exception.
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" Error in query to retrieve VLCProgramData: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" Error in query to retrieve VLCProgramData");
		}finally{
			if (session != null) session.close();
		}
		
		long execTime = System.currentTimeMillis() - starTime;
		log.info(VlcProgramDataDAO.class.getSimpleName() + " | countVlcInProgramData | CALL TYPE: DB_QUERY | Execution Time: "+execTime+" ms");
		return result;
	}
	
	/**
	 * Returns a VLC content on the given channel whose start is at or before the database's
	 * current time and whose end is at or after it, or null if there is none.
	 */
	public static VlcContent getContentOnAir (String channelID, TenantConfigurator tenantConfigurator) throws Exception{
		VlcContent vlcContentReturn = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			String queryString = "\tSelect vlc "+
			"\t\tfrom VlcContent vlc  "+
			"\t\twhere  vlc.compId.channelId =? "+
			"\t\tand vlc.compId.startTime <= current_timestamp "+
			"\t\tand vlc.endTime >=  current_timestamp ";
			
			// setMaxResults(1) limits the fetch to one row. The query has no order by, so when
			// several contents overlap the current time, the database decides which one comes
			// back.
			List resultVLCContentList = session.createQuery(queryString).setString(0, channelID).setMaxResults(1).list();
			
			if (resultVLCContentList !=null && !resultVLCContentList.isEmpty())
				vlcContentReturn = (VlcContent)resultVLCContentList.get(0);
			
			log.debug(VlcProgramDataDAO.class.getSimpleName() + " | getContentOnAir | "+ "Release the connection");	
			
		
		} catch (Exception e) {
			// The cause is printed to standard error only; callers get a fixed message without it.
			e.printStackTrace();
			log.warn("Error in query to retrieve VLCContent");
			throw new Exception("Error in query to retrieve VLCContent");
		} finally{
			if (session != null) session.close();
		}	
		
		long execTime = System.currentTimeMillis()- startTime;
		log.info(VlcProgramDataDAO.class.getSimpleName() + " | getContentOnAir | CALL TYPE: DB_QUERY | Execution Time: "+execTime+" ms");

		return vlcContentReturn;
		
	}
	
	
	/**
	 * Returns the published VLC contents, with their content and channel, in the given time window.
	 * @param startTime start of the window, in seconds
	 * @param endTime end of the window, in seconds
	 * @param channel platform name
	 */
	public static List getVlcProgramData(String startTime, String endTime, String channel, TenantConfigurator tenantConfigurator) throws Exception {
		List result = null;
		tenantConfigurator.getConstantsParameter(); 
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		long starTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		
		// Here the window strings are parsed before the try block, so a NumberFormatException
		// reaches the caller directly rather than as the wrapped DAO error.
		long startTimeMs = Long.valueOf(startTime).longValue()*1000;
		long endTimeMs = Long.valueOf(endTime).longValue()*1000;
		
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			
			log.debug(VlcProgramDataDAO.class.getSimpleName() + " | getVlcProgramData | "+ "Query to retrieve the ErroreEseguo VlcProgramDataDAO with the following parameters: "+startTime+" - "+endTime);
			
			// Uses the same overlap, contract and platform filters as countVlcInProgramData. Here
			// each row returns the VLC content with its Content and Channel, ordered by channel
			// and then by start time.
			String query=" \tselect c,d,e"+
			"\t\t\tfrom VlcContent c,Content d, Channel e "+ 
			"\t\t\twhere c.compId.contentId=d.contentId "+
			"\t\t\tand c.compId.channelId=e.channelId "+ 
			"\t\t\tand ?>=c.compId.startTime "+ 
			"\t\t\tand ?<=c.endTime "+
			"\t\t\tand d.contractEnd > current_timestamp "+
			"\t\t\tand d.contractStart <= current_timestamp "+
			"\t\t\tand e.type='VLC' "+	
			"\t\t\tand exists ("+ 
			"\t\t\t\tselect cf "+
			"\t\t\t\tfrom ContentPlatform cf "+
			"\t\t\t\twhere cf.compId.contentId=d.contentId "+
			"\t\t\t\tand cf.compId.platform=? "+ 
			"\t\t\t\tand cf.isPublished='Y') "+ 
			"\t\t\torder by c.compId.channelId ASC, c.compId.startTime ASC";
			
			Query queryToLaunch=session.createQuery(query);
			queryToLaunch.setTimestamp(0, new Timestamp(endTimeMs) );
			queryToLaunch.setTimestamp(1, new Timestamp(startTimeMs) );
			queryToLaunch.setString(2,channel);
			// Each element is an Object[] of VlcContent, Content and Channel, in that order.
			result = queryToLaunch.list();
			
			log.debug(VlcProgramDataDAO.class.getSimpleName() + " | getVlcProgramData | "+ "Query: "+query);		
			log.debug(VlcProgramDataDAO.class.getSimpleName() + " | getVlcProgramData | "+ "Number of results: "+result.size());		
			log.debug(VlcProgramDataDAO.class.getSimpleName() + " | getVlcProgramData | "+ "Release the connection");		
			
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(ContentDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" Error in query to retrieve VLCProgramData: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" Error in query to retrieve VLCProgramData");
		}finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		long execTime = System.currentTimeMillis() - starTime;
		log.info(VlcProgramDataDAO.class.getSimpleName() + " | getVlcProgramData | CALL TYPE: DB_QUERY | Execution Time: "+execTime+" ms");
		return result;
	}
}
