/*
 * Records one user action for a tenant: logUserAction copies its arguments into a new Action and
 * inserts it through a fresh LogUserActionImplDAO.
 */
package com.accenture.avs.rec.clickstream.logger.impl;

import com.accenture.avs.rec.clickstream.logger.LogUserAction;
import com.accenture.avs.rec.domain.Action;

import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.log4j.Logger;

public class LogUserActionImpl implements LogUserAction {
	private static Logger log = Logger.getLogger(LogUserActionImpl.class);
	    
	@Override
	public void logUserAction(String userID, long contentID, String actionType, Date dateAction, String tenant) throws ConfigurationException, SQLException {
		LogUserActionImplDAO implDAO = new LogUserActionImplDAO();
		Action impl = new Action();
		
		impl.setUserID(userID);
		impl.setContentID(contentID);
		impl.setActionType(actionType);
		impl.setDateAction(dateAction);
		
		// The insert runs in its own transaction on the tenant's session factory; on a
		// HibernateException it is rolled back and rethrown.
		implDAO.save(impl, tenant);
	}

}
