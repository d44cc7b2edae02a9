/*
 * Looks up the active backend version record for a channel and version string in the tenant's
 * database. It returns the earliest-created match, or null when none exists; query failures are
 * logged and rethrown as ActionException.
 */
package com.accenture.avs.be.db.dao;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AppBeVersion;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;

public class AppBeVersionDAO {

	public static AppBeVersion selectAppBeVersion(String beVersion, String channel,TenantConfigurator tenantConfigurator ) throws Exception{

		AppBeVersion resultObj = null;
		Session session = null;
		long currentTime = System.currentTimeMillis();
		SystemMessages msg=tenantConfigurator.getSystemMessages();
		String tenant=tenantConfigurator.getTenantId();

		try {
			session = HibernateUtil.getSessionFactory(tenant).openSession();
			StringBuilder sb= new StringBuilder();
			// Only rows flagged 'Y' are considered, ordered oldest creation date first, so the
			// first list element is the earliest active record.
			sb.append( "Select appBeVersion ")
			.append("\tfrom AppBeVersion appBeVersion ")
			.append("\twhere CHANNEL=? ")
			.append("\tand BE_VERSION=? ")
			.append("\tand FLAG_ACTIVE='Y' ")
			.append("\torder by CREATION_DATE asc");			
				

			Query resultQuery = session
					.createQuery(sb.toString());
			resultQuery.setString(0, channel);
			resultQuery.setString(1, beVersion);

			List<AppBeVersion> result = resultQuery.list();
			LogUtil.writeInfoDaoLog(AppBeVersionDAO.class, "selectAppBeVersion",sb.toString());
			if (result != null  && result.size() > 0) {
				resultObj = result.listIterator().next();
			}
		} catch (Exception e) {
			LogUtil.writeErrorLog(AppBeVersionDAO.class, msg.ERROR_BE_3022_DAO_QUERY+ " selectAppBeVersion: ", e);
			// The version is added to the message so the failing lookup can be identified. Because
			// the exception leaves the method, the end-of-call log below is written only on
			// success.
			throw new ActionException(msg.ERROR_BE_3022_DAO_QUERY+ " selectAppBeVersion: " +beVersion);
		} finally {
			if (session != null) {
				session.close();
			}
		}
		LogUtil.writeInfoEndDaoLog(AppBeVersionDAO.class, "selectAppBeVersion", currentTime);
		return resultObj;
	}
}
