/*
 * Fetches the publisher point rules whose date window contains a given instant, for the tenant
 * chosen by the TenantConfigurator, using one short-lived session.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.PublisherPointRule;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class PublisherPointRuleDAO {

    /**
     * Get the publisher point rules active at the given timestamp,
     * ordered by priority; null if the query fails.
     *
     * @return List<PublisherPointRule>
     */
    public static List<PublisherPointRule> retrieveAllActiveRules(long timestamp, TenantConfigurator tenantConfigurator) {
        List<PublisherPointRule> res = null;

        long startTime = System.currentTimeMillis();

        SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        String tenantId = tenantConfigurator.getTenantId();

        Session session = null;
        try {
            session = HibernateUtil.getSessionFactory(tenantId).openSession();

            // Both bounds are inclusive, so a rule whose startDate or endDate equals the instant
            // is included. Rules with equal priority are ordered by isStopRule ascending.
            String queryString = " select rules from PublisherPointRule rules " +
                    "\t\twhere rules.startDate<=? " +
                    "\t\tand rules.endDate>=? " +
                    "\t\torder by rules.priority asc, rules.isStopRule asc";

            Query query = session.createQuery(queryString);
            // The same epoch-millisecond instant, converted to a java.sql.Timestamp, is bound to
            // both positional parameters.
            query.setTimestamp(0, new Timestamp(timestamp));
            query.setTimestamp(1, new Timestamp(timestamp));

            res = query.list();

        } catch (Exception e) {
            // A failure is only logged. res stays null, and that null is what the caller receives.
            LogUtil.writeErrorLog(PublisherPointRuleDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " retrieveAllActiveRules ", e);
        }
        finally {
            if (session != null)
                session.close();
        }

        // The result count is logged only when the query succeeded. The logged text begins with
        // the start time in milliseconds, not a duration.
        if (res!=null)
            LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class, "retrieveAllActiveRules", startTime+" RISULTATI: " + res.size());

        return res;
    }
}
