/*
 * Sends a delete request for recording rules to an external nPVR system over HTTP and turns the
 * JSON reply into a Transaction bean. retrieveData picks the arguments out of fixed positions of
 * the input array. deleteRecording posts a URL-encoded form body to the instance's base URL plus
 * the DeleteRecRules action and returns the reply text. clientToAvsBean then maps that text with
 * json-lib.
 */
package com.accenture.avs.be.gateway.harmonic;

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

public class DeleteRecordingGateway extends com.accenture.avs.be.gateway.DeleteRecordingGateway {

	private static Logger logger = Logger.getLogger(DeleteRecordingGateway.class);
	private String apiName = "action=DeleteRecRules";
	private String baseUrlNpvrSystem = null;
	
	public DeleteRecordingGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
		// The base URL is copied into this instance once; later requests use this copy, and the
		// no-argument constructor leaves it null.
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}
	
	public DeleteRecordingGateway() {
		
	}
	
	@Override
	protected Object clientToAvsBean(Object input) {
		
		String jsonString = (String)input;
		JSONObject jsonObj = JSONObject.fromObject( jsonString );  
		return JSONObject.toBean( jsonObj, Transaction.class );  
	}

	@Override
	public Object retrieveData(Object[] input) {
		
		// Positions map as 4 userId, 3 rule list, 5 nPVR channel, 6 event, 7 series, 8 channel, 9
		// tenant, 0 region, 10 onlyRec; each must be a String or null, or the cast throws before
		// any request is made.
		Object result = deleteRecording((String)input[4],(String)input[3],(String)input[5],(String)input[6],(String)input[7],(String)input[8],(String)input[9],(String)input[0],(String)input[10]);
		return clientToAvsBean(result);
	}

	private Object deleteRecording(String userId, String recRulesList, String npvrChannel, String eventId, String seriesId, String channel, String tenantId, String tmRegionId, String onlyRec) {

		String risposta="";
		String data = "";

		
		try {
			// Each non-empty value adds one &name=value pair in a fixed order, so the body starts
			// with "&"; userId "u1" with ruleId "a b" gives "&userId=u1&ruleId=a+b".
			if (userId != null && ! userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			
			if (recRulesList != null && ! recRulesList.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("ruleId", "UTF-8") + "=" + URLEncoder.encode(recRulesList, "UTF-8");
			
			if (npvrChannel != null && ! npvrChannel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("npvrChannel", "UTF-8") + "=" + URLEncoder.encode(npvrChannel, "UTF-8");
			
			if (seriesId != null && ! seriesId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("seriesID", "UTF-8") + "=" + URLEncoder.encode(seriesId, "UTF-8");
				
			if (eventId != null && ! eventId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("eventID", "UTF-8") + "=" + URLEncoder.encode(eventId, "UTF-8");

			if (channel != null && ! channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(channel, "UTF-8");
			
			if (tenantId != null && ! tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(tenantId, "UTF-8");
			
			if (tmRegionId != null && ! tmRegionId.equalsIgnoreCase(""))
			    data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") + "=" + URLEncoder.encode(tmRegionId, "UTF-8");
			
			if (onlyRec != null && ! onlyRec.equalsIgnoreCase(""))
			    data += "&" + URLEncoder.encode("onlyRec", "UTF-8") + "=" + URLEncoder.encode(onlyRec, "UTF-8");


			// apiName is joined to the base URL with no separator added; setDoOutput(true) makes
			// an HTTP connection POST the body, which is written and closed before the reply is
			// read.
			URL url = new URL(baseUrlNpvrSystem + apiName);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();

			try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				// readLine drops line breaks, so a multi-line reply becomes one unbroken string.
				while ((line = rd.readLine()) != null) {
					risposta += line;
				}
				rd.close();
			}
			
		} catch (Exception e) {
			// A failure is logged and the text read so far, often "", is still returned and passed
			// on to clientToAvsBean.
			LogUtil.errorLog(logger, Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3098_CALLING_WS ,e);
		}

		return risposta;
	}
}
