package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.bean.AvsUser;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.core.exception.RecordNotFoundException;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * User DAO
 */
public class UserDAO2 {

	/**
	 * The session is supplied by the caller; the no-arg constructor leaves it null until
	 * setSession is called.
	 */
	private Session session;
	public UserDAO2(Session session){
		this.session = session;
	}

	public UserDAO2() {}
	/**
	 * @param session
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * 
	 * @param crmAccountId
	 * @param loadExtendedInfo
	 * @return
	 * @throws DAOException
	 */
	public AvsUser loadUser(String crmAccountId, boolean loadExtendedInfo) throws DAOException, RecordNotFoundException  {

		// uniqueResult throws if more than one CRM account has this id.
		CrmAccount ca = (CrmAccount)session.createCriteria(CrmAccount.class).add(Restrictions.eq("crmaccountid", crmAccountId)).uniqueResult();
		if(ca == null){ throw new RecordNotFoundException("CrmAccountId '"+crmAccountId+"' not found"); }
		
		// The CRM account's username holds the user id that links it to AccountUser and the
		// attributes.
		Long userId = ca.getUsername();
		AccountUser au = (AccountUser)session.createCriteria(AccountUser.class).add(Restrictions.eq("username", userId)).uniqueResult();
		// A CRM account without its account user is reported as DAOException, not
		// RecordNotFoundException, to tell a data mismatch apart from an unknown id.
		if(au == null){ throw new DAOException("UserId '"+userId+"' not found. Check DB data integrity"); }
		
		@SuppressWarnings("unchecked")
		List<AccountAttribute> listOfAttributes = session.createCriteria(AccountAttribute.class).add(Restrictions.eq("userId", userId)).list();
			
		return  new AvsUser(au, ca, listOfAttributes);
	}

	/**
	 * Update AvsUser
	 * @param ui
	 * @throws DAOException
	 */
	public void updateUserAccount(AvsUser ui) throws DAOException {
		try{
			session.getTransaction().begin();
			session.update(ui.getAccountUser());
			session.getTransaction().commit();
		}catch(Exception e){
			// On any failure the session is closed, so the caller must obtain a new one before
			// using this DAO again.
			session.getTransaction().rollback(); //Rollback the transaction
			session.clear(); //Force re-reading of a stale content
			session.close();
			throw new DAOException("FATAL : Hibernate session is invalid. Try to obtani another"); 
		}
	}

	/**
	 * Stores an user, if the crmAccountId key is free: otherwise throws exception
	 * @param ui
	 * @return UserID
	 * @throws DAOException
	 */
	public Long storeUser(AvsUser ui) throws DAOException {
		//check if the user already exists or not
		if(!isCrmAccountIdFree(ui.getCrmAccountId())){
			throw new DAOException("crmAccountId : '"+ui.getCrmAccountId()+"' already in use! Use update()");
		}
		else{     
			CrmAccount ca = ui.getCrmAccount();
			AccountUser au = ui.getAccountUser();
			List<AccountAttribute> listOf = ui.getAccountAttributes();
			Long uid=null;

			try{
			// AccountUser is saved first because its generated id becomes the CRM account's
			// username and every attribute's userId.
			session.getTransaction().begin();
			//1)store AccountUser
			session.save(au);
			//capture the automatically generated userId
			uid = au.getUsername();
			//update the username value
			ca.setUsername(uid);
			//2)insert CrmAccount
			session.save(ca);
			//3)insert AccountAttibutes
			for(AccountAttribute aa : listOf){
			aa.setUserId(uid);
			aa.setUpdateDate(new Timestamp(System.currentTimeMillis()));
			session.save(aa);	
			}
			//commit all
			session.getTransaction().commit();
			// Returns the generated user id only after the commit succeeds.
			return uid;

			}catch(HibernateException e){
				// Both handlers roll back and close the session, and the original exception is not
				// passed on in the DAOException.
				session.getTransaction().rollback(); //Rollback the transaction
				session.clear(); //Force re-reading of a stale content
				session.close();
				throw new DAOException("FATAL : Hibernate session is invalid. Try to obtani another"); 
			}
			catch(Exception e){
				session.getTransaction().rollback(); //Rollback the transaction
				session.clear(); //Force re-reading of a stale content
				session.close();
				throw new DAOException("FATAL : Hibernate session is invalid. Try to obtani another"); 
			}
		}
	}

	
	/**
	 * Return true if CrmAccountId is free to use. otherwise the key is already used
	 * @param crmAccountId
	 * @return
	 */
	public boolean isCrmAccountIdFree(String crmAccountId)
	{
		CrmAccount ca = (CrmAccount)session.createCriteria(CrmAccount.class).add(Restrictions.eq("crmaccountid", crmAccountId)).uniqueResult();
		if(ca == null){ return true; }
		return false;
	}

	public Profile loadAvsProfile(AvsUser ui, TenantConfigurator tenantConfig) throws DAOException  {
		// ui.getCrmAccount() must be non-null, or this check itself fails.
		if(ui ==null || ui.getCrmAccount().getCrmaccountid() ==null){ throw new DAOException("FATAL : Invalid User Entity"); }
		return  new ProfileDAO(tenantConfig).getProfile(ui.getCrmAccount().getCrmaccountid(), tenantConfig);
	}
	
	/**
	 * Check Avs login
	 * @param crmAccountId
	 * @param tenantConfigurator
	 * @return
	 * @throws DAOException
	 */
	public Profile checkAvsLogin(String crmAccountId, String hashPassword, TenantConfigurator tenantConfigurator)throws DAOException {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();

		try{

			ProfileDAO profileDAO = new ProfileDAO(tenantConfigurator);
			// Returns whatever ProfileDAO.checkLogin gives back, and any failure in it becomes
			// DAOException.
			return profileDAO.checkLogin(crmAccountId, hashPassword, tenantConfigurator);

		}catch(Exception e){
			LogUtil.writeErrorLog(UserDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
			throw new DAOException("Error ocurred in checkAvsLogin "+e.getMessage(),e.getCause());

		}
	}
	
}
