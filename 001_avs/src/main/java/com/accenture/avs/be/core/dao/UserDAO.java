/*
 * Loads, creates and updates a tenant's users by combining a CRM account, an account user and a
 * list of attribute rows into one UserInfo bean, and by splitting a UserInfo back into those
 * records. Every database call is a static or instance call on AccountManagementDAO, CrmAccountDAO
 * or ProfileDAO, given the TenantConfigurator held by the superclass. storeUser looks the user up
 * by CRM account id first and either hands off to updateUser or inserts all three records in one
 * call. Attribute names and detail ids are converted by the inherited getAttributeName and
 * getAttributeId lookups. Load and update share the userAttributes map on UserInfo, which links
 * each attribute detail id to its stored row id.
 */
package com.accenture.avs.be.core.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.bean.ExtendedUserInfo;
import com.accenture.avs.be.core.bean.UserInfo;
import com.accenture.avs.be.core.exception.DAOException;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.AccountUserBean;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.CrmAccountDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * User DAO
 */
public class UserDAO extends GenericDAO {

	/**
	 * @param _tenantConfigurator
	 */
	public UserDAO(TenantConfigurator _tenantConfigurator) {
		// The configurator is kept by the superclass and read back through getTenantConfigurator
		// in every method below.
		super(_tenantConfigurator);
		
	}

	private HashMap<Integer, Integer> userAttributesMap = null;
	private HashMap<Integer, Integer> getUserAttributesMap() {
		return userAttributesMap;
	}

	/**
	 * 
	 * @param userId
	 * @param loadExtendedInfo
	 * @return
	 * @throws DAOException
	 */
	public UserInfo loadUser(Long userId, boolean loadExtendedInfo) throws DAOException  {

		CrmAccount ca = null;
		AccountUser au = null;
		List<AccountAttribute> listOfAttributes = null;

		try {
			// The numeric user id is the key here; a missing CRM account returns null instead of
			// throwing, so callers must check for null.
			ca = CrmAccountDAO.getCRMAccount(userId, getTenantConfigurator());

			if (ca == null)
				return null;

			// The account user is found by the CRM account id taken from the record just loaded,
			// not by the numeric id.
			au = AccountManagementDAO.getAccountUser(ca.getCrmaccountid(), getTenantConfigurator());
			// Attributes are retrieved by username
			listOfAttributes = AccountManagementDAO.getAccountAttributesBean(userId, getTenantConfigurator());

		} catch (Exception e) {
			// The new DAOException keeps the message and the cause of the caught exception, not
			// the caught exception itself.
			throw new DAOException(e.getMessage(),e.getCause());
		}
		// Assembly happens outside the try, so a runtime exception while building the bean is not
		// turned into a DAOException.
		return createUserInfoBean(au, ca, listOfAttributes, loadExtendedInfo);
	}
	
