package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.gateway.adv.origindigital.GetAdvVASTGateway;

/**
 * The ad gateway AdvManager falls back to for a tenant whose CLIENT has no GetAdvGateway of its own.
 * AdvManager hands it both GetADV requests: the template request (3 values: user id, category id,
 * content id) is answered as the Origin Digital GetAdvGateway answers it, the ad-unit request (6
 * values: user id, ad unit id, content id, category id, channel, type) by the Origin Digital
 * GetAdvVASTGateway, as for a tenant without CLIENT.
 */
public class GetAdvGateway extends com.accenture.avs.be.gateway.adv.origindigital.GetAdvGateway {

	public GetAdvGateway(final TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
	}

	@Override
	public Object[] retrieveData(final Object[] values) {
		if (values.length == 6) {
			return (Object[]) new GetAdvVASTGateway(tenantConfigurator).retrieveData(values);
		}
		return super.retrieveData(values);
	}
}
