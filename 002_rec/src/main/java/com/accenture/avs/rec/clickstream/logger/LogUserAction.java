package com.accenture.avs.rec.clickstream.logger;

import com.accenture.avs.rec.commons.IGeneric;

import java.sql.SQLException;
import java.util.Date;

import org.apache.commons.configuration.ConfigurationException;

/**
 * @category log
 */

public interface LogUserAction extends IGeneric {
	
	/**
	 * Record a user input
	 * @param userID
	 * @param contentID
	 * @param actionType
	 * @param dateAction
	 * @param tenant
	 * @throws ConfigurationException
	 * @throws SQLException
	 */
	public void logUserAction(String userID, long contentID, String actionType, Date dateAction, String tenant) throws ConfigurationException, SQLException;
}
