/*
 * Finds the IdServiceOperation record that is active (ipFlag=1) for a given IP address or for a
 * given TAN, using one Hibernate session per call in the caller's tenant. Both methods bind the
 * lookup value as a positional parameter and return null when no row matches. Any failure is
 * wrapped in a plain Exception prefixed with the ERROR_BE_3022 text. In their finally blocks both
 * close the session, log the elapsed milliseconds through the class logger and close the tenant's
 * session factory; only the order of those steps differs.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.IdServiceOperation;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/*************************************************************************************************** 
*Name     : IpCheckerDAO
*Purpose  : DAO class containing all methods that access the DB
***************************************************************************************************
* QUERIES
***************************************************************************************************
* 	IdserviceOperation
* 	
*  	select b from IdServiceOperation b where b.ipAddress = ? and b.ipFlag=1
*
* IF DOES NOT WORK:
* if "at runtime" error check the mapping and the parameters of @Entity
*   
***************************************************************************************************/
public class IpCheckerDAO {

	/**
	 * Passed to LogUtil for the timing entries written by both methods.
	 */
	private static Logger logger = Logger.getLogger(IpCheckerDAO.class);
	private static SystemMessages systemMessages = null;
	private static String tenantId = null;

	public static IdServiceOperation getIdserviceOperation(String ipAddress,   TenantConfigurator tenantConfigurator) throws Exception{
		long starTime = System.currentTimeMillis();
		 String methodName = "getIdserviceOperation";
		 Session session = null;
		 // The tenant values come from the argument on each call and are held in locals, so each
		 // call reads its own tenant's messages and id.
		 SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		 String tenantId = tenantConfigurator.getTenantId();
			
		  IdServiceOperation result = null;
		  
		  try{
			  
			     session = HibernateUtil.getSessionFactory(tenantId).openSession();
			     String queryName = "select b " +
			     					"from IdServiceOperation b " +
			     					"where b.ipAddress = ? and b.ipFlag=1";
			     
			     Query queryObj = session.createQuery(queryName);
			     // The "?" is a positional parameter, and Hibernate numbers these from 0, so index
			     // 0 is the IP address.
			     queryObj.setString(0, ipAddress);
			     // Returns null when no active row exists for the IP. If several active rows share
			     // that IP, uniqueResult throws and the catch wraps the exception.
			     result =  (IdServiceOperation) queryObj.uniqueResult();
			            
		  }catch(Exception e){
			  	LogUtil.writeErrorLog(
						  IpCheckerDAO.class,
				          systemMessages.ERROR_BE_3022_DAO_QUERY + " getIdserviceOperation ",
				          e);
		  	 throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getIdserviceOperation: "+ e.getMessage());
		  		
		  }finally{
			  
			  if (session != null) {
				  session.close();
			  }
			  
			  // Because this sits in finally, the elapsed time is logged on both success and
			  // failure. It is measured after the session has been closed.
			  LogUtil.writeInfoDaoLog(
					  IpCheckerDAO.logger, 
					  methodName, 
					  System.currentTimeMillis() - starTime);
			  
			  HibernateUtil.getSessionFactory(tenantId).close();
			  
		  }//end try		   		  		  		   		  
		 
		  
		  return result;
		  
	}
	
		public static IdServiceOperation getIdserviceOperationFromTAN(String TAN,   TenantConfigurator tenantConfigurator) throws Exception{
			long starTime = System.currentTimeMillis();
			 String methodName = "getIdserviceOperationFromTAN";
			 Session session = null;
			 SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
			 String tenantId = tenantConfigurator.getTenantId();

			  IdServiceOperation result = null;
			  
			  try{
				  
				     session = HibernateUtil.getSessionFactory(tenantId).openSession();
				     String queryName = "select b " +
				     					"from IdServiceOperation b " +
				     					"where b.tan = ? and b.ipFlag=1";
				     
				     Query queryObj = session.createQuery(queryName);
				     // The TAN fills the single positional parameter at index 0.
				     queryObj.setString(0, TAN);
				     // As in getIdserviceOperation, no match gives null and more than one active
				     // row for the TAN throws.
				     result =  (IdServiceOperation) queryObj.uniqueResult();
				            
			  }catch(Exception e){
				  	LogUtil.writeErrorLog(
							  IpCheckerDAO.class,
					          systemMessages.ERROR_BE_3022_DAO_QUERY + " getIdserviceOperationFromTAN ",
					          e);
			  	 throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getIdserviceOperationFromTAN: "+ e.getMessage());

				  
			  }finally{
				  
				  // Here the timing is logged before the session is closed, so closing time is not
				  // counted. It is still logged when the query fails.
				  LogUtil.writeInfoDaoLog(
						  IpCheckerDAO.logger, 
						  methodName, 
						  System.currentTimeMillis() - starTime);
				  
				  if (session != null) {
					  session.close();
				  }
				  
				  HibernateUtil.getSessionFactory(tenantId).close();
				  
			  }//end try		   		  		  		   		  
			 
			  
			  return result;

	}
}
