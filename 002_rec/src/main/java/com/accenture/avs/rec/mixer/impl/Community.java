/*
 * Runs the community recommendation query for one tenant. The SQL text and timeout come from that
 * tenant's configuration, and the query runs on a session opened from that tenant's session
 * factory. Its content_id column comes back as Long values. MixerImpl calls this class through
 * GetRecommendationsBase as one of its configured components.
 */
package com.accenture.avs.rec.mixer.impl;

import com.accenture.avs.rec.commons.Constants;
import com.accenture.avs.rec.commons.Messages;
import com.accenture.avs.rec.commons.mapping.AbstractDao;
import com.accenture.avs.rec.commons.mapping.util.HibernateUtil;
import com.accenture.avs.rec.mixer.Filter;
import com.accenture.avs.rec.mixer.GetRecommendationsBase;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Community Business Logic Implementation 
 *
 */
public class Community extends AbstractDao implements GetRecommendationsBase 
{
	private static Logger	log	= Logger.getLogger( Community.class );
	
	@SuppressWarnings("unchecked")
    public List getRecommendations(Filter filter) throws ConfigurationException, SQLException 
	{
		List	listContentId	= null;
		Session session = null;
		try 
		{
			// The session is opened first so that the finally block can close it on every later
			// exit. A tenant that is not in HibernateUtil's map gets the default factory.
			session = HibernateUtil.getSessionFactory(filter.getTenant()).openSession();
			filter.getUserID();

			// Retrieve SQL Query from Configuration XML
			String sqlRecCommunity = Constants.getConfiguration(filter.getTenant())
                                            .getString("mixer.components.component.community.sql");
			log.debug(Messages.get("DEB-002", filter.getTenant()) + sqlRecCommunity);
			int timeout = Constants.getConfiguration(filter.getTenant())
									.getInt("mixer.components.component.community.timeout");

			// The same timeout is applied to the transaction and to the query itself.
			session.getTransaction().setTimeout(timeout);
			
			// setProperties binds each named parameter in the configured SQL from the Filter
			// getter with the same name.
			listContentId = session.createSQLQuery(sqlRecCommunity)
								     .addScalar("content_id", StandardBasicTypes.LONG)
								     .setProperties(filter)
								     .setTimeout(timeout)
								     .list();
			
			log.debug(Messages.get("DEB-003", filter.getTenant()) + ArrayUtils.toString(listContentId));
		} 
		catch (Exception e)
		{
		    // Only SQLException and ConfigurationException reach the caller. Any other failure is
		    // logged and the method returns null, which MixerImpl treats as no contribution.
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
