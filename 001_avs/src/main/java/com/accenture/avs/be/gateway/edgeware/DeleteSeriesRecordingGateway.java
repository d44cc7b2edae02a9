package com.accenture.avs.be.gateway.edgeware;

import com.accenture.avs.be.configurator.TenantConfigurator;

/**
 * Removes series recording rules on the external system and returns its answer as a Transaction.
 */
public class DeleteSeriesRecordingGateway extends com.accenture.avs.be.gateway.DeleteSeriesRecordingGateway
{

	private static String apiName = "action=DeleteRecRules";

	private String baseUrlNpvrSystem = null;

	public DeleteSeriesRecordingGateway(TenantConfigurator tenantConfigurator)
	{
		super(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}

	@Override
	protected Object clientToAvsBean(Object input)
	{
		return SetSeriesRecordingGateway.toTransaction((String) input);
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// Arguments by index: 1 accountId (the user of the rules), 4 seriesIDList, 6 channel, 7
		// tenantId, 0 tmRegionId.
		Object result = SetSeriesRecordingGateway.post(baseUrlNpvrSystem + apiName, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, "userId",
				(String) input[1], "seriesID", (String) input[4], "channel", (String) input[6], "tenantId", (String) input[7], "tmRegionId",
				(String) input[0]);
		return clientToAvsBean(result);
	}
}
