/*
 * Looks up the promotional extra linked to a content item and the content record behind an extra.
 * Each method uses a Hibernate session from the caller's tenant. Every method reads the tenant id
 * and message texts from the TenantConfigurator, runs one HQL query with bound parameters, writes
 * the query text to the DAO log and ends with a timing entry built from its start time. Any
 * failure is logged and rethrown as a plain Exception whose message starts with the ERROR_BE_3022
 * text, so callers only ever see that one exception type.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.Extra;
import com.accenture.avs.be.db.bean.RelContentExtra;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/***************************************************************************************************
 *Name     : ExtrasListDAO
 *Purpose  : DAO class containing methods that access the DB
 ***************************************************************************************************/
public class ExtrasListDAO {

	/**
	 * Retrieves the promo extra relation associated to a content
	 * 
	 * @param contentId
	 *            id of the content
	 * @throws Exception
	 */
	public static RelContentExtra getExtraPromo(String contentId,
			TenantConfigurator tenantConfigurator) throws Exception {

		// Stays null when the content has no relation flagged as promo.
		RelContentExtra result = null;
		long startTime = System.currentTimeMillis();

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		Session session = null;
		try {

			// The session is opened once per call and is closed in the finally block on every path
			// where it was assigned.
			session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();

			List<Extra> resultList = null;

			// The tabs act only as whitespace inside the HQL. The content id is bound as a named
			// parameter, and isPromo='Y' keeps only the promo relation.
			String query = "\tSelect r "
					+ "\tfrom RelContentExtra r "
					+ "\twhere r.compId.contentId=:contentId\tand r.isPromo='Y'";

			// uniqueResult gives null when no row matches. If more than one promo relation exists
			// for the same content it throws, and the catch below wraps that exception.
			result = (RelContentExtra) session.createQuery(query)
					.setString("contentId", contentId).uniqueResult();

			// The content id is joined into the log text only for readability; the query that runs
			// uses the bound value.
			LogUtil.writeInfoDaoLog(ExtrasListDAO.class, "getExtraPromo", 
					"Select r from RelContentExtra r where r.compId.contentId="+contentId+" and r.isPromo='Y'");
			

		} catch (Exception e) {
			LogUtil.writeErrorLog(ExtrasListDAO.class, systemMessages
					.ERROR_BE_3022_DAO_QUERY
					+ " getExtraPromo ", e);
			// Only the original message is carried into the new Exception, not the cause, so the
			// stack trace appears only in the error log written just above.
			throw new Exception(
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ " getExtraPromo: " + e.getMessage());
		} finally {
			// The null check covers a failure inside openSession, before the session was ever
			// assigned.
			if (session != null) session.close();
		}

		// This line is reached only on success, because the catch always rethrows.
		LogUtil.writeInfoEndDaoLog(ExtrasListDAO.class, "getExtraPromo", startTime);

		return result;
	}
	

@SuppressWarnings("unchecked")
public static Content executeQueryForExtraContent(String contentId,
		String isQA, String channel ,   TenantConfigurator tenantConfigurator)
		throws Exception {

	
	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	String tenantId = tenantConfigurator.getTenantId();

	Content result = null;
	long startTime = System.currentTimeMillis();

	try {
		final Session session = HibernateUtil.getSessionFactory(tenantId)
				.openSession();

	
		List<Content> resultList = null;

		// Only the exact, case-sensitive value "Y" selects the QA query. Any other value, such as
		// "y" or "N", takes the published-on-channel query. A null isQA throws
		// NullPointerException here, which the catch wraps.
		if (isQA.equals("Y")) {
			// The QA query only requires an unexpired contract. The start date and channel
			// publication are ignored, so QA can see content that has not started yet or is
			// unpublished.
			resultList = session.createQuery(
					"Select c from Content c where c.contentId = :contentId"
							+ " and c.contractEnd > current_timestamp")
					.setString("contentId", contentId).list();

			
			LogUtil.writeInfoDaoLog(ExtrasListDAO.class, "executeQueryForExtraContent", 
					"Select c from Content c where c.contentId = "+contentId+" and c.contractEnd > current_timestamp");
		} else {
			// The non-QA query needs the contract window to be open at both ends. It also needs a
			// ContentPlatform row for the same content and the requested channel with
			// isPublished='Y'. The :contentId parameter is used twice but bound once.
			resultList = session
					.createQuery(
							"Select c "
									+ "from Content c where " 
									+ "c.contentId = :contentId and c.contractStart < current_timestamp "
									+ "and c.contractEnd > current_timestamp "
									+ "and exists (select cf from ContentPlatform cf where cf.compId.contentId=:contentId"
									+" and cf.compId.platform=:channel and cf.isPublished='Y')")
					.setString("contentId", contentId)
					.setString("channel", channel)
					.list();
			
			
			
			LogUtil.writeInfoDaoLog(ExtrasListDAO.class, "executeQueryForExtraContent", 
					"Select c from Content c where c.contentId = "+contentId+" and c.contractStart < current_timestamp "
							+ "and c.contractEnd > current_timestamp "
							+ "and exists (select cf from ContentPlatform cf where cf.compId.contentId="+contentId
							+" and cf.compId.platform='"+channel+"' and cf.isPublished='Y')");
			
		
		}



		// An empty list leaves result null. Otherwise only the first matching Content is returned.
		if (resultList != null && resultList.size() > 0) {
		    
		        result = resultList.get(0);
		        
			
		}

	}

	catch (Exception e) {
		LogUtil.writeErrorLog(ExtrasListDAO.class, systemMessages
				.ERROR_BE_3022_DAO_QUERY
				+ " executeQueryForExtraContent ", e);
		throw new Exception(
				systemMessages.ERROR_BE_3022_DAO_QUERY
						+ " executeQueryForExtraContent: " + e.getMessage());
	} finally {

		HibernateUtil.getSessionFactory(tenantId).close();

	}

	LogUtil.writeInfoEndDaoLog(ExtrasListDAO.class, "executeQueryForExtraContent", startTime);

	return result;
}

@SuppressWarnings("unchecked")
public static String getExtraPromoId(String contentId, TenantConfigurator tenantConfigurator)
throws Exception {

	
	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	String tenantId = tenantConfigurator.getTenantId();

	Object extraLong = null;
	long startTime = System.currentTimeMillis();

	Session session = null;
	try {

		session = HibernateUtil.getSessionFactory(tenantId)
				.openSession();

		

		// Selects only the extraId part of the relation's composite key. As with getExtraPromo, no
		// match gives null and several promo rows make uniqueResult throw.
		extraLong = session.createQuery(
				"select r.compId.extraId from RelContentExtra r where r.compId.contentId=:contentId"
				+" and r.isPromo='Y'").setString("contentId", contentId).uniqueResult();
		
		LogUtil.writeInfoDaoLog(ExtrasListDAO.class, "getExtraPromoId", 
				"select r.compId.extraId from RelContentExtra r where r.compId.contentId="+ 
						contentId +" and r.isPromo='Y'");
		
		
		}
	catch (Exception e) {
		LogUtil.writeErrorLog(ExtrasListDAO.class, systemMessages
				.ERROR_BE_3022_DAO_QUERY
				+ " getExtraPromoId ", e);
		throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
				+ " getExtraPromoId: " + e.getMessage());
	} finally {

		if (session != null) session.close();

	}

