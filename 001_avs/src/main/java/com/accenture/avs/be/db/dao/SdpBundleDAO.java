/*
 * Finds which content packages a user may use and what they cost by querying offer, package,
 * party-group and technical-package tables through a tenant's Hibernate session factory.
 * getListPackageID maps a content id and type to an external offer id and keeps the solution
 * offers whose party groups include the user. It then turns the external ids of the offers in
 * those packages that do not carry the type prefix into numeric package ids. getAttributePackage
 * narrows a list of package ids by an enabled flag and two attribute checks. getBundleDetail reads
 * package and purchase details for a user, and getListPricesByContentAndUserId reads discount and
 * price rows. No state is kept between calls.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.BundleByContentDetail;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Static queries over offer, package and party-group views. Each method opens a session on the
 * tenant's factory and closes that session in finally.
 */
public class SdpBundleDAO {

	/**
	 * Returns the numeric package ids found, or null when a step finds nothing, userID is null, or
	 * a query or parse fails. Exceptions inside the try are logged and not rethrown, but a failure
	 * to open the session propagates.
	 */
	@SuppressWarnings("unchecked")
	public static List<Long> getListPackageID(String contentId, String type, String userID, TenantConfigurator tenantConfigurator) throws Exception {

		List<?> packageIDs = null;
		List<?> solutionOfferValide = null;
		ArrayList<Long> packageID = null;

		long startTime = System.currentTimeMillis();

		String tenantId = tenantConfigurator.getTenantId();

		// Obtain session
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		LogUtil.writeCommonLog("DEBUG", SdpBundleDAO.class, "DB_QUERY", "Type: " + type + " ContentID: " + contentId);

		try {
			Query q1 = null;
			String query1 = null;
			Query q2 = null;
			String query2 = null;
			String query3 = null;

			String externalID = null;
			// TVOD content is looked up under the VOD_ prefix, and any other type is used as its
			// own prefix, so type SVOD with content 42 gives SVOD_42.
			if (type.equalsIgnoreCase("TVOD")) {
				externalID = "VOD_" + contentId;
			} else {
				externalID = type + "_" + contentId;
			}

			query1 = "select pack.solutionOfferID from SdpOfferView off, SdpPackageView pack where off.externalID = :externalID and off.offerID=pack.offerID";

			List<?> solutionOfferList = session.createQuery(query1).setString("externalID", externalID).list();
			LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getListPackageID", query1);

			ArrayList array = (ArrayList) solutionOfferList;
			// Ids are joined with ", " and concatenated into the IN clause of query4 below. For example,
			// [5, 9] becomes "5, 9".
			String solutionOfferStr = "";
			for (int i = 0; i < array.size(); i++) {
				if (solutionOfferStr == "") {
					solutionOfferStr += array.get(i);
				} else {
					solutionOfferStr += ", " + array.get(i);
				}
				if (solutionOfferStr.length() == 0) {
					return null;
				}
			}

			// solutionOfferStr is empty when query1 found no solution offers, and the method then
			// skips to returning null.
			if (solutionOfferStr != null && !solutionOfferStr.isEmpty() && userID != null) {

				String query4 = "select p.solutionOfferID from LnkSolutionOfferPartyGroup p where p.solutionOfferID in (" + solutionOfferStr + ")";
				LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getListPackageID", query4);

				// query4's rows serve only as an existence check: if none of the solution offers
				// is linked to a party group, nothing more is queried.
				solutionOfferValide = session.createQuery(query4).list();

				if (!solutionOfferValide.isEmpty()) {

					// query2 binds the full solution-offer list from query1, not only the linked
					// ones from query4, and keeps offers whose party group contains userID.
					query2 = "select pack.offerID from SdpPackageView pack, LnkSolutionOfferPartyGroup solpar, LnkPartyPartyGroupView party where pack.solutionOfferID in (:solutionOfferIDs)"
							+ " and party.partyID = :userID"
							+ " and pack.solutionOfferID = solpar.solutionOfferID and solpar.partyGroupID = party.partyGroupID";

					List<?> offerList = session.createQuery(query2).setParameterList("solutionOfferIDs", array).setString("userID", userID).list();
					LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getListPackageID", query2);

					ArrayList array2 = (ArrayList) offerList;
					String offerStr = "";
					for (int i = 0; i < array2.size(); i++) {
						if (offerStr == "") {
							offerStr += array2.get(i);
						} else {
							offerStr += ", " + array2.get(i);
							if (offerStr == null) {
								return null;
							}
						}
					}
					if (!offerStr.isEmpty()) {

						// This runs once over the full list of offers. In LIKE, "_" matches any
						// single character.
						query3 = "select off.externalID from SdpOfferView off where off.offerID in (" + offerStr + ") and off.externalID NOT LIKE :typePattern";
						packageIDs = session.createQuery(query3).setString("typePattern", type + "_%").list();
						ArrayList lastArray = (ArrayList) packageIDs;

						for (int j = 0; j < lastArray.size(); j++) {
							// strip the four-character prefix of the external id
							String stringClean = lastArray.get(j).toString().substring(4);
							// An id such as VOD_123 gives 123. A remainder that is not a number
							// throws NumberFormatException, which the catch logs, and the method
							// then returns null, dropping any ids already collected.
							Long longClean = Long.valueOf(stringClean);
							if (packageID == null) {
								packageID = new ArrayList<Long>();
							}
							packageID.add(longClean);
						}
						LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getListPackageID", query3);
					}

				}
			}
			// packageID stays null unless query3 returned at least one row.
			if (packageID != null) {
				LogUtil.writeInfoEndDaoLog(SdpBundleDAO.class, "getListPackageID", startTime);
				return packageID;
			}

		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpBundleDAO.class, "getListPackageID", e);
		} finally {
			session.close();
		}

