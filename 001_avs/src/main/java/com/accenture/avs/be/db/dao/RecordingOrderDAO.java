/*
 * Reads and updates RecordingOrder rows for one tenant through Hibernate, each call opening its
 * own session on the factory that HibernateUtil returns for the tenant id. Queries filter by
 * optional string arguments, most parsed to int, and by the order type, CATCHUP or NPVR.
 * getRecording and getCatchUpTV hide orders whose status is STATUS_TO_DELETE. deleteRecording is a
 * soft delete: it writes that status rather than removing rows, so marked orders vanish from those
 * two reads but stay in the table. Write methods roll back and return false on failure, and read
 * methods return null.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.RecordingOrder;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class RecordingOrderDAO {

	/**
	 * Status that deleteRecording writes and that getRecording and getCatchUpTV filter out, so all
	 * three must agree on this value.
	 */
	static String STATUS_TO_DELETE = "TO_DELETE";

	/**
	 * Sets recStatus of the order with the given recId in one transaction and returns true after
	 * commit. A non-numeric recId makes Integer.valueOf throw. A recId that matches no row gives
	 * null from uniqueResult, so setRecStatus throws. In both cases the catch rolls back and
	 * returns false.
	 */
	public static boolean changeStatusRecording(String recId, String status, TenantConfigurator tenantConf) {
		SystemMessages systemMessages = tenantConf.getSystemMessages();
		String tenantId = tenantConf.getTenantId();
		long startTime = System.currentTimeMillis();
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();

			// recId is parsed as a number so that only a numeric literal reaches the query
			RecordingOrder record = (RecordingOrder) session.createQuery("select rec from RecordingOrder rec where rec.recId=" + Integer.valueOf(recId)).uniqueResult();

			record.setRecStatus(status);
			session.update(record);

			// The logged query text uses the raw recId string, not the parsed number.
			LogUtil.writeInfoDaoLog(ChannelDAO.class, "changeStatusRecording", "select rec from RecordingOrder rec where rec.recId=" + recId);
			session.getTransaction().commit();

			HibernateUtil.getSessionFactory(tenantId).close();
		} catch (Exception e) {
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(ChannelDAO.class, systemMessages.ERROR_BE_3022_DAO_QUERY + " getChannel ", e);
			return false;
		}
		LogUtil.writeInfoEndDaoLog(ChannelDAO.class, "getChannel", startTime);
		return true;
	}

	/**
	 * Adds one equality restriction for each argument that is neither null nor empty. userId,
	 * eventId, recId and seriesId go through Integer.valueOf, so a non-numeric value throws, is
	 * logged, and makes the method return null. No match gives an empty list.
	 */
	@SuppressWarnings("unchecked")
	public static List<RecordingOrder> getRecording(String userId, String recId, String npvrChannel, String status, String eventId, String seriesId,
			String tenantId) {
		Session session = null;
		long startTime = System.currentTimeMillis();

		List<RecordingOrder> result = null;
		LogUtil.writeCommonLog("DEBUG", RecordingOrderDAO.class, "INTERNAL", " getRecording Parameter: " + userId + "|" + recId + "|" + npvrChannel + "|" + status
				+ "|" + eventId + "|" + seriesId);

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();

			Criteria c = session.createCriteria(RecordingOrder.class);
			if (userId != null && !userId.isEmpty()) {
				c.add(Restrictions.eq("userId", Integer.valueOf(userId)));
			}

			if (npvrChannel != null && !npvrChannel.isEmpty()) {
				c.add(Restrictions.eq("npvrChannel", npvrChannel));
			}

			if (status != null && !status.isEmpty()) {
				c.add(Restrictions.eq("recStatus", status));
			}

			if (eventId != null && !eventId.isEmpty()) {
				c.add(Restrictions.eq("eventId", Integer.valueOf(eventId)));
			}

			if (recId != null && !recId.isEmpty()) {
				c.add(Restrictions.eq("recId", Integer.valueOf(recId)));
			}

			if (seriesId != null && !seriesId.isEmpty()) {
				c.add(Restrictions.eq("seriesId", Integer.valueOf(seriesId)));
			}

			// The type depends only on recId being non-null, not non-empty. For example, recId ""
			// adds no recId restriction but still restricts to CATCHUP, while recId null restricts
			// to NPVR.
			if (recId != null) {
				c.add(Restrictions.eq("type", "CATCHUP"));
			} else {
				c.add(Restrictions.eq("type", "NPVR"));
			}

			// exclude recordings already marked for deletion
			c.add(Restrictions.not(Restrictions.eq("recStatus", STATUS_TO_DELETE)));

			LogUtil.writeCommonLog("DEBUG", RecordingOrderDAO.class, "INTERNAL", " CRITERIA:: " + c.toString());

			result = c.list();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(RecordingOrderDAO.class, "getRecording", startTime);

		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(RecordingOrderDAO.class, Configurator.getSystemMessage(tenantId).ERROR_BE_3022_DAO_QUERY + " getRecording ", e);
		}
		return result;
	}

	/**
	 * All string arguments must be non-null because isEmpty is called on them directly. An empty
	 * value means no filter. A status of "ALL", in any case, also means no status filter. recId,
	 * eventId and seriesId are parsed as int, as in getRecording.
	 */
	@SuppressWarnings("unchecked")
	public static List<RecordingOrder> getCatchUpTV(String recId, String npvrChannel, String status, String eventId, String seriesId, String tenantId) {
		Session session = null;
		long startTime = System.currentTimeMillis();

		List<RecordingOrder> result = null;

		try {

			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Criteria c = session.createCriteria(RecordingOrder.class);

			if (!recId.isEmpty())
				c.add(Restrictions.eq("recId", Integer.valueOf(recId)));
			if (!npvrChannel.isEmpty())
				c.add(Restrictions.eq("npvrChannel", npvrChannel));
			if (!status.isEmpty() && !status.equalsIgnoreCase("ALL"))
				c.add(Restrictions.eq("recStatus", status));
			if (!eventId.isEmpty())
				c.add(Restrictions.eq("eventId", Integer.valueOf(eventId)));
			if (!seriesId.isEmpty())
				c.add(Restrictions.eq("seriesId", Integer.valueOf(seriesId)));
			// Unlike getRecording, the type is CATCHUP whatever recId holds.
			c.add(Restrictions.eq("type", "CATCHUP"));

			// exclude recordings already marked for deletion
			c.add(Restrictions.not(Restrictions.eq("recStatus", STATUS_TO_DELETE)));

			result = c.list();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(RecordingOrderDAO.class, "getCatchUpTV", startTime);

		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(RecordingOrderDAO.class, Configurator.getSystemMessage(tenantId).ERROR_BE_3022_DAO_QUERY + " getCatchUpTV ", e);
		}
		// Null here means the query failed, since a query with no matches yields an empty list.
		return result;
	}

	/**
	 * Saves recOrd as a new row in its own transaction, and flush runs after commit. Any exception
	 * is printed, logged and rolled back, and then turned into false.
	 */
	public static boolean InsertNewRecordingOrder(RecordingOrder recOrd, String tenantId) {
		Session session = null;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();
			session.save(recOrd);
			session.getTransaction().commit();
			session.flush();
			HibernateUtil.getSessionFactory(tenantId).close();
		} catch (Exception e) {
			e.printStackTrace();
			// session is null only when openSession itself threw, and then there is no transaction
			// to roll back.
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(RecordingOrderDAO.class, " InsertNewRecordingOrder: generic error.", e);
			return false;
		}
		return true;
	}

	/**
	 * Returns the NPVR orders for ruleId, or every NPVR order when ruleId is null or 0. Unlike
	 * getRecording, orders with status TO_DELETE are included. Returns null on error.
	 */
	@SuppressWarnings("unchecked")
	public static List<RecordingOrder> getRecordingOrderByRuleId(Integer ruleId, String tenantId) {
		Session session = null;
		long startTime = System.currentTimeMillis();

		List<RecordingOrder> result = null;

		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			Criteria c = session.createCriteria(RecordingOrder.class);

			if (ruleId != null && ruleId != 0) {
				c.add(Restrictions.eq("ruleId", ruleId));
			}

			c.add(Restrictions.eq("type", "NPVR"));

			result = c.list();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeInfoEndDaoLog(RecordingOrderDAO.class, "getRecordingOrderByRuleId", startTime);

		} catch (Exception e) {
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(RecordingOrderDAO.class, Configurator.getSystemMessage(tenantId).ERROR_BE_3022_DAO_QUERY + " getRecordingOrderByRuleId ", e);
		}
		return result;
	}

	/**
	 * Marks each order as TO_DELETE in a single transaction, so an exception rolls back every
	 * update and returns false. The in-memory objects already changed keep the new status. An
	 * empty list commits nothing and returns true with a count of 0. A null list throws at size()
	 * and returns false.
	 */
	public static boolean deleteRecording(List<RecordingOrder> recordingList, String tenantId) {
		Session session = null;
		long startTime = System.currentTimeMillis();

		boolean result = false;

		int recordingDeleted = 0;
		try {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
			session.getTransaction().begin();

			if (recordingList.size() > 0) {
				for (RecordingOrder recOrd : recordingList) {
					recOrd.setRecStatus(STATUS_TO_DELETE);
					session.update(recOrd);
					recordingDeleted++;
				}

			}
			session.getTransaction().commit();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeCommonLog("INFO", RecordingOrderDAO.class, "INTERNAL", " RecordingOrder Deleted = " + recordingDeleted);
			result = true;
			LogUtil.writeInfoEndDaoLog(RecordingOrderDAO.class, "deleteRecording", startTime);
		} catch (Exception e) {
			e.printStackTrace();
			if (session != null)
				session.getTransaction().rollback();
			HibernateUtil.getSessionFactory(tenantId).close();
			LogUtil.writeErrorLog(RecordingOrderDAO.class, Configurator.getSystemMessage(tenantId).ERROR_BE_3022_DAO_QUERY + " deleteRecording ", e);
		}
		return result;
	}

}
