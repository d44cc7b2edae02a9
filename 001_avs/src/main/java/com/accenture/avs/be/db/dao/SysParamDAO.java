package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.List;

import org.hibernate.Session;

/**
 * Reads the configuration rows of a tenant's database: the system parameters (SYS_PARAMETER,
 * grouped by the class that holds them) and the system messages (SYS_MESSAGE).
 */
public class SysParamDAO {

	private static final String PARAMETERS_QUERY = "SELECT PARAM_GROUP, PARAM_NAME, PARAM_VALUE FROM SYS_PARAMETER";
	private static final String MESSAGES_QUERY = "SELECT MSG_NAME, MSG_VALUE FROM SYS_MESSAGE";

	/**
	 * Returns the rows (group, name, value) of SYS_PARAMETER.
	 */
	public static List<Object[]> getParameters(String tenantId) {
		return list(tenantId, "getParameters", PARAMETERS_QUERY);
	}

	/**
	 * Returns the rows (name, value) of SYS_MESSAGE.
	 */
	public static List<Object[]> getMessages(String tenantId) {
		return list(tenantId, "getMessages", MESSAGES_QUERY);
	}

	@SuppressWarnings("unchecked")
	private static List<Object[]> list(String tenantId, String methodName, String query) {
		long startTime = System.currentTimeMillis();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
			LogUtil.writeInfoDaoLog(SysParamDAO.class, methodName, query);
			return session.createSQLQuery(query).list();
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(SysParamDAO.class, methodName, startTime);
		}
	}
}
