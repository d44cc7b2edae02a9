package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.WSConfigurator;

public abstract class GenericGateway {

	/** The tenant configurator. */
	protected TenantConfigurator tenantConfigurator = null;

	/**
	 * The Constants parameter configurator to get values needed by the
	 * transaction.
	 * 
	 * @see ConstantsParameter
	 */
	protected ConstantsParameter constantsParameter = null;

	/**
	 * The System messages configurator to retrieve the configured messages.
	 * 
	 * @see SystemMessages
	 */
	protected SystemMessages systemMessages = null;

	/**
	 * this attribute define the tenant for the gateway.
	 */
	protected String tenantId;

	/**
	 * this attribute define the wsConfigurator
	 */
	protected WSConfigurator wsConfigurator = null;

	public String serverResponse;

	/**
	 * Instantiates a new generic gateway.
	 */
	public GenericGateway() {
		super();
	}

	/**
	 * Instantiates a new generic gateway.
	 * 
	 * @param tenantConfigurator
	 *            the tenant configurator
	 */
	public GenericGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Retrieve and convert data from a remote server by invoking the methods of
	 * the gateway.
	 * 
	 * @param param
	 *            the param previously setted
	 * 
	 * @return Java object
	 */
	public abstract Object retrieveData(Object[] param);

	/**
	 * Client to avs bean convert the data retrived by the gateway in othet
	 * object data class in order to prepare the response for client. In this
	 * method is also possible to make a wrapper on general object in order to
	 * separate different object data session to the client.
	 * 
	 * @param param
	 *            the param
	 * 
	 * @return the object
	 */
	protected abstract Object clientToAvsBean(Object param);

	/**
	 * Gets the tenant id.
	 * 
	 * @return the tenantId
	 */
	protected String getTenantId() {
		return tenantId;
	}

	/**
	 * Gets the wsConfigurator.
	 * 
	 * @return the wsConfigurator
	 */
	public WSConfigurator getWsConfigurator() {
		return wsConfigurator;
	}

	/**
	 * @return the tenantConfigurator
	 */
	protected TenantConfigurator getTenantConfigurator() {
		return tenantConfigurator;
	}

	/**
	 * Returns the attribute constantsParameter.
	 * 
	 * @see ConstantsParameter
	 * @return the constantsParameter
	 */
	protected ConstantsParameter getConstantsParameter() {
		return constantsParameter;
	}

	/**
	 * Returns the attribute systemMessages.
	 * 
	 * @see SystemMessages
	 * @return the systemMessages
	 */
	protected SystemMessages getSystemMessages() {
		return systemMessages;
	}

	/**
	 * Sets the configurator values.
	 * 
	 * @param tc
	 *            the tc
	 */
	protected void setConfiguratorValues(TenantConfigurator tc) {
		// tenantConfigurator is the parameter of the constructor, and it is
		// setted
		// only to pass it to next level
		this.tenantConfigurator = tc;

		// the gateway has 2 configurators to extract needed contents: one for
		// the
		// constants and the other for system messages
		this.constantsParameter = tc.getConstantsParameter();
		this.systemMessages = tc.getSystemMessages();

		// in order to store the tenand id for this gateway
		this.tenantId = tc.getTenantId();

		// the gateway has one configurator for web service purporses
		this.wsConfigurator = tc.getWsConfigurator();
	}
}
