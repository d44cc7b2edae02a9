/*
 * Looks up geo-blocking IP ranges that contain a numeric IP address, in the database of one
 * tenant, through Hibernate HQL. Each method opens a session from the tenant's session factory. It
 * binds the same number to both positional parameters, so the address must lie between ipFrom and
 * ipTo. On success and on failure it closes the session and then the tenant's session factory,
 * before it returns or rethrows. The list variant can narrow the query with equality conditions
 * taken from the tenant constants when selective mode is on.
 */
package com.accenture.avs.be.component.geoblocking;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.GeoBlockingIpRange;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.math.BigDecimal;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class GeoBlockingDAO {

	
	
	
	/**
	 * get IpRange from numeric IP address in a tenant
	 */
	public GeoBlockingIpRange getIpRangeFromAddress(String ipAsNumeric, TenantConfigurator tenantConfigurator )throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		GeoBlockingIpRange result = null;
				
		long startTime = System.currentTimeMillis();		  
	    String tenantId = tenantConfigurator.getTenantId();  
		  
		Session session = null;
		
		try{		  
		    session = HibernateUtil.getSessionFactory(tenantId).openSession();
	
		    // Both bounds are inclusive: a range 100..200 matches the addresses 100 and 200.
		    Query query = session.createQuery(" FROM GeoBlockingIpRange g WHERE g.compId.ipFrom <= ? AND ? <= g.compId.ipTo  ");
		    // A null input binds a null parameter instead of failing in the BigDecimal
		    // constructor. A non-numeric string throws NumberFormatException, which the catch
		    // block logs and rethrows.
		    BigDecimal ipValue = ipAsNumeric == null ? null : new BigDecimal(ipAsNumeric);
		    query.setBigDecimal(0, ipValue);
		    query.setBigDecimal(1, ipValue);
		    // uniqueResult gives null when no range contains the address, and it throws when more
		    // than one range does.
		    result = (GeoBlockingIpRange) query.uniqueResult();
		    		    		    
		    LogUtil.writeInfoDaoLog(GeoBlockingDAO.class," getIpRangeFromAddress", " ");
		    session.close();
		    
		    HibernateUtil.getSessionFactory(tenantId).close();
		    
		    LogUtil.writeInfoEndDaoLog(GeoBlockingDAO.class," getIpRangeFromAddress", startTime);
		    
		    	    		    
		}catch(Exception e){
			// The session is null if openSession failed, and already closed if the failure came
			// after session.close(), for example while closing the factory or writing the end log.
			if (session != null && session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(GeoBlockingDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+"  getIpRangeFromAddress", e);
			// The original exception reaches the caller only after cleanup and logging.
			throw e;
		}	
		    				
		return result;
	}
	
	/**
	 * get enabled IpRanges from numeric IP address in a tenant
	 */
	public List<GeoBlockingIpRange> getEnabledIpRangeFromAddress(String ipAsNumeric, TenantConfigurator tenantConfigurator )throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		ConstantsParameter constantParameter = tenantConfigurator.getConstantsParameter();
		
		List<GeoBlockingIpRange> result = null;
		long startTime = System.currentTimeMillis();		  
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		
		try
		{		  
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			// Criteria and values are parallel semicolon-separated lists: the nth criterion field
			// is compared with the nth value.
			String criterias = constantParameter.GEO_BLOCKING_FIELD_CRITERIA;
			String fieldValues = constantParameter.GEO_BLOCKING_FIELD_VALUE;
			String queryString="select g from GeoBlockingIpRange g where g.compId.ipFrom<=? and ? <= g.compId.ipTo ";
			
			// Filtering applies only when the criteria are non-blank and GEO_BLOCKING_SELECTIVE is
			// Y in any case. Otherwise every range that contains the address is returned.
			if ((criterias != null)&&(!criterias.trim().equals("")))
			  if(constantParameter.GEO_BLOCKING_SELECTIVE.equalsIgnoreCase("Y"))
			  {
				  String[] cri = criterias.split(";");
				  // The values list needs at least as many entries as the criteria used, or
				  // indexing throws ArrayIndexOutOfBoundsException, which is logged and rethrown.
				  String[] values = fieldValues.split(";");
				  int numberCriteria =  cri.length;
				  // Only the first criterion gets this mapping to the entity property. Other names
				  // are pasted into the HQL as they stand, so they must be properties of
				  // GeoBlockingIpRange.
				  if (cri[0].equalsIgnoreCase("COUNTRY_CODE"))
					  cri[0]="countryCode";
				  
				  // Only one or two criteria add conditions, and three or more leave the query
				  // unfiltered. For example, criteria "COUNTRY_CODE;x" with values "IT;y" append "
				  // AND g.countryCode = 'IT'  AND  g.x = 'y' ".
				  switch (numberCriteria)
				  {
				  	case 1:
				  		queryString = queryString+" AND g."+cri[0]+" = '"+values[0]+"' ";
				  		break;
				  	case 2:
				  		queryString = queryString+" AND g."+cri[0]+" = '"+values[0]+"'  AND  g."+cri[1]+" = '"+values[1]+"' ";
				  		break;
				  }
			      
			  }
			
		    Query q = session.createQuery(queryString);
		    // Unlike getIpRangeFromAddress, a null address throws here.
		    q.setBigDecimal(0, new BigDecimal(ipAsNumeric));
		    q.setBigDecimal(1, new BigDecimal(ipAsNumeric));
		    // When nothing matches, list returns an empty list, not null.
		    result = q.list();
		    		    		    
		    LogUtil.writeInfoDaoLog(GeoBlockingDAO.class," getEnableIpRangeFromAddress",queryString);
		    session.close();
		    
		    HibernateUtil.getSessionFactory(tenantId).close();
		    
		    LogUtil.writeInfoEndDaoLog(GeoBlockingDAO.class," getEnableIpRangeFromAddress", startTime);
		    
		    	    		    
		}catch(Exception e){
			if (session != null && session.isOpen()) session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(GeoBlockingDAO.class,systemMessages.ERROR_BE_3022_DAO_QUERY+"  getEnableIpRangeFromAddress", e);
			throw e;
		}	
		    				
		return result;
	}

	
}
