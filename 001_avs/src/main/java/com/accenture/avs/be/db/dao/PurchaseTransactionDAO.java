/*
 * Reads and writes purchase transaction rows, and the related account, status, technical-package
 * and offer-catalogue rows, for one tenant through Hibernate. Every public method is static and
 * takes a TenantConfigurator, whose tenant id selects the session factory that each call opens a
 * fresh session from. Purchase rows form a two-level tree: a top-level row has a null parentItemId
 * and its offer rows point to it, so most lookups filter on parentItemId being null or not null.
 * Write methods wrap their work in one transaction per call, roll back and rethrow on failure.
 * Several lookups instead log the error and return null or a default value.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.PurchaseTransaction;
import com.accenture.avs.be.db.bean.PurchaseTransactionType;
import com.accenture.avs.be.db.bean.RefFrequencyType;
import com.accenture.avs.be.db.bean.SdpOfferView;
import com.accenture.avs.be.db.bean.SdpPackagePriceView;
import com.accenture.avs.be.db.bean.SdpPackageView;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.bean.UserPurchases;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Holds no instance state. Callers use only its static methods, each of which opens and ends its
 * own Hibernate session work within the call.
 */
public class PurchaseTransactionDAO{
	/**
	 * Filled on the first call of any method that checks these two fields, using that call's
	 * configurator, and kept for every later call in the process whatever tenant it names. Methods
	 * that declare a local systemMessages use their own configurator's messages instead.
	 */
	private static ConstantsParameter constantsParameter = null;
	private static SystemMessages systemMessages = null;
	