	/**
	 * 
	 * @param crmAccountId
	 * @param loadExtendedInfo
	 * @return
	 * @throws DAOException
	 */
	public UserInfo loadUser(String crmAccountId, boolean loadExtendedInfo) throws DAOException  {

		CrmAccount ca = null;
		AccountUser au = null;
		List<AccountAttribute> listOfAttributes = null;

		try {
			// This overload is keyed by CRM account id, and a missing account again yields null.
			ca = AccountManagementDAO.getCrmAccount(crmAccountId, getTenantConfigurator());

			if (ca == null)
				return null;

			au = AccountManagementDAO.getAccountUser(crmAccountId,getTenantConfigurator());
			// Attributes are fetched by the username stored on the CRM account, which is the
			// numeric user id used by the other overload.
			listOfAttributes = AccountManagementDAO.getAccountAttributesBean(ca.getUsername(),getTenantConfigurator());

		} catch (Exception e) {
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return createUserInfoBean(au, ca, listOfAttributes, loadExtendedInfo);
	}

	/**
	 * 
	 * @param ui
	 * @return UserInfo
	 * @throws DAOException
	 */
	public UserInfo storeUser(UserInfo ui)throws DAOException {	
		// Existence is decided by reloading the user by CRM account id, with extended info, before
		// anything is written.
		try{
			
		//1.check if the user already exists or not
		UserInfo uInfo = loadUser(ui.getCrmAccountId(), true);
			
			//a.If user does exists, then update the user info and send a return to the Web-service layer
			if(uInfo != null)
			{
				// An existing account skips the insert, and the caller's ui, with the stored user id
				// when it has none, is passed to updateUser and returned.
				if (ui.getUserId() == null)
					ui.setUserId(uInfo.getUserId());
				// updateUser writes only the account user row, so CRM fields and attributes in ui
				// are not stored on this path.
				return updateUser(ui);
			}
			
		// The three records are built from ui only; none of them comes from the database.
		AccountUser au = createHbmAccountUser(ui);
		CrmAccount ca = createHbmCrmAccount(ui);
		ArrayList<AccountAttribute> aa = createHbmAccAttribute(ui);


		// All three records go through one call, with null for its last three data arguments;
		// afterwards ui gets the account user's username as user id and the timestamp set in
		// createHbmCrmAccount.
		AccountManagementDAO.insertUpdateCrmAccount(ca, au, aa, null, null, null, getTenantConfigurator());
		
		//After performing the insertion, send back the updated attributes in the userInfo object back to web-service layer
		ui.setUserId(au.getUsername());
		ui.setCreationDate(ca.getCreationDate());
		
		}
		catch(Exception e){
			throw new DAOException(e.getMessage(),e.getCause());
		}
		return ui;
	}

	/**
	 * Load Avs Profile
	 * 
	 * @param ui
	 * @return
	 * @throws DAOException
	 */
	public Profile loadAvsProfile(UserInfo ui)throws DAOException  {
		// A CRM account id is required, because the profile is fetched by it.
		if(ui ==null || ui.getCrmAccountId() ==null)
		 throw new DAOException("User Entity is null",new Throwable());
		// This call sits outside the try, so its exceptions are not wrapped by the catch below.
		Profile profile = new ProfileDAO(getTenantConfigurator()).getProfile(ui.getCrmAccountId(),getTenantConfigurator());
		CrmAccount crmAccount = null;
		try {
			crmAccount = AccountManagementDAO.getCrmAccount(profile.getCrmAccountId(), getTenantConfigurator());
		} catch (Exception e) {
			// Here the original message is kept but the cause is replaced with a new empty
			// Throwable.
			throw new DAOException(e.getMessage(),new Throwable());
		}
		// The profile's own CRM account is reloaded and attached as a one-element list.
		List<CrmAccount> userprofiledata = new ArrayList<CrmAccount>();
		userprofiledata.add(crmAccount);
		profile.setUserProfileData(userprofiledata);
		return profile;
	}

	/**
	 * Validate Country
	 * @param country
	 * @return
	 * @throws DAOException
	 */
	public Boolean validateCountry(String  country)throws DAOException {
		Boolean valid = false;
		if(country==null)
			throw new DAOException("User country is null",new Throwable());
		try{
			new ProfileDAO(getTenantConfigurator());
			// The result comes from the static country lookup; valid stays false only until that
			// call returns.
			valid = ProfileDAO.isPresentCountryCode(country,getTenantConfigurator());

			}catch(Exception e){
			// Unlike the other methods, the caught exception itself becomes the cause.
			throw new DAOException("Exception raised during verification:",e);
		}
		return valid;
	}

	/**
	 * This method will create the UserInfo Object.
	 * 
	 * @param AccountUser
	 * @param CrmAccount
	 * @param listOfAttributes
	 * @param loadExtendedInfo
	 * @return UserInfo
	 */
	private UserInfo createUserInfoBean(AccountUser au, CrmAccount ca, List<AccountAttribute> listOf, boolean loadExtendedInfo) {

		UserInfo ui = new UserInfo();	
		//set user level details
		ui.setUserId(au.getUsername());
		// The status id is read through the account user's status type, so au and its status type
		// must be present.
		ui.setStatusId(au.getStatusType().getStatusId());
		
		//set crm level details
		ui.setCrmAccountId(au.getCrmaccountid());
		// Personal details come from the CRM account, while the user id and CRM id come from the
		// account user.
		ui.setName(ca.getName());
		ui.setSurName(ca.getSurname());
		ui.setCreationDate(ca.getCreationDate());
		ui.setBirthDate(ca.getBirthDate());
		ui.setEmail(ca.getEmail());
		ui.setCreationDate(ca.getCreationDate());
		ui.setSex(ca.getSesso());
		ui.setVip(ca.getVip());
		ui.setMobileNumber(ca.getMobilePhone());
		
		//Populate the attributes
		setAttributeDetails(ui,listOf);
		// Extended info is built only on request; storeUser and checkAvsLogin ask for it, and
		// enableUser does not.
		if(loadExtendedInfo){
			ExtendedUserInfo eu = new ExtendedUserInfo();	
			eu.setSendSmsAlertingFlag(au.getSmsAlerting());
			eu.setName(ca.getName());
			eu.setPurchaseAlerting(Long.valueOf(au.getPurchaseAlerting()));
			eu.setPurchaseValue(Long.valueOf(au.getPurchaseValue()));
			eu.setSmartCardNumber(ca.getSmartcardNumber());
			eu.setStatusDesc(au.getStatusType().getStatusDescription());
			ui.setExtendedInfo(eu);
		}
		return ui;
	}

	/**
	 * Set attribute from database to object
	 * @param UserInfo
	 * @param List<AccountAtribute>
	 */
	private void setAttributeDetails(UserInfo ui, List<AccountAttribute> listOf) {
		// listOf must not be null; an empty list leaves both maps on ui unchanged.
		Iterator<AccountAttribute> it = listOf.iterator();
		while (it.hasNext()) {
			AccountAttribute aa = it.next();
			int attrKeyInt = aa.getAttributeDetailId().intValue();
			String attrVal = aa.getAttributeValue();
            int userAttributeId = aa.getUserAttributeId().intValue();
            // Each row feeds two maps: for detail id 7, row id 42 and value "x", userAttributes
            // gets 7 to 42 and the attributes map gets the name of detail 7 to "x".
            String attrName = getAttributeName((long) attrKeyInt);
            ui.addUserAttributes(attrKeyInt, userAttributeId);
			ui.addAttribute(attrName, attrVal);
		}
	}

	/**
	 * Create Hibernate CrmAccount to be persisted into database
	 * @param UserInfo
	 * @return CrmAccount
	 */
	private CrmAccount createHbmCrmAccount(UserInfo ui) {

		CrmAccount ca = new CrmAccount();
		ca.setCrmaccountid(ui.getCrmAccountId());
		ca.setVip(ui.getVip());
		ca.setEmail(ui.getEmail());
		
		//Populating the creation timestamp
		ca.setCreationDate(new Timestamp(System.currentTimeMillis()));
		
		// Optional fields are copied only when set, so the bean's defaults stay in place for
		// missing values.
		if (ui.getBirthDate() != null) {
			ca.setBirthDate(ui.getBirthDate());
		}


		// The username is set only when the caller already has a user id.
		if (ui.getUserId() != null) {
			ca.setUsername(ui.getUserId());
		} 
		
		if (ui.getName() != null) {
			ca.setName(ui.getName());
		}	

		if (ui.getSurName() != null) {
			ca.setSurname(ui.getSurName());
		}

		if (ui.getSex() != null) {
			ca.setSesso(ui.getSex());
		}

		return ca;
	}

	/**
	 * Create Hibernate AccountUser to be persisted into database
	 * @param UserInfo
	 * @return AccountUser
	 */
	private AccountUser createHbmAccountUser(UserInfo ui) {

		AccountUser au = new AccountUser();

		if (ui.getUserId() != null) {
			au.setUsername(ui.getUserId());
		}

		//Created status types for all users
		StatusType st = new StatusType();
		// A missing status id defaults to 3, the same default loadAccountUserBean uses.
		if(ui.getStatusId()!=null){
		st.setStatusId(ui.getStatusId());
		}
		else{
		st.setStatusId(Long.valueOf(3));
		}

		au.setCrmaccountid(ui.getCrmAccountId());
		au.setStatusType(st);

		if (ui.getName() != null) {
			au.setName(ui.getName());
		}
		
		// The first-access date is copied only when extended info exists and carries one.
		if(ui.getExtendedInfo()!=null && ui.getExtendedInfo().getDataPrimoAccesso()!= null)
		{
			au.setDataPrimoAccesso(ui.getExtendedInfo().getDataPrimoAccesso());
		}

		return au;
	}

	/**
	 * Create Hibernate AccountAttribute to be persisted into database
	 * @param UserInfo
	 * @return ArrayList<AccountAttribute>
	 */
	private ArrayList<AccountAttribute> createHbmAccAttribute(UserInfo ui) {
		
		ArrayList<AccountAttribute> aaList = new ArrayList<AccountAttribute>();
		// Keys of this map are attribute names, and their values are stored as given.
		HashMap<String,String> attrMap = ui.getAttributeNames();

		Set<String> keys = attrMap.keySet();
		Iterator<String> keysIt = keys.iterator();
		
		while(keysIt.hasNext()){
			AccountAttribute aa =new AccountAttribute();
		    String key = keysIt.next();
		    Long keyId = getAttributeId(key);
		    // The id is converted through its string form: 12L becomes "12", then 12, then 12L
		    // again; an id outside the int range makes parseInt throw.
		    Integer aKey = Integer.parseInt(keyId.toString());
		    String value = attrMap.get(key); 
		    aa.setAttributeDetailId(Long.valueOf(aKey.longValue()));
		    aa.setAttributeValue(value);
		    // These rows carry no user id; they are passed alongside the CRM account and account
		    // user to the single insert call.
		    aaList.add(aa);
		}
		
		return aaList;
	}

	/**
	 * Check Avs login
	 * @param crmAccountId
	 * @param tenantConfigurator
	 * @return
	 * @throws DAOException
	 */
	public UserInfo checkAvsLogin(String crmAccountId, String hashPassword, TenantConfigurator tenantConfigurator)throws DAOException {

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try{
		
		ProfileDAO profileDAO = new ProfileDAO(tenantConfigurator);
		// The result of checkLogin is not used; the user is loaded only when this call returns
		// without throwing.
		profileDAO.checkLogin(crmAccountId, hashPassword, tenantConfigurator);
		return loadUser(crmAccountId, true);

		}catch(Exception e){
			// The error is logged with a tenant message code before it is wrapped and rethrown.
			LogUtil.writeErrorLog(UserDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
			throw new DAOException("Error ocurred in checkAvsLogin "+e.getMessage(),e.getCause());

		}
	}

	/**
	 * Save attributes
	 * @param HashMap<Integer, String>, userId
	 * @throws DAOException
	 */
	public void saveAttributes(HashMap<Integer, String> attributeValues, Long userId) throws DAOException {
		int attrDetailId;
		String attrValue;
		AccountAttribute accountAttribute = null;
		try{
			// A null or empty map writes nothing and returns normally.
			if(null!=attributeValues && !attributeValues.isEmpty()){
				Iterator iterator = attributeValues.keySet().iterator();
				while (iterator.hasNext()) {
					attrDetailId = (Integer) iterator.next();
					attrValue = attributeValues.get(attrDetailId);
					accountAttribute = new AccountAttribute();
					accountAttribute.setUserId(userId);
					// Each row is keyed by user id and detail id and stamped with the current
					// time; no row id is set, unlike saveOrUpdateAttributes.
					accountAttribute.setAttributeDetailId(new Long(attrDetailId));
					accountAttribute.setAttributeValue(attrValue);
					accountAttribute.setUpdateDate(
							new Timestamp(Calendar.getInstance().getTimeInMillis()));
					// Each entry is written on its own; an exception on one entry ends the loop
					// and reaches the catch.
					AccountManagementDAO.insertUpdateAccountAttribute(
							accountAttribute, getTenantConfigurator());
				}

			}
		}catch(Exception e){
			LogUtil.writeErrorLog(UserDAO.class, getTenantConfigurator().getSystemMessages().ERROR_BE_3022_DAO_QUERY, e);
			throw new DAOException("Error ocurred in saveAttributes "+e.getMessage(),e.getCause());

		}
	}

	/**
	 * Update USER
	 * @param UserInfo
	 * @throws Exception
	 */
	public UserInfo updateUser(UserInfo userInfo) throws Exception {
		TenantConfigurator tenantConfigurator = getTenantConfigurator();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		// A null userInfo is returned as is, with no database work.
		if (null != userInfo) {

			try {
				AccountUserBean accountUserBean = new AccountUserBean();
				// The stored bean is looked up by user id; if none is found, nothing is written
				// and userInfo comes back unchanged.
				accountUserBean = ProfileDAO.getAccountUserBean(userInfo.getUserId(), getTenantConfigurator());

				if (null!=accountUserBean) {
					// loadAccountUserBean changes the fetched bean in place, so the bean it
					// returns is the one passed in.
					AccountUserBean accUserBean = loadAccountUserBean(userInfo,accountUserBean);
					if (null!=accUserBean) {
						AccountManagementDAO.updateAccountUser(accUserBean, getTenantConfigurator());
					}
				}

			} catch (Exception e) {
				LogUtil.writeErrorLog(UserDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
				throw new DAOException(e.getMessage(),e.getCause());
			} 
		}
		return userInfo;
	}
	
	/**
	 * 
	 * @param userInfo
	 * @return
	 * @throws Exception
	 */
	public UserInfo updateUserInfo(UserInfo userInfo) throws Exception {
		TenantConfigurator tenantConfigurator = getTenantConfigurator();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		if (null != userInfo) {
			try {
				AccountUserBean accountUserBean = new AccountUserBean();
				// The account user update is the same as in updateUser; the CRM account and
				// attributes follow.
				accountUserBean = ProfileDAO.getAccountUserBean(userInfo.getUserId(), getTenantConfigurator());
				
				if (null!=accountUserBean) {
					AccountUserBean accUserBean = loadAccountUserBean(userInfo,accountUserBean);
					if (null!=accUserBean) {
						AccountManagementDAO.updateAccountUser(accUserBean, getTenantConfigurator());
					}
				}
				// The three writes run in order, and an exception in any one skips the writes
				// after it.
				CrmAccount crmAccount =AccountManagementDAO.getCrmAccount(userInfo.getCrmAccountId(),tenantConfigurator);
				
				if(null!=crmAccount){
					CrmAccount crmAccountBean = loadCrmAccountBean(userInfo, crmAccount);
					if(null!=crmAccountBean){
						CrmAccountDAO.insertUpdate(crmAccountBean,getTenantConfigurator());
					}
				}
				// Attribute rows are written last, using the row ids gathered when the user was
				// loaded.
				saveOrUpdateAttributes(userInfo);
			} catch (Exception e) {
				LogUtil.writeErrorLog(UserDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY, e);
				throw new DAOException(e.getMessage(),e.getCause());
			} 
		}
		return userInfo;
	}
	
	/**
	 * 
	 * @param userInfo
	 * @param crmAccount
	 * @return
	 */
	private CrmAccount loadCrmAccountBean(UserInfo userInfo,CrmAccount crmAccount)
	{
		// Fields are copied even when null, so a null in userInfo sets the matching field on the
		// bean to null.
		crmAccount.setBirthDate(userInfo.getBirthDate());
		crmAccount.setSesso(userInfo.getSex());
		crmAccount.setName(userInfo.getName());
		crmAccount.setSurname(userInfo.getSurName());
		crmAccount.setMobilePhone(userInfo.getMobileNumber());
		return crmAccount;
	}
	
	/**
	 * Load AccountUser bean
	 * 
	 * @param ui
	 * @return
	 */
	private AccountUserBean loadAccountUserBean(UserInfo ui,AccountUserBean au) {
		long statusId;
		// The status id defaults to 3 when the caller gives none.
		if (null!=ui.getStatusId()) {
			statusId = ui.getStatusId().longValue();
		}
		else {
			statusId = 3L;
		}
		ExtendedUserInfo ext = ui.getExtendedInfo();
		if (null!=ext) {
			au.setSmartcardNumber(ext.getSmartCardNumber());
			// When extended info is present, its purchase value must not be null, because
			// longValue is called on it.
			au.setPurchaseValue(ext.getPurchaseValue().longValue());
			au.setDataPrimoAccesso(ext.getDataPrimoAccesso());
		}
		au.setCrmaccountid(ui.getCrmAccountId());
		au.setStatusId(Long.valueOf(statusId));
		return au;
	}
		

	/**
	 * Saves or updates the attribute values of a user
	 * @param ui
	 * @return
	 */
	public Boolean saveOrUpdateAttributes(UserInfo ui) throws DAOException {
		HashMap<String,String> attributeValues = ui.getAttributeNames();
		HashMap<Integer,Integer> userAttributes = ui.getUserAttributes();
		String key; 
		Long keyId;
		int attrDetailId;
		String attrValue;
		AccountAttribute accountAttribute = null;
		Boolean response = false;
		try{
			// With no attributes the method returns false without writing anything.
			if(null!=attributeValues && !attributeValues.isEmpty()){
				Iterator<String> iterator = attributeValues.keySet().iterator();
				// The result becomes true once at least one attribute exists, and stays true
				// unless some write returns false.
				response = true;
				
				while (iterator.hasNext()) {
					key = iterator.next();
					keyId = getAttributeId(key);
					attrDetailId = Integer.parseInt(keyId.toString());
					attrValue = attributeValues.get(key);
					accountAttribute = new AccountAttribute();
					accountAttribute.setUserId(ui.getUserId());
					accountAttribute.setAttributeDetailId(new Long(attrDetailId));
					accountAttribute.setAttributeValue(attrValue);
					accountAttribute.setUpdateDate(
							new Timestamp(Calendar.getInstance().getTimeInMillis()));
					// A known row id for this detail id is set so the write targets that row; for
					// example, detail 7 mapped to 42 sets row id 42, and an unknown detail leaves
					// it unset.
					if( userAttributes != null  && userAttributes.containsKey(Integer.valueOf(attrDetailId))){
					accountAttribute.setUserAttributeId(Long.parseLong(userAttributes.get(Integer.valueOf(attrDetailId)).toString()));
					}
					
					// response becomes false if any attribute write fails.
					if(!AccountManagementDAO.insertUpdateAccountAttribute(
							accountAttribute, getTenantConfigurator())){
						response = false;
					}
				}
			}
		}catch(Exception e){
			LogUtil.writeErrorLog(UserDAO.class, getTenantConfigurator().getSystemMessages().ERROR_BE_3022_DAO_QUERY, e);
			throw new DAOException("Error ocurred in saveAttributes "+e.getMessage(),e.getCause());

		}
		return response;
	}
	
	/**
	 * Enable user
	 * @param userId
	 * @return
	 * @throws DAOException
	 */
	public boolean enableUser(Long userId) throws DAOException{
		UserInfo ui;
		boolean enabled = false;
		try{
			ui = loadUser(userId, false);
			// Status 1 counts as enabled: status 3 is changed to 1, updated and reported as true,
			// while status 1 returns false with no write.
			if ( ui.getStatusId().longValue() != 1L) {
				ui.setStatusId(Long.valueOf(1L));
				// updateUser stores the new status because loadAccountUserBean copies the status
				// id onto the account user bean.
				updateUser(ui);
				enabled = true;
			}
		}catch(Exception e){
			LogUtil.writeErrorLog(UserDAO.class, getTenantConfigurator().getSystemMessages().ERROR_BE_3022_DAO_QUERY, e);
			throw new DAOException("Error ocurred in enableUser "+e.getMessage(),e.getCause());

		}
		return enabled;
	}

}
