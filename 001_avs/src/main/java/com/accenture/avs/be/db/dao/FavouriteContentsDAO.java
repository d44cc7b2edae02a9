/*
 * Lists, checks, adds and removes a user's favourite content entries, keyed by a row id and a
 * content id, through Hibernate sessions of the caller's tenant. The three listing methods share
 * one filter: the content's contract window must include the current time, and the content needs a
 * ContentPlatform row for the requested channel with isPublished='Y'; results are sorted by the
 * favourite's NOrder. They differ in their joins and in the shape of the result: raw rows, an
 * array, or a list that may be null. insert and delete each run in a transaction that is rolled
 * back on failure. Every method wraps failures in a plain Exception prefixed with the
 * ERROR_BE_3022 text, and its finally block closes the tenant's session factory.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Favourite;
import com.accenture.avs.be.db.bean.FavouritePK;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Session;
import org.hibernate.Transaction;

/*************************************************************************************************** 
*Name     : FavouriteContentsDAO
*Purpose  : DAO class containing the methods that access the Favourite records in the DB
/**************************************************************************************************/

public class FavouriteContentsDAO {
	
	/**
	 * Query for retrieving the list of Favourite objects
	 * @param rowId
	 * @param channel
	 * @return List Favorite records
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List getFavouriteContent(String rowId, String channel,  TenantConfigurator tenantConfigurator) throws Exception{	  
	  	
		  // res can only stay null if the query throws, and in that case the method rethrows
		  // before res.size() is reached.
		  List res				= null;
		  long startTime 		= System.currentTimeMillis();
		  
		  SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		  String tenantId = tenantConfigurator.getTenantId();
		  
			  
		  try{ 
		
			  	final Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			  	
						// A multi-entity select, so each list element is an Object[] of
						// {Favourite, Content, ContentPlatform} and callers must cast each row.
						// The contract bounds are inclusive. Content with no published row for the
						// channel drops out of the join entirely.
						String query="Select f, co,cf from Favourite f, Content co, ContentPlatform cf  "+
						"where f.compId.contentId = co.contentId and f.compId.contentId=co.contentId and " +
						"f.compId.rowId = :rowId"+
						" and co.contractStart<=current_timestamp and co.contractEnd >= current_timestamp " +
						
					   "and  cf.compId.contentId=co.contentId and cf.compId.platform=:channel " +
					   "and cf.isPublished='Y' " +
					   "order by f.NOrder asc";
						// Both rowId and channel are bound as named parameters, never joined into
						// the HQL.
						res= session.createQuery(query).setString("rowId", rowId).setString("channel", channel).list();
				
		    	  
		  } catch(Exception e){
		    	  LogUtil.writeErrorLog(
				          FavouriteContentsDAO.class,
				      systemMessages.ERROR_BE_3022_DAO_QUERY + " getFavouriteContent ",
				          e);
		    	  throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " getFavouriteContent: "+ e.getMessage());
		  
		  } finally{
		 
			   
			    HibernateUtil.getSessionFactory(tenantId).close();  
		   
		  }
		  
		  // Unlike the other methods, this one passes the start time together with the row count
		  // to writeInfoDaoLog. res is non-null here because Hibernate's list() returns a list,
		  // possibly empty, and every failure has already been rethrown.
		  LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class, "getFavouriteContent", startTime+ " RISULTATI: "+res.size());
	
		  return res;
	
	}
	
	/**
	 * Returns the user's favourites visible on the channel as an array, in NOrder order.
	 */
	@SuppressWarnings("unchecked")
	 public static Favourite[] executeQuery(String rowId, String channel,  TenantConfigurator tenantConfigurator) throws Exception{
		  
		  Favourite[] result	= null;
		  Session session 		= null;
		  long startTime 		= System.currentTimeMillis();

		  SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		  String tenantId = tenantConfigurator.getTenantId();
					 
		  try{
			  
			     session = HibernateUtil.getSessionFactory(tenantId).openSession();
			     
			     // The inner join through ContentCategory and Category drops any favourite whose
			     // content has no category link. A favourite linked to several categories appears
			     // once per link. Publication is checked with exists, so ContentPlatform rows do
			     // not multiply the results.
			     String query = "Select f " +
			     				"from Favourite f, Content co, Category ct, ContentCategory cc " +
			     				"where f.compId.contentId = co.contentId and co.contentId = cc.content.contentId  and ct.categoryId = cc.category.categoryId  " +
								"and f.compId.rowId = :rowId" +
								" and co.contractStart<=current_timestamp and co.contractEnd>=current_timestamp " +
								"and exists (select cf from ContentPlatform cf where cf.compId.contentId=co.contentId and cf.compId.platform=:channel " +
								"and cf.isPublished='Y') " +
								"order by f.NOrder asc"; 
			     
			     List<Favourite> resultList = session.createQuery(query).setString("rowId", rowId).setString("channel", channel).list();

			     LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class, "executeQuery", 
					    "Select f, co, ct " +
		     				"from Favourite f, Content co, Category ct " +
		     				"where f.compId.contentId = co.contentId and co.categoryId = ct.categoryId  " +
							"and f.compId.rowId = '" + rowId +"'" +
							" and co.contractStart<=current_timestamp and co.contractEnd>=current_timestamp " +
							"and exists (select cf from ContentPlatform cf where cf.compId.contentId=co.contentId and cf.compId.platform='"+channel+"' " +
							"and cf.isPublished='Y') " +
							"order by f.NOrder asc"); 
			     
			     //Convert List to Array
			     result	= new Favourite[resultList.size()];
			     // An empty result leaves a zero-length array rather than null. The copy keeps the
			     // list order, so NOrder ordering holds in the array.
			     if( result.length>0 ) {
			    	 
			    	 for( int i=0; i<result.length; i++ )
			    		 result[i]	= resultList.get(i);
			    		 
			    	 
			     }			     
			
		  } catch(Exception e){
			   	   LogUtil.writeErrorLog(
				          FavouriteContentsDAO.class,
				    		  systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQuery ",
				          e);
			   	   throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQuery: "+ e.getMessage()); 
		  } finally{
		  			  		  
			  	// The session is closed first, and only if openSession succeeded. After that the
			  	// tenant's factory is closed.
			  	if (session != null) session.close();
			  	HibernateUtil.getSessionFactory(tenantId).close();
		  
		  }
		 
