/*
 * Reads channel data for one tenant through Hibernate HQL. It covers live channels whose programme
 * data overlaps a time window, catch-up channels with broadcast content in a window, single
 * channels by id, and channel lists filtered by platform. Each method gets the tenant id and error
 * texts from the TenantConfigurator, opens a session from that tenant's session factory and runs
 * one or two queries with bound parameters. It then calls close on the tenant's session factory,
 * either in a finally block or on both the success and failure paths. Time bounds arrive as
 * strings of epoch seconds and are multiplied by 1000 before being bound as timestamps.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.sql.Date;
import java.sql.Timestamp;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds no state of its own apart from the shared logger, so the static and instance methods
 * depend only on their arguments and the tenant's session factory.
 */
public class ChannelDAO
{
	/**
	 * static logger object
	 */
	private static Logger logger = Logger.getLogger(ChannelDAO.class);

	/**
	 * Returns the published ChannelPlatform rows for the platform named by channel whose channel
	 * id has a LiveContentEPG entry overlapping the window, with the Channel fetched in the same
	 * query and rows ordered by orderId. Failures other than HibernateException, such as a
	 * non-numeric time string, propagate unwrapped, but the finally block still logs elapsed time
	 * and closes the factory.
	 */
	public static List<ChannelPlatform> getLiveChannelPerformance(String channel, String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception
	{
		long startTimemethod = System.currentTimeMillis();
		String methodName = "getLiveChannelPerformance";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		try
		{
			// Seconds become milliseconds, e.g. "1500000000" gives 1500000000000; a value that is
			// not a decimal long throws NumberFormatException here.
			long startTimeMs = Long.valueOf(startTime) * 1000;
			long endTimeMs = Long.valueOf(endTime) * 1000;

			// The formatted dates exist only for the debug line, so the formatting cost is skipped
			// unless debug logging is enabled; SimpleDateFormat uses the JVM default time zone.
			if (logger.isDebugEnabled())
			{
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

				String startTimeString = dateFormat.format(Long.valueOf(startTimeMs));

				String endTimeString = dateFormat.format(Long.valueOf(endTimeMs));

				String logMessage = "INPUT PARAMETERS." + " [" + "channel =  " + channel + " ]" + ", [" + " startTime = " + startTime + " ( " + startTimeString + " ) ]" + ", [" + " endTime = " + endTime + " ( " + endTimeString + " ) ]";

				LogUtil.commonDebugLog(logger, methodName, logMessage);
			}

			// An entry overlaps the window when it ends at or after the window start and starts at
			// or before the window end. For example, a 10:00–11:00 window matches an entry from
			// 09:30 to 10:15 because 10:00 <= 10:15 and 11:00 >= 09:30.
			String query1 = "	select distinct c.channelId " + "	from  LiveContentEPG c " + "	where  (?<=c.endTime " + "	and ?>=c.startTime) ";

			// Positional parameters follow the order of the question marks in the final string:
			// index 0 is the platform name, and indexes 1 and 2 are the window start and end
			// inside the embedded subquery.
			String query = " select cp from ChannelPlatform cp " + "left join fetch cp.channel " + "where cp.isPublished='Y' and " + "cp.compId.platformName=? and " + "cp.compId.channelId in ( " + query1 + " )  " + 	"	order by cp.orderId ASC ";

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);
			// java.sql.Date extends java.util.Date, so setTimestamp accepts it and binds the full
			// millisecond value, not just the day.
			queryObj.setTimestamp(1, new Date(startTimeMs));
			queryObj.setTimestamp(2, new Date(endTimeMs));

			channelList = queryObj.list();
		}
		catch (HibernateException e)
		{
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel: " + e.getMessage());
		}
		finally
		{
			// Runs on success and on failure, so the timing log is written even when the query
			// throws.
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTimemethod);
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * When onlyAngle is "Y" in any case, returns every published ANGLE channel row for the
	 * platform with no time condition. Otherwise it returns LIVE channel rows whose channel has a
	 * LiveContentEPG entry overlapping the window. Both time strings are parsed in either mode, so
	 * non-numeric values fail even for the ANGLE lookup.
	 */
	public static List<ChannelPlatform> getLiveChannelPerformance(String channel, String startTime, String endTime, String onlyAngle, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTimeMs = Long.valueOf(startTime) * 1000;
			long endTimeMs = Long.valueOf(endTime) * 1000;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String startTimeString = dateFormat.format(Long.valueOf(startTimeMs));
			LogUtil.writeCommonLog("INFO", ChannelDAO.class, "DB_QUERY", " | PARAMS - StartTimeStr: " + startTimeString);
			String endTimeString = dateFormat.format(Long.valueOf(endTimeMs));
			LogUtil.writeCommonLog("INFO", ChannelDAO.class, "DB_QUERY", " | PARAMS - endTimeString: " + endTimeString);

			String query1 = "	select distinct c.channelId " + "	from  LiveContentEPG c " + "	where  (?<=c.endTime " + "	and ?>=c.startTime) ";

			String query = null;

			// A null onlyAngle falls through to the LIVE branch.
			if (onlyAngle != null && onlyAngle.equalsIgnoreCase("Y"))
			{
				// This query has only one parameter, the platform name at index 0.
				query = " select cp from ChannelPlatform cp " + "left join fetch cp.channel " + "where cp.isPublished='Y' and " + "cp.compId.platformName=? and " + "cp.channel.type='ANGLE'  " + 	"	order by cp.orderId ASC ";
			}
			else
			{
				query = " select cp from ChannelPlatform cp " + "left join fetch cp.channel " + "where cp.isPublished='Y' and " + "cp.compId.platformName=? and " + "cp.channel.type='LIVE' and " + "cp.compId.channelId in ( " + query1 + " )  " +
						"	order by cp.orderId ASC ";
			}

			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel Performance", query);

			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);

			// This condition is the exact negation of the one that chose the query, so indexes 1
			// and 2 are bound only when the LIVE query, which declares them, is in use.
			if (onlyAngle == null || (!onlyAngle.equalsIgnoreCase("Y")))
			{
				queryObj.setTimestamp(1, new Date(startTimeMs));
				queryObj.setTimestamp(2, new Date(endTimeMs));
			}

			channelList = queryObj.list();
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel", query);
		}
		catch (HibernateException e)
		{
			LogUtil.writeErrorLog(ChannelDAO.class, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel: " + e.getMessage());
		}
		finally
		{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * Joins ChannelEPG, ChannelPlatform and LiveContent on channel id and keeps published rows for
	 * the platform whose EPG type is LIVE and whose live content overlaps the window. distinct
	 * keeps a channel with several overlapping items from appearing more than once.
	 */
	public static List<ChannelPlatform> getLiveChannel(String channel, String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTimeMs = Long.valueOf(startTime) * 1000;
			long endTimeMs = Long.valueOf(endTime) * 1000;
			DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String startTimeString = dateFormat.format(Long.valueOf(startTimeMs));
			LogUtil.writeCommonLog("INFO", ChannelDAO.class, "DB_QUERY", " | PARAMS - StartTimeString: " + startTimeString);
			String endTimeString = dateFormat.format(Long.valueOf(endTimeMs));
			LogUtil.writeCommonLog("INFO", ChannelDAO.class, "DB_QUERY", " | PARAMS - endTimeString: " + endTimeString);
			// The three entities are cross-joined in the from clause and tied together by the
			// where conditions; the question marks are, in order, the platform, the window start
			// and the window end.
			String query = "	select distinct cp " + "	from  ChannelEPG e, ChannelPlatform cp, LiveContent c " + "	where e.channelId=cp.compId.channelId and cp.isPublished='Y' and cp.compId.platformName=? " + "	and c.channelId = e.channelId "
					+ "	and e.type='LIVE' " + "	and ( (?<=c.endTime " + "	and ? >=c.startTime)) " + "	order by cp.orderId ASC ";
			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);
			queryObj.setTimestamp(1, new Date(startTimeMs));
			queryObj.setTimestamp(2, new Date(endTimeMs));
			channelList = queryObj.list();
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel", query);
		}
		catch (HibernateException e)
		{
			LogUtil.writeErrorLog(ChannelDAO.class, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getLiveChannel: " + e.getMessage());
		}
		finally
		{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * Returns published catch-up ChannelPlatform rows for the platform that have at least one
	 * published ContentPlatform on the same platform. That content's broadcastChannelName must
	 * equal the channel name, its lastBroadcastDate must lie inclusively inside the window, and
	 * its contract must span the current time.
	 */
	public List<ChannelPlatform> getCatchUpTVChannel(String channel, String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception
	{
		String methodName = "getCatchUpTVChannel";
		// The returned value is not used.
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		long starTime = System.currentTimeMillis();
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Long startTimeMs = Long.valueOf(startTime) * 1000;
			Long endTimeMs = Long.valueOf(endTime) * 1000;

			if (logger.isDebugEnabled())
			{
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = dateFormat.format(startTimeMs);
				String endTimeString = dateFormat.format(endTimeMs);
				LogUtil.commonDebugLog(logger, methodName, ("startTimeString  ") + startTimeString + (" - endTimeString") + (" ") + endTimeString);
			}
			
			
			String adultFilter = "";
			// Only the platform equal to Constants.IPAD, ignoring case, gets the non-adult
			// condition. A null channel throws NullPointerException here, which the
			// HibernateException handler does not catch.
			if(channel.equalsIgnoreCase(Constants.IPAD)) // In this case return Non Adult Content.
				adultFilter = " and c.content.isAdult='N'";
			
				// The Channel and ChannelPlatform entity names are taken from the classes' simple
				// names, while ContentPlatform is written literally.
				String query = "select distinct cp from  "  
						+ Channel.class.getSimpleName() + " e, "
						+ ChannelPlatform.class.getSimpleName() + " cp, "
						+ "ContentPlatform" + " c "
					+ "where e.channelId=cp.compId.channelId and cp.isPublished='Y' and " 
						+ "cp.compId.platformName=? and " 
						+ "c.content.broadcastChannelName=cp.channel.name " 			
						+ "and cp.channel.type like '%CATCHUP%' " 
						+ "and c.compId.platform=? " 
						+ "and c.isPublished='Y' "
						+ "and c.content.contentId = c.compId.contentId "
						+ "and ((c.content.lastBroadcastDate >= ? and c.content.lastBroadcastDate<=?))"
						+ adultFilter 
						+ " and c.content.contractStart <= CURRENT_TIMESTAMP and c.content.contractEnd>=CURRENT_TIMESTAMP "
						+ "order by cp.orderId ASC ";
					
			// Positional binding depends on the index, not the call order: 0 and 1 both receive
			// the platform name (for ChannelPlatform and for ContentPlatform), and 2 and 3 receive
			// the window start and end.
			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);

			Date startDate = new Date(startTimeMs);
			queryObj.setTimestamp(2, startDate);
			
			Date endDate = new Date(endTimeMs);
			queryObj.setTimestamp(3, endDate);
			
			queryObj.setString(1, channel);

			LogUtil.commonDebugLog(logger, methodName, " | query: " + query);
			
			channelList = queryObj.list();
			LogUtil.commonDebugLog(logger, methodName, " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(logger, "getCatchUpTVChannel", query);
			LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getCatchUpTVChannel", starTime);
		}
		catch (HibernateException e)
		{
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel: " + e.getMessage());
		}
		finally
		{

			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * Works in two steps. The first query gets up to maxResults broadcast channel names with
	 * published catch-up content on the platform inside the window and an active contract, ordered
	 * by each name's latest broadcast, newest first. The second query then loads the published
	 * catch-up ChannelPlatform rows for those names. For example, with maxResults 5 the five most
	 * recently broadcast names are chosen, but the returned rows are ordered by orderId.
	 */
	public List<ChannelPlatform> getCatchUpTVChannel(String channel, String startTime, String endTime, int maxResults, TenantConfigurator tenantConfigurator) throws Exception
	{
		String methodName = "getCatchUpTVChannel";
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<String> inList = new ArrayList<String>();
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		long starTime = System.currentTimeMillis();
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			long startTimeMs = Long.valueOf(startTime) * 1000;
			long endTimeMs = Long.valueOf(endTime) * 1000;

			if (logger.isDebugEnabled())
			{
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = dateFormat.format(Long.valueOf(startTimeMs));
				String endTimeString = dateFormat.format(Long.valueOf(endTimeMs));
				LogUtil.commonDebugLog(logger, methodName, " startTimeString: " + startTimeString + ("- endTimeString: ") + endTimeString);
			}
			
			String adultFilter = "";
			if(channel.equalsIgnoreCase(Constants.IPAD)) // In this case return Non Adult Content.
				adultFilter = " and c.content.isAdult='N' ";			
			
			// Grouping by name collapses content rows without a broadcast channel name into a
			// single null group.
			String query = "select c.content.broadcastChannelName " +
					"from ContentPlatform c where c.isPublished='Y' and " +
					"c.compId.platform=? " +
					adultFilter +
					" and c.content.type like '%CATCHUP%'" +
					" and c.content.lastBroadcastDate >= ? and c.content.lastBroadcastDate <= ? " +
					" and c.content.contractStart <= CURRENT_TIMESTAMP and c.content.contractEnd >=  CURRENT_TIMESTAMP " +
					" group by c.content.broadcastChannelName order by max(c.content.lastBroadcastDate) DESC" ;
			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);
			queryObj.setTimestamp(1, new Timestamp(startTimeMs));
			queryObj.setTimestamp(2, new Timestamp(endTimeMs));

			LogUtil.commonDebugLog(logger, methodName, " | query: " + query);
			
			inList = queryObj.setMaxResults(maxResults).list();
			// Removes at most one null, which is enough because grouping leaves no more than one
			// null name; this keeps null out of the IN list.
			inList.remove(null);
			// An empty name list skips the second query, so the method returns the initial empty
			// list and no empty parameter list reaches the IN clause.
			if (inList != null && !inList.isEmpty())
			{
				// The second query selects Content directly, so the adult condition must refer to
				// c.isAdult rather than c.content.isAdult; the filter string is rebuilt for that
				// alias.
				if(channel.equalsIgnoreCase(Constants.IPAD)) // In this case return Non Adult Content.
					adultFilter = " and c.isAdult='N' ";
				String query2 = "select distinct cp from  " 
						+ Channel.class.getSimpleName() + " e, " 
						+ ChannelPlatform.class.getSimpleName() +" cp, "
						+ "Content" + " c "
						+ "where cp.channel.name in (:inList) " 
						+ "and (e.channelId=cp.compId.channelId and " 
						+ "cp.isPublished='Y' and cp.compId.platformName=:channel and c.broadcastChannelName=cp.channel.name and cp.channel.type like '%CATCHUP%' and ( (:startTimeString <=c.lastBroadcastDate and :endTimeString >=c.lastBroadcastDate)) " +
						adultFilter +
						" and c.contractStart <= current_timestamp and c.contractEnd >=  current_timestamp )" +
						" order by cp.orderId ASC ";
				Query queryObj2 = session.createQuery(query2);
				// Named parameters make the binding order irrelevant. The parameters named
				// startTimeString and endTimeString receive Timestamp values, not strings.
				queryObj2.setString("channel", channel);
				queryObj2.setParameterList("inList", inList);
				queryObj2.setTimestamp("startTimeString", new Timestamp(startTimeMs));
				queryObj2.setTimestamp("endTimeString", new Timestamp(endTimeMs));
				
				channelList = queryObj2.list();
			}
			LogUtil.commonDebugLog(logger, methodName, " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(logger, "getCatchUpTVChannel", query);
			LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getCatchUpTVChannel", starTime);
		}
		catch (HibernateException e)
		{
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel: " + e.getMessage());
		}
		catch (Exception ex){
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel ", ex);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel: " + ex.getMessage());
		}
		finally
		{

			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * Returns the published ChannelPlatform for the numeric channel id and platform, or null when
	 * no row matches. A bad id string, or a Hibernate failure such as more than one matching row,
	 * is caught and rethrown as the prefixed Exception.
	 */
	public static ChannelPlatform getChannelPlatformFromIdAndPlatform(String channelId, String platform, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		Object obj;
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			obj = session.createQuery("Select c from ChannelPlatform c where c.compId.channelId=:channelId and c.compId.platformName=:platform and c.isPublished='Y'")
					.setLong("channelId", Long.parseLong(channelId)).setString("platform", platform).uniqueResult();
			// The logged text inlines the values for readability; the executed query uses bound
			// parameters.
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getChannelPlatformFromIdAndPlatform", ("Select c from ChannelPlatform c where c.compId.channelId=") + channelId + (" and c.compId.platformName='") + platform
					+ ("' and c.isPublished='Y'"));
		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog(ChannelDAO.class, (systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannelPlatformFromIdAndPlatform "), e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannelPlatformFromIdAndPlatform: ") + e.getMessage());
		}
		finally
		{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// Reached only on success, because the failure path throws from the catch block.
		LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getChannelPlatformFromIdAndPlatform", startTime);
		return (ChannelPlatform) obj;
	}

	/**
	 * Returns the Channel with this id if its type is LIVE or ANGLE, otherwise null. The
	 * end-of-call log is written on both return paths, and any failure, including an unparsable
	 * id, is wrapped.
	 */
	public static Channel getChannel(String channelId, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		try
		{
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Object obj = session.createQuery("select c from Channel c where (c.type='LIVE' or c.type='ANGLE') and  c.channelId=:channelId")
					.setLong("channelId", Long.parseLong(channelId)).uniqueResult();
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getChannel", ("select c from Channel c where (c.type='LIVE' or c.type='ANGLE')  and  c.channelId=") + channelId);
			// Returning from inside try still runs the finally block, so the factory is closed on
			// this path as well.
			if (obj != null)
			{
				LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getChannel", startTime);
				return (Channel) obj;
			}
		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog(ChannelDAO.class, (systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannel "), e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannel: ") + e.getMessage());
		}
		finally
		{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getChannel", startTime);
		return null;
	}

	/**
	 * Runs a single query for published catch-up channel rows on the platform with the Channel
	 * fetched eagerly. It matches published ContentPlatform rows on the same platform whose
	 * Content was last broadcast inside the window. Unlike getCatchUpTVChannel, this query has no
	 * contract-period condition.
	 */
	public List<ChannelPlatform> getCatchUpTVChannels(String channel, String startTime, String endTime, TenantConfigurator tenantConfigurator) throws Exception
	{
		long startTimemethod = System.currentTimeMillis();
		String methodName = "getCatchUpTVChannels";
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		try
		{
			Long startTimeMs = Long.valueOf(startTime) * 1000;
			Long endTimeMs = Long.valueOf(endTime) * 1000;

			if (logger.isDebugEnabled())
			{
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String startTimeString = dateFormat.format(startTimeMs);
				String endTimeString = dateFormat.format(endTimeMs);
				String logMessage = "INPUT PARAMETERS." + " [" + "channel =  " + channel + " ]" + ", [" + " startTime = " + startTime + " ( " + startTimeString + " ) ]" + ", [" + " endTime = " + endTime + " ( " + endTimeString + " ) ]";

				LogUtil.commonDebugLog(logger, methodName, logMessage);
			}
			String adultFilter = "";
			// In this query cp is the ContentPlatform alias and chp the ChannelPlatform alias, the
			// reverse of the naming used in the other catch-up methods, so the adult condition
			// here is on cp.content.
			if(channel.equalsIgnoreCase(Constants.IPAD)) // In this case return Non Adult Content.
				adultFilter = " and cp.content.isAdult='N' ";
			
			String query = 
					"select distinct chp " +
					"from ChannelPlatform as chp join fetch chp.channel " +
					",ContentPlatform cp " +
					", Content content " +
					"where " +
					" chp.channel.channelId=chp.compId.channelId and chp.isPublished='Y' and chp.compId.platformName= :channel and " +
					"chp.channel.type like '%CATCHUP%' and " +
					"cp.compId.contentId = content.contentId " +
					"and cp.compId.platform= :channel and " +
					"cp.isPublished='Y' and " +
					"chp.channel.name =content.broadcastChannelName " + adultFilter +
					"and content.lastBroadcastDate >= :startDate " +
					"and content.lastBroadcastDate<= :endDate " +
					"order by chp.orderId ASC " ;

			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Query queryObj = session.createQuery(query);
			// The named parameter :channel appears twice in the query; one setString binds both
			// occurrences.
			queryObj = queryObj.setString("channel", channel);

			Date startDate = new Date(startTimeMs.longValue());
			queryObj = queryObj.setTimestamp("startDate", startDate);

			Date endDate = new Date(endTimeMs.longValue());
			queryObj = queryObj.setTimestamp("endDate", endDate );		

			channelList = queryObj.list();
		}
		catch (HibernateException e)
		{
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel ", e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + " getCatchUpTVChannel: " + e.getMessage());
		}
		finally
		{
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTimemethod);
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return channelList;
	}

	/**
	 * Returns distinct Channels published on the platform that own at least one of the given live
	 * content ids whose endTime is still in the future, with liveContents fetched in the same
	 * query. Unless the platform is PCTV, only channels with isAdult 'N' are returned.
	 */
	public static  List<Channel> getChannel(Set<Long> liveId,  String platform, TenantConfigurator tenantConfigurator) throws Exception
	{
		long startTimemethod = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		List<Channel> obj;
		String methodName = "getChannel";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();
		try
		{
		if (logger.isDebugEnabled())
			{
				String logMessage = "INPUT PARAMETERS." + " [" + "liveId =  " + liveId + " ]" + ", [" + " platform = " + platform + " ]";
				LogUtil.commonDebugLog(logger, methodName, logMessage);
			}
			// Here filtering is the default and only PCTV (ignoring case) sees adult channels,
			// whereas the catch-up methods filter only for IPAD.
			String adultFilter = " and channel.isAdult='N'";
			if(platform.equalsIgnoreCase(Constants.PCTV))
				adultFilter = "";
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "select distinct channel from Channel as channel " + 
							"join fetch channel.liveContents as contents " +
							"join channel.channelPlatforms as cp " +
							"where contents.liveContentId in ( :inList ) " +
							"and cp.compId.platformName= :platform " +
							"and cp.isPublished='Y' " +
							"and contents.endTime> current_timestamp"
							+ adultFilter;


			Query queryObj = session.createQuery(query);
			queryObj.setParameterList("inList", liveId);
			queryObj.setString("platform", platform);
			obj = queryObj.list();
			// Closing here and again in the catch block covers both paths without a finally block.
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			// The error text uses the label getChannelPlatformFromIdAndPlatform, so log searches
			// for failures of this method must look for that label.
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannelPlatformFromIdAndPlatform "), e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getChannelPlatformFromIdAndPlatform: ") + e.getMessage());
		}
		LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTimemethod);
		return obj;
	}
	
	
	/**
	 * Loads every channel of type Constants.CHANNEL_TYPE_LIVE, with no platform condition in HQL,
	 * then removes in memory the channels with no published row for the platform. The type
	 * constant is concatenated into the query as a literal rather than bound.
	 */
	public static  List<Channel> getLiveChannels(String platform, TenantConfigurator tenantConfigurator) throws Exception
	{
		long startTimemethod = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		List<Channel> obj;
		String methodName = "getLiveChannels";
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try
		{
		
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "select distinct channel from Channel as channel " + 
							
							"where channel.type='"+ Constants.CHANNEL_TYPE_LIVE +"'"
							;


			Query queryObj = session.createQuery(query);			
			obj = queryObj.list();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			//We filter by platform, in order to take only the LIVE associated with platform
			removeNotPublishedByPlatform(platform, obj);
		}
		catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.errorLog(logger, (systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getLiveChannels "), e);
			throw new Exception((systemMessages.ERROR_BE_3022_DAO_QUERY) + (" getLiveChannels: ") + e.getMessage());
		}
		LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTimemethod);
		return obj;
	}

	/**
	 * Changes the list and each Channel's channelPlatforms collection in place. It drops platform
	 * rows marked 'N' in any case or belonging to another platform, then drops channels left with
	 * no rows. For example, with rows (PCTV,Y), (IPAD,Y) and (PCTV,N) and platform "pctv", only
	 * (PCTV,Y) remains. Rows whose flag is neither 'N' nor matched otherwise are kept, and a null
	 * flag throws NullPointerException.
	 */
	private static void removeNotPublishedByPlatform(String platform,
			List<Channel> channels) {				
		for(Iterator<Channel> it=channels.iterator(); it.hasNext();){
			Channel c = it.next();
			// Removing through the iterators avoids ConcurrentModificationException while both
			// collections are walked.
			for(Iterator<ChannelPlatform> it2=c.getChannelPlatforms().iterator(); it2.hasNext();){
				ChannelPlatform cp = it2.next();
				if(cp.getIsPublished().equalsIgnoreCase("N") || (!cp.getCompId().getPlatformName().equalsIgnoreCase(platform)))					
					it2.remove();
			}
			// This also removes channels whose platform collection was empty from the start.
			if(c.getChannelPlatforms().size()==0)
				it.remove();
		}
	}

}
