/*
 * Reads and writes AccountTechnicalPkg rows, which tie a user to a technical package through the
 * composite key compId (userId, techPackageId) and carry creationDate and validityPeriod. Two of
 * the read methods build HQL by string concatenation and run it through CsmDAO.executeQuery. The
 * other two open a tenant session and use Criteria or named parameters. Single saves, updates,
 * list saves and list deletes each run in one transaction per call; on error they roll back, log
 * and rethrow. The list delete calls getActiveAccountTechPkByUserIdAndPakcageId for each entry,
 * then deletes the entity it returns inside its own outer transaction.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class AccountTechPackageDAO {

	
	/**
	 * Returns the techPackageId values of the user's rows that are currently valid, meaning
	 * creationDate <= now <= validityPeriod, where now is the start time of the call. The
	 * Timestamp is quoted into the HQL as its toString text.
	 */
	@SuppressWarnings("unchecked")
	public static List<String> retrievePackageIdsFromAccount(Long userId, TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		Timestamp timestampNow = new Timestamp(startTime);
		
		String query = "select at.compId.techPackageId from AccountTechnicalPkg at " 
				+"where at.compId.userId="+userId
				+" and at.creationDate<='"+timestampNow+"' and at.validityPeriod>='"+timestampNow+"'";
		LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class,"retrievePackageIdsFromAccount",query);
		CsmDAO csmDAO = new CsmDAO(tenantConfigurator);
		ArrayList<String> pkgIds = null;
		// When executeQuery gives null, pkgIds stays null, so the caller gets null rather than an
		// empty list.
		Query queriObj = csmDAO.executeQuery(query);
		if(queriObj!=null){
			pkgIds = (ArrayList<String>) queriObj.list();
		}
		LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, "retrievePackageIdsFromAccount", startTime);
		return pkgIds;
	}
	
	/**
	 * Get All Packages from Account
	 * @param userId
	 * @return
	 */
	public static List<AccountTechnicalPkg> retrievePackagesFromAccount(Long userId, List<String> pkgId, TenantConfigurator tenantConfigurator) {
		// Unlike the HQL readers, this method filters on a caller-supplied id list, applies no
		// creationDate bound and compares validityPeriod strictly, so a row expiring exactly now
		// is excluded.
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        long startTime=System.currentTimeMillis();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        List<AccountTechnicalPkg> techPackageList = null;
        try{
            session = HibernateUtil.getSessionFactory(tenantId).openSession();
            
            Criteria cri = session.createCriteria(AccountTechnicalPkg.class);
            cri.add(Restrictions.eq("compId.userId", userId)); 
            // Only rows whose techPackageId appears in pkgId are kept, so the result is the
            // intersection of the user's packages with that list.
            cri.add(Restrictions.in("compId.techPackageId", pkgId)); 
            
            Timestamp now = new Timestamp(System.currentTimeMillis());
            cri.add(Restrictions.gt("validityPeriod", now)); 

            techPackageList =cri.list();           
            
            if(null==techPackageList)
                return null;   
                
        }catch(Exception e){
            // Failures are logged and returned as null, not thrown, so null can mean either a
            // query error or a null result.
            LogUtil.writeErrorLog(PurchaseTransactionDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " retrievePackageIdsFromAccount: ",e);  
            return null;        	
        }finally{
            HibernateUtil.getSessionFactory(tenantId).close();
            LogUtil.writeInfoEndDaoLog(PurchaseTransactionDAO.class, " retrievePackageIdsFromAccount:", startTime);
        }
        return techPackageList;
	}
	
	/**
	 * Get All Packages from Account
	 * @param userId
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public static List<AccountTechnicalPkg> retrievePackageFromAccount(Long userId, TenantConfigurator tenantConfigurator) throws Exception {
		// Uses the same creationDate <= now <= validityPeriod window as
		// retrievePackageIdsFromAccount, but returns whole entities instead of package ids.
		long startTime = System.currentTimeMillis();
		Timestamp timestampNow = new Timestamp(startTime);
		
		String query = "select at from AccountTechnicalPkg at " 
				+"where at.compId.userId="+userId
				+" and at.creationDate<='"+timestampNow+"' and at.validityPeriod>='"+timestampNow+"'";
		LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class,"retrievePackageFromAccount",query);
		CsmDAO csmDAO = new CsmDAO(tenantConfigurator);
		ArrayList<AccountTechnicalPkg> accPack = null;
		Query queriObj = csmDAO.executeQuery(query);
		if(queriObj!=null){
			accPack = (ArrayList<AccountTechnicalPkg>) queriObj.list();
		}
		LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, "retrievePackageFromAccount", startTime);
		return accPack;
	}
	
	
	
	
	public static void saveAccountTechPkg(AccountTechnicalPkg techpkg, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        long startTime = System.currentTimeMillis();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
        	session.getTransaction().begin();
            // save always issues an insert, so it suits new keys; updateAccountTechPkg is the path
            // for rows that already exist.
            session.save(techpkg);
            session.getTransaction().commit();
            LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, " saveAccountTechPkg", " ");
            // The factory is closed here, on the success path, before the end log, and the finally
            // block closes it again.
            HibernateUtil.getSessionFactory(tenantId).close();
            LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, " saveAccountTechPkg", startTime);
             
		} catch (Exception e) {
			// The rollback discards the pending insert, and the rethrow hands the original
			// exception to the caller unchanged.
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(AccountTechPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "  saveAccountTechPkg", e);
			throw e;
		}finally{
        	HibernateUtil.getSessionFactory(tenantId).close();
        }		
	}
	
	public static AccountTechnicalPkg getActiveAccountTechPkByUserIdAndPakcageId(Long userId, Long packageId, TenantConfigurator tenantConfigurator)throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		AccountTechnicalPkg result = null;
        long startTime = System.currentTimeMillis();
        String tenantId = tenantConfigurator.getTenantId();
        
        Date now = new Date();
        Timestamp currentDate = new Timestamp(now.getTime());
        
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession(); 
        	// Active here means validityPeriod >= now, with no creationDate condition, which
        	// differs from the window used by the HQL string readers.
        	Query query = session.createQuery(" FROM AccountTechnicalPkg a WHERE a.compId.userId=:userId " +
        										"AND a.compId.techPackageId=:packageId " +
							  					"AND  a.validityPeriod >=:currentDate");
        	query.setLong("userId", userId);
        	query.setLong("packageId", packageId);
        	query.setTimestamp("currentDate", currentDate);
        	
        	// uniqueResult gives null when no row matches and throws when more than one row
        	// matches. That exception is logged and rethrown by the catch.
        	result  = (AccountTechnicalPkg) query.uniqueResult(); 
        	
        	LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, " getAccountTechPkByUserIdAndPakcageId", " ");
			LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, " getAccountTechPkByUserIdAndPakcageId", startTime);
				
		} catch (Exception e) {
			LogUtil.writeErrorLog(AccountTechPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "  getAccountTechPkByUserIdAndPakcageId", e);
			throw e;
		}finally{
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
        
        return result ;
		
	}
	
	public static void updateAccountTechPkg(AccountTechnicalPkg techpkg, TenantConfigurator tenantConfigurator)throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
        long startTime = System.currentTimeMillis();
        String tenantId = tenantConfigurator.getTenantId();
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
        	session.getTransaction().begin();
            // update attaches the given entity and writes all of its fields, so the row with its
            // key is expected to exist already.
            session.update(techpkg);
            session.getTransaction().commit();
            LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, " updateAccountTechPkg", " ");
            HibernateUtil.getSessionFactory(tenantId).close();
            LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, " updateAccountTechPkg", startTime);
             
		} catch (Exception e) {
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(AccountTechPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + "  updateAccountTechPkg", e);
			throw e;
		}finally{
        	HibernateUtil.getSessionFactory(tenantId).close();
        }		
		
	}

	
	public static void saveListAccountTechnicalPkg(List<AccountTechnicalPkg>listAccountTechnicalPkg, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
        	LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, "saveListAccountTechnicalPkg", "BEGIN TRANSACTION...");
        	session.getTransaction().begin();
        	AccountTechnicalPkg accountTechnicalPkg;
        	// Every entry is saved inside one transaction, so a failure on any entry rolls back
        	// the whole list.
        	Iterator<AccountTechnicalPkg> accountTechnicalPkgiterator = listAccountTechnicalPkg.iterator();
        	while(accountTechnicalPkgiterator.hasNext()){
        		accountTechnicalPkg = accountTechnicalPkgiterator.next();
        		session.save(accountTechnicalPkg);
        	}
        	session.getTransaction().commit();
        	LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, "saveListAccountTechnicalPkg", "COMMIT TRANSACTION.");
        	HibernateUtil.getSessionFactory(tenantId).close();
        	LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, "saveListAccountTechnicalPkg", startTime);
		} catch (Exception e) {
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(AccountTechPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveListAccountTechnicalPkg: ROLLBACK TRANSACTION.", e);
			throw e;
		}finally{
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
	}
	
	public static void deleteListAccountTechnicalPkg(List<AccountTechnicalPkg>listAccountTechnicalPkg, TenantConfigurator tenantConfigurator) throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		List<AccountTechnicalPkg>listAccountTechnicalPkgActive = new ArrayList<AccountTechnicalPkg>();
        long startTime = System.currentTimeMillis();
        Session session = null;
        try {
        	session = HibernateUtil.getSessionFactory(tenantId).openSession();
        	LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, "deleteListAccountTechnicalPkg", "BEGIN TRANSACTION...");
        	session.getTransaction().begin();
        	AccountTechnicalPkg accountTechnicalPkg;
        	Iterator<AccountTechnicalPkg> accountTechnicalPkgiterator = listAccountTechnicalPkg.iterator();
        	while(accountTechnicalPkgiterator.hasNext()){
        		accountTechnicalPkg = accountTechnicalPkgiterator.next();
        		Long userId = accountTechnicalPkg.getCompId().getUserId();
        		// The key stores techPackageId as a String, which is parsed to Long for the
        		// lookup, so "105" becomes 105L. A non-numeric id throws, and the catch then rolls
        		// back the batch.
        		Long pkgId = Long.parseLong(accountTechnicalPkg.getCompId().getTechPackageId());
        		// The lookup opens its own session and returns an entity detached from this one,
        		// which the outer session then deletes. Entries with no currently valid row are
        		// skipped silently.
        		AccountTechnicalPkg accountTechnicalPkgActive = AccountTechPackageDAO.getActiveAccountTechPkByUserIdAndPakcageId(userId, pkgId, tenantConfigurator);
        		if(accountTechnicalPkgActive!=null)
        			session.delete(accountTechnicalPkgActive);
        	}
        	// All deletions found in the loop are committed together, so either every active match
        	// is removed or, on error, none are.
        	session.getTransaction().commit();
        	LogUtil.writeInfoDaoLog(AccountTechPackageDAO.class, "deleteListAccountTechnicalPkg", "COMMIT TRANSACTION.");
        	HibernateUtil.getSessionFactory(tenantId).close();
        	LogUtil.writeInfoEndDaoLog(AccountTechPackageDAO.class, "deleteListAccountTechnicalPkg", startTime);
		} catch (Exception e) {
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(AccountTechPackageDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " saveListAccountTechnicalPkg: ROLLBACK TRANSACTION.", e);
			throw e;
		}finally{
        	HibernateUtil.getSessionFactory(tenantId).close();
        }
	}

	
	
	
	
}
