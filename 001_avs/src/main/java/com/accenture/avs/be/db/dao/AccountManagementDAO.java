package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.AccountDevice;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.AccountUser;
import com.accenture.avs.be.db.bean.AccountUserBean;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.io.Serializable;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Reads and writes the accounts: the CRM account, its account user and the user's attributes.
 */
public class AccountManagementDAO {

	private static Logger logger = Logger.getLogger(AccountManagementDAO.class);

	/**
	 * Returns the CRM account with this CRM account id, with its account user and the user's
	 * status loaded, or null.
	 */
	public static CrmAccount getCrmAccount(String crmAccountId, TenantConfigurator tenantConfigurator) throws Exception {
		return (CrmAccount) unique("getCrmAccount", "select c from CrmAccount c left join fetch c.accountUser u left join fetch u.statusType"
				+ " where c.crmaccountid = :value", crmAccountId, tenantConfigurator);
	}

	/**
	 * Returns the account user of this CRM account id, with its status loaded, or null.
	 */
	public static AccountUser getAccountUser(String crmAccountId, TenantConfigurator tenantConfigurator) throws Exception {
		return (AccountUser) unique("getAccountUser", "select u from AccountUser u left join fetch u.statusType where u.crmaccountid = :value",
				crmAccountId, tenantConfigurator);
	}

	/**
	 * Returns all the attributes of this user id (empty list when there are none).
	 */
	@SuppressWarnings("unchecked")
	public static List<AccountAttribute> getAccountAttributesBean(Long userId, TenantConfigurator tenantConfigurator) throws Exception {
		return (List<AccountAttribute>) query("getAccountAttributesBean", "select a from AccountAttribute a where a.userId = :value order by a.attributeDetailId",
				userId, tenantConfigurator, false);
	}

