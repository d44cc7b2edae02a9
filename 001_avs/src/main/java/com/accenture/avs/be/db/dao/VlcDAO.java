/*
 * Reads VLC channel and content data for one tenant through Hibernate. Each method takes the
 * tenant id and system messages from the TenantConfigurator, opens a session from that tenant's
 * session factory and runs one HQL or Criteria query. Each method logs and then rethrows any
 * HibernateException as a plain Exception whose message starts with the DAO query error text. Two
 * queries list a platform's published VLC channel entries, and two others look up a single VLC or
 * live content row.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Class that manages the accesses to the DB for VLC channels and contents.
 */
public class VlcDAO {
	
	private static Logger log = Logger.getLogger(VlcDAO.class);
	
	/**
	 * Lists the published ChannelPlatform rows of VLC channels for one platform, sorted by
	 * orderId. The channel argument is bound to the platform name, not to a channel id.
	 */
	public static List<ChannelPlatform> getVlcChannel_old (String channel, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Theta join between Channel and ChannelPlatform on channelId; distinct keeps each
			// ChannelPlatform once even if the join yields it more than once.
			String query = "Select distinct cp " +
					"\t\tfrom  Channel e, ChannelPlatform cp" +
					"\t\twhere e.channelId=cp.compId.channelId " +
					"\t\tand cp.isPublished='Y' " +
					"\t\tand cp.compId.platformName=? " +
					"\t\tand e.type = 'VLC' "+
					"\t\torder by cp.orderId ASC ";
			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);
			channelList = queryObj.list();
			
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel", query);
		} catch (HibernateException e) {
			
			LogUtil.writeErrorLog(ChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveChannel ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveChannel: " + e.getMessage());
		} finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		return channelList;
	}
	
	
	/**
	 * Gives the same filter and order as getVlcChannel_old, but reaches the channel through the
	 * ChannelPlatform association instead of a separate Channel entity.
	 */
	public static List<ChannelPlatform> getVlcChannel (String channel, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		List<ChannelPlatform> channelList = new ArrayList<ChannelPlatform>();
		
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = null;
			// The left join fetch loads each entry's Channel in the same query. The filter on
			// cp.channel.type still drops entries without a VLC channel.
			query=" \tSelect cp " +
					"\tfrom ChannelPlatform cp left join fetch cp.channel " +
					"\twhere cp.isPublished='Y' " +
					"\tand cp.compId.platformName=? " +
					"\tand cp.channel.type='VLC'"+ 
					"\torder by cp.orderId ASC ";
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel Performance", query);
			Query queryObj = session.createQuery(query);
			queryObj.setString(0, channel);
			channelList = queryObj.list();
			
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - channel: " + channel);
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "getLiveChannel", query);
		} catch (HibernateException e) {
			LogUtil.writeErrorLog(ChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveChannel ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getLiveChannel: " + e.getMessage());
		} finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		
		return channelList;
	}
	/**
	 * Returns the VlcContent linked to the given content, or null if none.
	 */
	public static VlcContent getVlcChannelForContent (Long contentId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Criteria cri=session.createCriteria(VlcContent.class);
			cri.add(Restrictions.eq("compId.contentId", contentId) );
			
			// uniqueResult returns null when no row has this contentId. If several rows match,
			// Hibernate throws a HibernateException, which is logged and rethrown below.
			VlcContent vlcContent = (VlcContent) cri.uniqueResult();
			
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - contentId: " + contentId);
			return vlcContent;
		} catch (HibernateException e) {
			
			LogUtil.writeErrorLog(ChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getVlcChannelForContent ", e);
			
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getVlcChannelForContent: " + e.getMessage());
		} finally{
			if (session != null) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
		}	
		
	}
	
	
	/**
	 * Returns the live content with this id on this channel whose time span covers all of today,
	 * or null if there is none.
	 */
	public static LiveContent getLiveContent (Long contentId, Long channelId, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Criteria cri=session.createCriteria(LiveContent.class);
			cri.add(Restrictions.eq("liveContentId", contentId));
			cri.add(Restrictions.eq("channelId", channelId));
			
			// Today's bounds come from the JVM's default time zone. startTime is set to
			// 00:00:00.000 and endTime to 23:59:59.000 of the current day.
			Calendar startTime=GregorianCalendar.getInstance();
			startTime.set(Calendar.HOUR_OF_DAY,0);
			startTime.set(Calendar.MINUTE,0);
			startTime.set(Calendar.SECOND,0);
			startTime.set(Calendar.MILLISECOND,0);
			
			Calendar endTime=GregorianCalendar.getInstance();
			endTime.set(Calendar.HOUR_OF_DAY, 23);
			endTime.set(Calendar.MINUTE,59);
			endTime.set(Calendar.SECOND,59);
			endTime.set(Calendar.MILLISECOND,0);
			
			Timestamp contentStartTime = new Timestamp(startTime.getTimeInMillis());
			Timestamp contentEndTime = new Timestamp(endTime.getTimeInMillis());
			
			// Both bounds are strict. A content running from 22:00 yesterday to 02:00 tomorrow
			// matches, while one starting exactly at today's midnight does not.
			cri.add(Restrictions.lt("startTime", contentStartTime) );
			cri.add(Restrictions.gt("endTime", contentEndTime) );
			
			LiveContent liveContent = (LiveContent) cri.uniqueResult();
			
			LogUtil.writeCommonLog("DEBUG", ChannelDAO.class, "DB_QUERY", " | PARAMS - contentId: " + contentId);
			return liveContent;
		} catch (HibernateException e) {
			
			LogUtil.writeErrorLog(ChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getVlcChannelForContent ", e);
			
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getVlcChannelForContent: " + e.getMessage());
		} finally{
			HibernateUtil.getSessionFactory(tenantId).close();
		}	
		
	}
}
