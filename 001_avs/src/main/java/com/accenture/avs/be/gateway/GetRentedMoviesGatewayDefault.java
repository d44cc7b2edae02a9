package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.json.ContentForList;

import org.apache.log4j.Logger;

/**
 * Default stub gateway for rented movies.
 * 
 */
public class GetRentedMoviesGatewayDefault extends GenericGateway {
	private static Logger logger = Logger.getLogger(GetRentedMoviesGatewayDefault.class);

	public GetRentedMoviesGatewayDefault(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Retrieve data from Stub.
	 * 
	 * @param input
	 *            not used
	 * @return ContentForList[] holding a single empty item
	 */
	@Override
	public Object retrieveData(Object[] input) {
		ContentForList[] movies = { new ContentForList() };
		return movies;
	}

	@Override
	protected Object clientToAvsBean(Object input) {
		return null;
	}

}
