/*
 * Looks up one decryption key for a channel, content id and type whose validity window covers
 * today, using the tenant's session factory. The static getKey opens its own session, binds
 * positional parameters, takes the first row and closes the session in finally. Query failures are
 * logged and rethrown as a plain Exception built from the tenant's error message.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.DecryptKeyRepository;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.Date;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * DAO that reads decryption keys from the DecryptKeyRepository table
 *
 */
public class DecryptKeyRepositoryDAO {

	
	/**
	 * Retrieves the DecryptKeyRepository entry for the given content, type and channel that is valid today
	 * @param tenantConfigurator is the Configurator that describes each aspect of the system
	 * @return the first matching DecryptKeyRepository entry, or null if none is found
	 * @throws Exception
	 */
	public static DecryptKeyRepository getKey(String contentId, String type, String channel, TenantConfigurator tenantConfigurator) throws Exception{
		SystemMessages systemMessages=tenantConfigurator.getSystemMessages();
		String tenantId=tenantConfigurator.getTenantId();
		DecryptKeyRepository resultObj = null;
        Session session = null;
        long startTime = System.currentTimeMillis();
        try 
        {
            // A new session is opened for each call rather than reusing a current one, so it must
            // be closed in the finally block.
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            String query =  "" +
                            "	Select dec " +
                            "		from DecryptKeyRepository dec " +
                            "		where dec.compId.channel=? " +
                            "		and dec.compId.contentId=? " +
                            "		and dec.compId.type=? " +
                            "		and dec.startDate <= ? " +
                            "		and dec.endDate >= ? "+
                            "";
            
            Query queryFinal = session.createQuery(query);
            // Positional indexes follow the order of the placeholders (channel, contentId, type),
            // not the order of the method's parameters.
            queryFinal.setString(0, channel);
            queryFinal.setString(1, contentId);
            queryFinal.setString(2, type);
            
            java.util.Date data = new java.util.Date();
            // The same value is bound to both bounds, so a row matches only when startDate <=
            // today <= endDate; setDate binds a date-only value.
            queryFinal.setDate(3, data);
            queryFinal.setDate(4, data);
                                
            List<DecryptKeyRepository> resultQuery = queryFinal.list();
            LogUtil.writeInfoDaoLog(DecryptKeyRepositoryDAO.class,"getKey",query);
            if(resultQuery != null && resultQuery.size() > 0){
            	// With several matching rows, which one is returned depends on database row order,
            	// since the query has no ORDER BY.
            	resultObj = (DecryptKeyRepository) resultQuery.listIterator().next();
            }
        } 
        catch (Exception e) 
        {
        	LogUtil.writeErrorLog(DecryptKeyRepositoryDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY+" getKey ", e);
        	// The original exception is not chained; only its message text survives.
        	throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY+" getKey: " + e.getMessage());
        }
        finally
        {
        	if (session != null) session.close();
        	
        }
    	// Reached only on success, because the catch block always rethrows.
    	LogUtil.writeInfoEndDaoLog(DecryptKeyRepositoryDAO.class,"getKey",startTime);
        return resultObj;
    }
	
	

}
