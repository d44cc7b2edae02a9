/*
 * Fetches marketing recommendations for one tenant. It opens a session from that tenant's session
 * factory, reads the marketing SQL and timeout from the tenant's configuration, and runs the SQL
 * as a native query. The query's content_id column is read as Long values. MixerImpl calls this
 * class as one of the configured components listed under mixer.components.component.class.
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
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.type.StandardBasicTypes;

/**
 * Marketing Business Logic Implementation 
 *
 */
public class Marketing extends AbstractDao implements GetRecommendationsBase 
{
	private static Logger	log = Logger.getLogger(Marketing.class);

	@SuppressWarnings("rawtypes")
	public List getRecommendations(Filter filter)  
	        throws ConfigurationException, SQLException 
    {
		List	listContentId = null;
		Session session = null;
		try 
		{
			// Opening the session before reading the configuration lets the finally block close it
			// even if a configuration lookup then throws.
			session = HibernateUtil.getSessionFactory(filter.getTenant())
			                            .openSession();
			int timeout = Constants.getConfiguration(filter.getTenant())
									.getInt("mixer.components.component.marketing.timeout");
			
			// Retrieve SQL Query from Configuration XML
			String sqlRecMarketing = Constants.getConfiguration(filter.getTenant())
			                                    .getString("mixer.components.component.marketing.sql");
			log.debug(Messages.get("DEB-002", filter.getTenant())+ sqlRecMarketing);
			
			session.getTransaction().setTimeout(timeout);
			
      // Named parameters in the marketing SQL are filled from the Filter bean's getters by
      // matching names. A query can therefore use only values that Filter carries, such as the
      // user, channel or category.
      @SuppressWarnings("deprecation")
			Query queryObj = session.createSQLQuery(sqlRecMarketing)
								     .addScalar("content_id", StandardBasicTypes.LONG)
								     .setProperties(filter)
								     .setTimeout(timeout);
			
			listContentId = queryObj.list();
			
			log.debug(Messages.get("DEB-003", filter.getTenant()) + ArrayUtils.toString(listContentId));
		} 
		catch (Exception e)
		{
		    // SQLException and ConfigurationException are rethrown unchanged. Any other exception
		    // is logged against the tenant and the method returns null.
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