	/**
	 * Save or update a PurchaseTransaction
	 * 
	 * @param tran
	 *            the PurchaseTransaction
	 * @throws Exception
	 */
	public static void savePurchaseTransaction(PurchaseTransaction tran, TenantConfigurator tenantConfigurator) throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		// The start time is passed to the end log so it can report how long the call took.
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		Session session = null;
		try
		{
			// A new session is opened per call from the factory for this tenant id, so objects
			// loaded by another DAO call are not attached to it.
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			// saveOrUpdate inserts the row when Hibernate sees the object as new and updates it
			// otherwise, so the same method serves first saves and later changes.
			session.saveOrUpdate(tran);
			session.getTransaction().commit();
			// This close call and the two log lines run only after the commit succeeded; a failure
			// jumps straight to the catch block.
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class,
					"savePurchaseTransaction", " ");
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class,
					"savePurchaseTransaction", startTime);
		}
		catch (Exception e)
		{
			// The session is still null when openSession itself threw, so the rollback is skipped
			// and only the close, the error log and the rethrow run.
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " savePurchaseTransaction",
					e);
			throw e;
		}
	}
	
	/**
	 * Get then item type number
	 * @param itemDescription The name of the item i.e. Credits
	 * @return Type of the item
	 */
	public static Long getItemTypeByItemDescription(String itemDescription, TenantConfigurator tenantConfigurator)
	{	
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		String tenantId = tenantConfigurator.getTenantId();
		long startTime = System.currentTimeMillis();
		Session session = null;
		PurchaseTransactionType resultObj = null;
		
		Long itemType = null;
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransactionType.class);
            // The match ignores case, so "credits" finds a row stored as "Credits". uniqueResult
            // throws when more than one row matches; the catch below only logs that, and the
            // method returns null.
            cri.add(Restrictions.eq("itemDescription", itemDescription).ignoreCase());
			resultObj = (PurchaseTransactionType) cri.uniqueResult();
	 			
            // When no row matches, itemType stays null, which is the same result the caller gets
            // after a logged query error.
            if ( resultObj != null ) {
            	itemType = resultObj.getItemType();                	
            }
           
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getItemTypeByItemDescription: ", e);
		}
		finally
		{
			// The finally block runs on both the success path and the logged-error path, so the
			// close and the end log always happen.
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getItemTypeByItemDescription:", startTime);
		}
		
		return itemType;
	}
	
	/**
	 * 
	 * @param token
	 * @return PurchaseTransaction object no order guarantee 
	 * @throws Exception
	 */
	public static PurchaseTransaction getPurchaseTransactionByToken(String token, TenantConfigurator tenantConfigurator)throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session = null;
		PurchaseTransaction resultObj = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransaction.class);
            cri.add(Restrictions.eq("token", token));
            // A product's token is also on its offer rows: only the top-level row is read.
            cri.add(Restrictions.isNull("parentItemId"));
		
			// One top-level row per token is expected. Two top-level rows with the same token make
			// uniqueResult throw, and the catch turns that into a logged error and a null result.
			resultObj = (PurchaseTransaction) cri.uniqueResult();
	 			
            if ( resultObj != null ) {
            	// Returning from inside try still runs the finally block, so the close and the end
            	// log happen here too.
            	return resultObj;
            }
           
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByToken: ", e);
		}
		finally
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByToken:", startTime);
		}
		
		return resultObj;
	}
	
	/**
	 * Applies the same two restrictions as getPurchaseTransactionByToken and logs under that
	 * method's name. It returns the single top-level row for the token, or null when none is found
	 * or the query fails.
	 */
	public static PurchaseTransaction getSolutionOfferPurchaseTransactionByToken(String token, TenantConfigurator tenantConfigurator)throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session = null;
		PurchaseTransaction resultObj = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransaction.class);
            cri.add(Restrictions.eq("token", token));
            cri.add(Restrictions.isNull("parentItemId"));
		
			resultObj = (PurchaseTransaction) cri.uniqueResult();
	 			
            if ( resultObj != null ) {
            	return resultObj;
            }
           
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByToken: ", e);
		}
		finally
		{
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByToken:", startTime);
		}
		
		return resultObj;
	}
	
	/**
	 * 
	 * @param tran
	 * @throws Exception
	 */
	public static void updatePurchaseTransaction(PurchaseTransaction tran, TenantConfigurator tenantConfigurator)throws Exception{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session  = null;
		String tenantId = tenantConfigurator.getTenantId();
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			// update expects the row to exist already. Unlike saveOrUpdate in
			// savePurchaseTransaction, it does not insert a new one.
			session.update( tran );     
			session.getTransaction().commit();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "updatePurchaseTransaction", " ");
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "updatePurchaseTransaction", startTime);
		}catch(Exception e){
			// Any failure, including in the commit, undoes the update and is rethrown to the
			// caller after logging.
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " updatePurchaseTransaction",e);
			throw e;
		}
	
	}
	
	/**
	 * Gives three outcomes: true when exactly one matching row is still valid, false when none is,
	 * and null when the query threw and the catch swallowed the error.
	 */
	public static Boolean isPurchaseTransactionExist(String itemId, Profile user, TenantConfigurator tenantConfigurator)throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		Boolean result = null;
		long startTime = System.currentTimeMillis();
		Date now = new Date();
		// Uses the time of this call as the cut-off, so a row whose endDate equals this instant
		// still counts as existing.
		Timestamp currentDate = new Timestamp(now.getTime());
		Session session = null;
		Object resultObj = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransaction.class);
            cri.add(Restrictions.eq("itemId", itemId));
            // Compares the user association with the given Profile entity, so the Profile must
            // identify the same user row the transaction points to.
            cri.add(Restrictions.eq("user", user));
            cri.add(Restrictions.ge("endDate", currentDate));
            
            // Two or more still-valid rows for the same item and user make uniqueResult throw. The
            // catch logs that and result stays null, not true.
            resultObj = cri.uniqueResult();
       
            if ( resultObj == null ) {
            	result = false;
            } else {
            	result = true;
            }
			
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByToken: ", e);
		}
		finally
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByToken:", startTime);
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param itemType
	 * @param userid
	 * @param month
	 * @param tenantConfigurator
	 * @return
	 */
	public static List getPurchaseTransactionHistory(String itemType, final Integer userid,String month, TenantConfigurator tenantConfigurator) throws Exception
	{
		// This local variable hides the static field, so the error text comes from this call's
		// configurator.
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<UserPurchases> returnObj = null;
		Session session = null;        
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{                            
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// A null userid throws here on longValue(); the catch logs the exception and rethrows
			// it.
			Long user_id=new Long(userid.longValue());
			Query query = null;
			// Both null and "" take the branch without a month. For example, month "" runs
			// getPurchaseHistorySubscriptionWithoutMonth bound only to the user id.
			if(month != null && !month.equalsIgnoreCase(""))
			{
				 query = session.getNamedQuery("getPurchaseHistorySubscription");
				 // Positional parameters: index 0 is the user id and index 1 is the month, so the
				 // named query must declare its placeholders in that order.
				 query.setLong(0, user_id.longValue());
				 query.setString(1, month);
			}
			else
			{
				query = session.getNamedQuery("getPurchaseHistorySubscriptionWithoutMonth");
				query.setLong(0, user_id.longValue());
			}
			
			returnObj = (List<UserPurchases>) query.list();
	               
	        // A non-empty list returns at once. Only an empty result reaches the close call below,
	        // and it is then returned as that empty list.
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();

		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		       
		return returnObj;       
		
	}
	

	public static List<PurchaseTransaction> getOfferPurchaseTransactionByToken(String token, TenantConfigurator tenantConfigurator)throws Exception{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<PurchaseTransaction> returnObj = null;
		Session session = null;        
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{    
			// Selects only rows with a parent, the offer rows under a product, which are the rows
			// getPurchaseTransactionByToken filters out.
			String query = "select pt from PurchaseTransaction pt where pt.token = :token"+
					       " and pt.parentItemId is not null";
	        
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getOfferPurchaseTransactionByToken", query);
			// The token is bound as a named parameter rather than joined into the query text.
			returnObj = (List<PurchaseTransaction>) session.createQuery(query).setParameter("token", token).list();
	               
	        // An empty list is returned as it is, because the return after the try yields the same
	        // object.
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getOfferPurchaseTransactionByToken", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		       
		return returnObj;
	}
	

	
	/**
	 * Save or update a list of PurchaseTransaction
	 * 
	 * @param listPurchaseTransaction
	 *            the listPurchaseTransaction
	 * @return the sequence id of the parent transaction
	 * @throws Exception
	 */
	public static String saveListPurchaseTransaction(List<PurchaseTransaction> listPurchaseTransaction, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		// The method returns this initial string unchanged when no top-level row with a sequence
		// id is in the list.
		String returnValue = "222222222222333333333334444";
		long startTime = System.currentTimeMillis();
		Session session = null;		
		
		try
		{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			/*For logging purposes*/
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransactionAndListAccountTechnicalPkg", "BEGIN TRANSACTION...");
			session.getTransaction().begin();
			
			// Every element is written inside the single transaction begun above, so one failing
			// element rolls back all of them.
			Iterator<PurchaseTransaction> purchaseTransactionIterator = listPurchaseTransaction.iterator();
			
			while (purchaseTransactionIterator.hasNext()) {				
				PurchaseTransaction purchaseTransaction = purchaseTransactionIterator.next(); 			
				session.saveOrUpdate(purchaseTransaction);
				// Only top-level rows with a sequence id update the result, and a later one
				// overwrites an earlier one. For example, with a child row, a parent with sequence
				// id 42 and another child, the method returns "42".
				if(purchaseTransaction.getParentItemId()==null && purchaseTransaction.getSequenceId()!=null){
				    returnValue = purchaseTransaction.getSequenceId().toString();
				}
			}
			
			// The commit comes first. flush and clear then empty the session's first-level cache
			// before the factory close call.
			session.getTransaction().commit();
			session.flush();
			session.clear();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransaction", "COMMIT TRANSACTION.");			
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransaction", startTime);
		}
		catch (Exception e)
		{
			// Rolls back every row saved so far in this call, then rethrows so the caller sees the
			// original exception.
			if (session != null)
				session.getTransaction().rollback();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveListPurchaseTransaction: ROLLBACK TRANSACTION.",
					e);
			HibernateUtil.getSessionFactory(tenantId).close();
			
			throw e;
		}
		
		return returnValue;
	}
	

	
	/**
	 * Save a list of PurchaseTransaction and AccountTechnicalPkg
	 * 
	 * @param listPurchaseTransaction
	 *            the listPurchaseTransaction
	 * @param listAccTechPkg
	 *            the list of AccountTechnicalPkg
	 * @throws Exception
	 */
	public static void saveListPurchaseTransaction(List<PurchaseTransaction> listPurchaseTransaction, List<AccountTechnicalPkg> listAccTechPkg, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		String tenantId = tenantConfigurator.getTenantId();
		
		long startTime = System.currentTimeMillis();
		Session session = null;		
		
		try
		{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			
			/*For logging purposes*/
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransactionAndListAccountTechnicalPkg", "BEGIN TRANSACTION...");
			session.getTransaction().begin();
			
			Iterator<PurchaseTransaction> purchaseTransactionIterator = listPurchaseTransaction.iterator();
			// Both iterators are created after the transaction began, so a null package list fails
			// here and goes through the rollback path.
			Iterator<AccountTechnicalPkg> techPackageIterator = listAccTechPkg.iterator();
			
			while (purchaseTransactionIterator.hasNext()) {				
				PurchaseTransaction purchaseTransaction = purchaseTransactionIterator.next(); 			
				// save always inserts, unlike the saveOrUpdate in the one-list overload, so these
				// objects must be new rows.
				session.save(purchaseTransaction);
			}
			
			// Packages are written only after all purchase rows. Both lists share one transaction,
			// so a failing package also undoes the purchases.
			while(techPackageIterator.hasNext()){
				AccountTechnicalPkg atp = techPackageIterator.next();				
				session.save(atp);
			}
			
			session.getTransaction().commit();
			session.flush();
			session.clear();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransaction", "COMMIT TRANSACTION.");			
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "saveListPurchaseTransaction", startTime);
		}
		catch (Exception e)
		{
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveListPurchaseTransaction: ROLLBACK TRANSACTION.",
					e);
			throw e;
		}
	}
	
	/**
	 * 
	 * @param tran
	 * @throws Exception
	 */
	
	public static void recurringPaymentExpired(List<PurchaseTransaction> tran, TenantConfigurator tenantConfigurator)throws Exception{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = null;
		
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			// Only the first element's user is read and blocked. An empty list throws here, which
			// rolls back and rethrows.
			Long userId = tran.get(0).getUser().getUserId();
			Iterator<PurchaseTransaction> ptBeanIt =  tran.iterator();
			/*
			 * For Blocking the user
			 */
			Criteria cri = session.createCriteria(StatusType.class);
			// The status is looked up by the literal name "Blocked". With no such row st is null,
			// and the account's status is then set to null.
			cri.add(Restrictions.eq("statusName","Blocked"));
			StatusType st = (StatusType) cri.uniqueResult();
			/*
			 * For Updating the AccountUser Table
			 */
			Criteria cri2 = session.createCriteria(AccountUser.class);
			// The account's username property is compared with the numeric user id taken from the
			// first transaction.
			cri2.add(Restrictions.eq("username",userId));
			AccountUser au = (AccountUser) cri2.uniqueResult();
			// The account was loaded through this session, so Hibernate writes this status change
			// at commit without an explicit update. A missing account gives a
			// NullPointerException, which rolls back the whole call.
			au.setStatusType(st);
			/*
			 * Updating the purchase transactions
			 */
			while(ptBeanIt.hasNext()){
				// The transactions are updated in the same transaction as the status change, so
				// both are committed together or not at all.
				session.update(ptBeanIt.next());	
			}				
			session.getTransaction().commit();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "savePurchaseTransactionList", " ");
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "savePurchaseTransactionList", startTime);
		}catch(Exception e){
			if (session != null)
				session.getTransaction().rollback();
			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " savePurchaseTransactionList",e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
	
	}
	
	/**
	 * 
	 * @param userId
	 * @throws Exception
	 */
	public static void recurringPaymentCreated(Long userId, TenantConfigurator tenantConfigurator)throws Exception{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = null;
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			/*
			 * For getting the Active status
			 */
			Criteria cri = session.createCriteria(StatusType.class);
			// The literal status name "Active" must exist as a row. Otherwise st is null and the
			// account's status is cleared.
			cri.add(Restrictions.eq("statusName","Active"));
			StatusType st = (StatusType) cri.uniqueResult();
			/*
			 * Updating it in the AccountUsers Table
			 */
			Criteria cri2 = session.createCriteria(AccountUser.class);
			cri2.add(Restrictions.eq("username",userId));
			// A missing account for this user id makes the next line throw, which rolls back and
			// rethrows.
			AccountUser au = (AccountUser) cri2.uniqueResult();
			au.setStatusType(st);
			// The account is already attached to this session, so this call adds nothing to the
			// write that the commit would make anyway.
			session.saveOrUpdate(au);
			session.getTransaction().commit();
			
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "recurringPaymentCreated", " ");
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "recurringPaymentCreated", startTime);
		}catch(Exception e){
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " recurringPaymentCreated",e);
			throw e;
		}
	
	}
	
	/**
	 * 
	 * @param tran
	 * @param tech
	 * @throws Exception
	 */
	
	public static void recurringPaymentUpdate(List<PurchaseTransaction> tran, List<AccountTechnicalPkg> tech, TenantConfigurator tenantConfigurator)throws Exception{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		
		Session session = null;
		try{
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			Iterator<PurchaseTransaction> ptBeanIt =  tran.iterator();
	
			// Every transaction is updated before any technical package, all inside one
			// transaction that is committed or rolled back as a whole.
			while(ptBeanIt.hasNext()){
				session.update(ptBeanIt.next());	
			}
			Iterator<AccountTechnicalPkg> tpBeanIt =  tech.iterator();
			while(tpBeanIt.hasNext()){
				// update expects each package row to exist already; a failing one rolls back the
				// transaction updates too.
				session.update(tpBeanIt.next());	
			}
			session.getTransaction().commit();
			HibernateUtil.getSessionFactory(tenantId).close();
			
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "recurringPaymentUpdate", " ");
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, "recurringPaymentUpdate", startTime);
		}catch(Exception e){
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " recurringPaymentUpdate",e);
			throw e;
		}
	
	}
	
	/**
	 * Retrieve list of PurchaseTransactionByRecurringProfileId
	 * 
	 * @param recurringProfileId
	 * @return
	 * @throws Exception
	 */
	public static List<PurchaseTransaction> getPurchaseTransactionByRecurringProfileId(String recurringProfileId, TenantConfigurator tenantConfigurator)throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session = null;
		List<PurchaseTransaction> resultList = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransaction.class);
            cri.add(Restrictions.eq("recurringProfileId", recurringProfileId));
		
            // Criteria.list gives an empty list when nothing matches. The method returns null only
            // when the query threw and the catch logged the error.
            resultList = cri.list();
	 			
           if ( resultList != null ) {
            	return resultList;
            }
           
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByRecurringProfileId: ", e);
		}
		finally
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByRecurringProfileId:", startTime);
		}
		
		return resultList;
	}
	
	/**
	 * Runs the same criteria as getPurchaseTransactionByRecurringProfileId; only the labels it
	 * writes to the log differ.
	 */
	public static List<PurchaseTransaction> getPurchaseTransactionByReccuringProfileId(String recurringProfileId, TenantConfigurator tenantConfigurator)throws Exception{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session = null;
		List<PurchaseTransaction> resultObj = null;
		
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(PurchaseTransaction.class);
            cri.add(Restrictions.eq("recurringProfileId", recurringProfileId));
		
            resultObj = cri.list();
	 			
           if ( resultObj != null ) {
            	return resultObj;
            }
           
        }
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByReccuringProfileId: ", e);
		}
		finally
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByReccuringProfileId:", startTime);
		}
		
		return resultObj;
	}
	
	
	/**
	 * 
	 * @param externalId
	 * @param solutionOfferId
	 * @return
	 * @throws Exception
	 */
	public static Long retrieveFrequencyIdDays(String externalId, Long solutionOfferId, TenantConfigurator tenantConfigurator)throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		long startTime = System.currentTimeMillis();
		Session session = null;
		SdpOfferView sdpOffer = null;		
		String tenantId = tenantConfigurator.getTenantId();
		// Default of 1 day, returned whenever any step of the lookup chain below finds no row or
		// the query throws.
		Long freqInDays = new Long(1);
		
		try
		{        
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(SdpOfferView.class);
            // Step one finds the catalogue offer by its external id. The later steps follow its
            // offer id, package price id and frequency type id down to the number of days.
            cri.add(Restrictions.eq("externalID", externalId));
            sdpOffer = (SdpOfferView) cri.uniqueResult();
	 			
            if (sdpOffer != null) {					            	
            	Criteria cri2 = session.createCriteria(SdpPackageView.class);
            	cri2.add(Restrictions.eq("offerID", sdpOffer.getOfferID()));
            	// The package must match both the offer and the given solution offer. More than
            	// one match makes uniqueResult throw, and the catch keeps the default of 1.
            	cri2.add(Restrictions.eq("solutionOfferID", solutionOfferId));
            	SdpPackageView pkgView = (SdpPackageView) cri2.uniqueResult();				            	
            	
				if (pkgView != null) {
					Criteria cri3 = session.createCriteria(SdpPackagePriceView.class);
					cri3.add(Restrictions.eq("packagePriceID", pkgView.getPackagePriceID()));
					SdpPackagePriceView packagePrice = (SdpPackagePriceView) cri3.uniqueResult();
					
					if(packagePrice != null){									
						Criteria cri4 = session.createCriteria(RefFrequencyType.class);				
						cri4.add(Restrictions.eq("frequencyTypeId", packagePrice.getRcFrequencyTypeID()));
						RefFrequencyType frequencyType = (RefFrequencyType) cri4.uniqueResult();
						
						if (frequencyType != null) {
							// Reached only when all four lookups found a row. For example, when
							// the offer and package are found but the price row is missing, the
							// method returns 1.
							freqInDays = frequencyType.getFrequencyInDays();
						}
					}
					
				}				
				
            }
           
        }
		catch(Exception e)
		{
			// The error is logged under another method's name, and the method still returns the
			// default 1.
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseTransactionByReccuringProfileId: ", e);
		}
		finally
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " getPurchaseTransactionByReccuringProfileId:", startTime);
		}
		
		return freqInDays;
	}
	
	/**
	 * Returns a raw List of top-level purchase rows for the user that are valid at the database's
	 * current time.
	 */
	public static List getPurchaseTransactionbyUserId(Integer userid, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<PurchaseTransaction> returnObj = null;
		Session session = null;        
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{
			// The user id is joined into the query text. The validity window is inclusive at both
			// ends: startDate at or before now and endDate at or after now.
			String query = "select pt from PurchaseTransaction pt where pt.user.userId="+userid+
						   " and pt.parentItemId is null"+
						   " and pt.startDate <=current_timestamp and pt.endDate>=current_timestamp";
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getOfferPurchaseTransactionByToken", query);
			Query query1 = session.createQuery(query);
			returnObj = (List<PurchaseTransaction>) query1.list();
	               
	        // An empty result falls through to the close call and is returned as the empty list.
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		       
		return returnObj;      
	}
	
	/**
	 * 
	 * @param userid
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<PurchaseTransaction> getPurchaseTransactionbyUserId(Long userid, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<PurchaseTransaction> returnObj = null;
		Session session = null;        
		String tenantId = tenantConfigurator.getTenantId();
		try
		{
			// Same query as the Integer overload, with a Long id and a typed return value.
			String query = "select pt from PurchaseTransaction pt where pt.user.userId="+userid+
						   " and pt.parentItemId is null"+
						   " and pt.startDate <=current_timestamp and pt.endDate>=current_timestamp";
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getOfferPurchaseTransactionByToken", query);
			Query query1 = session.createQuery(query);
			returnObj = (List<PurchaseTransaction>) query1.list();
	               
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		       
		return returnObj;      
	}
	
	/**
	 * 
	 * @param userid
	 * @param parentItemId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<PurchaseTransaction> getChildPurchaseTransactionbyUserId(Long userid,  Long parentItemId, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<PurchaseTransaction> returnObj = null;
		Session session = null;       
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{
			// Selects the child rows whose parentItemId equals the given id and that are valid
			// now. Top-level rows never match, because their parentItemId is null.
			String query = "select pt from PurchaseTransaction pt where pt.user.userId="+userid+
						   " and pt.parentItemId="+parentItemId+" and pt.startDate <=current_timestamp and pt.endDate>=current_timestamp";	                       	        
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getOfferPurchaseTransactionByToken", query);
			Query query1 = session.createQuery(query);
			returnObj = (List<PurchaseTransaction>) query1.list();
	               
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		        
		return returnObj;      
	}
	
	/**
	 * 
	 * @param userid
	 * @param parentItemId
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static List<PurchaseTransaction> getChildPurchaseTransaction(Long userid,  Long parentItemId, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		List<PurchaseTransaction> returnObj = null;
		Session session = null;       
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{
			// Builds the same query as getChildPurchaseTransactionbyUserId and returns the same
			// rows.
			String query = "select pt from PurchaseTransaction pt where pt.user.userId="+userid+
						   " and pt.parentItemId="+parentItemId+" and pt.startDate <=current_timestamp and pt.endDate>=current_timestamp";	                       	        
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getOfferPurchaseTransactionByToken", query);
			Query query1 = session.createQuery(query);
			returnObj = (List<PurchaseTransaction>) query1.list();
	               
	        if ( returnObj != null && returnObj.size() > 0 ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		catch(Exception e)
		{			
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		        
		return returnObj;      
	}
	
	/**
	 * 
	 * @param statusName
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static StatusType retrieveStatusType(String statusName, TenantConfigurator tenantConfigurator) throws Exception
	{
		if (null == constantsParameter || null == systemMessages) {
			constantsParameter = tenantConfigurator.getConstantsParameter();
			systemMessages = tenantConfigurator.getSystemMessages();
		}
		
		System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		StatusType st = null;
		try{
			// The session is local to the try block, so the catch block can only call close on the
			// factory.
			Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
			/*
			 * Look up the status by its name
			 */
			Criteria cri = session.createCriteria(StatusType.class);
			cri.add(Restrictions.eq("statusName",statusName));
			// A missing name gives null. A name held by two rows makes uniqueResult throw, and
			// that exception is rethrown here rather than swallowed.
			st = (StatusType) cri.uniqueResult();
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			HibernateUtil.getSessionFactory(tenantId).close();
			throw e;
		}
		
		return st;
	}
	
	/**
	 * 
	 * @param seqid
	 * @param tenantConfigurator
	 * @return
	 * @throws Exception
	 */
	public static PurchaseTransaction getPurchaseTransactionBySeqId(Long seqid, TenantConfigurator tenantConfigurator) throws Exception
	{
		SystemMessages systemMessages;
		systemMessages = tenantConfigurator.getSystemMessages();
		
		PurchaseTransaction returnObj = null;
		Session session = null;       
		String tenantId = tenantConfigurator.getTenantId();
		
		try
		{
			// Restricting to parentItemId null means that a child row sharing the sequence id is
			// never returned.
			String query = "select pt from PurchaseTransaction pt where pt.sequenceId="+seqid+		
						   " and pt.parentItemId is null";
			        
			
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			LogUtil.writeInfoDaoLog(PurchaseTransactionDAO.class, "getPurchaseTransactionBySeqId", query);
			Query query1 = session.createQuery(query);
			// Two top-level rows with this sequence id make uniqueResult throw; that is logged and
			// rethrown after the close call.
			returnObj = (PurchaseTransaction) query1.uniqueResult();
	               
	        // A found row returns at once. Only a null result reaches the close call below and is
	        // then returned.
	        if ( returnObj != null ) {
	        	return returnObj;
	        }
	        HibernateUtil.getSessionFactory(tenantId).close();
			
		}
		catch(Exception e)
		{	
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getPurchaseHistory", e);
			throw e;
		}
		       
		return returnObj;      
	}
	
	
}
