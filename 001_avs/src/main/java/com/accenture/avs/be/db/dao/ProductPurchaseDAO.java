/*
 * Static data-access helpers for purchase records and the lookup tables around them. Each method
 * opens its own Hibernate session from the per-tenant session factory named by the
 * TenantConfigurator. One method writes purchase transactions and account technical packages
 * together in a single transaction. The others read: offer rows joined across the package,
 * solution offer and offer views; single ids by payment method or status name; whole payment-type
 * and status-type tables turned into upper-cased name-to-id maps; and a user's purchases of an
 * item. Failures are logged with the tenant's ERROR_BE_3022_DAO_QUERY message and thrown again,
 * some unchanged and some wrapped in a new Exception that carries the cause's message.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.PaymentType;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Holds no fields or instance state, so callers need no instance; every method takes the
 * TenantConfigurator that picks the tenant's database.
 */
public class ProductPurchaseDAO {

    /**
     * Saves the given purchase transactions and account technical packages in a single transaction.
     * @param listPurchaseTransaction
     * @param listAccountTechnicalPkg
     * @param tenantConfigurator
     */
    public static void saveListPurchaseTransactionAndListAccountTechnicalPkg(List<PurchaseTransaction> listPurchaseTransaction, List<AccountTechnicalPkg> listAccountTechnicalPkg, TenantConfigurator tenantConfigurator) throws Exception {

        // The messages and tenant id are read before the try so that the catch and finally blocks
        // can use them.
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "saveListPurchaseTransactionAndListAccountTechnicalPkg", "BEGIN TRANSACTION...");
            // The transaction starts before any save, so both lists are committed together or
            // rolled back together.
            session.getTransaction().begin();

            // Purchase transactions are saved before the packages, all within the one open
            // transaction. An empty list simply skips its loop, and the commit still runs. A null
            // list throws at iterator(), and that exception takes the rollback path.
            Iterator<PurchaseTransaction> purchaseTransactionIterator = listPurchaseTransaction.iterator();
            while (purchaseTransactionIterator.hasNext()) {
                PurchaseTransaction purchaseTransaction = purchaseTransactionIterator.next();
                session.save(purchaseTransaction);
            }

            Iterator<AccountTechnicalPkg> accountTechnicalPkgiterator = listAccountTechnicalPkg.iterator();
            while (accountTechnicalPkgiterator.hasNext()) {
                AccountTechnicalPkg accountTechnicalPkg = accountTechnicalPkgiterator.next();
                session.save(accountTechnicalPkg);
            }

