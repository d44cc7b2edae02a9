/*
 * Static lookups that read package prices, and in some cases discounts, for one tenant by running
 * HQL joins over package, price catalog, currency, party-group and solution-offer views. Each
 * method follows the same sequence: open a session from the tenant's session factory, log the
 * parameters, bind positional parameters, run the query, close the session in finally, and return
 * rows or null. The list methods return each row as an Object[] whose positions follow the select
 * clause. No state is shared between calls, and any query failure reaches the caller as a plain
 * Exception carrying the tenant's DAO query error text.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds no fields; every method is static and opens and closes its own session, so calls need no
 * ordering.
 */
public class SdpDiscountDAO {
	
	/**
	 * Returns rows for packages with the given external ID whose solution offer is linked through
	 * a party group to the given party, with discount indexes 3 and 4 and price at 7. A match that
	 * yields no rows returns null, not an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object[]> getListPriceAndDiscountByExternalIdAndUserId(String externalId, Long userId, TenantConfigurator tenantConfigurator)  throws Exception {
		
		List<Object[]> retObjects = null;
		long start = System.currentTimeMillis();
		// The session is opened before the try block, so a failure while getting the factory or
		// opening the session escapes without the DAO error wrapping.
		SystemMessages systemMsg = tenantConfigurator.getSystemMessages();
		String TENANTID=tenantConfigurator.getTenantId();
		Session session=HibernateUtil.getSessionFactory(TENANTID).openSession();
		
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM externalId: "+externalId);
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM userId: "+userId);
		try {
			Query queryObj = null;
			String sql = "select " +
					"pkg.packageID, " +  //0
					"pkg.solutionOfferID, " + //1
					"pkg.externalID, " + //2
					"dis.discountAbsNRC, " + //3
					"dis.discountPercNRC, " + //4
					"pkg.packagePriceID, " + //5
					"pp.nrcPriceCatalogID, " + //6
					"pc.price, " + //7
					"ppg.partyID, " + //8
					"ctv.currencyTypeName " + //9
				"from " +
				 	"SdpPackageView pkg, " +
				 	"SdpDiscountView dis, " +
				 	"SdpPackagePriceView pp, " +
				 	"RefPriceCatalogView pc, " +
				 	"LnkSolutionOfferPartyGroup spg, " + 
					"RefPartyGroupView pg, " + 
					"LnkPartyPartyGroupView ppg, " +
					"RefCurrencyTypeView ctv, " + 
					"SdpSolutionOfferView sol " +	
				"where " +
					"pkg.solutionOfferID = dis.solutionOfferID and " +
					"pkg.packageID = dis.packageID and " +
					"pkg.packagePriceID = pp.packagePriceID and " +
					"pc.priceCatalogID = pp.nrcPriceCatalogID and " +
					"pkg.externalID = ? and " +
					"spg.solutionOfferID =  pkg.solutionOfferID and " +
					"spg.partyGroupID = pg.partyGroupID and " +
					"spg.partyGroupID =  ppg.partyGroupID and " +
					"ppg.partyID = ? and " +
					"ctv.currencyTypeID = pp.currencyTypeID and " +
					"sol.solutionOfferID = pkg.solutionOfferID ";			
			queryObj = session.createQuery(sql);
			// Positions follow the order of the ? marks in the string: 0 is pkg.externalID and 1
			// is ppg.partyID; reordering the where clauses requires swapping these bindings.
			queryObj.setString(0, externalId);
			// setLong takes a primitive long, so a null userId fails on unboxing here and is
			// reported through the catch block below.
			queryObj.setLong(1, userId);
			retObjects = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountByExternalIdAndUserId",sql);
			// An empty list skips this return and falls through to the null return after finally.
			if (!retObjects.isEmpty() && retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountByExternalIdAndUserId",start);
				return retObjects;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpDiscountDAO.class, systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceAndDiscountByExternalIdAndUserId: ", e);
			// The new Exception keeps only the message text of the original error, not the
			// original exception as a cause, so callers see only the combined message.
			throw new Exception(systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceAndDiscountByExternalIdAndUserId: " + e.getMessage());
		}
		finally {
			// Runs on every path, including the early return inside try, so the session is closed
			// before the result reaches the caller.
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountByExternalIdAndUserId",start);
		return null;
	}

	/**
	 * Like the method above, but it matches the offer's external ID instead of the package's. It
	 * keeps only solution offers that have a parent (bundle members) and returns the parent
	 * solution offer ID at index 0, so column positions differ from the other methods.
	 */
	@SuppressWarnings("unchecked")
	public static List<Object[]> getListPriceAndDiscountForBundle(String externalId, Long userId, TenantConfigurator tenantConfigurator)  throws Exception {
		
		List<Object[]> retObjects = null;
		long start = System.currentTimeMillis();
		SystemMessages systemMsg = tenantConfigurator.getSystemMessages();
		String TENANTID=tenantConfigurator.getTenantId();
		Session session=HibernateUtil.getSessionFactory(TENANTID).openSession();
		
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM externalId: "+externalId);
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM userId: "+userId);
		try {
			Query queryObj = null;
			// DISTINCT combined with a group by over every selected column collapses repeated rows
			// produced by the many-way join into one row per distinct combination.
			String query = "select DISTINCT sol.parentSolutionOfferID, " + 		// 0
					   "pkg.packageID, " + 				// 1
					   "pkg.solutionOfferID, " + 		// 2
					   "pkg.packagePriceID, " +          //3
					   "ctv.currencyTypeName, " +      //4
					   "dis.discountAbsNRC,\t" +		// 5
					   "dis.discountPercNRC, " +		//6
					   "pc.price, " +		 				// 7
					   "ppg.partyID " +		// 8 
					   "from " +
					    "SdpOfferView off, " + 
					    "SdpPackageView pkg, " + 
					    "SdpPackagePriceView pri, " + 
					    "RefPriceCatalogView pc, " + 
					    "LnkSolutionOfferPartyGroup spg, " +
					    "RefPartyGroupView pg, " + 
					    "LnkPartyPartyGroupView ppg, " +
					    "RefCurrencyTypeView ctv, " + 
					    "SdpPackagePriceView pp, " + 
					    "SdpSolutionOfferView sol, " + 
					    "SdpDiscountView dis " + 
					    "where off.offerID = pkg.offerID and " + 
					    "sol.solutionOfferID=pkg.solutionOfferID and " +
					    "off.externalID= ? and " +
					    "pkg.packagePriceID=pri.packagePriceID and " + 
					    "pri.nrcPriceCatalogID = pc.priceCatalogID  and " + 
					    "ppg.partyID = ? and " +
						"spg.partyGroupID = pg.partyGroupID and " + 
						"spg.partyGroupID =  ppg.partyGroupID  and " +
						"ctv.currencyTypeID = pri.currencyTypeID and " +
						"sol.parentSolutionOfferID is not null and " +
						"spg.solutionOfferID = sol.solutionOfferID and " +
						"dis.solutionOfferID = sol.solutionOfferID and " +
						"dis.packageID = pkg.packageID " +
					   "group by sol.parentSolutionOfferID, pkg.packageID, pkg.solutionOfferID, pkg.packagePriceID, ctv.currencyTypeName, "+
					   "dis.discountAbsNRC,\tdis.discountPercNRC, pc.price, ppg.partyID ";			
			queryObj = session.createQuery(query);
			// Position 0 is off.externalID and position 1 is ppg.partyID, in the order the ? marks
			// appear.
			queryObj.setString(0, externalId);
			queryObj.setLong(1, userId);
			retObjects = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountForBundle",query);
			// As above, an empty result returns null after the session is closed.
			if (!retObjects.isEmpty() && retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountForBundle",start);
				return retObjects;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpDiscountDAO.class, systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceAndDiscountForBundle: ", e);
			throw new Exception(systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceAndDiscountForBundle: " + e.getMessage());
		}
		finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceAndDiscountForBundle",start);
		return null;
	}
	
	/**
	 * Returns the single catalog price for a package external ID, with no party filter. It returns
	 * null when nothing matches.
	 */
	@SuppressWarnings("unchecked")
	public static Long getPriceByExternalId(String externalId, TenantConfigurator tenantConfigurator)  throws Exception {
		
		Long price = null;
		long start = System.currentTimeMillis();
		SystemMessages systemMsg = tenantConfigurator.getSystemMessages();
		String TENANTID=tenantConfigurator.getTenantId();
		Session session=HibernateUtil.getSessionFactory(TENANTID).openSession();
		
		
		LogUtil.writeCommonLog("DEBUG", SdpProductDAO.class, "DB_QUERY", "PARAM externalId: "+externalId);

		try {
			Query queryObj = null;
			// The discount and solution-offer joins add no columns; they only require a matching
			// discount row and solution offer for the package.
			String sql = 
				"select pc.price " +
				"from " +
				 	"SdpPackageView pkg, " +
				 	"SdpDiscountView dis, " +
				 	"SdpPackagePriceView pp, " +
				 	"RefPriceCatalogView pc, " +
				 	"RefCurrencyTypeView ctv, " + 
				 	"SdpSolutionOfferView sol " +	
				"where " +
					"pkg.solutionOfferID = dis.solutionOfferID and " +
					"pkg.packageID = dis.packageID and " +
					"pkg.packagePriceID = pp.packagePriceID and " +
					"pc.priceCatalogID = pp.nrcPriceCatalogID and " +
					"pkg.externalID = ? and " +
					"ctv.currencyTypeID = pp.currencyTypeID and " +
					"sol.solutionOfferID = pkg.solutionOfferID ";			
			queryObj = session.createQuery(sql);
			queryObj.setString(0, externalId);
			// uniqueResult gives null for no row and throws when the join yields more than one
			// row, which the catch rethrows. The cast assumes the mapped price value is a Long;
			// any other type fails here and is rethrown the same way.
			price = (Long) queryObj.uniqueResult();
			LogUtil.writeInfoDaoLog(SdpDiscountDAO.class, "getPriceByExternalId",sql);
			if (price != null) {
				LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getPriceByExternalId",start);
				return price;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpDiscountDAO.class, systemMsg.ERROR_BE_3022_DAO_QUERY+" getPriceByExternalId: ", e);
			throw new Exception(systemMsg.ERROR_BE_3022_DAO_QUERY+" getPriceByExternalId: " + e.getMessage());
		}
		finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getPriceByExternalId",start);
		return null;
	}


	/**
	 * Returns price rows for a package without joining discounts. The package must share its
	 * external ID with its own offer in the offer view, and the offer ID is added at index 2.
	 */
	public static List<Object[]> getListPriceByExternalIdAndUserId(String externalId, Long userId, TenantConfigurator tenantConfigurator)  throws Exception {
		
		List<Object[]>  retObjects = null;
		long start = System.currentTimeMillis();
		SystemMessages systemMsg = tenantConfigurator.getSystemMessages();
		String TENANTID=tenantConfigurator.getTenantId();
		Session session=HibernateUtil.getSessionFactory(TENANTID).openSession();
		
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM externalId: "+externalId);
		LogUtil.writeCommonLog("DEBUG", SdpDiscountDAO.class, "DB_QUERY", "PARAM userId: "+userId);
		try {
			Query queryObj = null;
			String sql = "select " +
					"pkg.packageID," +                 // 0
					"pkg.solutionOfferID, " +                   // 1 
					"off.offerID, " +                  // 2 
					"pkg.externalID, " +               // 3
					"pkg.packagePriceID, " +           // 4
					"pp.nrcPriceCatalogID, " +         // 5
					"pc.price, " +                     // 6
					"ppg.partyID, " +                  // 7
					"ctv.currencyTypeName " +          // 8
				 	"from " +
					"SdpPackageView pkg, " +
					"SdpPackagePriceView pp, " +
					"RefPriceCatalogView pc, " +
					"LnkSolutionOfferPartyGroup spg, " + 
					"RefPartyGroupView pg, " + 
					"LnkPartyPartyGroupView ppg, " +
					"RefCurrencyTypeView ctv, " + 
					"SdpSolutionOfferView sol, " + 
					"SdpOfferView off " +	
					"where " +
				 	"pkg.externalID = ? and " +
				 	"sol.solutionOfferID = pkg.solutionOfferID and " +
				 	"off.offerID = pkg.offerID and " +
				 	"off.externalID = pkg.externalID and " +
				 	"pkg.packagePriceID = pp.packagePriceID and " +
				 	"pc.priceCatalogID = pp.nrcPriceCatalogID and " +
				 	"spg.solutionOfferID =  pkg.solutionOfferID and " +
					"spg.partyGroupID = pg.partyGroupID and " +
					"spg.partyGroupID =  ppg.partyGroupID and " +
					"ppg.partyID = ? and " +
					"ctv.currencyTypeID = pp.currencyTypeID  "; 
		
			// Only this method defaults a missing userId, binding party 1 in its place. For
			// example, getListPriceByExternalIdAndUserId(x, null, tc) queries prices for party 1
			// instead of failing during binding.
			if(userId == null){userId = 1L;}
			queryObj = session.createQuery(sql);
			queryObj.setString(0, externalId);
			// Position 0 is pkg.externalID and position 1 is ppg.partyID, matching the order of
			// the ? marks.
			queryObj.setLong(1, userId);
			retObjects = queryObj.list();
			LogUtil.writeInfoDaoLog(SdpDiscountDAO.class, "getListPriceByExternalIdAndUserId",sql);
			// A non-empty list is returned directly. An empty one falls through to return null
			// after the session is closed.
			if (!retObjects.isEmpty() && retObjects != null) {
				LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceByExternalIdAndUserId",start);
				return retObjects;
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(SdpDiscountDAO.class, systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceByExternalIdAndUserId: ", e);
			// The error message names this method so callers can tell which lookup failed; the
			// original exception is written to the error log just before.
			throw new Exception(systemMsg.ERROR_BE_3022_DAO_QUERY+" getListPriceByExternalIdAndUserId: " + e.getMessage());
		}
		finally {
			session.close();
		}
		LogUtil.writeInfoEndDaoLog(SdpDiscountDAO.class, "getListPriceByExternalIdAndUserId",start);
		return null;
	}

}
