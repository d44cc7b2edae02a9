/*
 * Sends recording-rule data to an external nPVR system over HTTP and maps the JSON reply into a
 * Transaction bean. retrieveData picks eleven arguments out of fixed positions of the input array.
 * setRecording turns the four Long times into text and builds a URL-encoded form body from the
 * non-empty values. It then posts that body to the base URL plus the SetRecRules action and joins
 * the reply lines, which clientToAvsBean parses with json-lib.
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

public class SetRecordingGateway extends com.accenture.avs.be.gateway.SetRecordingGateway {
	
	private static Logger logger = Logger.getLogger(SetRecordingGateway.class);
	private static String apiName = "action=SetRecRules";
	/**
	 * This field belongs to each instance. It holds the URL of the tenant this instance was
	 * constructed for.
	 */
	private String baseUrlNpvrSystem = null;
	
	/**
	 * This constructor leaves the base URL untouched, so it stays null.
	 */
	public SetRecordingGateway() {
		
	}
	
	public SetRecordingGateway(TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
		// Logs the base URL read for this tenant right after it is set.
		LogUtil.commonDebugLog(logger, "setRecording", "harmonic.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + baseUrlNpvrSystem);
	}
	
	@Override
	protected Object clientToAvsBean(Object input) {
		String jsonString = (String)input;
		JSONObject jsonObj = JSONObject.fromObject( jsonString );  
		return JSONObject.toBean( jsonObj, Transaction.class );  
	}

	@Override
	public Object retrieveData(Object[] input) {
		// Positions map as 8 userId, 4 id, 9 type, 10 dayOfWeek, 11 period start, 12 period end, 5
		// start time, 7 end time, 13 tenant, 14 channel, 0 region. Positions 11, 12, 5 and 7 must
		// be Long or null and the rest String or null, or the cast throws before any request is
		// made.
		Object result = setRecording((String)input[8],(String)input[4],(String)input[9],(String)input[10],(Long)input[11],(Long)input[12],(Long)input[5],(Long)input[7],(String)input[13],(String)input[14],(String)input[0]);
		return clientToAvsBean(result);
	}

	/**
	 * This method reads the base URL held by this instance.
	 */
	private Object setRecording(String userId,String id,String type,String dayOfWeek,Long pStart,Long pEnd,Long sTime,Long eTime,String tenantId, String channel, String tmRegionId) {
		
		LogUtil.commonDebugLog(logger, "setRecording", "harmonic.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
		
		String risposta="";
		String data = "";
		// wr and rd are declared outside the try so that the finally block can close them after a
		// failure partway through.
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
		
		// A null Long becomes "" and is then dropped by the emptiness checks below; a value of 42
		// becomes "42".
		String periodStart=pStart == null ? "" : ""+pStart;
		String periodEnd=pEnd == null ? "" : ""+pEnd;
		String startTime=sTime == null ? "" : ""+sTime;
		String endTime=eTime == null ? "" : ""+eTime;
		
		try {
			// Each non-empty value adds one &name=value pair in this order, so the body starts
			// with "&"; a periodStart of 42 adds "&periodStart=42".
			if (userId != null && ! userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			
			if (id != null && ! id.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("id", "UTF-8") + "=" + URLEncoder.encode(id, "UTF-8");
			
			if (type != null && ! type.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(type, "UTF-8");
			
			if (dayOfWeek != null && ! dayOfWeek.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("dayOfWeek", "UTF-8") + "=" + URLEncoder.encode(dayOfWeek, "UTF-8");

			if (periodStart != null && ! periodStart.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("periodStart", "UTF-8") + "=" + URLEncoder.encode(""+periodStart, "UTF-8");

			if (periodEnd != null && ! periodEnd.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("periodEnd", "UTF-8") + "=" + URLEncoder.encode(""+periodEnd, "UTF-8");

			// The start and end times are sent under the keys startTimeStamp and endTimeStamp.
			if (startTime != null && ! startTime.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("startTimeStamp", "UTF-8") + "=" + URLEncoder.encode(""+startTime, "UTF-8");
			
			if (endTime != null && ! endTime.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("endTimeStamp", "UTF-8") + "=" + URLEncoder.encode(""+endTime, "UTF-8");
			
			if (channel != null && ! channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(""+channel, "UTF-8");
			
			if (endTime != null && ! endTime.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("endTime", "UTF-8") + "=" + URLEncoder.encode(""+endTime, "UTF-8");
			
			if (tenantId != null && ! tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(""+tenantId, "UTF-8");
			
			if (channel != null && ! channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(""+channel, "UTF-8");
			
			if (tmRegionId != null && ! tmRegionId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") + "=" + URLEncoder.encode(""+tmRegionId, "UTF-8");
			
			LogUtil.commonDebugLog(logger, "setRecording", "harmonic.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + baseUrlNpvrSystem+apiName);
			// apiName is joined to the base URL with no separator added; setDoOutput(true) then
			// makes the HTTP connection POST the body, which is fully written and closed before
			// getInputStream.
			URL url = new URL(baseUrlNpvrSystem+apiName);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();

			
			
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			// readLine strips line breaks, so the logged and returned reply is one unbroken
			// string.
			while ((line = rd.readLine()) != null) {
				risposta += line;
			}
			LogUtil.commonDebugLog(logger, "setRecording", "harmonic.SetRecordingGateway !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! " + risposta);
			rd.close();
		} catch (Exception e) {
			// A failure is logged with the tenant's system message, and the method still returns
			// the reply text read so far, often "".
			LogUtil.writeErrorLog(SetRecordingGateway.class ,Configurator.getSystemMessage(tenantId).ERROR_BE_ACTION_3098_CALLING_WS ,e);
		} finally {
			// Any exception from these closes is swallowed so that it cannot replace the result;
			// closing an already closed writer or reader has no further effect.
			try { if (wr != null) wr.close(); } catch (Exception ex) { }
			try { if (rd != null) rd.close(); } catch (Exception ex) { }
		}
		return risposta;
	}
	

}
