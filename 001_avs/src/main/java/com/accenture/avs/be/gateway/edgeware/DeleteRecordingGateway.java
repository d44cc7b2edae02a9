/*
 * Marks a recording for deletion through the local order store. retrieveData passes input[3] and
 * the tenant configuration to RecordingOrderDAO.changeStatusRecording with status TO_DELETE. It
 * reports the boolean outcome as a Transaction whose result code is OK or KO. clientToAvsBean
 * converts a JSON string into a Transaction. deleteRecording posts form-encoded parameters to the
 * configured base URL followed by apiName and returns the reply text.
 */
package com.accenture.avs.be.gateway.edgeware;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.dao.RecordingOrderDAO;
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

public class DeleteRecordingGateway extends com.accenture.avs.be.gateway.DeleteRecordingGateway
{

	/**
	 * Appended directly to the base URL with no separator, so the configured base must end where a
	 * query parameter can follow.
	 */
	private String apiName = "action=DeleteRecRules";

	private String baseUrlNpvrSystem = null;

	public DeleteRecordingGateway(TenantConfigurator tenantConfigurator)
	{
		// constantsParameter is read only after setConfiguratorValues has been applied for this
		// tenant. The no-argument constructor skips both steps and leaves baseUrlNpvrSystem null.
		setConfiguratorValues(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}
	
	public DeleteRecordingGateway()
	{
		super();
	}

	@Override
	protected Object clientToAvsBean(Object input)
	{
		String jsonString = (String) input;
		JSONObject jsonObj = JSONObject.fromObject(jsonString);
		return JSONObject.toBean(jsonObj, com.accenture.avs.be.json.bean.Transaction.class);
	}
	
	/**
	 * Returns the Transaction unchanged, because retrieveData builds its result directly and no
	 * JSON conversion is needed.
	 */
	protected Object clientToAvsBeanSimple(Transaction input)
	{
		return input;
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// the recording is only marked for deletion locally
		boolean response=RecordingOrderDAO.changeStatusRecording((String)input[3], "TO_DELETE", tenantConfigurator);
		// A true result from the status change gives OK and false gives KO; the Transaction
		// carries no other value.
		Transaction tran = new Transaction();
		if (response)
			tran.setResultCode("OK");
		else
			tran.setResultCode("KO");
		return clientToAvsBeanSimple(tran);
	}

	private Object deleteRecording(String userId, String recRulesList, String npvrChannel, String eventId, String seriesId, String channel, String tenantId,
			String tmRegionId, String onlyRec)
	{
		String risposta = "";
		String data = "";
		// Each non-null, non-empty value adds one URL-encoded &name=value pair in a fixed order,
		// so the body always starts with &. For example, userId u1 and onlyRec Y alone give
		// &userId=u1&onlyRec=Y.
		try
		{
			// Construct data
			if (userId != null && !userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			if (recRulesList != null && !recRulesList.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("ruleId", "UTF-8") + "=" + URLEncoder.encode(recRulesList, "UTF-8");
			if (npvrChannel != null && !npvrChannel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("npvrChannel", "UTF-8") + "=" + URLEncoder.encode(npvrChannel, "UTF-8");
			if (seriesId != null && !seriesId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("seriesID", "UTF-8") + "=" + URLEncoder.encode(seriesId, "UTF-8");
			if (eventId != null && !eventId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("eventID", "UTF-8") + "=" + URLEncoder.encode(eventId, "UTF-8");
			if (channel != null && !channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(channel, "UTF-8");
			if (tenantId != null && !tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(tenantId, "UTF-8");
			if (tmRegionId != null && !tmRegionId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") + "=" + URLEncoder.encode(tmRegionId, "UTF-8");
			if (onlyRec != null && !onlyRec.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("onlyRec", "UTF-8") + "=" + URLEncoder.encode(onlyRec, "UTF-8");

			// Send data
			URL url = new URL(baseUrlNpvrSystem + apiName);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			// Get the response
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// Reply lines are joined without separators, so line breaks in the body are lost.
			while ((line = rd.readLine()) != null)
			{
				risposta += line;
			}
			rd.close();

			LogUtil.writeCommonLog("INFO", DeleteRecordingGateway.class, "INTERNAL", "Invoked url data: " + data);
		}
		catch (Exception e)
		{
			// Any failure, including a connection or encoding error, is logged and not rethrown.
			// The method then returns whatever text was read so far, often an empty string.
			LogUtil.writeErrorLog(DeleteRecordingGateway.class, Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3098_CALLING_WS, e);
		}
		return risposta;
	}

}
