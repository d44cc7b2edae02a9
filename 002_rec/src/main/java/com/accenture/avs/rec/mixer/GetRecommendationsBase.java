package com.accenture.avs.rec.mixer;

import java.sql.SQLException;
import java.util.List;

import org.apache.commons.configuration.ConfigurationException;

/**
 * Interface for all types of recommendation such as PopularityBased, TrendBased, CategoryBased ...
 *
 */
public interface GetRecommendationsBase 
{
    /**
     * Elements are content ids. MixerImpl casts each to Long and accepts null.
     */
    public List<?> getRecommendations(Filter filter) throws ConfigurationException, SQLException;
}