		  LogUtil.writeInfoEndDaoLog(FavouriteContentsDAO.class, "executeQuery", startTime);
		  
		  return result;
	
	}
	
	/**
	 * Message: the user requests to display its own list of favourite digital content.     
       businessBE: this service allows to download the user's list of favourites.
	 * @param rowId
	 * @param channel
	 * @return list- list of Favourite records
	 * @throws Exception 
	 */
	@SuppressWarnings("unchecked")
	 public static List<Favourite> executeQueryForList(String rowId, String channel,  TenantConfigurator tenantConfigurator) throws Exception{
		  
		  List<Favourite> result	= null;
		  Session session 		= null;
		  long startTime 		= System.currentTimeMillis();
		  
		  SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		  String tenantId = tenantConfigurator.getTenantId();
		  
		  try{
			     
			  session 	     = HibernateUtil.getSessionFactory(tenantId).openSession();
			     
			     // Category is joined directly through co.categoryId, so a favourite is dropped
			     // when its content's category id matches no Category.
			     String query = "Select f " +
			     				"from Favourite f, Content co, Category ct " +
			     				"where f.compId.contentId = co.contentId and co.categoryId = ct.categoryId  " +
								"and f.compId.rowId = :rowId" +
								" and co.contractStart<=current_timestamp and co.contractEnd>=current_timestamp " +
								"and exists (select cf from ContentPlatform cf where cf.compId.contentId=co.contentId and cf.compId.platform=:channel " +
								"and cf.isPublished='Y') " +
								"order by f.NOrder asc"; 
			     
			     List<Favourite> resultList = session.createQuery(query).setString("rowId", rowId).setString("channel", channel).list();
			     
			     LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class, "executeQueryForList", 
					    "Select f, co, ct " +
		     				"from Favourite f, Content co, Category ct " +
		     				"where f.compId.contentId = co.contentId and co.categoryId = ct.categoryId  " +
							"and f.compId.rowId = '" + rowId +"'" +
							" and co.contractStart<=current_timestamp and co.contractEnd>=current_timestamp " +
							"and exists (select cf from ContentPlatform cf where cf.compId.contentId=co.contentId and cf.compId.platform='"+channel+"' " +
							"and cf.isPublished='Y') " +
							"order by f.NOrder asc"); 
			     
			     
			     // When nothing matches the method returns null, not an empty list, so callers
			     // must check for null. executeQuery instead returns a zero-length array.
			     if(resultList != null && resultList.size() > 0) { 
			    	 
			    	 result = resultList;	
				    
			     }
			     
			     
			  } catch(Exception e){
		    	  LogUtil.writeErrorLog(
				          FavouriteContentsDAO.class,
				      systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQueryForList ",
				          e);
		    	  throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " executeQuery: "+ e.getMessage()); 
		  } finally{
		   	  		  		  
			   
			  if (session != null) session.close();
			  HibernateUtil.getSessionFactory(tenantId).close();
		  
		  }
		  
		  LogUtil.writeInfoEndDaoLog(FavouriteContentsDAO.class, "executeQueryForList", startTime);
		  
		  return result;
	
	}
	
	/**
	 * Delete a Favourite record in the DB
	 * @param favToDelete
	 * @return true for success false otherwise
	 * @throws Exception 
	 */
	 public static boolean delete(Favourite favToDelete,  TenantConfigurator tenantConfigurator) throws Exception{
		  
		  // Stays false only until the commit succeeds. Every failure path rethrows, so a caller
		  // sees either true or an exception.
		  boolean result	= false;
		  Transaction trx	= null;
		  Session session	= null;

		  long startTime 	= System.currentTimeMillis();
		
		  SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		  String tenantId = tenantConfigurator.getTenantId();
		  
		  try{
				   
			  	session = HibernateUtil.getSessionFactory(tenantId).openSession();
			    
			   	// The delete and its commit share one transaction, so the rollback below leaves
			   	// the database as it was before the call.
			   	trx 	= session.beginTransaction();
			     
			   	// The DELETE is flushed when the transaction commits, so database errors from it
			   	// can surface at commit() and still reach the rollback path.
			   	session.delete(favToDelete);
			     
			   	LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class,	"delete",
			   			systemMessages
						.INFO_BE_3025_DAO_EXECDELETE
								+ " | " + favToDelete);

			   	trx.commit();
			
			   	result = true;
			     
			 
		  } catch(Exception e){
				   // trx is null when the failure came before beginTransaction, for example in
				   // openSession, and then there is nothing to roll back.
				   if(trx != null){
				    trx.rollback();
				   }
				   result = false;
			   	   LogUtil.writeErrorLog(
					          FavouriteContentsDAO.class,
					          systemMessages.ERROR_BE_3022_DAO_QUERY + " delete ",
					          e);
			   
			   	   throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " delete: "+ e.getMessage()); 
		  
		  } finally{
		
			  if (session != null) session.close();
			  HibernateUtil.getSessionFactory(tenantId).close();
		   
		  }
		  
	
		  LogUtil.writeInfoEndDaoLog(FavouriteContentsDAO.class, "delete", startTime);
		  
	
		  return result;
	
	}

	 /**
	  * Insert a Favourite record in the DB
	  * @param favourite
	  * @return true for success false otherwise
	  * @throws Exception
	  */
	 public static boolean insert(Favourite favourite,  TenantConfigurator tenantConfigurator) throws Exception {

		 boolean result = false;
		 Transaction trx = null;
		 Session session = null;
		 long startTime = System.currentTimeMillis();
		
		 SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		 String tenantId = tenantConfigurator.getTenantId();
		 
		 try {
		
		  session = HibernateUtil.getSessionFactory(tenantId).openSession();
		   
		  // The save runs in its own transaction and is committed only after the info log is
		  // written.
		  trx = session.beginTransaction();
		   
		  // The INSERT is flushed at commit, so a duplicate key or other constraint error shows up
		  // there and goes through the rollback below.
		  session.save(favourite);
		   
		  // The log entry names the operation "save", not "insert".
		  LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class,	"save",	systemMessages.INFO_BE_3027_DAO_EXECINSERT + " | " + favourite);
		   
		 	 trx.commit();
			   
		  result = true;
		   
		 } catch (Exception e) {
		   
		  // This check is needed because the exception can come from openSession or
		  // beginTransaction, before trx has been assigned.
		  if (trx != null) {
		   
		   trx.rollback();
		  
		  }
		   
		  result = false;
		  
		  LogUtil.writeErrorLog(
				  FavouriteContentsDAO.class,
		          systemMessages.ERROR_BE_3022_DAO_QUERY + " insert ",
		          e);

		  throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " insert: "+ e.getMessage());
		 
		 } finally {
		
			 if (session != null) session.close();
			 HibernateUtil.getSessionFactory(tenantId).close();
			 
		 }

		
		 LogUtil.writeInfoEndDaoLog(FavouriteContentsDAO.class, "insert", startTime);
			  

		 return result;

	 }
	
	@SuppressWarnings("unchecked")
	public static boolean isfavoriteContent(FavouritePK favouritePK,   TenantConfigurator tenantConfigurator) throws Exception {
		  boolean result = false;
		  Session session = null;
		  long startTime = System.currentTimeMillis();
		  
		  SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		  String tenantId = tenantConfigurator.getTenantId();
		  
		  try {
		
			  session = HibernateUtil.getSessionFactory(tenantId).openSession();	
			
			  // setParameter takes the key's values as they are, so each parameter's type follows
			  // what the FavouritePK getters return. No contract or channel filter applies, so
			  // expired or unpublished content still counts.
			  List<Favourite> resultList = session.createQuery(
					  "Select f from Favourite f where f.compId.rowId = :rowId"
					  + " and f.compId.contentId = :contentId")
					  .setParameter("rowId", favouritePK.getRowId())
					  .setParameter("contentId", favouritePK.getContentId()).list();
			
			  LogUtil.writeInfoDaoLog(FavouriteContentsDAO.class, "isfavoriteContent", 
					  "Select f from Favourite f where f.compId.rowId = '" +
					  favouritePK.getRowId()
					  + "' and f.compId.contentId = "
					  + favouritePK.getContentId());
			
			
			  // Returns true if at least one favourite exists for the row id and content pair.
			  // Full entities are loaded even though only the count is used.
			  if (resultList.size() > 0) {
				  result = true;
			  } else
				 result = false;
	
		  	} catch (Exception e) {
		  		result = false;
		  		LogUtil.writeErrorLog(
						  FavouriteContentsDAO.class,
				          systemMessages.ERROR_BE_3022_DAO_QUERY + " isfavoriteContent ",
				          e);
				throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " isfavoriteContent: "+ e.getMessage());
		  
		  	} finally {
		
		  		if (session != null) session.close();
		  		HibernateUtil.getSessionFactory(tenantId).close();
		  	
		  	}

		  LogUtil.writeInfoEndDaoLog(FavouriteContentsDAO.class, "isfavoriteContent", startTime);
			  

		return result;
	
	}
	



}
