/*
 * Static data-access helpers that read product prices, child solution offers, discounts, offer ids
 * for a piece of content, and external platform data from a per-tenant Hibernate database. Every
 * method takes the tenant id from the TenantConfigurator and opens its own session from the
 * factory HibernateUtil returns for that id. It runs one query, then closes the session and calls
 * close on that tenant's factory, so calls share no state beyond what HibernateUtil holds. The
 * Object[] rows from getSolutionOffersIdByParentSolutionOfferId are the input the discount lookups
 * expect, since those read the offer id from index 0 of each row. Most failures are logged and
 * rethrown with the tenant's ERROR_BE_3022_DAO_QUERY text, but the two offer-list lookups log and
 * return null instead.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.DiscountPriceInfoBean;
import com.accenture.avs.be.db.bean.ProductPriceInfoBean;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Has no fields and only static methods, so the tenant context travels as a TenantConfigurator
 * argument on every call rather than living in an instance.
 */
public class SdpProductDAO {

	/**
	 * Recupera la lista dei prezzi delle offerte per solution offer e utente
	 *
	 * @param solutionOfferId
	 * @param userId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<ProductPriceInfoBean> getListPricesOffersbySolutionOfferIdAndUserId(Long solutionOfferId, Long userId, TenantConfigurator tenantConfigurator) throws Exception {

		List<ProductPriceInfoBean> retObjects = null;
		// Start time feeds writeInfoEndDaoLog, which receives it on each non-throwing exit so the
		// elapsed query time can be logged.
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

		// The session is opened outside the try, so a failure while getting the factory or opening
		// the session reaches the caller unwrapped, without the ERROR_BE_3022 prefix.
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM solutionOfferId: " + solutionOfferId);
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM userId: " + userId);

		try {
			Query queryObj = null;
			Date sysdate = new Date();
			// Positional binding: userId fills both placeholder 0 and placeholder 1, the offer id
			// fills 2 and the tenant's NUM_OF_DAYS_To_BE_ADDED fills 3, so the indexes must follow
			// the order of the ? marks in the named query getProductPriceInfo.
			queryObj = session.getNamedQuery("getProductPriceInfo");
			queryObj.setLong(0, userId);
			queryObj.setLong(1, userId);
			queryObj.setLong(2, solutionOfferId);
			queryObj.setLong(3,constantsParameter.NUM_OF_DAYS_To_BE_ADDED); //NUM_OF_DAYS_To_BE_ADDED

			// Hibernate's list() gives an empty list when no row matches, so "no prices" normally
			// reaches the caller as an empty list and not as null.
			retObjects = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", queryObj.getQueryString());
			// The session and the tenant factory are closed before the result is checked; the list
			// already holds the loaded beans, so returning it afterwards needs no open session.
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			if (retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", startTime);
				return retObjects;
			}
		} catch (Exception e) {
			// The session may already be closed if the failure came after the close call above,
			// hence the isOpen check before closing again.
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getListPricesOffersbySolutionOfferIdAndUserId: ", e);
			// Only the message of the original exception is carried into the new Exception; the
			// full stack trace survives only in the error log written just before.
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getListPricesOffersbySolutionOfferIdAndUserId: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", startTime);
		// Reached only when list() handed back null; callers must handle both null and an empty
		// list.
		return null;
	}

	/**
	 * Recupera la lista dei prezzi delle offerte per solution offer e utente (con geoblock)
	 *
	 * @param solutionOfferId
	 * @param userId
	 * @param country
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<ProductPriceInfoBean> getListPricesOffersbySolutionOfferIdAndUserIdAndCountry(Long solutionOfferId, Long userId, String country, TenantConfigurator tenantConfigurator) throws Exception {

		List<ProductPriceInfoBean> retObjects = null;
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM solutionOfferId: " + solutionOfferId);
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM userId: " + userId);

		try {
			Query queryObj = null;
			Date sysdate = new Date();
			// The geo variant binds one fewer parameter: userId at 0, the offer id at 1 and
			// NUM_OF_DAYS_To_BE_ADDED at 2, matching the placeholders of
			// getProductPriceInfoWithGEO.
			queryObj = session.getNamedQuery("getProductPriceInfoWithGEO");
			queryObj.setLong(0, userId);
			queryObj.setLong(1, solutionOfferId);
			queryObj.setLong(2,constantsParameter.NUM_OF_DAYS_To_BE_ADDED); //NUM_OF_DAYS_To_BE_ADDED

			retObjects = queryObj.list();
			// Logs and timings use the non-geo method name, so entries from both price lookups
			// look alike in the log.
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", queryObj.getQueryString());
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			if (retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", startTime);
				return retObjects;
			}
		} catch (Exception e) {
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getListPricesOffersbySolutionOfferIdAndUserId: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getListPricesOffersbySolutionOfferIdAndUserId: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListPricesOffersbySolutionOfferIdAndUserId", startTime);
		return null;
	}

	/**
	 * Ritorna il prezzo di una voce del catalogo prezzi
	 *
	 * @param priceCalaogID
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static Double getPrice(Long priceCalaogID, TenantConfigurator tenantConfigurator) throws Exception {

		Double price = null;
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM priceCalaogID: " + priceCalaogID);

		try {
			Query queryObj = null;

			// HQL over the RefPriceCatalogView entity with one positional parameter, the catalog
			// entry id.
			String query = "select p.price from RefPriceCatalogView p where p.priceCatalogID = ?";

			queryObj = session.createQuery(query);
			queryObj.setLong(0, priceCalaogID);

			// uniqueResult returns null when no row matches and throws when more than one row
			// matches; that exception is wrapped by the catch below. The cast assumes the price
			// property is mapped as Double.
			price = (Double) queryObj.uniqueResult();
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getPrice", query);
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			// A missing catalog row and a row whose price is null both fall through to the final
			// return null.
			if (price != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getPrice", startTime);
				return price;
			}
		} catch (Exception e) {
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPrice: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPrice: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getPrice", startTime);
		return null;
	}

	/**
	 * Recupera id e nome delle solution offer figlie di una solution offer padre
	 *
	 * @param parentSolutionOfferID
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<Object[]> getSolutionOffersIdByParentSolutionOfferId(Long parentSolutionOfferID, TenantConfigurator tenantConfigurator) throws Exception {

		List<Object[]> listDiscountSolutionOfferID = null;
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM parentSolutionOfferID: " + parentSolutionOfferID);

		try {
			Query queryObj = null;

			// Each returned row is an Object[] of {solutionOfferID, solutionOfferName}; the
			// discount lookups rely on this order and read the id from index 0.
			String query = "select sol.solutionOfferID, sol.solutionOfferName from SdpSolutionOfferView sol where sol.parentSolutionOfferID = ?";

			queryObj = session.createQuery(query);
			queryObj.setLong(0, parentSolutionOfferID);

			listDiscountSolutionOfferID = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getSolutionOffersIdByParentSolutionOfferId", query);
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			// An offer with no children yields an empty list here, which the discount lookups then
			// answer with null without querying.
			if (listDiscountSolutionOfferID != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOffersIdByParentSolutionOfferId", startTime);
				return listDiscountSolutionOfferID;
			}
		} catch (Exception e) {
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getSolutionOffersIdByParentSolutionOfferId: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getSolutionOffersIdByParentSolutionOfferId: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOffersIdByParentSolutionOfferId", startTime);
		return null;
	}

	/**
	 * Recupera la lista delle discount per le solution offer figlie e l'utente.
	 *
	 * @param listDiscountSolutionOfferID
	 * @param userId
	 * @param tenantConfigurator
	 *
	 * @return
	 * @throws Exception
	 */
	public static List<DiscountPriceInfoBean> getListDiscountOffersbySolutionOfferIdAndUserId(List<Object[]> listDiscountSolutionOfferID, Long userId, TenantConfigurator tenantConfigurator) throws Exception {

		List<DiscountPriceInfoBean> retObjects = null;
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM solutionOffer: " + listDiscountSolutionOfferID);
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM userId: " + userId);

		try {
			// A null or empty child list returns null before any query runs, so no query is built
			// with an empty id list.
			if(listDiscountSolutionOfferID == null || listDiscountSolutionOfferID.size() == 0) {
				session.close();
				return null;
			}

			int i = 0;
			// Copies the ids into an array sized to the list; i is the write position. Example:
			// rows [[10L,"A"],[11L,"B"]] give validChildSolution {10, 11}.
			Long[] validChildSolution = new Long[listDiscountSolutionOfferID.size()];
			
			Iterator<Object[]> discountSolutionOfferIdIterator = listDiscountSolutionOfferID.iterator();
			while (discountSolutionOfferIdIterator.hasNext()) {
				// Rows must carry a Long at index 0 and a String at index 1; any other shape
				// throws ClassCastException, which the catch wraps with the ERROR_BE_3022 message.
				Object[] currRec = (Object[]) discountSolutionOfferIdIterator.next();
				Long solutionOfferId = (Long) currRec[0];
				validChildSolution[i] = solutionOfferId;
				String solutionOfferName = (String) currRec[1];
				i++;
			}
			
			Query queryObj = null;
			queryObj = session.getNamedQuery("getDiscountPriceInfo");
			// Named parameters: user_id is bound with an explicit Hibernate.LONG type, value_list
			// expands to one bind value per child offer id, and NumOfDays takes the tenant
			// constant.
			queryObj.setParameter("user_id", userId, Hibernate.LONG);
			queryObj.setParameterList("value_list", validChildSolution);
			queryObj.setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);

			retObjects = queryObj.list();
			// An empty string is logged in place of the query text for this lookup.
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", "");
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			if (retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", startTime);
				return retObjects;
			}
		} catch (Exception e) {
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getListDiscountOffersbySolutionOfferIdAndUserId: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getListDiscountOffersbySolutionOfferIdAndUserId: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", startTime);
		return null;
	}