		LogUtil.writeInfoEndDaoLog(SdpBundleDAO.class, "getListPackageID", startTime);
		return null;
	}

	/**
	 * Narrows listPackage in three queries. It first keeps enabled packages with flag Y, then
	 * those whose attribute 57 value is below SYSDATE('AAAAMMDDHHMMSS'), then those among them
	 * whose attribute 58 value is above it. A stage that finds nothing returns an empty list, and
	 * an exception is logged and leaves null. Although the return type is List<Object[]>, its
	 * elements are the package ids selected by the last query.
	 */
	public static List<Object[]> getAttributePackage(List listPackage, String tenantId) {

		// get list of attribute for each packageID and verified if attribute is OK then put in return List.

		// Obtain session
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

		List<Object[]> res = null;

		List<?> packWithFlagY = null;
		List<?> packWithStartDateOK = null;
		List<?> packWithEndDateOK = null;
		Query query = null;

		try {

			ArrayList array = (ArrayList) listPackage;
			// offerStr is built only for the log line below, and the query itself binds array as a
			// parameter list.
			String offerStr = "";
			for (int i = 0; i < array.size(); i++) {
				if (offerStr == "") {
					offerStr += array.get(i);
				} else {
					offerStr += ", " + array.get(i);
				}
			}
			@SuppressWarnings("unused")
			TechnicalPackage tech = new TechnicalPackage();
			query = session.createQuery("select tech.packageId from TechnicalPackage tech where tech.packageId in (:packageIds) and tech.isEnabled = 'Y'");
			query.setParameterList("packageIds", array);
			packWithFlagY = query.list();

			LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getAttributePackage", "select tech.packageId from TechnicalPackage tech where tech.packageId in (" + offerStr
					+ ") and tech.isEnabled = 'Y'");

			if (packWithFlagY == null) {
				return null;
			} else {
				ArrayList array1 = (ArrayList) packWithFlagY;
				if (array1.isEmpty()) {
					return new ArrayList<Object[]>();
				}
				String packWithFlagYStr = "";
				for (int i = 0; i < array1.size(); i++) {
					if (packWithFlagYStr == "") {
						packWithFlagYStr += array1.get(i);
					} else {
						packWithFlagYStr += ", " + array1.get(i);
					}
				}
				// Ids from the previous stage are joined into the IN clause, so [3, 7] gives "in
				// (3, 7)".
				query = session.createQuery("SELECT attr.packageId FROM TechnicalPackageAttribute attr WHERE (attr.attributeDetailId = "
						+ 57 + " and attr.attributeValue < SYSDATE('AAAAMMDDHHMMSS')) and attr.packageId in ("
						+ packWithFlagYStr + ")");
				packWithStartDateOK = query.list();

				LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getAttributePackage", "SELECT attr.packageId FROM TechnicalPackageAttribute attr WHERE (attr.attributeDetailId = "
						+ 57 + " and attr.attributeValue < SYSDATE('AAAAMMDDHHMMSS')) and attr.packageId in ("
						+ packWithFlagYStr + ")");

				if (packWithStartDateOK == null) {
					return null;
				}

				else {
					ArrayList array2 = (ArrayList) packWithStartDateOK;
					if (array2.isEmpty()) {
						return new ArrayList<Object[]>();
					}
					String packWithStartDateOKStr = "";
					for (int i = 0; i < array2.size(); i++) {
						if (packWithStartDateOKStr == "") {
							packWithStartDateOKStr += array2.get(i);
						} else {
							packWithStartDateOKStr += ", " + array2.get(i);
						}
					}
					// Only packages that passed the attribute 57 check are tested here, so a
					// package must satisfy both checks to be returned.
					query = session.createQuery("SELECT attr.packageId FROM TechnicalPackageAttribute attr WHERE (attr.attributeDetailId = "
							+ 58 + " and attr.attributeValue > SYSDATE('AAAAMMDDHHMMSS')) and attr.packageId in ("
							+ packWithStartDateOKStr + ")");
					packWithEndDateOK = query.list();

					LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getAttributePackage", "SELECT attr.packageId FROM TechnicalPackageAttribute attr WHERE (attr.attributeDetailId = "
							+ 58 + " and attr.attributeValue > SYSDATE('AAAAMMDDHHMMSS')) and attr.packageId in ("
							+ packWithStartDateOKStr + ")");

					if (packWithEndDateOK == null) {
						return null;
					}

					else {

						if (packWithFlagY == null) {
							return null;
						} else {
							res = new ArrayList<Object[]>();
							res.addAll((List) packWithEndDateOK);
						}
					}
				}
			}

		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpBundleDAO.class, "getAttributePackage", e);
		} finally {
			session.close();
		}
		return res;
	}

	/**
	 * Runs one native SQL query per id in packageIds and builds a new BundleByContentDetail from
	 * the first row of each non-empty result. The object returned therefore describes the last id
	 * that matched a package, and earlier ones are discarded. Returns null when the list is empty
	 * or no id matches. On an exception it returns whatever was built before it.
	 */
	public static BundleByContentDetail getBundleDetail(List packageIds, String userID, String tenantId) {

		List<?> results = null;
		BundleByContentDetail resultObj = null;
		String query = null;
		Session session = null;

		try {

			// Obtain session
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			ArrayList array = (ArrayList) packageIds;
			for (int i = 0; i < array.size(); i++) {

				// The package, its maximum views (attribute 56) and the user's purchase of it:
				// typePurchased is Y while the purchase is valid and has views left, else N.
				query = "select t.PACKAGE_ID, t.PACKAGE_NAME, a.VALIDITY_PERIOD, p.ATTRIBUTE_VALUE max_views, t.EXTERNAL_ID, a.VIEWS_NUMBER, "
						+ "case when a.VALIDITY_PERIOD > sysdate and a.VIEWS_NUMBER < cast(p.ATTRIBUTE_VALUE as number(19)) then 'Y' else 'N' end flagPurchase "
						+ "from TECHNICAL_PACKAGE t left join TECHNICAL_PACKAGE_ATTRIBUTE p on p.PACKAGE_ID = t.PACKAGE_ID and p.ATTRIBUTE_DETAIL_ID = 56 "
						+ "left join ACCOUNT_TECHNICAL_PKG a on a.TECH_PACKAGE_ID = t.PACKAGE_ID and a.USER_ID = :userID where t.PACKAGE_ID = :packageID";
				// The left joins keep the package row when it has no attribute 56 or the user has
				// no purchase. Those columns are then null, the CASE condition is not true, and
				// flagPurchase is N. If the user has several purchase rows, only the first row is
				// read.
				results = session.createSQLQuery(query).setParameter("packageID", array.get(i)).setString("userID", userID).list();
				if (!results.isEmpty()) {
					Object[] row = (Object[]) results.get(0);
					resultObj = new BundleByContentDetail();
					resultObj.setPackageID(String.valueOf(row[0]));
					resultObj.setName((String) row[1]);
					resultObj.setValidityPeriod(row[2] == null ? null : row[2].toString());
					resultObj.setMaxViews((String) row[3]);
					resultObj.setExternalID((String) row[4]);
					resultObj.setViews(row[5] == null ? null : row[5].toString());
					// row[6] comes from the CASE and is always Y or N, so toString is applied
					// directly, while the nullable columns 2 and 5 are checked first.
					resultObj.setTypePurchased(row[6].toString());
				}

			}
			// Logs the SQL text, which is still null when packageIds is empty.
			LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getBundleDetail", query);

		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpBundleDAO.class, "getBundleDetail", e);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		return resultObj;
	}

	/**
	 * Binds contentID to the solution offer id and userId to the party id. It returns one row per
	 * matching package and discount, holding four discount values, the currency name and the price
	 * from the NRC price catalog. The user must belong to a party group linked to the solution
	 * offer. Returns null after logging when the query fails.
	 */
	public static List<Object[]> getListPricesByContentAndUserId(Long contentID, String userId, TenantConfigurator tenantConfigurator) {
		List<Object[]> retObjects = null;

		long startTime = System.currentTimeMillis();

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		// Obtain session
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		LogUtil.writeCommonLog("DEBUG", SdpBundleDAO.class, "DB_QUERY", "PARAM contentID: " + contentID);
		LogUtil.writeCommonLog("DEBUG", SdpBundleDAO.class, "DB_QUERY", "PARAM userId: " + userId);
		try {
			Query query = null;
			String queryStr = null;

			queryStr = "select dis.discountAbsRC, dis.discountAbsNRC, dis.discountPercRC, dis.discountPercNRC, ctv.currencyTypeName, pri.price "
					+ "from SdpPackageView pkg, SdpSolutionOfferView sol, SdpOfferView off, SdpPackagePriceView pp, LnkSolutionOfferPartyGroup spg, RefPartyGroupView pg, LnkPartyPartyGroupView ppg, RefCurrencyTypeView ctv, RefPriceCatalogView pri, SdpDiscountView dis "
					+ "where sol.solutionOfferID = ? and pkg.solutionOfferID = sol.solutionOfferID and dis.solutionOfferID = pkg.solutionOfferID and dis.packageID = pkg.packageID and pri.priceCatalogID = pp.nrcPriceCatalogID and off.offerID = pkg.offerID and pkg.packagePriceID = pp.packagePriceID and spg.solutionOfferID =  sol.solutionOfferID and spg.partyGroupID = pg.partyGroupID and spg.partyGroupID =  ppg.partyGroupID and ppg.partyID = ? and ctv.currencyTypeID = pp.currencyTypeID ";

			query = session.createQuery(queryStr);
			query.setLong(0, contentID);
			query.setString(1, userId);

			retObjects = (List<Object[]>) query.list();
			LogUtil.writeInfoDaoLog(SdpBundleDAO.class, "getListPricesByContentAndUserId", queryStr);

			if (retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpBundleDAO.class, "getListPricesByContentAndUserId", startTime);
				return retObjects;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpBundleDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getListPricesByContentAndUserId: ", e);
		} finally {
			session.close();
		}

		LogUtil.writeInfoEndDaoLog(SdpBundleDAO.class, "getListPricesByContentAndUserId", startTime);

		return null;

	}

}
