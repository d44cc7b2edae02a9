/*
 * Declares the recommendation entry points. Each overload takes a user id and a tenant, which
 * selects both the configuration and the database, plus optional channel and category narrowing,
 * and returns content ids. MixerImpl implements it by copying the arguments into a Filter.
 */
package com.accenture.avs.rec.mixer;

import com.accenture.avs.rec.commons.IGeneric;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;

public interface GetRecommendations extends IGeneric
{
	public List<Long> getRecommendations(String userID , String tenant) throws ConfigurationException, SQLException;
	public List<Long> getRecommendations(String userID , String channelID , String tenant) throws ConfigurationException, SQLException;
	public List<Long> getRecommendations(String userID , Long categoryID , String tenant) throws ConfigurationException, SQLException;
	public List<Long> getRecommendations(String userID , List<Long> categoryList , String tenant) throws ConfigurationException, SQLException;
	public List<Long> getRecommendations(String userID , String channelID , Long categoryID , String tenant) throws ConfigurationException, SQLException;
	public List<Long> getRecommendations(String userID , String channelID , List<Long> categoryList, String tenant) throws ConfigurationException, SQLException;
}