	/**
	 * Recupera la lista delle discount per le solution offer figlie (con geoblock).
	 *
	 * @param listDiscountSolutionOfferID
	 * @param userId
	 * @param country
	 * @param tenantConfigurator
	 *
	 * @return
	 * @throws Exception
	 */
	public static List<DiscountPriceInfoBean> getListDiscountOffersbySolutionOfferIdAndUserIdAndCountry(List<Object[]> listDiscountSolutionOfferID, Long userId, String country, TenantConfigurator tenantConfigurator) throws Exception {

		List<DiscountPriceInfoBean> retObjects = null;
		long startTime = System.currentTimeMillis();
		/** Tenant Configurator */
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM solutionOffer: " + listDiscountSolutionOfferID);
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM userId: " + userId);
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM country: " + country);

		try {
			// Same short-circuit as the non-geo discount lookup: no children means null and no
			// query.
			if(listDiscountSolutionOfferID == null || listDiscountSolutionOfferID.size() == 0) {
				session.close();
				return null;
			}

			int i = 0;
			Long[] validChildSolution = new Long[listDiscountSolutionOfferID.size()];
			
			Iterator<Object[]> discountSolutionOfferIdIterator = listDiscountSolutionOfferID.iterator();
			while (discountSolutionOfferIdIterator.hasNext()) {
				Object[] currRec = (Object[]) discountSolutionOfferIdIterator.next();
				// Same row contract as before: index 0 must be a Long id and index 1 a String
				// name.
				Long solutionOfferId = (Long) currRec[0];
				validChildSolution[i] = solutionOfferId;
				String solutionOfferName = (String) currRec[1];
				i++;
			}
			
			Query queryObj = null;
			// The geo named query receives only value_list and NumOfDays; userId and country
			// appear in the debug logs but are not bound here.
			queryObj = session.getNamedQuery("getDiscountPriceInfoWithGEO");
			queryObj.setParameterList("value_list", validChildSolution);
			queryObj.setParameter("NumOfDays", constantsParameter.NUM_OF_DAYS_To_BE_ADDED);

			retObjects = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", "");
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();

			if (retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", startTime);
				return retObjects;
			}
		} catch (Exception e) {
			if (session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getListDiscountOffersbySolutionOfferIdAndUserId: ", e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getListDiscountOffersbySolutionOfferIdAndUserId: " + e.getMessage());
		}

		LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getListDiscountOffersbySolutionOfferIdAndUserId", startTime);
		return null;
	}
	
	
		/**
		 * Picks one of six named queries from three inputs: whether userID is present, type
		 * (compared without regard to case) and whether contentID is present. Example: userID 5,
		 * type "live", contentID null selects getProductIdsLoggedLIVEWithoutContentID with 5 bound
		 * at index 0. A type that is neither VOD nor LIVE leaves queryObj null and yields an empty
		 * list. A null type throws inside the try and ends in the null return.
		 */
		public static List<Long> getSolutionOfferList(String contentID, Long userID, String type, TenantConfigurator tenantConfigurator) {
			long startTime = System.currentTimeMillis();
			/** Tenant Configurator */
			String tenantId = tenantConfigurator.getTenantId();
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			try {
				String query = null;
				List<Long> offerList = new ArrayList<Long>();
				Query queryObj = null;

				// User logged
				if (userID != null) {
					// For VOD, contentID is bound even when it is null; only the LIVE branch
					// offers a query without content id.
					if (type.equalsIgnoreCase("VOD")) {
						queryObj = session.getNamedQuery("getProductIdsLoggedVOD");
						queryObj.setString(0, contentID);
						queryObj.setLong(1, userID);
					} else if (type.equalsIgnoreCase("LIVE")) {
						if (contentID != null) {
							queryObj = session.getNamedQuery("getProductIdsLoggedLIVE");
							queryObj.setString(0, contentID);
							queryObj.setLong(1, userID);
						} else {
							queryObj = session.getNamedQuery("getProductIdsLoggedLIVEWithoutContentID");
							queryObj.setLong(0, userID);
						}
					}
				} else {// User not logged
					if (type.equalsIgnoreCase("VOD")) {
						queryObj = session.getNamedQuery("getProductIdsNotLoggedVOD");
						queryObj.setString(0, contentID);
					} else if (type.equalsIgnoreCase("LIVE")) {
						if (contentID != null) {
							queryObj = session.getNamedQuery("getProductIdsNotLoggedLIVE");
							queryObj.setString(0, contentID);
						} else {
							queryObj = session.getNamedQuery("getProductIdsNotLoggedLIVEWithoutContentID");
						}
					}
				}
				// Without a matching query the list stays empty, so the result is an empty list
				// and not null.
				if (queryObj != null)
					offerList = queryObj.list();
				LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getSolutionOfferList", query);
				// Rimuove i duplicati
				Set<Long> newOfferList = new HashSet<Long>(offerList);
				ArrayList<Long> array = new ArrayList<Long>(newOfferList);
				// The new ArrayList is never null, so every successful run returns from here.
				if (array != null) {
					LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOfferList", startTime);
					return array;
				}
			} catch (Exception e) {
				// Errors are logged but not rethrown; the method then returns null, which
				// separates a failure from "no offers" (an empty list).
				LogUtil.writeErrorLog(SdpProductDAO.class, "getSolutionOfferList", e);
			} finally {
				// The finally block closes the session and the tenant factory on every exit,
				// including the successful return above.
				session.close();
				HibernateUtil.getSessionFactory(tenantId).close();
			}

			LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOfferList", startTime);
			return null;
		}
		
