/*
 * Reads and writes a tenant's user account data with Hibernate HQL: login checks by a password
 * attribute or by a registered device, account status, per-user account attributes, login-attempt
 * counters, and lookups of offers, countries, states and statuses. The static methods take a
 * TenantConfigurator, read its tenant id and open a session from HibernateUtil's factory for that
 * tenant. Lookups that return a Profile pass it through setHostDomains on the same session, so the
 * retailer's domains are attached before the session is closed. Attribute writers first look for
 * an existing row, then either change it through updateAccountAttribute or create one through
 * insertUpdateAccountAttribute. The login-attempt methods share one time window read from the
 * TIME_LOGIN_BLOCK constant.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountAttributeProfile;
import com.accenture.avs.be.db.bean.AccountUserBean;
import com.accenture.avs.be.db.bean.AttributeDetailProfile;
import com.accenture.avs.be.db.bean.LoginAttempt;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.RetailerDomain;
import com.accenture.avs.be.db.bean.SdpOfferView;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.Transaction;

/**
 * Methods come in two kinds: instance methods that use members inherited from CsmDAO (getSession
 * and the tenantId field), and static methods that get the tenant id from the TenantConfigurator
 * argument. Only the instance methods need a constructed ProfileDAO.
 */
public class ProfileDAO extends CsmDAO {

	/**
	 * One Log4j logger is shared by every method. Each query string is passed to LogUtil only
	 * inside an isInfoEnabled check, so the info log lines are skipped when info logging is off.
	 */
	public static Logger logger = Logger.getLogger(ProfileDAO.class);

	/**
	 * Hands the tenant configuration to CsmDAO, which holds the state that the instance methods
	 * read.
	 */
	public ProfileDAO(TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
	}