            // A failure during commit also lands in the catch below and is rolled back there.
            session.getTransaction().commit();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "saveListPurchaseTransactionAndListAccountTechnicalPkg", "COMMIT TRANSACTION.");
            LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "saveListPurchaseTransactionAndListAccountTechnicalPkg", startTime);
        }
        // in case of exception roll back all operations...
        catch (Exception e) {
            // Rolling back undoes every save made in this call. For example, if the third package
            // fails to save, the purchase transactions saved earlier are discarded as well. The
            // original exception is then thrown again unchanged.
            session.getTransaction().rollback();
            LogUtil.writeErrorLog(ProductPurchaseDAO.class,
                    systemMessages.ERROR_BE_3022_DAO_QUERY + " saveListPurchaseTransactionAndListAccountTechnicalPkg: ROLLBACK TRANSACTION.", e);
            throw e;
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }
    }

    /**
     * Returns one Object[] of 21 values per package of the given solution offer, in the order of
     * the select list. Indexes 0-8 hold the package columns, 9-14 the solution offer columns and
     * 15-20 the offer columns. For example, row[0] is the package id, row[11] the solution offer
     * name and row[15] the offer name.
     */
    public static List<Object[]> getListOfferBySolutionOfferID(Long solutionOfferId, TenantConfigurator tenantConfigurator) throws Exception {

        List<Object[]> retObjects = null;

        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        // The session is opened outside the try, so a failure while opening it is neither logged
        // nor wrapped by the catch below.
        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

        LogUtil.writeCommonLog("DEBUG", ProductPurchaseDAO.class, "DB_QUERY", "PARAM solutionOfferId: " + solutionOfferId);

        try {
            Query queryObj = null;
            // The query joins the solution offer chosen by id, its packages, and each package's
            // offer, sorted by ascending package id. A package whose offer is missing from
            // SdpOfferView produces no row, and a solution offer with no packages gives an empty
            // result.
            String query = "select pkg.packageID, pkg.basePackageID, pkg.solutionOfferID,"
                    + " pkg.offerID, pkg.groupID, pkg.packagePriceID, pkg.isMandatory,"
                    + " pkg.statusID, pkg.packageProfile, sol.parentSolutionOfferID,"
                    + " sol.solutionID, sol.solutionOfferName, sol.solutionOfferDescription,"
                    + " sol.statusID, sol.solutionOfferProfile, off.offerName, off.offerDescription,"
                    + " off.statusID, off.serviceVariantID, off.externalID, off.offerProfile from "
                    + " SdpPackageView pkg, SdpSolutionOfferView sol, SdpOfferView off where"
                    + " sol.solutionOfferID = ? and pkg.solutionOfferID = sol.solutionOfferID "
                    + "and off.offerID = pkg.offerID order by pkg.packageID ASC";
            queryObj = session.createQuery(query);

            // Legacy Hibernate positional parameters are indexed from 0, so index 0 binds the
            // single '?'.
            queryObj.setLong(0, solutionOfferId);

            retObjects = (List<Object[]>) queryObj.list();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getSdpPackageView", query);
            if (retObjects != null) {
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getContentAndAccountContent", startTime);
                return retObjects;
            }
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getSdpPackageView: ", e);
            // The new exception carries only the prefix, the label and the cause's message text.
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getSdpPackageView: " + e.getMessage());
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

        LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getSdpPackageView", startTime);
        return null;
    }

    /**
     * Looks up the id of the PaymentType whose paymentMethod equals the given string. It returns
     * null when no row matches. Query.uniqueResult throws if more than one row matches, and that
     * exception is logged and thrown again wrapped.
     */
    public static Long getPaymentTypeId(String paymentMethod, TenantConfigurator tenantConfigurator) throws Exception {

        Long paymentTypeId = null;
        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

        LogUtil.writeCommonLog("DEBUG", ProductPurchaseDAO.class, "DB_QUERY", "PARAM paymentMethod: " + paymentMethod);

        try {
            Query queryObj = null;

            String query = "select p.paymentTypeId from PaymentType p where p.paymentMethod = ?";
            queryObj = session.createQuery(query);
            queryObj.setString(0, paymentMethod);

            // The cast assumes paymentTypeId is mapped as a Long.
            paymentTypeId = (Long) queryObj.uniqueResult();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getPaymentTypeId", query);

            if (paymentTypeId != null) {
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getPaymentTypeId", startTime);
                return paymentTypeId;
            }
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPaymentTypeId: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPaymentTypeId: " + e.getMessage());
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

        LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getPaymentTypeId", startTime);
        return null;
    }

    /**
     * Follows the same pattern as getPaymentTypeId, but against StatusType matched on statusName.
     * It returns null when nothing matches and fails when more than one row matches.
     */
    public static Long getStatusId(String statusName, TenantConfigurator tenantConfigurator)
            throws Exception {

        Long statusId = null;
        long startTime = System.currentTimeMillis();
        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();

        LogUtil.writeCommonLog("DEBUG", ProductPurchaseDAO.class, "DB_QUERY", "PARAM statusName: " + statusName);

        try {
            Query queryObj = null;

            String query = "select st.statusId from StatusType st where st.statusName = ?";
            queryObj = session.createQuery(query);
            queryObj.setString(0, statusName);

            statusId = (Long) queryObj.uniqueResult();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getStatusId", query);
            HibernateUtil.getSessionFactory(tenantId).close();
            if (statusId != null) {
                LogUtil.writeInfoEndDaoLog(ContentDAO.class, "getStatusId", startTime);
                return statusId;
            }
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getStatusId: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getStatusId: " + e.getMessage());
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }

        LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getStatusId", startTime);
        return null;
    }

    /**
     * Loads every PaymentType and keys its id by the upper-cased payment method. For example, a
     * row with method "CreditCard" and id 3 becomes the entry "CREDITCARD" -> 3. An empty table
     * gives an empty map.
     */
    public static HashMap<String, Long> getPaymentTypeMap(TenantConfigurator tenantConfigurator)
            throws Exception {

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
        long startTime = System.currentTimeMillis();
        List<PaymentType> beans = null;
        try {
            String query = "select p from PaymentType p";
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getPaymentTypeMap()", query);
            beans = session.createQuery(query).list();
            LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getPaymentTypeMap()", startTime);
            // This exception is raised inside the try, so the catch below logs it and wraps it
            // again with the query-error prefix.
            if (beans == null)
                throw new Exception("Error loading paymentType map");

            Iterator<PaymentType> it = beans.iterator();

            HashMap<String, Long> retMap = new HashMap<String, Long>();

            while (it.hasNext()) {
                PaymentType ptBean = it.next();

                // Upper-casing the keys lets callers look up upper-cased input whatever case is
                // stored. When two methods differ only in case, HashMap.put keeps the row that
                // comes later. A null paymentMethod throws here and goes through the wrapping
                // catch.
                retMap.put(ptBean.getPaymentMethod().toUpperCase(), ptBean.getPaymentTypeId());
            }
            return retMap;
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPaymentTypeMap: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getPaymentTypeMap: " + e.getMessage());
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }
    }

    /**
     * Builds the same kind of map for StatusType. The keys come from the upper-cased
     * statusDescription, not from the statusName that getStatusId matches on. Duplicate
     * descriptions keep the later row's id.
     */
    public static HashMap<String, Long> getStatusTypeMap(TenantConfigurator tenantConfigurator)
            throws Exception {

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
        long startTime = System.currentTimeMillis();
        List<StatusType> beans = null;
        try {
            String query = "Select st from StatusType st";
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getStatusTypeMap", query);
            beans = session.createQuery(query).list();
            LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getStatusTypeMap", startTime);
            if (beans == null)
                throw new Exception("Error loading statusType map");

            Iterator<StatusType> it = beans.iterator();

            HashMap<String, Long> retMap = new HashMap<String, Long>();

            while (it.hasNext()) {
                StatusType stBean = it.next();
                retMap.put(stBean.getStatusDescription().toUpperCase(), stBean.getStatusId());
            }
            return retMap;
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getStatusTypeMap: ", e);
            throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getStatusTypeMap: " + e.getMessage());
        }
        finally {
            HibernateUtil.getSessionFactory(tenantId).close();
        }
    }

    /**
     * Returns the PurchaseTransaction for this item and user, whatever its end date or state, or
     * null if there is none. If the user has more than one transaction for the item, uniqueResult
     * throws, and the exception is thrown again unchanged.
     */
    public static Object getProductPurchased(String itemId, Profile user, TenantConfigurator tenantConfigurator) throws Exception {

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        Object returnObj = null;
        long startTime = System.currentTimeMillis();
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Query queryObj = null;
            String query = "select pt from PurchaseTransaction pt  where pt.itemId = ?"
                    + "  and pt.user= ? ";

            queryObj = session.createQuery(query);
            queryObj.setString(0, itemId);
            // setEntity binds the Profile as an entity, so the user is compared by its mapped
            // identifier.
            queryObj.setEntity(1, user);
            returnObj = queryObj.uniqueResult();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "getProductPurchased", query);
            if (returnObj != null) {
                LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getProductPurchased", startTime);
                return returnObj;
            }
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getProductPurchased", e);
            throw e;
        }
        finally {

            HibernateUtil.getSessionFactory(tenantId).close();
        }
        LogUtil.writeInfoEndDaoLog(ProductPurchaseDAO.class, "getProductPurchased", startTime);
        return null;
    }

    /**
     * Returns true when the user has at least one transaction for the item that has not ended and
     * whose state has status id 1, 11 or 12. For example, rows with status 3 and 11 return true at
     * the second row, while no rows or only other status ids return false.
     */
    public static boolean isProductPurchased(String itemId, Profile user,
            TenantConfigurator tenantConfigurator) throws Exception {

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        List<PurchaseTransaction> ptList = new ArrayList<PurchaseTransaction>();
        Session session = null;
        List returnObj = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            Query queryObj = null;
            String query = "select pt from PurchaseTransaction pt  where pt.itemId = ?"
                    + "  and pt.user= ?"
                    + "  and (pt.endDate is null or pt.endDate > current_timestamp)";

            queryObj = session.createQuery(query);
            queryObj.setString(0, itemId);
            queryObj.setEntity(1, user);
            returnObj = queryObj.list();
            LogUtil.writeInfoDaoLog(ProductPurchaseDAO.class, "isProductPurchased", query);
            if (returnObj != null && returnObj.size() > 0) {
                ptList = returnObj;

                for (int i = 0; i < ptList.size(); i++) {

                    // The loop returns at the first matching row without looking at the rest. A
                    // transaction with a null state throws here, and the exception is logged and
                    // thrown again.
                    if (ptList.get(i).getState().getStatusId() == 1 || ptList.get(i).getState().getStatusId() == 11 || ptList.get(i).getState().getStatusId() == 12)
                        return true;
                }
            }
            HibernateUtil.getSessionFactory(tenantId).close();
        }
        catch (Exception e) {
            LogUtil.writeErrorLog(ProductPurchaseDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " isProductPurchased", e);
            throw e;
        }
        finally {

            HibernateUtil.getSessionFactory(tenantId).close();
        }
        return false;
    }

}