	LogUtil.writeInfoEndDaoLog(ExtrasListDAO.class, "getExtraPromoId", startTime);

	// String.valueOf(Object) turns a null into the text "null", so a content without a promo extra
	// returns "null" rather than null. An extra id of 42 returns "42".
	return String.valueOf(extraLong);
}

@SuppressWarnings("unchecked")
public static Content executeQueryForExtraContentTest(String contentId,
		String isQA, String channel,String categoryId ,  TenantConfigurator tenantConfigurator)
		throws Exception {

	
	SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
	String tenantId = tenantConfigurator.getTenantId();

	Content result = null;
	RelContentExtra relContentExTest = null;

	// The four inputs are logged one per line before any query work, so they appear even when the
	// lookup fails.
	LogUtil.writeCommonLog("DEBUG", ExtrasListDAO.class,
			"DB_QUERY", " | contentId  | " + contentId+ "| executeQueryForExtraContentTest");
	LogUtil.writeCommonLog("DEBUG", ExtrasListDAO.class,
			"DB_QUERY", " | isQA       | " + isQA+ "| executeQueryForExtraContentTest");
	LogUtil.writeCommonLog("DEBUG", ExtrasListDAO.class,
			"DB_QUERY", " | channeld   | " + channel+ "| executeQueryForExtraContentTest");
	LogUtil.writeCommonLog("DEBUG", ExtrasListDAO.class,
			"DB_QUERY", " | categoryId | " + categoryId+ "| executeQueryForExtraContentTest");

	long startTime = System.currentTimeMillis();
	
	try {

		List<Content> resultList			= null;
		final Session session 				= HibernateUtil.getSessionFactory(tenantId).openSession();
		
		// The base query only requires an unexpired contract. It is kept as a string so the
		// stricter conditions can be appended to it.
		String sqlSubQuery		  	= "Select c from Content c, ContentPlatform cp  " +
					  						"where c.contentId = :contentId and c.contractEnd > current_timestamp";
		// Here only "N", in any case, selects the stricter query, and every other value, including
		// "Y", keeps the base one. In executeQueryForExtraContent it is the reverse: only "Y"
		// picks the looser query.
		if (isQA.equalsIgnoreCase("N")) {
			
			// Adds the contract start, a category match and an exists over RelContentExtra for the
			// same content. The cp conditions (content, channel, published) sit inside that
			// subquery.
			sqlSubQuery		+= " and c.contractStart < current_timestamp "+
							   	"and c.categoryId=:categoryId and " +
							   	" exists " +
								" (select rcf from RelContentExtra rcf where rcf.compId.contentId=:contentId" +
							   	" and cp.compId.contentId=:contentId and cp.compId.platform=:channel and cp.isPublished='Y')";
				
		}
						
		// This log entry holds the HQL with its placeholders, not the bound values.
		LogUtil.writeInfoDaoLog(ExtrasListDAO.class,
				"executeQueryForExtraContentTest", sqlSubQuery);
			Query query 				= session.createQuery(sqlSubQuery);
			query.setString("contentId", contentId);
			// the channel and category are bound only when the published-platform condition was added
			if (isQA.equalsIgnoreCase("N")) {
				query.setString("categoryId", categoryId);
				query.setString("channel", channel);
			}
			// The first row found becomes the result, and an empty list leaves it null.
			resultList 					= query.list();
			if (resultList != null && resultList.size() > 0) {
				result = resultList.get(0);
			}

		

	}

	catch (Exception e) {
		LogUtil.writeErrorLog(ExtrasListDAO.class, systemMessages
				.ERROR_BE_3022_DAO_QUERY
				+ " executeQueryForExtraContentTest ", e);
		throw new Exception(
				systemMessages.ERROR_BE_3022_DAO_QUERY
						+ " executeQueryForExtraContentTest: " + e.getMessage());
	} finally {

		HibernateUtil.getSessionFactory(tenantId).close();

	}

	LogUtil.writeInfoEndDaoLog(ExtrasListDAO.class, "executeQueryForExtraContentTest", startTime);

	return result;
}


}
