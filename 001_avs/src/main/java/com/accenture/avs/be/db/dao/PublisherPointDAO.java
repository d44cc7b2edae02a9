/*
 * Reads active publisher points, those with isActive 'Y', for a given platform from the tenant's
 * database, optionally narrowed to a type and sorted by selector. Each call opens its own session
 * and closes it in finally. The two lookups differ on failure: the first logs and throws a wrapped
 * Exception, while the second logs and returns null.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PublisherPoint;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PublisherPointDAO {
    /**
     * The channel argument is matched against p.platform. An unmatched channel gives an empty
     * list, not null.
     */
    public static List<PublisherPoint> getPlublisherPoint(String channel, TenantConfigurator tenantConfigurator)
            throws Exception {

        long startTime = System.currentTimeMillis();

        Session session = null;
        List<PublisherPoint> lstReturnObj = null;
        String tenantId = tenantConfigurator.getTenantId();
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String query = "SELECT p FROM PublisherPoint p WHERE p.isActive='Y' and p.platform=?";
            Query queryToLaunch = session.createQuery(query);
            queryToLaunch.setString(0, channel);
            lstReturnObj = queryToLaunch.list();
            LogUtil.writeCommonLog("INFO", PlatformDAO.class, "getPlublisherPoint", query);

        }
        catch (Exception e) {
            LogUtil.writeErrorLog(PublisherPointDAO.class, "Error query getPlublisherPoint ", e);
            throw new Exception("Error query getPlublisherPoint: " + e.getMessage());
        }
        finally {
            // The null check covers the case where openSession itself failed, leaving no session
            // to close.
            if (session != null) { session.close(); }
        }

        // The logged text carries the start time in milliseconds, not the elapsed time.
        LogUtil.writeCommonLog("INFO", PublisherPointDAO.class, "  time" + startTime, "OK");

        return lstReturnObj;
    }

    /**
     * Declares no exception. A failed query is only logged, and the method returns null, so
     * callers can tell a failure (null) from no matches (an empty list).
     */
    public static List<PublisherPoint> getPlublisherPointWithType(String channel, String type,
            TenantConfigurator tenantConfigurator) {

        long startTime = System.currentTimeMillis();

        Session session = null;
        List<PublisherPoint> lstReturnObj = null;
        String tenantId = tenantConfigurator.getTenantId();
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            // The leading tab characters separate the query clauses; without them, fragments such
            // as "?" and "and" would run together.
            String query = "\tselect p " +
                    "\tfrom PublisherPoint p " +
                    "\twhere p.isActive='Y' " +
                    "\tand p.platform=?" +
                    "\tand p.type= ?" +
                    "\torder by selector asc";
            Query queryToLaunch = session.createQuery(query);
            queryToLaunch.setString(0, channel);
            queryToLaunch.setString(1, type);
            lstReturnObj = queryToLaunch.list();
            LogUtil.writeCommonLog("INFO", PlatformDAO.class, "getPlublisherPoint", query);

        }
        catch (Exception e) {
            LogUtil.writeErrorLog(PublisherPointDAO.class, "Error query getPlublisherPoint ", e);

        }
        finally {
            if (session != null) { session.close(); }
        }

        LogUtil.writeCommonLog("INFO", PublisherPointDAO.class, "  time" + startTime, "OK");

        return lstReturnObj;
    }
}
