package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.GenericDAO;
import com.accenture.avs.be.db.util.LogUtil;

import org.hibernate.Query;

/**
 * DAO that runs generic HQL queries, updates, saves and deletes on the current session
 * @see com.accenture.avs.be.db.framework.GenericDAO
 *
 */
public class CsmDAO extends GenericDAO {
	
	
	/**
	 * Allows to pass directly the configurator
	 * @param tenantConfigurator
	 */
	public CsmDAO(TenantConfigurator tenantConfigurator) {
		// Tenant-specific values are taken from the given configurator straight after the base
		// constructor runs.
		super();
		this.setConfiguratorValues(tenantConfigurator);
	}
	
	public CsmDAO() {
		super();
	}

	/**
     * Method to execute query
     * @param query
     * @return the created query, or null if it could not be created
     */
	@Override
    public Query executeHQL(String query) 
    {
        Query resultObj = null;
        long startTime = System.currentTimeMillis();
        try 
        {
            LogUtil.writeInfoDaoLog(CsmDAO.class,"executeHQL", query);
            // createQuery only builds the query and does not run it. On any failure the error is
            // logged and null is returned, so callers must check for null before using the result.
            resultObj = getSession().createQuery(query);
        } 
        catch (Exception e) 
        {
        	LogUtil.writeErrorLog(CsmDAO.class,  systemMessages.ERROR_BE_3022_DAO_QUERY+" executeHQL: ",e);
        }
    	// The end-of-call timing log is written on both the success and the failure path.
    	LogUtil.writeInfoEndDaoLog(CsmDAO.class,"executeHQL",startTime);
        return resultObj;
    }
	
	/**
     * Method to execute query for Update
     * @param obj
     * @return true if the update succeeded, false otherwise
     */
    @Override
	public boolean executeHQLUpdate(Object obj)
    {
    	long startTime = System.currentTimeMillis();
        try 
        {
        	LogUtil.writeCommonLog("DEBUG", CsmDAO.class, "DB_QUERY", systemMessages.INFO_BE_3026_DAO_EXECUPDATE+" | "+obj);
            // Any exception is swallowed here and reported to the caller only through the false
            // return value.
            getSession().update(obj);
        	// The timing log is written only when the update succeeds; failures log just the
        	// error.
        	LogUtil.writeInfoEndDaoLog(CsmDAO.class,"executeHQLUpdate",startTime);
            return true;
        } 
        catch (Exception e) 
        {
        	LogUtil.writeErrorLog(CsmDAO.class, " executeHQLUpdate: ",e);
			return false;
        }
    }
    /**
     * Method to execute query for Save
     * @param obj
     */
    @Override
    public void executeHQLSave(Object obj)
    {
    	long startTime = System.currentTimeMillis();
        try 
        {
          	LogUtil.writeCommonLog("DEBUG", CsmDAO.class, "DB_QUERY", systemMessages.INFO_BE_3027_DAO_EXECINSERT+" | "+obj);
            // Save failures are logged and then rethrown, so the caller learns that the insert failed.
            getSession().save(obj);
        	LogUtil.writeInfoEndDaoLog(CsmDAO.class,"executeHQLSave",startTime);
        } 
        catch (Exception e) 
        {
        	LogUtil.writeErrorLog(CsmDAO.class, " executeHQLSave: ", e);
        	if (e instanceof RuntimeException) {
        		throw (RuntimeException) e;
        	}
        	throw new RuntimeException(e);
        }
    }

    /**
     * Method to execute query for Delete
     * @param obj
     * @return true if the delete succeeded, false otherwise
     */
	@Override
	public boolean executeHQLDelete(Object obj)
	{
		long startTime = System.currentTimeMillis();
	    try 
	    {
	    	LogUtil.writeCommonLog("DEBUG", CsmDAO.class, "DB_QUERY", systemMessages.INFO_BE_3025_DAO_EXECDELETE+" | "+obj);
	        // Any exception from delete is caught and turned into a false return instead of
	        // propagating.
	        getSession().delete(obj);
	        LogUtil.writeInfoEndDaoLog(CsmDAO.class,"executeHQLDelete",startTime);
	        return true;
	    } 
	    catch (Exception e) 
	    {
			LogUtil.writeErrorLog(CsmDAO.class, " executeHQLDelete: ", e);
			return false;
	    }
	}
}
