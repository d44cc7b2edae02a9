/*
 * Placeholder gateway: it only loads the tenant's settings, and the edgeware subclass overrides
 * both methods with real calls.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;

/**
 * Both retrieveData and clientToAvsBean always return null here.
 */
public class GetRecRulesListGateway extends GenericGateway{

	public GetRecRulesListGateway(TenantConfigurator tenantConfigurator) {
		// Must stay in the constructor: the edgeware subclass reads constantsParameter right after
		// calling super.
		setConfiguratorValues(tenantConfigurator);
	}

	@Override
	public Object retrieveData(Object[] params) {
	return null;
	}

	@Override
	protected Object clientToAvsBean(Object obj) {
		return null;
	}

}