	/**
	 * Returns the attribute of this attribute detail id for this user id, or null.
	 */
	public static AccountAttribute getAccountAttribute(long attributeDetailId, Long userId, TenantConfigurator tenantConfigurator) throws Exception {
		String methodName = "getAccountAttribute";
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		try {
			return findAccountAttribute(session, userId, Long.valueOf(attributeDetailId));
		} catch (Exception e) {
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName, e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName + ": " + e.getMessage());
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, methodName, startTime);
		}
	}

	/**
	 * Writes an attribute of a user. With a user attribute id the row is updated; without one, the
	 * user's row for the same attribute detail is updated when it exists, otherwise a row is
	 * inserted. Returns false (after logging) when the write fails.
	 */
	public static boolean insertUpdateAccountAttribute(AccountAttribute accountAttribute, TenantConfigurator tenantConfigurator) throws Exception {
		String methodName = "insertUpdateAccountAttribute";
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		Transaction transaction = null;
		try {
			transaction = session.beginTransaction();
			saveAccountAttribute(session, accountAttribute);
			transaction.commit();
			return true;
		} catch (Exception e) {
			if (transaction != null)
				transaction.rollback();
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName, e);
			return false;
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, methodName, startTime);
		}
	}

	/**
	 * Writes a new (or changed) account in one transaction: the CRM account, then the account user
	 * (a new user gets its generated user id, the username, which is then written into the CRM
	 * account), then the attributes, which get that user id, then the optional technical packages,
	 * devices and contents of the account (null for none), which get the user id and the CRM
	 * account id. A CRM account without creation date gets the current time. Returns false (after
	 * logging) when the write fails.
	 */
	public static boolean insertUpdateCrmAccount(CrmAccount crmAccount, AccountUser accountUser,
			ArrayList<AccountAttribute> accountAttributes, List<AccountTechnicalPkg> accountTechnicalPkgs,
			List<AccountDevice> accountDevices, List<AccountContent> accountContents,
			TenantConfigurator tenantConfigurator) throws Exception {
		if (accountDevices != null) {
			for (AccountDevice accountDevice : accountDevices) {
				accountDevice.setUser(accountUser);
			}
		}
		return insertUpdateAccount(crmAccount, accountUser, accountAttributes, accountTechnicalPkgs, accountDevices,
				accountContents, tenantConfigurator);
	}

	/**
	 * As the AccountUser form, with the account user given with its plain status id.
	 */
	public static boolean insertUpdateCrmAccount(CrmAccount crmAccount, AccountUserBean accountUser,
			ArrayList<AccountAttribute> accountAttributes, List<AccountTechnicalPkg> accountTechnicalPkgs,
			List<AccountDevice> accountDevices, List<AccountContent> accountContents,
			TenantConfigurator tenantConfigurator) throws Exception {
		return insertUpdateAccount(crmAccount, accountUser, accountAttributes, accountTechnicalPkgs, accountDevices,
				accountContents, tenantConfigurator);
	}

	/**
	 * Writes the account user (found by its username), e.g. a changed status or first access date.
	 */
	public static void updateAccountUser(AccountUserBean accountUserBean, TenantConfigurator tenantConfigurator) throws Exception {
		String methodName = "updateAccountUser";
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		Transaction transaction = null;
		try {
			transaction = session.beginTransaction();
			session.update(accountUserBean);
			transaction.commit();
		} catch (Exception e) {
			if (transaction != null)
				transaction.rollback();
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName, e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName + ": " + e.getMessage());
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, methodName, startTime);
		}
	}

	/**
	 * True when the country code is a known one (a row of CountryLangCode has it); false for null.
	 */
	public static boolean isCountryLangCodeValide(String countryCode, TenantConfigurator tenantConfigurator) throws Exception {
		if (countryCode == null) {
			return false;
		}
		return !((List<?>) query("isCountryLangCodeValide", "select c.countryCode from CountryLangCode c where c.countryCode = :value",
				countryCode, tenantConfigurator, false)).isEmpty();
	}

	private static Object unique(String methodName, String query, Object value, TenantConfigurator tenantConfigurator) throws Exception {
		return query(methodName, query, value, tenantConfigurator, true);
	}

	/**
	 * Runs query with its parameter :value bound; returns the unique result, or else the list.
	 */
	private static Object query(String methodName, String query, Object value, TenantConfigurator tenantConfigurator, boolean unique) throws Exception {
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		try {
			LogUtil.writeInfoDaoLog(logger, methodName, query);
			org.hibernate.Query hql = session.createQuery(query).setParameter("value", value);
			return unique ? hql.uniqueResult() : hql.list();
		} catch (Exception e) {
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName, e);
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName + ": " + e.getMessage());
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, methodName, startTime);
		}
	}

	private static boolean insertUpdateAccount(CrmAccount crmAccount, Serializable accountUser,
			List<AccountAttribute> accountAttributes, List<AccountTechnicalPkg> accountTechnicalPkgs,
			List<AccountDevice> accountDevices, List<AccountContent> accountContents,
			TenantConfigurator tenantConfigurator) {
		String methodName = "insertUpdateCrmAccount";
		long startTime = System.currentTimeMillis();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		Session session = HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId()).openSession();
		Transaction transaction = null;
		try {
			transaction = session.beginTransaction();

			// The CRM account row is written before the user row that refers to it; it gets the
			// user id generated for a new user in an update at the end of the transaction.
			String crmAccountId = crmAccount.getCrmaccountid();
			if (crmAccount.getCreationDate() == null) {
				crmAccount.setCreationDate(new Timestamp(System.currentTimeMillis()));
			}
			session.saveOrUpdate(crmAccount);
			session.saveOrUpdate(accountUser);
			Long userId = (Long) session.getIdentifier(accountUser);
			crmAccount.setUsername(userId);

			if (accountAttributes != null) {
				for (AccountAttribute accountAttribute : accountAttributes) {
					accountAttribute.setUserId(userId);
					if (accountAttribute.getUpdateDate() == null) {
						accountAttribute.setUpdateDate(new Timestamp(System.currentTimeMillis()));
					}
					saveAccountAttribute(session, accountAttribute);
				}
			}
			if (accountTechnicalPkgs != null) {
				for (AccountTechnicalPkg accountTechnicalPkg : accountTechnicalPkgs) {
					accountTechnicalPkg.getCompId().setUserId(userId);
					accountTechnicalPkg.setCrmAccountId(crmAccountId);
					session.saveOrUpdate(accountTechnicalPkg);
				}
			}
			if (accountDevices != null) {
				for (AccountDevice accountDevice : accountDevices) {
					accountDevice.setUserId(userId);
					session.saveOrUpdate(accountDevice);
				}
			}
			if (accountContents != null) {
				for (AccountContent accountContent : accountContents) {
					accountContent.setUserId(userId);
					accountContent.setCrmaccountid(crmAccountId);
					session.saveOrUpdate(accountContent);
				}
			}

			transaction.commit();
			LogUtil.writeInfoDaoLog(logger, methodName, "account " + crmAccountId + " written with user id " + userId);
			return true;
		} catch (Exception e) {
			if (transaction != null)
				transaction.rollback();
			LogUtil.writeErrorLog(AccountManagementDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " " + methodName, e);
			return false;
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AccountManagementDAO.class, methodName, startTime);
		}
	}

	/**
	 * Writes the attribute in the session: by its own id when it has one, else over the user's row
	 * for the same attribute detail when there is one, else as a new row.
	 */
	private static void saveAccountAttribute(Session session, AccountAttribute accountAttribute) {
		if (accountAttribute.getUserAttributeId() == null) {
			AccountAttribute existing = findAccountAttribute(session, accountAttribute.getUserId(),
					accountAttribute.getAttributeDetailId());
			if (existing != null) {
				existing.setAttributeValue(accountAttribute.getAttributeValue());
				existing.setUpdateDate(accountAttribute.getUpdateDate() != null ? accountAttribute.getUpdateDate()
						: new Timestamp(System.currentTimeMillis()));
				session.update(existing);
				accountAttribute.setUserAttributeId(existing.getUserAttributeId());
				return;
			}
		}
		session.saveOrUpdate(accountAttribute);
	}

	private static AccountAttribute findAccountAttribute(Session session, Long userId, Long attributeDetailId) {
		String query = "select a from AccountAttribute a where a.userId = :userId and a.attributeDetailId = :attributeDetailId";
		LogUtil.writeInfoDaoLog(logger, "findAccountAttribute", query);
		return (AccountAttribute) session.createQuery(query).setParameter("userId", userId)
				.setParameter("attributeDetailId", attributeDetailId).setMaxResults(1).uniqueResult();
	}
}
