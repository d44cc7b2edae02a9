/*
 * Produces user-based recommendations for one tenant. For a known user it opens a session from the
 * tenant's session factory and reads the userbased SQL and timeout from the tenant's
 * configuration. It runs that SQL with parameters taken from the Filter and returns the content_id
 * column as Long values. Anonymous users, whose id is null or "-1", get an empty list without a
 * query. MixerImpl calls this class as one of its configured components.
 */
package com.accenture.avs.rec.mixer.impl;

import com.accenture.avs.rec.commons.Constants;
import com.accenture.avs.rec.commons.Messages;
import com.accenture.avs.rec.commons.mapping.AbstractDao;
import com.accenture.avs.rec.commons.mapping.util.HibernateUtil;
import com.accenture.avs.rec.mixer.Filter;
import com.accenture.avs.rec.mixer.GetRecommendationsBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * UserBased Recommendation Business Logic Implementation 
 *
 */
public class UserBased extends AbstractDao implements GetRecommendationsBase 
{
	private static Logger	log	= Logger.getLogger( UserBased.class );
	
	@SuppressWarnings("unchecked")
    public List getRecommendations(Filter filter) 
            throws ConfigurationException, SQLException 
	{
		List	listContentId	= null;
		Session session = null;

		try 
		{
			// The session is opened even for an anonymous user, so the finally block always has a
			// session to close once this line succeeds.
			session = HibernateUtil.getSessionFactory(filter.getTenant())
			                        .openSession();

			// If userID == null or userID == -1 (anonymous-user)
			// then userID is not considered
            
			if(filter.getUserID() != null && !filter.getUserID().equalsIgnoreCase("-1"))
			{
				String sqlUserBased = Constants.getConfiguration(filter.getTenant())
	                                          .getString("mixer.components.component.userbased.sql");
				log.debug(Messages.get("DEB-002", filter.getTenant()) + sqlUserBased);
	
				int timeout = Constants.getConfiguration(filter.getTenant())
									  .getInt("mixer.components.component.userbased.timeout");

				session.getTransaction().setTimeout(timeout);
	
				// Each named parameter in the userbased SQL is bound from the Filter property with
				// the same name. The SQL's timeout applies both to the transaction and to this
				// query.
				listContentId = session.createSQLQuery(sqlUserBased)
							.addScalar("content_id", StandardBasicTypes.LONG)
							.setProperties(filter)
							.setTimeout(timeout)
							.list();
	
				log.debug(Messages.get("DEB-003", filter.getTenant()) + ArrayUtils.toString(listContentId));
			}
			else
			{
				// Returning an empty list instead of null makes MixerImpl see that this module has
				// nothing for the anonymous user, and the other modules still fill the result.
				listContentId = new ArrayList<Long>();
				
				log.debug(Messages.get("DEB-003", filter.getTenant()) + ArrayUtils.toString(listContentId));
			}
		} 
		catch (Exception e)
		{
            // Only SQLException and ConfigurationException propagate to MixerImpl and abort the
            // mix. Other failures are logged and the method returns null.
            if (e instanceof java.sql.SQLException)
            {
                throw (SQLException)e;
            }
            else
            if (e instanceof org.apache.commons.configuration.ConfigurationException)
            {
                throw (ConfigurationException)e;
            }
            else
            {
                log.error(Messages.get("ERR-007", filter.getTenant()), e);
            }
		} 
        finally
		{
            if (session != null)
            {
                session.close();
            }
		}
        
        return listContentId;
	}
}
