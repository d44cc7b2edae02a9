/*
 * Sends a recording rule to a remote recording service and returns its reply as a Transaction.
 * retrieveData picks eleven positional values from the input array. setRecording posts them as
 * URL-encoded form parameters to the tenant's base URL plus apiName and collects the reply.
 * clientToAvsBean parses that reply text into a Transaction.
 */
package com.accenture.avs.be.gateway.edgeware;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.Transaction;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

import org.apache.log4j.Logger;

public class SetRecordingGateway extends com.accenture.avs.be.gateway.SetRecordingGateway
{

	/**
	 * A single static logger is shared by all instances for the debug traces below.
	 */
	private static Logger logger = Logger.getLogger(SetRecordingGateway.class);

	public SetRecordingGateway()
	{
		super();
	}

	public SetRecordingGateway(TenantConfigurator tenantConfigurator)
	{
		super(tenantConfigurator);
		// Each instance keeps the base URL configured for its own tenant; the no-argument
		// constructor leaves it null.
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
		LogUtil.commonDebugLog(logger, "setRecording",
				"edgeware.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + baseUrlNpvrSystem);
	}

	@Override
	protected Object clientToAvsBean(Object input)
	{
		String jsonString = (String) input;
		JSONObject jsonObj = JSONObject.fromObject(jsonString);
		return JSONObject.toBean(jsonObj, Transaction.class);
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// Positions map as userId 8, id 4, type 9, dayOfWeek 10, period start 11 and end 12, start
		// and end timestamps 5 and 7, tenantId 13, channel 14 and tmRegionId 0. Entries 11, 12, 5
		// and 7 must be Long or null and the rest String or null; otherwise the cast throws
		// ClassCastException.
		Object result = setRecording((String) input[8], (String) input[4], (String) input[9], (String) input[10], (Long) input[11], (Long) input[12],
				(Long) input[5], (Long) input[7], (String) input[13], (String) input[14], (String)input[0]);
		// setRecording either returns the reply text or throws, so conversion is reached only
		// after a completed call.
		return clientToAvsBean(result);
	}

	private static String apiName = "action=SetRecRules";

	/**
	 * The null initializer runs after super(...) returns and before the constructor body, so the
	 * value assigned in the constructor is the one that stands.
	 */
	private String baseUrlNpvrSystem = null;

	private Object setRecording(String userId, String id, String type, String dayOfWeek, Long pStart, Long pEnd, Long sTime, Long eTime, String tenantId,
			String channel, String tmRegionId)
	{
		String risposta = "";
		String data = "";
		BufferedReader rd = null;
		LogUtil.commonDebugLog(logger, "setRecording",
				"edgeware.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
		// String values are sent only when non-null and non-empty, but the four Long values are
		// sent whenever non-null, zero included. For example, pStart 0 and eTime 5000 add
		// &periodStart=0&endTimeStamp=5000.
		try
		{
			// Construct data
			if (userId != null && !userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			if (id != null && !id.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
			if (type != null && !type.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8");
			if (dayOfWeek != null && !dayOfWeek.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("dayOfWeek", "UTF-8") + "=" + URLEncoder.encode(dayOfWeek, "UTF-8");
			if (pStart != null)
				data += "&" + URLEncoder.encode("periodStart", "UTF-8") + "=" + URLEncoder.encode(pStart + "", "UTF-8");
			if (pEnd != null)
				data += "&" + URLEncoder.encode("periodEnd", "UTF-8") + "=" + URLEncoder.encode(pEnd + "", "UTF-8");
			if (sTime != null)
				data += "&" + URLEncoder.encode("startTimeStamp", "UTF-8") + "=" + URLEncoder.encode(sTime + "", "UTF-8");
			if (eTime != null)
				data += "&" + URLEncoder.encode("endTimeStamp", "UTF-8") + "=" + URLEncoder.encode(eTime + "", "UTF-8");
			if (tenantId != null && !tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(tenantId + "", "UTF-8");
			if (channel != null && !channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(channel + "", "UTF-8");
			if (tmRegionId != null && !tmRegionId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") + "=" + URLEncoder.encode(tmRegionId + "", "UTF-8");

			// Send data
			
			LogUtil.commonDebugLog(logger, "setRecording",
					"edgeware.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+baseUrlNpvrSystem + apiName);
			URL url = new URL(baseUrlNpvrSystem + apiName);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			// Get the response
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null)
			{
				risposta += line;
			}
			LogUtil.commonDebugLog(logger, "setRecording",
					"edgeware.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! "+ risposta);
			// After a successful read, both this close and the one in finally run; closing an
			// already closed BufferedReader has no effect. The finally block still closes the
			// reader when reading throws before this line.
			rd.close();
		}
		catch (Exception e)
		{
			// tenantId selects the tenant's message text for the error log. On failure, the
			// error is logged and rethrown to the caller.
			LogUtil.writeErrorLog(SetRecordingGateway.class, Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3098_CALLING_WS, e);
			throw new RuntimeException(e);
		}
		finally
		{
			if (rd != null)
			{
				try
				{
					rd.close();
				}
				catch (Exception ignored)
				{
				}
			}
		}
		return risposta;

	}
}
