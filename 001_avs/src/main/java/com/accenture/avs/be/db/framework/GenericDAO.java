/*
 * Base for DAOs that keep one tenant's configuration and a single reusable Hibernate session.
 * Subclasses supply the HQL query, save, update and delete methods. setConfiguratorValues must run
 * before getSession, because the session factory is chosen by tenantId.
 */
package com.accenture.avs.be.db.framework;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.HibernateUtil;
import com.accenture.avs.be.db.util.WSConfigurator;

import org.hibernate.Query;
import org.hibernate.Session;

/**
 * Base of the DAOs that work on one Hibernate session of the tenant's database.
 */
public abstract class GenericDAO {

	protected TenantConfigurator tenantConfigurator = null;
	protected ConstantsParameter constantsParameter = null;
	protected SystemMessages systemMessages = null;
	protected WSConfigurator wsConfigurator = null;
	protected String tenantId;

	private Session session = null;

	public void setConfiguratorValues(TenantConfigurator tenantConfigurator) {
		this.tenantConfigurator = tenantConfigurator;
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
		this.systemMessages = tenantConfigurator.getSystemMessages();
		this.wsConfigurator = tenantConfigurator.getWsConfigurator();
		this.tenantId = tenantConfigurator.getTenantId();
	}

	/**
	 * The session of this DAO, opened on the tenant's database at the first call.
	 */
	public Session getSession() {
		// A session that has been closed is replaced with a new one rather than reused.
		if (session == null || !session.isOpen()) {
			session = HibernateUtil.getSessionFactory(tenantId).openSession();
		}
		return session;
	}

	/**
	 * This only forwards to the subclass's executeHQL.
	 */
	public Query executeQuery(String query) {
		return executeHQL(query);
	}

	public abstract Query executeHQL(String query);

	public abstract boolean executeHQLUpdate(Object obj);

	public abstract void executeHQLSave(Object obj);

	public abstract boolean executeHQLDelete(Object obj);
}
