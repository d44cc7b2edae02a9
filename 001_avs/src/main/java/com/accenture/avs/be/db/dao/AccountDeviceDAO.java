/*
 * Tenant-scoped Hibernate helpers for account-device rows and for the device-id-type lookup. Each
 * method takes the tenant id and message catalogue from the TenantConfigurator and opens a session
 * from that tenant's session factory. It runs one query or write, logs the elapsed time in finally
 * and then closes the tenant's session factory. Writes are wrapped in a transaction that commits
 * on success and rolls back when an exception is caught. Caught exceptions are logged and turned
 * into a false or null result instead of being rethrown.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountDevice;
import com.accenture.avs.be.db.bean.DeviceIdType;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;

/**
 * AccountDevice DAO
 * 
 * 
 */
public class AccountDeviceDAO {
	

	/**
	 * A single static logger is shared by all methods; input logging is guarded by isDebugEnabled
	 * so that toString strings are only built when debug output is on.
	 */
	private static Logger logger = Logger.getLogger(AccountDeviceDAO.class);

	/**
	 * Insert a new accounteDevice in table
	 * 
	 * @param accountDevice
	 * @return
	 */
	public static boolean insertAccountDevice(AccountDevice accountDevice, TenantConfigurator tenantConfigurator) throws Exception {

		// Kept so that the finally block can log how long the whole call took, on both the success
		// and the failure path.
		long startTime = System.currentTimeMillis();
		String methodName = "insertAccountDevice";
		Session session = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		try {

			if (logger.isDebugEnabled()) {
				// The null check only shapes the debug message; saveOrUpdate below still receives
				// whatever was passed.
				if (accountDevice != null) {
					LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS." + accountDevice.toString());
				} else {
					LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS. AccountDevice is null");
				}
			}

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.beginTransaction();

			// Hibernate chooses between insert and update from the entity's identifier state, so
			// this call can also overwrite an existing row.
			session.saveOrUpdate(accountDevice);
			LogUtil.writeInfoDaoLog(logger, "insertAccountDevice", systemMessages.INFO_BE_3026_DAO_EXECUPDATE);

			// True is returned only after commit returns, so a true result means the write reached
			// the database.
			session.getTransaction().commit();

			LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "insertAccountDevice", startTime, "insertAccountDevice");
			return true;

		} catch (Exception e) {
			// The rollback undoes the saveOrUpdate, and the failure becomes a false return rather
			// than a thrown exception.
			session.getTransaction().rollback();
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " updateQuery ", e);
			return false;
		} finally {
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
			HibernateUtil.getSessionFactory(tenantId).close();
		}

	}

	/**
	 * Delete accountDevice
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean deleteAccountDevice(String userId, TenantConfigurator tenantConfigurator) throws Exception {

		long startTime = System.currentTimeMillis();
		String methodName = "deleteAccountDevice";
		Session session = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS. userId =" + userId);
		}

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String querySelect = "select toDelete from AccountDevice toDelete where toDelete.userId=?";
			Query queryObj = session.createQuery(querySelect);
			// The string id is parsed as a long and narrowed to int for the positional parameter,
			// so "42" becomes 42L and then 42. A non-numeric id throws NumberFormatException,
			// which the catch turns into false.
			queryObj.setInteger(0, Long.valueOf(userId).intValue());

			@SuppressWarnings("unchecked")
			List<AccountDevice> resultList = queryObj.list();

			// The transaction starts only after the select, so only the deletes run inside it. An
			// empty result commits nothing and still returns true.
			session.beginTransaction();

			AccountDevice adInt = null;
			// Each matching entity is deleted one at a time through the session, so every row
			// matching the user is removed.
			for (int i = 0; i < resultList.size(); i++) {
				adInt = resultList.get(i);
				session.delete(adInt);
			}

			session.getTransaction().commit();

			return true;
		} catch (Exception e) {
			// The isActive check covers failures that happen before beginTransaction, such as a
			// bad userId or a query error, when there is no transaction to roll back.
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " deleteAccountDevice ", e);
		} finally {
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// Reached only after the catch block, because the success path returns inside try. This
		// end log and the false result therefore belong to failures.
		LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "deleteAccountDevice", startTime);
		return false;

	}

	/**
	 * Delete accountDevice
	 * 
	 * @param userId
	 * @param liveId
	 * @return
	 */
	public static boolean deleteAccountDevice(String userId, TenantConfigurator tenantConfigurator, String liveId) throws Exception {

		long startTime = System.currentTimeMillis();
		String methodName = "deleteAccountDevice";
		Session session = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS. userId = " + userId + ", liveId = " + liveId);
		}

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// Same as the single-argument overload, but narrowed to the one device whose deviceId
			// equals liveId.
			String querySelect = "select toDelete from AccountDevice toDelete where toDelete.userId=? and toDelete.deviceId=?";
			Query queryObj = session.createQuery(querySelect);
			queryObj.setInteger(0, Long.valueOf(userId).intValue());
			queryObj.setString(1, liveId);

			@SuppressWarnings("unchecked")
			List<AccountDevice> resultList = queryObj.list();

			session.beginTransaction();

			AccountDevice adInt = null;
			for (int i = 0; i < resultList.size(); i++) {
				adInt = resultList.get(i);
				session.delete(adInt);
			}

			session.getTransaction().commit();

			return true;
		} catch (Exception e) {
			if (session.getTransaction().isActive()) {
				session.getTransaction().rollback();
			}
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " deleteAccountDevice ", e);
		} finally {
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		LogUtil.writeInfoEndDaoLog(BookmarkDAO.class, "deleteAccountDevice", startTime);
		return false;

	}

	/**
	 * Get the device id type; the lookup always uses the XBOX_XUID value
	 * 
	 * @param deviceType
	 * @return
	 */
	public static DeviceIdType getDeviceIdType(String deviceType, TenantConfigurator tenantConfigurator) throws Exception {
		
		long startTime = System.currentTimeMillis();
		String methodName = "getDeviceIdType";
		Session session = null;
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();

		if (logger.isDebugEnabled()) {
			LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS. deviceType = " + deviceType);
		}
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "select ad from DeviceIdType ad where ad.value=?";
			Query queryObj = session.createQuery(query);

			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, " | executeQuery :" + query);

			// The bound value is the constant "XBOX_XUID", not deviceType, which is used only in
			// the debug log.
			queryObj.setString(0, "XBOX_XUID");

			@SuppressWarnings("unchecked")
			List<DeviceIdType> resultContent = queryObj.list();
			// Only the first match is returned. With no match the method falls through and returns
			// null.
			if (resultContent.size() != 0) {
				return resultContent.get(0);
			} else {
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, " No device type XBOX_XUID founded !");
			}

		} catch (Exception e) {
			// Exceptions also end in a null return, so a caller cannot tell a failed lookup from a
			// missing row.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_3022_DAO_QUERY + " insertAccountDevice ", e);
		} finally {
			LogUtil.writeInfoDaoLog(logger, methodName, System.currentTimeMillis() - startTime);
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return null;
	}
	
	
}