	/**
	 * retrieve all available activation flag profiles configuration
	 */
	public static HashMap<Long, ArrayList<SdpOfferView>> retrieveOffersWithFlag(
			int flagValue, TenantConfigurator tenantConfigurator)
			throws Exception {
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		String tenantId = tenantConfigurator.getTenantId();
		// Map from solution offer id to the offers reached through its packages, filled only by
		// the grouping loop below.
		HashMap<Long, ArrayList<SdpOfferView>> returnMap = new HashMap<Long, ArrayList<SdpOfferView>>();
		Session session = null;
		try {

			session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			long startTime = System.currentTimeMillis();
			// flagValue is an int and is appended to the query text, so it appears as plain digits
			// in the isBasicProfile comparison. Each row returned holds the solution offer id and
			// the matching SdpOfferView entity.
			String sql = "select ssov.solutionOfferID, sov "
					+ "from SdpSolutionOfferView ssov, SdpPackageView spv, SdpOfferView sov "
					+ "where ssov.solutionOfferID=spv.solutionOfferID "
					+ "and spv.offerID=sov.offerID "
					+ "and ssov.isBasicProfile = " + flagValue;
			Query q = session.createQuery(sql);
			List<Object[]> result = q.list();
			// No matching rows give null, not an empty map, so callers must check for null before
			// iterating.
			if (result == null || result.size() < 1)
				return null;
			Iterator<Object[]> resultIt = result.iterator();
			while (resultIt.hasNext()) {
				Object[] row = resultIt.next();
				Long solutionOfferId = (Long) row[0];
				SdpOfferView offerItem = (SdpOfferView) row[1];

				// Rows are grouped by solution offer id, with a list created the first time an id
				// appears. For example, rows (10, A), (10, B), (11, C) produce {10=[A, B],
				// 11=[C]}. An offer reached through two packages of the same solution offer is
				// added twice.
				if (returnMap.get(solutionOfferId) == null) {
					ArrayList<SdpOfferView> listOfOffer = new ArrayList<SdpOfferView>();
					returnMap.put(solutionOfferId, listOfOffer);
				}
				returnMap.get(solutionOfferId).add(offerItem);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					" retrieveOffersWithFlag ", startTime);
			return returnMap;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class,
					systemMessages.ERROR_BE_3022_DAO_QUERY
							+ "retrieveOffersWithFlag ", e);
			// The new Exception carries only the original message text, not the caught exception
			// as its cause.
			throw new Exception(systemMessages.ERROR_BE_3022_DAO_QUERY
					+ " getTechPkgById: " + e.getMessage());
		} finally {
			if (session != null) session.close();
		}
	}

	/**
	 * Finds the Profile with the given crmAccountId that also has an AccountAttribute with
	 * attributeDetailId 41 whose value equals hashPassword. The session comes from CsmDAO's
	 * getSession and is not closed here. Any exception, including Hibernate's
	 * NonUniqueResultException when several profiles match, is logged and turned into null, so
	 * null means either "no match" or "lookup failed".
	 */
	public Profile checkLogin(String crmAccountId, String hashPassword) {
		try {
			String query1 = "	Select p "
					+ "			from Profile p, AccountAttribute AA"
					+ "			where p.userId=AA.userId "
					+ "			and AA.attributeDetailId=41  "
					+ "			and p.crmAccountId=? "
					+ "			and AA.attributeValue=?";

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkLogin", query1);
			}

			Session session = getSession();
			Query queryObj = session.createQuery(query1);
			queryObj.setString(0, crmAccountId);
			queryObj.setString(1, hashPassword);
			// uniqueResult returns null when nothing matches. setHostDomains then does nothing,
			// and null is returned.
			Profile result = (Profile) queryObj.uniqueResult();
			// init the properties of the Home Domains attributes
			setHostDomains(result, session);
			return result;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query checkLogin: ", e);
			return null;
		}
	}

	/**
	 * Same match as the two-argument checkLogin, but it opens its own session from the tenant's
	 * factory and closes it in finally. setHostDomains runs its retailer query before that close.
	 */
	public Profile checkLogin(String crmAccountId, String hashPassword,
			TenantConfigurator tenantConfigurator) {

		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		Query queryObj = null;
		try {
			String query1 = "	Select p "
					+ "			from Profile p, AccountAttribute AA "
					+ "			where p.userId=AA.userId  "
					+ "			and AA.attributeDetailId=41"
					+ "			and p.crmAccountId=? "
					+ "			and AA.attributeValue=?";

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(query1);
			queryObj.setString(0, crmAccountId);
			queryObj.setString(1, hashPassword);

			Profile result = (Profile) queryObj.uniqueResult();

			// The query text is logged after it runs, so a query that fails is not logged here and
			// only shows up in the error log.
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkLogin", query1);
			}

			// init the properties of the Home Domains attributes
			setHostDomains(result, session);

			return result;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query checkLogin: ", e);
			return null;
		} finally {
			if (session != null) session.close();
		}
	}

	/**
	 * Returns the statusId of the AccountUser linked to the CRM account. It returns 0 when no row
	 * exists and also when any exception occurs, so 0 does not tell a missing account from a
	 * failed query.
	 */
	public int checkAccountState(String crmAccountId,
			TenantConfigurator tenantConfigurator) {
		Long resultObj = null;
		Session session = null;
		Query queryObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {

			String query = "select AU.statusType.statusId from AccountUser AU where AU.crmAccount.crmaccountid=?";

			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			queryObj = session.createQuery(query);
			queryObj.setString(0, crmAccountId);

			resultObj = (Long) queryObj.uniqueResult();

			if (resultObj == null)
				return 0;
			// The Long is converted through its decimal text. A statusId of 3 returns 3. A value
			// outside the int range makes Integer.parseInt throw, and the catch below turns that
			// into 0.
			return Integer.parseInt(resultObj.toString());

		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error executing query checkAccountState "
					+ crmAccountId + ": ", e);
			return 0;
		} finally {
			// The finally block runs after both the returns and the catch, and calls close on the
			// object that HibernateUtil.getSessionFactory(tenantId) returns.
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * Maps the account's status name to a code: 0 when there is no AccountUser row, 1 when the
	 * name is ACTIVE in any letter case, and 2 for any other name. There is no try block, so query
	 * exceptions reach the caller.
	 */
	public int accountState(String crmAccountId) {
		String resultObj = "";
		String query = "select AU.statusType.statusName from AccountUser AU where AU.crmAccount.crmaccountid=?";

		resultObj = (String) getSession().createQuery(query)
				.setString(0, crmAccountId).uniqueResult();

		// For example, "active" or "Active" gives 1, "SUSPENDED" gives 2, and a null name or a
		// missing row gives 0.
		if (resultObj == null)
			return 0;
		if (resultObj.equalsIgnoreCase("ACTIVE"))
			return 1;
		return 2;
	}

	/**
	 * Loads the Profile for a CRM account and attaches its retailer domains through
	 * setHostDomains. Exceptions are logged, not thrown.
	 */
	public Profile getProfile(String crmAccountId,
			TenantConfigurator tenantConfigurator) {

		Profile resultObj = null;
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		Query queryObj = null;
		try {
			String query = "select P from Profile P where P.crmAccountId=?";

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(query);
			queryObj.setString(0, crmAccountId);
			resultObj = (Profile) queryObj.uniqueResult();

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "getProfile", query);
			}

			// init the properties of the Home Domains attributes
			setHostDomains(resultObj, session);

			return resultObj;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error executing query getProfile ", e);
			// If the query succeeded but setHostDomains threw, resultObj already holds the
			// Profile, so the caller gets it without its available domains. If the query itself
			// failed, the result is null.
			return resultObj;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * @return List<String> List of PC_LEVEL strings values, generally only one
	 */
	public static List<String> getUserPcLevelFromUserId(String userId,
			String conditionType, TenantConfigurator tenantConfigurator)
			throws Exception {
		List<String> result = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String query = "SELECT ATT.attributeValue "
					+ "		FROM AccountAttribute ATT,AttributeDetail ATTD "
					+ "		WHERE ATT.userId = ? "
					+ "		AND ATT.attributeDetailId = ATTD.attributeDetailId "
					+ "		AND ATTD.attributeDetailName = ?";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "getUserPcLevelFromUserId",
						query);
			}

			// userId is trimmed and parsed as a Long: " 42 " becomes 42. Non-numeric text throws
			// NumberFormatException, which is logged and rethrown below. The list has one value
			// per matching attribute row and is empty when none match.
			result = session.createQuery(query)
					.setParameter(0, Long.valueOf(userId.trim()))
					.setString(1, conditionType)
					.list();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					"getUserPcLevelFromUserId", startTime);
			// The same close call runs on both the success and error paths, because there is no
			// finally block.
			HibernateUtil.getSessionFactory(tenantId).close();
			return result;
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query getUserPcLevelFromUserId: ", e);
			throw e;
		}
	}

	/**
	 * return the value of a user account attribute
	 * 
	 * @param userId
	 *            record key of record in account user table
	 * @param attribute
	 *            the name of the attribute
	 */
	public static String getUserAttributeFromUserId(String userId,
			String attribute, TenantConfigurator tenantConfigurator)
			throws Exception {
		String result = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String query = "SELECT ATT.attributeValue "
					+ "		FROM AccountAttribute ATT,AttributeDetail ATTD "
					+ "		WHERE ATT.userId = ? "
					+ "		AND ATT.attributeDetailId = ATTD.attributeDetailId "
					+ "		AND ATTD.attributeDetailName = ?";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger,
						"getUserAttributeFromUserId " + attribute, query);
			}

			// Same join as getUserPcLevelFromUserId, but uniqueResult expects at most one row. It
			// returns null when the user lacks the attribute, and Hibernate throws when the user
			// has it more than once.
			result = (String) session.createQuery(query)
					.setParameter(0, Long.valueOf(userId.trim()))
					.setString(1, attribute).uniqueResult();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					"getUserAttributeFromUserId" + attribute, startTime);
			HibernateUtil.getSessionFactory(tenantId).close();
			return result;
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class,
					"Error in query getUserAttributeFromUserId "
							+ attribute + ": ", e);
			throw e;
		}
	}

	public static String getSecurityPinFromUserId(Long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		// The empty-string start value is always replaced by the query result, which is null when
		// the user has no securitypin attribute.
		String securityPin = "";
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			// The Long userId is written into the query text. The attribute name is fixed to the
			// lowercase literal securitypin.
			String query = "SELECT ATT.attributeValue FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ "  "
					+ "	AND ATT.attributeDetailId = ATTD.attributeDetailId AND ATTD.attributeDetailName = 'securitypin'";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "getSecurityPinFromUserId",
						query);
			}
			securityPin = (String) session.createQuery(query).uniqueResult();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					"getSecurityPinFromUserId", startTime);
			return securityPin;
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query getSecurityPinFromUserId: ", e);
			throw e;
		}
	}

	/**
	 * Finds the Profile that owns a device of type id 6 with the given platform and device id,
	 * limited to the given CRM account (tan). It uses the tenantId field inherited from CsmDAO
	 * rather than a configurator argument. On failure the session is closed, the error is logged
	 * and the exception is rethrown.
	 */
	public Profile checkLoginDevice(String tan, String accountDeviceId,
			String accountDeviceIdType, String channel) throws Exception {
		Profile resultObj = null;
		long startTime = System.currentTimeMillis();
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String querys = "select p "
					+ "		from Profile p, AccountDevice AD"
					+ "		where AD.platformId=? "
					+ "		and AD.deviceId=?"
					+ "		and AD.type.typeId=6"
					+ "		and p.userId=AD.userId and p.crmAccountId=?";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkDevice", querys);
			}
			Query query = session.createQuery(querys);
			// Parameter order follows the placeholders: channel is bound to platformId,
			// accountDeviceId to deviceId, and tan to crmAccountId.
			query.setString(0, channel);
			query.setString(1, accountDeviceId);
			query.setString(2, tan);
			resultObj = (Profile) query.uniqueResult();
			// init the properties of the Home Domains attributes
			setHostDomains(resultObj, session);
			// The session is closed only after setHostDomains, because that method runs its
			// retailer query on this same session.
			session.close();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkDevice",
					startTime);
			return resultObj;
		} catch (Exception e) {
			if (session != null) session.close();
			LogUtil.errorLog(logger, "Error in query checkDevice: ", e);
			throw e;
		}
	}

	/**
	 * Like the four-argument form, but the device type is bound from accountDeviceIdType and there
	 * is no CRM account filter. Any profile that owns that device on that platform matches, and
	 * Hibernate throws if more than one does.
	 */
	public Profile checkLoginDevice(String accountDeviceId,
			String accountDeviceIdType, String channel) throws Exception {
		Profile resultObj = null;
		long startTime = System.currentTimeMillis();
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String query = "select p from Profile p, AccountDevice AD where AD.platformId=?"
					+ " and AD.deviceId=?"
					+ " and AD.type.typeId=?"
					+ " and p.userId=AD.userId";

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkDevice", query);
			}
			resultObj = (Profile) session.createQuery(query)
					.setString(0, channel).setString(1, accountDeviceId)
					.setString(2, accountDeviceIdType)
					.uniqueResult();
			// init the properties of the Home Domains attributes
			setHostDomains(resultObj, session);
			session.close();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkDevice",
					startTime);
			return resultObj;
		} catch (Exception e) {
			if (session != null) session.close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query checkDevice: ", e);
			throw e;
		}
	}

	/**
	 * Tells whether the user (matched on AccountDevice.user.username) has a device with this
	 * platform, id and type. Exceptions are logged and rethrown, so false always means "not
	 * registered" and never "lookup failed".
	 */
	public static boolean checkDevice(String accountDeviceId,
			String accountDeviceIdType, String userId, String channel,
			TenantConfigurator tenantConfigurator) throws Exception {
		String resultObj = "";
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		try {

			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();

			String query = "select c.deviceId from AccountDevice c where c.user.username=? "
					+ "and c.platformId=? and c.deviceId=? "
					+ "and c.type.typeId=?";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkDevice", query);
			}

			resultObj = (String) session.createQuery(query)
					.setString(0, userId).setString(1, channel)
					.setString(2, accountDeviceId)
					.setString(3, accountDeviceIdType).uniqueResult();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkDevice",
					startTime);
			// A null result means no such device. An empty deviceId string is also treated as not
			// registered.
			if (resultObj == null || resultObj.equals(""))
				return false;
			return true;
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query checkDevice: ", e);
			throw e;
		}
	}

	/**
	 * read retailer id attribute and init the properties of the Home
	 * Domains/available home domains
	 * 
	 * @param result
	 *            profile object to be initialized
	 */
	private void setHostDomains(Profile result, Session session) {
		// Fills the Profile's available domains from the RetailerDomain rows of its retailer. The
		// retailer id is read from the profile's own account attributes. A null profile, or a
		// profile without a RETAILER_ID attribute, is left unchanged.
		Query queryObj = null;
		if (null != result) {
			String retailerId = null;
			List<RetailerDomain> retDomains = null;
			Iterator<AccountAttributeProfile> iterator = result
					.getAccountAttributes().iterator();
			while (iterator.hasNext()) {
				AccountAttributeProfile accountAttributeProfile = iterator
						.next();
				// The attribute name is compared ignoring case, and the loop stops at the first
				// match. So if a profile had both retailer_id and RETAILER_ID, the one that comes
				// first in iteration is used.
				if ("RETAILER_ID"
						.equalsIgnoreCase(accountAttributeProfile
								.getAttributeDetail().getAttributeDetailName())) {
					retailerId = accountAttributeProfile.getAttributeValue();
					break;
				}
			}
			if (null != retailerId) {
				// recovering home domain reference
				String queryRetailer = "select d from RetailerDomain d where d.retailerId = ?";
				queryObj = session.createQuery(queryRetailer);
				queryObj.setString(0, retailerId);
				if (logger.isInfoEnabled()) {
					LogUtil.writeInfoDaoLog(logger,
							"setHostDomains [retailerId = " + retailerId
									+ " ] [tan = "
									+ result.getCrmAccountId() + " ] [userId= "
									+ result.getUserId() + "]",
							queryObj.getQueryString());
				}
				retDomains = (List<RetailerDomain>) queryObj.list();

				// The list replaces any domains already set. It is empty, not null, when the
				// retailer has no RetailerDomain rows.
				result.setAvailableDomains(retDomains);
			}
		}
	}

	/**
	 * Sets the user's CRM_ACC_COUNTRY attribute, changing the existing row or creating one. The
	 * lookup uses this method's session. The write itself runs in updateAccountAttribute or
	 * insertUpdateAccountAttribute, which each open their own session and transaction.
	 */
	public static void updateCountry(String attrValue, long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String query = "SELECT ATT FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ "  "
					+ "	AND ATT.attributeDetailId = ATTD.attributeDetailId AND ATTD.attributeDetailName = 'CRM_ACC_COUNTRY'";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "updateCountry", query);
			}

			AccountAttribute attribute = (AccountAttribute) session
					.createQuery(query).uniqueResult();
			// The found entity gets its new value here and is then passed to
			// updateAccountAttribute, which persists it with saveOrUpdate in its own session.
			if (null != attribute) {
				attribute.setAttributeValue(attrValue);
				updateAccountAttribute(attribute, tenantConfigurator);
				if (logger.isInfoEnabled()) {
					LogUtil.writeInfoDaoLog(logger,
							"updateCountry", systemMessages.INFO_BE_3026_DAO_EXECUPDATE+ " | "
									+ attrValue);
				}
				LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "updateCountry",
						startTime);
			} else {
				// When the attribute is missing, Constants.CRM_ACC_COUNTRY is used as the
				// AttributeDetail name for the new row.
				insertUpdateAccountAttribute(Constants.CRM_ACC_COUNTRY,
						attrValue, userId, tenantConfigurator);
				LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "updateCountry",
						startTime);
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updateCountry: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * Same update-or-insert flow as updateCountry, for the CRM_ACC_FAVORITE_TEAM attribute. It
	 * returns true on both branches and throws on failure, so the return value is always true.
	 */
	public static boolean updateFavouriteTeam(String attrValue, long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		tenantConfigurator.getConstantsParameter();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			String query = "SELECT ATT FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ "  "
					+ "	AND ATT.attributeDetailId = ATTD.attributeDetailId AND ATTD.attributeDetailName = 'CRM_ACC_FAVORITE_TEAM'";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkAttrExists", query);
			}

			AccountAttribute attribute = (AccountAttribute) session
					.createQuery(query).uniqueResult();
			if (null != attribute) {
				attribute.setAttributeValue(attrValue);
				updateAccountAttribute(attribute, tenantConfigurator);

				LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
						"updateFavouriteTeam", startTime);
				return true;
			} else {
				insertUpdateAccountAttribute(Constants.CRM_ACC_FAVORITE_TEAM,
						attrValue, userId, tenantConfigurator);
			}
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updateFavouriteTeam: ",
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return true;
	}

	/**
	 * Saves an already changed AccountAttribute in a new session and transaction. A null attribute
	 * returns false before any transaction starts. Any failure rolls back and rethrows, so a true
	 * result means the commit completed.
	 */
	public static boolean updateAccountAttribute(AccountAttribute attribute,
			TenantConfigurator tenantConfigurator) throws Exception {
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		long startTime = System.currentTimeMillis();
		Session session = HibernateUtil.getSessionFactory(tenantId)
				.openSession();
		try {
			if (null == attribute) {
				return false;
			}
			// update record
			session.getTransaction().begin();
			session.saveOrUpdate(attribute);
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "insertUpdate",
						systemMessages.INFO_BE_3026_DAO_EXECUPDATE + " | "
								+ attribute);
			}
			session.getTransaction().commit();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "insertUpdate",
					startTime);
			return true;
		} catch (Exception e) {
			// Rollback runs before the error is logged and rethrown, so a failed save leaves no
			// partial change committed.
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updateAccountAttribute: ",
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * Update-or-insert for the PASSWORD attribute. An existing row is changed and committed in
	 * this method's own session rather than through updateAccountAttribute. A missing row is
	 * created through insertUpdateAccountAttribute.
	 */
	public static boolean updatePassword(String attrValue, long userId,
			TenantConfigurator tenantConfigurator) throws Exception {

		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();
		Session session = HibernateUtil.getSessionFactory(tenantId)
				.openSession();

		try {

			String query = "SELECT ATT FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ "  "
					+ "	AND ATT.attributeDetailId = ATTD.attributeDetailId AND ATTD.attributeDetailName = 'PASSWORD'";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkAttrExists", query);
			}

			AccountAttribute attribute = (AccountAttribute) session
					.createQuery(query).uniqueResult();
			if (null != attribute) {
				attribute.setAttributeValue(attrValue);

				// The transaction covers only the saveOrUpdate of the row already loaded. The
				// lookup above runs outside it.
				session.getTransaction().begin();
				session.saveOrUpdate(attribute);

				if (logger.isInfoEnabled()) {
					LogUtil.writeInfoDaoLog(logger, "insertUpdate",
							systemMessages.INFO_BE_3026_DAO_EXECUPDATE + " | "
									+ attribute);
				}
				session.getTransaction().commit();
				LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "insertUpdate",
						startTime);
			} else {
				insertUpdateAccountAttribute(Constants.PASSWORD, attrValue,
						userId, tenantConfigurator);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkAttrExists",
					startTime);

		} catch (Exception e) {
			session.getTransaction().rollback();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updatePassword: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return true;
	}

	/**
	 * Always creates a new AccountAttribute row: it looks up the AttributeDetail by name, then
	 * saves the new row with the user id, value and current time. It does not check for an
	 * existing row, so callers do that first to avoid a duplicate.
	 */
	public static boolean insertUpdateAccountAttribute(String attributeName,
			String attrValue, long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		String resultObj = "";
		long startTime = System.currentTimeMillis();
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "SELECT ATTD FROM AttributeDetail ATTD WHERE  ATTD.attributeDetailName =?";

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "checkAttrExists", query);
			}

			// uniqueResult returns null for an unknown attributeName. Reading its id on the next
			// lines then throws, so the method ends in the catch block without inserting anything.
			AttributeDetailProfile attributeDetail = (AttributeDetailProfile) session
					.createQuery(query).setString(0, attributeName)
					.uniqueResult();
			AccountAttribute attribute = new AccountAttribute();
			attribute.setUserId(userId);
			attribute.setAttributeDetailId(attributeDetail
					.getAttributeDetailId());
			attribute.setAttributeValue(attrValue);
			// Only this insert path sets updateDate. It uses the time when the row is built.
			attribute.setUpdateDate(new java.sql.Timestamp(Calendar
					.getInstance().getTimeInMillis()));
			// The save and commit happen before the info log, so the logged attribute is the one
			// already stored.
			session.getTransaction().begin();
			session.save(attribute);
			session.getTransaction().commit();

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "insertUpdate",
						systemMessages.INFO_BE_3026_DAO_EXECUPDATE + " | "
								+ attribute);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkAttrExists",
					startTime);
			return true;
		} catch (Exception e) {
			session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query checkDevice: ", e);
			throw e;
		} finally {
			session.close();
			HibernateUtil.getSessionFactory(tenantId).close();
		}

	}

	/**
	 * Update-or-insert for the USER_LANGUAGE attribute, following the same flow as updateCountry.
	 * It returns true whenever no exception is thrown.
	 */
	public static boolean updateLanguage(String attrValue, long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "SELECT ATT FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ "  "
					+ "	AND ATT.attributeDetailId = ATTD.attributeDetailId AND ATTD.attributeDetailName = 'USER_LANGUAGE'";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "updateLanguage", query);
			}

			AccountAttribute attribute = (AccountAttribute) session
					.createQuery(query).uniqueResult();
			if (null != attribute) {
				attribute.setAttributeValue(attrValue);
				updateAccountAttribute(attribute, tenantConfigurator);
				if (logger.isInfoEnabled()) {
					LogUtil.writeInfoDaoLog(logger, "insertUpdate",
							systemMessages.INFO_BE_3026_DAO_EXECUPDATE + " | "
									+ attribute);
				}
				LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "insertUpdate",
						startTime);
			} else {
				insertUpdateAccountAttribute(Constants.USER_LANGUAGE, attrValue,
						userId, tenantConfigurator);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "checkAttrExists",
					startTime);
			return true;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updatePassword: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId())
					.close();
		}
	}

	/**
	 * Loads the AccountUserBean whose username equals the given userId. It returns null when there
	 * is none and throws when Hibernate finds several.
	 */
	public static AccountUserBean getAccountUserBean(Long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		Session session = null;
		AccountUserBean accountUser = null;
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			// The Long userId is appended to the query text, so a userId of 42 gives the condition
			// AU.username = 42.
			String query = "SELECT AU FROM AccountUserBean AU WHERE AU.username = "
					+ userId + "";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "GetAccountUSer", query);
			}

			accountUser = (AccountUserBean) session.createQuery(query)
					.uniqueResult();

		} catch (Exception e) {

			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updatePassword: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId())
					.close();
		}
		return accountUser;
	}

	/**
	 * Returns the dataPrimoAccesso timestamp of the AccountUserBean whose username equals userId,
	 * or null when no such row exists.
	 */
	public static Timestamp getDataPrimo(Long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		long startTime = System.currentTimeMillis();
		Session session = null;
		Timestamp data = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			String query = "SELECT AU.dataPrimoAccesso FROM AccountUserBean AU WHERE AU.username = "
					+ userId + "";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "GetAccountUSer", query);
			}

			data = (Timestamp) session.createQuery(query).uniqueResult();

		} catch (Exception e) {

			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updatePassword: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId())
					.close();
		}
		return data;
	}

	public static String getCountry(String countryId,
			TenantConfigurator tenantConfigurator) throws Exception {

		String country = null;
		Session session = null;
		String tenantId = tenantConfigurator.getTenantId();
		// distinct merges rows that share the same country value, so a code listed more than once
		// with one country still yields a single result. If the same code maps to different
		// countries, uniqueResult throws.
		String query = "Select distinct CLC.country from CountryLangCode CLC where CLC.countryCode=?";

		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			country = (String) session.createQuery(query)
					.setString(0, countryId).uniqueResult();

		} catch (Exception e) {

			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query getCountry: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantConfigurator.getTenantId())
					.close();
		}
		return country;
	}

	/**
	 * Counts a login attempt for a key and key type inside the TIME_LOGIN_BLOCK window and returns
	 * the new count. A record whose lastRetryAttempt is inside the window is incremented.
	 * Otherwise a new record is created with count 1 and stamped with the current time. The read
	 * and the write share one transaction.
	 */
	public static Long updateLoginAttempts(String client, String type,
			TenantConfigurator tenantConfigurator) throws Exception {

		Session session = null;
		Query queryObj = null;
		LoginAttempt loginAttempt = null;
		Transaction tx = null;

		String tenantId = tenantConfigurator.getTenantId();

		try {
			// The window filter keeps the attempts of the last TIME_LOGIN_BLOCK minutes.
			// TIME_LOGIN_BLOCK must parse as a long. If it does not, the
			// NumberFormatException rolls the transaction back and is rethrown.
			String queryName = "select l from LoginAttempt l where l.key = ? and l.keyType= ? and timestampdiff(minute,l.lastRetryAttempt,current_timestamp) < ? ";

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			tx = session.beginTransaction();
			queryObj = session.createQuery(queryName);
			queryObj.setString(0, client);
			queryObj.setString(1, type);
			queryObj.setLong(2, Long.parseLong(tenantConfigurator
					.getConstantsParameter().TIME_LOGIN_BLOCK));
			loginAttempt = (LoginAttempt) queryObj.uniqueResult();

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "updateLoginAttempts ",
						queryObj.getQueryString());
			}

			// The increment does not change lastRetryAttempt, so the window is measured from when
			// the record was first stamped. With a window of 30 and a record stamped 10 minutes
			// ago holding 2, the result is 3. At 40 minutes the record is outside the window and
			// the count starts again at 1.
			if (loginAttempt != null) {
				Long newLoginAttempt = loginAttempt.getNAttempts() + 1;
				loginAttempt.setNAttempts(newLoginAttempt);

			} else {
				loginAttempt = new LoginAttempt();
				loginAttempt.setKey(client);
				loginAttempt.setKeyType(type);
				loginAttempt.setNAttempts(new Long(1));
				loginAttempt.setLastRetryAttempt(new Timestamp(System.currentTimeMillis()));
			}
			session.saveOrUpdate(loginAttempt);
			tx.commit();
		} catch (Exception e) {
			tx.rollback();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updateLoginAttempts: ",
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// This runs after the finally block, so it returns the count that was just committed.
		return loginAttempt.getNAttempts();
	}

	/**
	 * Returns the same count as updateLoginAttempts. It also calls cancelQuery on the session
	 * before saving.
	 */
	public static Long updateLoginAttemptsr(String client, String type,
			TenantConfigurator tenantConfigurator) throws Exception {

		Session session = null;
		Query queryObj = null;
		LoginAttempt loginAttempt = null;
		Transaction tx = null;

		String tenantId = tenantConfigurator.getTenantId();

		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			tx = session.beginTransaction();
			String queryName = "select la from LoginAttempt la where la.key = ? and la.keyType= ? and timestampdiff(minute,la.lastRetryAttempt,current_timestamp) < ? ";

			queryObj = session.createQuery(queryName);
			queryObj.setString(0, client);
			queryObj.setString(1, type);
			queryObj.setLong(2, Long.parseLong(tenantConfigurator
					.getConstantsParameter().TIME_LOGIN_BLOCK));

			loginAttempt = (LoginAttempt) queryObj.uniqueResult();
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "updateLoginAttempts ",
						queryObj.getQueryString());
			}
			if (loginAttempt != null) {
				Long newLoginAttempt = loginAttempt.getNAttempts() + 1;
				loginAttempt.setNAttempts(newLoginAttempt);

			} else {
				loginAttempt = new LoginAttempt();
				loginAttempt.setKey(client);
				loginAttempt.setKeyType(type);
				loginAttempt.setNAttempts(new Long(1));
				Timestamp tim = new Timestamp(System.currentTimeMillis());
				loginAttempt.setLastRetryAttempt(tim);
			}
			session.cancelQuery();
			session.saveOrUpdate(loginAttempt);
			tx.commit();
		} catch (Exception e) {
			// The null check covers a failure in openSession or beginTransaction, when no
			// transaction exists to roll back.
			if (tx != null)
				tx.rollback();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query updateLoginAttempts: ",
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		// Same counting and stamping as updateLoginAttempts. It differs only in guarding the
		// rollback against a missing transaction.
		return loginAttempt.getNAttempts();
	}

	/**
	 * Saves a LoginAttempt with count 0 for the key and key type, through saveOrUpdate in its own
	 * transaction. It sets no lastRetryAttempt.
	 */
	public static void resetLoginAttempts(String client, String type,
			TenantConfigurator tenantConfigurator) throws Exception {

		Session session = null;
		LoginAttempt loginAttempt = null;
		Transaction tx = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			loginAttempt = new LoginAttempt();
			loginAttempt.setKey(client);
			loginAttempt.setKeyType(type);
			loginAttempt.setNAttempts(new Long(0));

			tx = session.beginTransaction();

			session.saveOrUpdate(loginAttempt);
			tx.commit();
		} catch (Exception e) {
			if (tx != null)
				tx.rollback();
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query resetLoginAttempts: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * Read-only check: returns the LoginAttempt for the key and key type if it is still inside the
	 * TIME_LOGIN_BLOCK window, or null otherwise. No transaction is opened, and nothing is
	 * changed.
	 */
	public static LoginAttempt getLoginAttempts(String client, String type,
			TenantConfigurator tenantConfigurator) throws Exception {

		Session session = null;
		Query queryObj = null;
		LoginAttempt loginAttempt = null;
		String tenantId = tenantConfigurator.getTenantId();

		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			String queryName = "select la from LoginAttempt la where la.key = ? and la.keyType= ?  and timestampdiff(minute,la.lastRetryAttempt,current_timestamp) < ? ";

			queryObj = session.createQuery(queryName);
			queryObj.setString(0, client);
			queryObj.setString(1, type);
			queryObj.setLong(2, Long.parseLong(tenantConfigurator
					.getConstantsParameter().TIME_LOGIN_BLOCK));

			loginAttempt = (LoginAttempt) queryObj.uniqueResult();

			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "getLoginAttempts ",
						queryObj.getQueryString());
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class, "Error in query getLoginAttempts: ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

		return loginAttempt;

	}

	/**
	 * Returns the attributeValue of the TechnicalPackageAttribute linked to the user's technical
	 * package whose package type is NPVR.
	 */
	public static String getUserNPVRStorage(Long userId,
			TenantConfigurator tenantConfigurator) throws Exception {
		String result = new String();
		long startTime = System.currentTimeMillis();
		Session session = null;
		Query queryObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			String queryName = "select tpa.attributeValue from AccountTechnicalPkg as accounttechnicalpkg, "
					+ "TechnicalPackageAttribute as tpa "
					+ "where accounttechnicalpkg.compId.userId=? and "
					+ "accounttechnicalpkg.technicalPackage.teckPkgType.packageType=? and "
					+ "tpa.technicalPackage.packageId =accounttechnicalpkg.compId.techPackageId ";
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(queryName);
			queryObj.setParameter(0, userId);
			queryObj.setParameter(1, "NPVR");
			// null replaces the empty-string start value when the user has no NPVR package.
			// Hibernate throws when the join yields more than one row, for example two NPVR
			// packages or two attributes on one package.
			result = (String) queryObj.uniqueResult();
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger,
						"getUserNPVRStorageFromUserId " + userId, queryName);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					"getUserNPVRStorageFromUserId " + userId, startTime);
			return result;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class,
					"Error executing query getUserNPVRStorageFromUserId "
							+ userId + ": ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * return a user account attribute
	 * 
	 * @param userId
	 *            record key of record in account user table
	 * @param attributeName
	 *            the name of the attribute
	 */
	public static AccountAttribute getUserAccountAttributeFromUserId(
			long userId, String attributeName,
			TenantConfigurator tenantConfigurator) throws Exception {
		// Returns the user's AccountAttribute entity for the named attribute, or null if the user
		// has none. updateUserAccountAttribute uses it to choose between update and insert.
		AccountAttribute accountAttribute = null;
		long startTime = System.currentTimeMillis();
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			Session session = HibernateUtil.getSessionFactory(tenantId)
					.openSession();
			// The numeric userId is written into the query text, while the attribute name is bound
			// to the single placeholder.
			String query = "SELECT ATT FROM AccountAttribute ATT,AttributeDetail ATTD WHERE ATT.userId = "
					+ userId
					+ " "
					+ " AND ATT.attributeDetailId = ATTD.attributeDetailId "
					+ "AND ATTD.attributeDetailName = ?";
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger,
						"getUserAccountAttributeFromUserId " + attributeName,
						query);
			}

			accountAttribute = (AccountAttribute) session.createQuery(query)
					.setString(0, attributeName).uniqueResult();
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
					"getUserAccountAttributeFromUserId" + attributeName,
					startTime);
		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class,
					(systemMessages.ERROR_BE_3022_DAO_QUERY + " | " + attributeName + ": "),
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
		return accountAttribute;
	}

	/**
	 * General update-or-insert for any named attribute. It changes the value through
	 * updateAccountAttribute when the row exists and otherwise creates it through
	 * insertUpdateAccountAttribute. The same attributeName is used both for the lookup and for the
	 * AttributeDetail of a new row.
	 */
	public static void updateUserAccountAttribute(long userId,
			String attributeName, String attributeValue,
			TenantConfigurator tenantConfigurator) throws Exception {
		String tenantId = tenantConfigurator.getTenantId();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {
			AccountAttribute accountAttribute = getUserAccountAttributeFromUserId(
					userId, attributeName, tenantConfigurator);
			if (null != accountAttribute) {
				accountAttribute.setAttributeValue(attributeValue);
				updateAccountAttribute(accountAttribute, tenantConfigurator);
			} else {
				insertUpdateAccountAttribute(attributeName, attributeValue,
						userId, tenantConfigurator);
			}

		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ProfileDAO.class,
					(systemMessages.ERROR_BE_3022_DAO_QUERY + " | " + attributeName + ": "),
					e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}

	}

	/**
	 * is present the country?
	 * 
	 * @param country
	 * @return boolean
	 */
	public static boolean isPresentCountryCode(String country,
			TenantConfigurator tenantConfigurator) throws Exception {
		boolean res = false;
		String result = new String();
		long startTime = System.currentTimeMillis();
		Session session = null;
		Query queryObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			// The inner try logs and rethrows. The outer finally then runs the close call on both
			// the success and error paths.
			try {
				String query = "select c.countryCode from CountryLangCode c where c.countryCode = ?";
				session = HibernateUtil.getSessionFactory(tenantId)
						.openSession();
				queryObj = session.createQuery(query);
				queryObj.setParameter(0, country);
				// The selected countryCode has no distinct, so a code stored in several
				// CountryLangCode rows makes uniqueResult throw rather than return true.
				result = (String) queryObj.uniqueResult();
				if (logger.isInfoEnabled()) {
					LogUtil.writeInfoDaoLog(logger, "isPresentCountryCode "
							+ country, query);
				}
				LogUtil.writeInfoEndDaoLog(ProfileDAO.class,
						"isPresentCountryCode " + country, startTime);
				if (result != null) {
					res = true;
				}
				return res;
			} catch (Exception e) {
				LogUtil.writeErrorLog(ProfileDAO.class,
						"Error executing query isPresentCountryCode "
								+ country + ": ", e);
				throw e;
			}
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * get state long name
	 * 
	 * @param stateCode
	 * @return String
	 */
	public static String getStateLongName(String stateCode,
			TenantConfigurator tenantConfigurator) throws Exception {
		// Returns the stateDescription for a state code, or null when the code is unknown.
		// Hibernate throws when the code matches more than one State row.
		String result = new String();
		long startTime = System.currentTimeMillis();
		Session session = null;
		Query queryObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			String query = "select s.stateDescription from State s where s.stateCode = ?";
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(query);
			queryObj.setParameter(0, stateCode);
			result = (String) queryObj.uniqueResult();
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger,
						"getStateLongName " + stateCode, query);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "getStateLongName "
					+ stateCode, startTime);
			return result;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class,
					"Error executing query getStateLongName " + stateCode
							+ ": ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

	/**
	 * get the status description
	 * 
	 * @param id
	 * @return String
	 */
	public static String getStatusById(Long id,
			TenantConfigurator tenantConfigurator) throws Exception {
		// Returns the statusDescription of the StatusType with this id, or null when no such
		// status exists. Errors are logged and rethrown.
		String result = new String();
		long startTime = System.currentTimeMillis();
		Session session = null;
		Query queryObj = null;
		String tenantId = tenantConfigurator.getTenantId();
		try {
			String query = "select s.statusDescription from StatusType s where s.statusId = ?";
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			queryObj = session.createQuery(query);
			queryObj.setParameter(0, id);
			result = (String) queryObj.uniqueResult();
			if (logger.isInfoEnabled()) {
				LogUtil.writeInfoDaoLog(logger, "getStatusById " + id, query);
			}
			LogUtil.writeInfoEndDaoLog(ProfileDAO.class, "getStatusById " + id,
					startTime);
			return result;
		} catch (Exception e) {
			LogUtil.writeErrorLog(ProfileDAO.class,
					"Error executing query getStatusById " + id + ": ", e);
			throw e;
		} finally {
			HibernateUtil.getSessionFactory(tenantId).close();
		}
	}

}
