/*
 * Reads ad placement data for one tenant. Both static methods open their own Hibernate session
 * from the tenant's session factory and run the same HQL join of advertising template, ad unit,
 * unit type and platform. Each result row is an Object[] of {AdvTemplate, AdUnit, AdUnitType}. A
 * template qualifies when its platform name equals the channel and it is linked, within its
 * current start/end window, to the given content or to the given category. Both methods return
 * null on any failure and keep no state between calls.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AdvDAO {	
		
	/**
	 * Lists the ad units whose template is currently active for the content or the category on the
	 * given channel, with the earliest unit start time first. For example, with contentId "42" and
	 * categoryId "7", a template linked to category 7 today qualifies even if content 42 has no
	 * link.
	 */
	public static List<Object[]> getAdUnitList(String contentId, String categoryId, String channel,TenantConfigurator tenantConfigurator){
		
		SystemMessages msg=tenantConfigurator.getSystemMessages();
		
		List<Object[]> resultObj = null;
		Session session = null;
		long currentTime = System.currentTimeMillis();
		String tenant=tenantConfigurator.getTenantId();
		try {
			
			session = HibernateUtil.getSessionFactory(tenant).openSession();
						
			// The two subqueries are joined by OR, so a link through either ContentAdvTemplate or
			// CategoryAdvTemplate is enough; both compare against the database's current_timestamp
			// with inclusive bounds.
			String newQuery="\tSelect adt,unit,adutype "
				+"\tfrom AdvTemplate adt, AdUnit unit,   AdUnitType adutype, Platform plat "
				+"\twhere unit.templateId=adt.compId.templateId "
				+"\tand adt.compId.platformId=plat.platformId "
				+"\tand unit.unitTypeId=adutype.typeId "
				+"\tand plat.platformName= ? "
				+"\tand (adt.compId.templateId in ("
				+"\tselect cadt.compId.templateId "
				+"\t\t\t\t\t\t\t\t\tfrom ContentAdvTemplate cadt "
				+"\t\t\t\t\t\t\t\t\twhere cadt.startDate<=current_timestamp and cadt.endDate>=current_timestamp"
				+"\t\t\t\t\t\t\t\t\tand cadt.compId.contentId=?) "
				+"\tor "
				+"\tadt.compId.templateId in ("
				+"\tselect catAdT.compId.templateId "
				+"\t\t\t\t\t\t\t\t\tfrom CategoryAdvTemplate catAdT "
				+"\t\t\t\t\t\t\t\t\twhere catAdT.startDate<=current_timestamp and catAdT.endDate>=current_timestamp"
				+"\t\t\t\t\t\t\t\t\tand catAdT.compId.categoryId=?) "
				+"\t) "
				+"\torder by unit.startTime asc ";		
			
			Query resultQuery = session.createQuery(newQuery);		
			// Positional parameters bind in the order their ? markers appear: channel, then
			// content id, then category id. A non-numeric or null id makes Long.parseLong throw,
			// which lands in the catch.
			resultQuery.setString(0,channel);
			resultQuery.setLong(1, Long.parseLong(contentId));
			resultQuery.setLong(2, Long.parseLong(categoryId));
			resultObj = resultQuery.list();
			
		} catch (Exception e) {
			LogUtil.writeErrorLog(AdvDAO.class, msg.ERROR_BE_3022_DAO_QUERY+ " getAdUnitList: ", e);
			return null;
		} finally {
			LogUtil.writeInfoEndDaoLog(AdvDAO.class, "getAdUnitList", currentTime);
			if (session != null) {
				session.close();
			}
			// This return decides the result. resultObj is still null when the query failed, so
			// callers get null on error and a possibly empty list otherwise; the session is closed
			// first in every case.
			return resultObj;
			}

	}
	
	/**
	 * Same query with an extra filter on the unit id, so only rows for that one unit come back,
	 * and only while its template is active for the content or the category.
	 */
	public static List<Object[]> getAdUnit(String adUnitId, String contentId, String categoryId, String channel,TenantConfigurator tenantConfigurator){
		long currentTime = System.currentTimeMillis();
		List<Object[]> resultObj = null;
		Session session = null;
		SystemMessages msg=tenantConfigurator.getSystemMessages();
		String tenant=tenantConfigurator.getTenantId();
		try {			
			session = HibernateUtil.getSessionFactory(tenant).openSession();
			
			String newQuery="\tSelect adt,unit,adutype "
				+"\tfrom AdvTemplate adt, AdUnit unit,   AdUnitType adutype, Platform plat "
				+"\twhere unit.templateId=adt.compId.templateId "
				+"\tand adt.compId.platformId=plat.platformId "
				+"\tand unit.unitTypeId=adutype.typeId "
				+"\tand plat.platformName= ? "
				+"\tand unit.adUnitId=? "
				+"\tand (adt.compId.templateId in ("
				+"\tselect cadt.compId.templateId "
				+"\t\t\t\t\t\t\t\t\tfrom ContentAdvTemplate cadt "
				+"\t\t\t\t\t\t\t\t\twhere cadt.startDate<=current_timestamp and cadt.endDate>=current_timestamp"
				+"\t\t\t\t\t\t\t\t\tand cadt.compId.contentId=?) "
				+"\tor "
				+"\tadt.compId.templateId in ("
				+"\tselect catAdT.compId.templateId "
				+"\t\t\t\t\t\t\t\t\tfrom CategoryAdvTemplate catAdT "
				+"\t\t\t\t\t\t\t\t\twhere catAdT.startDate<=current_timestamp and catAdT.endDate>=current_timestamp"
				+"\t\t\t\t\t\t\t\t\tand catAdT.compId.categoryId=?) "
				+"\t) "
				+"\torder by unit.startTime asc ";			
									
			
			Query resultQuery = session
					.createQuery(newQuery);
			resultQuery.setString(0,channel);
			// Indexes shift by one against getAdUnitList because the unit id marker sits before
			// the two subqueries: channel, unit id, content id, category id.
			resultQuery.setLong(1, Long.parseLong(adUnitId));
			resultQuery.setLong(2, Long.parseLong(contentId));
			resultQuery.setLong(3, Long.parseLong(categoryId));
			resultObj = resultQuery.list();

				
		} catch (Exception e) {
			LogUtil.writeErrorLog(AdvDAO.class, msg.ERROR_BE_3022_DAO_QUERY+ " getAdUnitList: ", e);
			return null;

		} finally {
			if (session != null) {
				session.close();
			}
			LogUtil.writeInfoEndDaoLog(AdvDAO.class, "getAdUnitList", currentTime);
			return resultObj;
			}

	}
	
	
}