		/**
		 * Reads the external platform names recorded for one solution offer. The id is joined into
		 * the HQL text rather than bound as a parameter.
		 */
		@SuppressWarnings("unchecked")
		public static List<String> queryPlatform(Long solutionOfferID, TenantConfigurator tenantConfigurator) throws Exception {
			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			Session session = null;
			List<String> retObj = null;
			String tenantId = tenantConfigurator.getTenantId();

			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			try {
				// TODO: revedere questa stringa
				String query = "select ss.externalPlatformName from SdpSolutionOfferExternalId ss where ss.solutionOfferID="+solutionOfferID;
				retObj = session.createQuery(query).list();

				// Both exits return the same list, so an offer with no platforms yields whatever
				// list() produced, normally empty.
				if (retObj != null && retObj.size() > 0) {
					return retObj;
				}

			} catch (Exception e) {
				// Unlike the price lookups, the original exception is rethrown unchanged after
				// logging; the log label names setSolutionOfferExternal.
				LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " setSolutionOfferExternal", e);
				throw e;
			} finally {
				session.close();
				HibernateUtil.getSessionFactory(tenantId).close();
			}
			return retObj;
		}
		

		/**
		 * Despite its name, only reads: it returns the externalID stored for this offer on the
		 * given platform. The offer id is joined into the HQL and the platform is bound at
		 * position 0. No match gives null, and more than one match makes uniqueResult throw. The
		 * error is logged and rethrown, and the finally block closes the session and factory
		 * either way.
		 */
		@SuppressWarnings("unchecked")
		public static String setSolutionOfferExternal(Long solutionOfferID, String platform, TenantConfigurator tenantConfigurator) throws Exception {

			SystemMessages systemMessages = tenantConfigurator.getSystemMessages();

			Session session = null;
			String retObj = null;
			String tenantId = tenantConfigurator.getTenantId();

			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			try {
				String query = "select ss.externalID from SdpSolutionOfferExternalId ss where ss.solutionOfferID="+solutionOfferID +" and ss.externalPlatformName = ?";
				retObj = (String) session.createQuery(query).setString(0, platform).uniqueResult();
			} catch (Exception e) {
				LogUtil.writeErrorLog(SdpProductDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " setSolutionOfferExternal", e);
				throw e;
			} finally {
				session.close();
				HibernateUtil.getSessionFactory(tenantId).close();
			}
			return retObj;
		}





		/**Geoblock*/
			public static List<Long> getSolutionOfferListWithGeo(String contentID, Long userID, String type, TenantConfigurator tenantConfigurator, String country) {
				// Mirrors getSolutionOfferList with country bound as the last positional parameter
				// of each geo query. Example: no user, type VOD, contentID "c1" binds "c1" at 0
				// and the country at 1. With no user and no contentID for LIVE, country is the
				// only parameter, at index 0. Unknown types give an empty list, and errors give
				// null.
				long startTime = System.currentTimeMillis();
				/** Tenant Configurator */
				String tenantId = tenantConfigurator.getTenantId();
				Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
				try {
					String query = null;
					List<Long> offerList = new ArrayList<Long>();
					Query queryObj = null;

					// User logged
					if (userID != null) {
						// A logged-in user shifts country to index 2 for VOD and for LIVE with
						// content, and to index 1 for LIVE without content.
						if (type.equalsIgnoreCase("VOD")) {
							queryObj = session.getNamedQuery("getProductIdsLoggedVODWithGEO");
							queryObj.setString(0, contentID);
							queryObj.setLong(1, userID);
							queryObj.setString(2, country);
						} else if (type.equalsIgnoreCase("LIVE")) {
							if (contentID != null) {
								queryObj = session.getNamedQuery("getProductIdsLoggedLIVEWithGEO");
								queryObj.setString(0, contentID);
								queryObj.setLong(1, userID);
								queryObj.setString(2, country);
							} else {
								queryObj = session.getNamedQuery("getProductIdsLoggedLIVEWithoutContentIDWithGEO");
								queryObj.setLong(0, userID);
								queryObj.setString(1, country);
							}
						}
					} else {// User not logged
						if (type.equalsIgnoreCase("VOD")) {
							queryObj = session.getNamedQuery("getProductIdsNotLoggedVODWithGEO");
							queryObj.setString(0, contentID);
							queryObj.setString(1, country);
						} else if (type.equalsIgnoreCase("LIVE")) {
							if (contentID != null) {
								queryObj = session.getNamedQuery("getProductIdsNotLoggedLIVEWithGEO");
								queryObj.setString(0, contentID);
								queryObj.setString(1, country);
							} else {
								queryObj = session.getNamedQuery("getProductIdsNotLoggedLIVEWithoutContentIDWithGEO");
								queryObj.setString(0, country);
							}
						}
					}
					if (queryObj != null)
						offerList = queryObj.list();
					LogUtil.writeInfoDaoLog(SdpProductDAO.class, "getSolutionOfferListWithGeo", query);
					// Rimuove i duplicati
					Set<Long> newOfferList = new HashSet<Long>(offerList);
					ArrayList<Long> array = new ArrayList<Long>(newOfferList);
					if (array != null) {
						LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOfferListWithGeo", startTime);
						return array;
					}
				} catch (Exception e) {
					// Swallowed after logging, so the method ends in the null return below.
					LogUtil.writeErrorLog(SdpProductDAO.class, "getSolutionOfferListWithGeo", e);
				} finally {
					// Runs on every exit, so the session and tenant factory are closed whether the
					// lookup succeeded or failed.
					session.close();
					HibernateUtil.getSessionFactory(tenantId).close();
				}

				LogUtil.writeInfoEndDaoLog(SdpProductDAO.class, "getSolutionOfferListWithGeo", startTime);
				return null;
			}
}
