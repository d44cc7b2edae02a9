/*
 * Reads the technical packages for a tenant through a Hibernate Criteria query, optionally limited
 * to enabled ones. The session is opened and closed within the single call. Any failure is logged
 * and replaced by an exception with a generic tenant message.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class PackageDAO {
	

	public static List<TechnicalPackage> getPackageList(String onlyEnabled, 
			String channel, TenantConfigurator tenantConfigurator) throws Exception {
		final SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<TechnicalPackage> resultDTO = new ArrayList<TechnicalPackage>();
		Session session = null;
		long startTime= System.currentTimeMillis();

		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Criteria cr = session.createCriteria(TechnicalPackage.class);

			// Both "Y" and an empty string mean enabled only; any other value, such as "N", adds
			// no restriction and returns all packages. A null onlyEnabled throws
			// NullPointerException here, which the catch turns into the generic exception.
			if(onlyEnabled.equals("Y") || 
					onlyEnabled.equals("")){
				cr.add(Restrictions.eq("isEnabled", "Y"));
			}

			resultDTO = cr.list();	
			LogUtil.writeInfoDaoLog(PackageDAO.class, "getPackageList", cr.toString());


		}catch(Exception e){			
			LogUtil.writeErrorLog(PackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPackageList "  , e);		
			throw new Exception(systemMessages.ERROR_BE_ACTION_3167_ERROR_RETRIEVING_ROWS);

		}finally{
			if(session != null){
				session.close();
			}
		}

		// Reached only on success, because the catch always throws.
		LogUtil.writeInfoEndDaoLog(PackageDAO.class, "getPackageList" , startTime);
		return resultDTO;
	}

	
}
