package com.accenture.avs.be.gateway.edgeware;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.json.bean.SerialRecRulesJson;
import com.accenture.avs.be.json.bean.SerialRecRulesJsonList;
import com.accenture.avs.be.json.bean.SerialRecRulesJsonObject;

import java.util.HashMap;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * Fetches the user's series recording rules from the external system.
 */
public class GetRecRulesListGateway extends com.accenture.avs.be.gateway.GetRecRulesListGateway
{

	private static String apiName = "action=GetRecRules";

	private String baseUrlNpvrSystem = null;

	public GetRecRulesListGateway(TenantConfigurator tenantConfigurator)
	{
		super(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}

	/**
	 * Reads the answer {"resultCode", "errorDescription", "message", "resultObj":{"listOfRecRules":[...]}}
	 * into a SerialRecRulesJsonObject whose resultObj is a SerialRecRulesJsonList.
	 */
	@Override
	protected Object clientToAvsBean(Object input)
	{
		Map<String, Class<?>> classMap = new HashMap<String, Class<?>>();
		classMap.put("resultObj", SerialRecRulesJsonList.class);
		classMap.put("listOfRecRules", SerialRecRulesJson.class);
		return JSONObject.toBean(JSONObject.fromObject((String) input), SerialRecRulesJsonObject.class, classMap);
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// Arguments by index: 1 accountId (the user of the rules), 5 seriesId, 9 status, 10
		// channel, 11 tenantId, 0 tmRegionId.
		Object result = SetSeriesRecordingGateway.post(baseUrlNpvrSystem + apiName, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, "userId",
				(String) input[1], "seriesID", (String) input[5], "status", (String) input[9], "channel", (String) input[10], "tenantId",
				(String) input[11], "tmRegionId", (String) input[0]);
		return clientToAvsBean(result);
	}
}
