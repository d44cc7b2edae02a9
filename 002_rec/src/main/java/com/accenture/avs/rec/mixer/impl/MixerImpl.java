/*
 * Merges several recommendation components into one list of content ids. Each public overload
 * copies its arguments into a Filter and calls getRecommendations(Filter). That method reads the
 * tenant's configuration and creates each component class named there through Factory. It then
 * takes a limited number of new ids from each component in configuration order until an overall
 * limit is reached. Components listed earlier therefore have priority.
 */
package com.accenture.avs.rec.mixer.impl;

import com.accenture.avs.rec.commons.Constants;
import com.accenture.avs.rec.commons.Factory;
import com.accenture.avs.rec.commons.Messages;
import com.accenture.avs.rec.mixer.Filter;
import com.accenture.avs.rec.mixer.GetRecommendations;
import com.accenture.avs.rec.mixer.GetRecommendationsBase;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Mixer Business Logic Implementation 
 * It is an abstracted layer on top of "componentes" such as Community
 * Calls are made towards all the components, then outcomes are mixed according to their priotity role 
 *
 */
public class MixerImpl implements GetRecommendations
{
	private static Logger	log = Logger.getLogger(MixerImpl.class);
    
	public MixerImpl()
	{
	}
	
	@Override
	public List<Long> getRecommendations(String userID, String tenantID)
		throws ConfigurationException , SQLException
	{
		Filter filter = new Filter();
		
		filter.setUserID(userID);
		filter.setTenant(tenantID);

		return getRecommendations(filter);
	}

	@Override
	public List<Long> getRecommendations(String userID, String channelID, String tenantID)
		throws ConfigurationException , SQLException
	{
		Filter filter = new Filter();
		
		filter.setUserID(userID);
		filter.setChannelID(channelID);
		filter.setTenant(tenantID);

		return getRecommendations(filter);
	}

	@Override
	public List<Long> getRecommendations(String userID, Long categoryID, String tenantID)
		throws ConfigurationException , SQLException
	{
		Filter filter = new Filter();
		
		filter.setUserID(userID);
		filter.setCategoryID(categoryID);
		filter.setTenant(tenantID);

		return getRecommendations(filter);
	}

	@Override
	public List<Long> getRecommendations(String userID, String channelID, 
	                                        Long categoryID, String tenantID)
        throws ConfigurationException, SQLException
    {
		Filter filter = new Filter();
		
        filter.setUserID(userID);
        filter.setChannelID(channelID);
        filter.setCategoryID(categoryID);
        filter.setTenant(tenantID);
		
		return getRecommendations(filter);
	}

	@Override
	public List<Long> getRecommendations(String userID, String channelID, 
	                              List<Long> categoryList, String tenantID)
        throws ConfigurationException, SQLException
    {
		// The category list is still put on the Filter and passed on. The error entry is only
		// logged, and the call goes ahead.
		log.error("categoryList is now only supported through getRecommendation(Filter)");
		
		Filter filter = new Filter();
		
		filter.setUserID(userID);
		filter.setChannelID(channelID);
		filter.setCategoryList(categoryList);
		filter.setTenant(tenantID);
		
		return getRecommendations(filter);
	}
	
	@Override
	public List<Long> getRecommendations(String userID, 
        List<Long> categoryList, String tenantID)
	    throws ConfigurationException, SQLException
	{
		log.error("categoryList is now only supported through getRecommendation(Filter)");

		Filter filter = new Filter();
		
		filter.setUserID(userID);
		filter.setCategoryList(categoryList);
		filter.setTenant(tenantID);
		
		return getRecommendations(filter);
	}
	
	/**
	 * The mixer.components.component.class entries and the mixer.components.component.results
	 * entries are matched by position. results[i] is the most ids that component i may add, and
	 * mixer.results caps the whole list.
	 */
	@SuppressWarnings("rawtypes")
	public List<Long> getRecommendations(Filter filter) 
	        throws ConfigurationException, SQLException 
	{
		List list = null;

		CompositeConfiguration conf = Constants.getConfiguration(filter.getTenant());

		String based = "mixer.components.component.class";

		String[] modules = conf.getStringArray(based);

		long totalResult = conf.getLong("mixer.results");
		
		long[] results = Constants.getLongArray(conf.getStringArray("mixer.components.component.results"));

		long res= 0;
		
		List<Long> app = new ArrayList<Long>();

		// Every configured component is queried, even after the list is already full, because the
		// loop over modules has no early exit.
		for (int i = 0; i < modules.length; i++) 
		{
			// A component that fails with SQLException or ConfigurationException ends the whole
			// call. If a component returns null or an empty list, that module contributes nothing.
			GetRecommendationsBase module = (GetRecommendationsBase) Factory.getInstance(modules[i]);
            
            list = module.getRecommendations(filter);
            log.info(modules[i]);
            
            log.debug(Messages.get("DEB-005", filter.getTenant()) + filter.getChannelID());
            log.debug(Messages.get("DEB-006" , filter.getTenant()) + filter.getUserID());
            log.debug(Messages.get("DEB-007", filter.getTenant()) + filter.getCategoryID());
            log.debug(Messages.get("DEB-008", filter.getTenant()) + filter.getUserSeq());
            log.debug(Messages.get("DEB-009", filter.getTenant()) + ArrayUtils.toString(list));

			int count = 0;
			
            if (list != null && !list.isEmpty()) 
            {
                log.debug(Messages.get("DEB-010", filter.getTenant()));

			    Iterator it = list.iterator();

			    // each module contributes at most results[i] new ids, up to totalResult overall
			    while (it.hasNext() && (count < results[i]) && (app.size() < totalResult)) 
			    {
			        long value = (Long) it.next();
	
			        // An id already supplied by an earlier module is skipped and does not count
			        // against this module's quota, so the module can reach further down its own
			        // list.
			        if (!app.contains(value)) 
			        {
			            app.add(value);
			            count++;
			        }
			    }
            } 
            else 
            list = null;
		}

		log.debug( "final List : " + ArrayUtils.toString(app) );

		// The returned list is never null. It is empty when no module contributes anything.
		return app;
	}

}
