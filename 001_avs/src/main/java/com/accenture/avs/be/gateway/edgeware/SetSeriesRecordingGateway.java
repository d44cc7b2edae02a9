package com.accenture.avs.be.gateway.edgeware;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.Transaction;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import net.sf.json.JSONObject;

/**
 * Sets a series recording rule on the external system and returns its answer as a Transaction.
 */
public class SetSeriesRecordingGateway extends com.accenture.avs.be.gateway.SetSeriesRecordingGateway
{

	private static String apiName = "action=SetRecRules";

	private String baseUrlNpvrSystem = null;

	public SetSeriesRecordingGateway(TenantConfigurator tenantConfigurator)
	{
		super(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}

	@Override
	protected Object clientToAvsBean(Object input)
	{
		return toTransaction((String) input);
	}

	/** The Transaction bean built from the matching keys of a JSON object string. */
	static Transaction toTransaction(String jsonString)
	{
		return (Transaction) JSONObject.toBean(JSONObject.fromObject(jsonString), Transaction.class);
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// Arguments by index: 1 accountId (the user of the rule), 4 episodeRefNumber (the series
		// id), 3 externalChannelId, 5 episodeStartTime (Long or null), 0 tmRegionId.
		Long startTime = (Long) input[5];
		Object result = post(baseUrlNpvrSystem + apiName, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, "userId", (String) input[1], "seriesID",
				(String) input[4], "channelId", (String) input[3], "startTimeStamp", startTime == null ? null : startTime.toString(), "tmRegionId",
				(String) input[0]);
		return clientToAvsBean(result);
	}

	/**
	 * POSTs a form body of the non-empty pairs (name, value, name, value...), UTF-8 encoded and each
	 * starting with "&", to the url, and returns the concatenated response lines. On any exception
	 * the error is logged and whatever was read so far is returned, often "".
	 */
	static String post(String url, String errorMessage, String... pairs)
	{
		String risposta = "";
		String data = "";
		URLConnection conn = null;
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
		try
		{
			// Construct data
			for (int i = 0; i < pairs.length; i += 2)
				if (pairs[i + 1] != null && !pairs[i + 1].equalsIgnoreCase(""))
					data += "&" + URLEncoder.encode(pairs[i], "UTF-8") + "=" + URLEncoder.encode(pairs[i + 1], "UTF-8");

			// Send data
			conn = new URL(url).openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());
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
			rd.close();
			LogUtil.writeCommonLog("INFO", SetSeriesRecordingGateway.class, "INTERNAL", "Invoked url " + url + " data: " + data);
		}
		catch (Exception e)
		{
			LogUtil.writeErrorLog(SetSeriesRecordingGateway.class, errorMessage, e);
		}
		finally
		{
			closeQuietly(wr);
			closeQuietly(rd);
			if (conn instanceof HttpURLConnection)
				((HttpURLConnection) conn).disconnect();
		}
		return risposta;
	}

	private static void closeQuietly(Closeable c)
	{
		if (c == null)
			return;
		try
		{
			c.close();
		}
		catch (IOException ignored)
		{
		}
	}
}
