package com.accenture.avs.be.core.factory;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.core.dao.ConsistanceDAO;
import com.accenture.avs.be.core.dao.GenericDAO;
import com.accenture.avs.be.core.dao.UserDAO;
import com.accenture.avs.be.core.util.AttributeDetailsBean;
import com.accenture.avs.be.db.util.AttributesMap;

import java.util.ArrayList;
import java.util.Map;

/**
 * Creates the core DAOs of a tenant, with the attribute details (id and name) of AttributesMap loaded
 * into them so that they can translate attribute names and ids.
 */
public class AvsDaoFactory {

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
	 * Puts the attribute details that AttributesMap holds (read once, when GenericController takes
	 * the first request) into the (shared) attribute list of the core DAOs.
	 */
	private static void configure(TenantConfigurator tenantConfigurator) {
		ArrayList<AttributeDetailsBean> attributes = new ArrayList<AttributeDetailsBean>();
		for (Map.Entry<Long, String> detail : AttributesMap.getInstance().getNames().entrySet()) {
			AttributeDetailsBean bean = new AttributeDetailsBean();
			bean.setId(detail.getKey());
			bean.setName(detail.getValue());
			attributes.add(bean);
		}
		new AttributesSetter(tenantConfigurator, attributes);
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
