package com.accenture.avs.be.core.factory;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.dao.ConsistanceDAO;
import com.accenture.avs.be.core.dao.GenericDAO;
import com.accenture.avs.be.core.dao.UserDAO;
import com.accenture.avs.be.core.util.AttributeDetailsBean;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;
import org.hibernate.Session;

/**
 * Creates the core DAOs of a tenant, with the tenant's attribute details (id and name) loaded into
 * them so that they can translate attribute names and ids.
 */
public class AvsDaoFactory {

	private static Logger logger = Logger.getLogger(AvsDaoFactory.class);

	/** Attribute details of each tenant, read once from the database. */
	private static final Map<String, ArrayList<AttributeDetailsBean>> attributesByTenant =
			new ConcurrentHashMap<String, ArrayList<AttributeDetailsBean>>();

	public static UserDAO getUserDAO(TenantConfigurator tenantConfigurator) {
		UserDAO userDAO = new UserDAO(tenantConfigurator);
		configure(tenantConfigurator);
		return userDAO;
	}

	public static ConsistanceDAO getConsistanceDAO(TenantConfigurator tenantConfigurator) {
		ConsistanceDAO consistanceDAO = new ConsistanceDAO(tenantConfigurator);
		configure(tenantConfigurator);
		return consistanceDAO;
	}

	/**
	 * Puts the tenant's attribute details into the (shared) attribute list of the core DAOs. When
	 * they cannot be read the error is logged and the DAOs keep the list they had.
	 */
	private static void configure(TenantConfigurator tenantConfigurator) {
		String tenantId = tenantConfigurator.getTenantId();
		ArrayList<AttributeDetailsBean> attributes = attributesByTenant.get(tenantId);
		if (attributes == null) {
			try {
				attributes = loadAttributes(tenantId);
				attributesByTenant.put(tenantId, attributes);
			} catch (Exception e) {
				LogUtil.errorLog(logger, "configure: attribute details not loaded for tenant " + tenantId, e);
				return;
			}
		}
		new AttributesSetter(tenantConfigurator, attributes);
	}

	@SuppressWarnings("unchecked")
	private static ArrayList<AttributeDetailsBean> loadAttributes(String tenantId) {
		String query = "select a.attributeDetailId, a.attributeDetailName from AttributeDetail a";
		long startTime = System.currentTimeMillis();
		Session session = HibernateUtil.getSessionFactory(tenantId).openSession();
		try {
			LogUtil.writeInfoDaoLog(logger, "loadAttributes", query);
			List<Object[]> rows = session.createQuery(query).list();
			ArrayList<AttributeDetailsBean> attributes = new ArrayList<AttributeDetailsBean>();
			for (Object[] row : rows) {
				AttributeDetailsBean bean = new AttributeDetailsBean();
				bean.setId(row[0] == null ? null : Long.valueOf(((Number) row[0]).longValue()));
				bean.setName((String) row[1]);
				attributes.add(bean);
			}
			return attributes;
		} finally {
			session.close();
			LogUtil.writeInfoEndDaoLog(AvsDaoFactory.class, "loadAttributes", startTime);
		}
	}

	/**
	 * Sets the attribute list that GenericDAO shares with all the core DAOs (its setter is only
	 * visible to subclasses).
	 */
	private static final class AttributesSetter extends GenericDAO {
		private AttributesSetter(TenantConfigurator tenantConfigurator, ArrayList<AttributeDetailsBean> attributes) {
			super(tenantConfigurator);
			setAttributes(attributes);
		}
	}
}
