/*
 * Fetches recording orders from an external nPVR system and converts them into a
 * RecordingResultExtended. retrieveData takes arguments from fixed positions of the input array,
 * and getRecordings posts a URL-encoded form body to the base URL plus the GetRecOrders action.
 * clientToAvsBean screens the reply text for a KO result before parsing it with Gson and copying
 * each order into a RecordingExtended. When the reply fails that text screen, success is never set
 * on the result.
 */
package com.accenture.avs.be.gateway.harmonic;

import com.accenture.avs.be.component.RecordingExtended;
import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.ListOfRecOrd;
import com.accenture.avs.be.json.bean.ListOfRecOrdObject;
import com.accenture.avs.be.json.bean.RecordingOrderJson;
import com.accenture.avs.be.util.Constants;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class GetRecordingListGateway extends com.accenture.avs.be.gateway.GetRecordingListGateway {

	private static String apiName = "action=GetRecOrders";
	
	/**
	 * This field belongs to each instance. Each constructor call sets it to the URL of the tenant
	 * it was built for.
	 */
	private String baseUrlNpvrSystem = null;
	
	protected enum RecStatus{
		
		DONE,
		ERROR,
		WORKING,
		NEW;
	}
	
	public GetRecordingListGateway(TenantConfigurator tenantConfigurator) {
		super(tenantConfigurator);
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}

	@Override
	public Object retrieveData(Object[] input) {
		Object objResult=null;
		// Positions map as 10 channel, 0 region, 6 userId, 7 nPVR channel, 9 status, 11 tenant;
		// each must be a String or null.
		objResult = getRecordings((String)input[10],(String)input[0], (String)input[6],(String)input[7],(String)input[9],(String)input[11]);
		return clientToAvsBean(objResult);
	}

	@Override
	protected Object clientToAvsBean(Object input) {
		String jsonString = (String)input;
		RecordingResultExtended result = new RecordingResultExtended();
		// The substring test runs first so a KO reply is never parsed; a reply that passes it
		// still has its parsed resultCode checked.
		if (isOkResponse(jsonString)){
			Gson gson = new Gson();
			// Times only the Gson parse and logs the elapsed milliseconds at debug level.
			long start = System.currentTimeMillis();
			ListOfRecOrdObject externalBean = gson.fromJson( jsonString, ListOfRecOrdObject.class );
			long end = System.currentTimeMillis();
			LogUtil.writeCommonLog("DEBUG", GetRecordingListGateway.class, "INTERNAL", "Gson objectBuild time = " + (end - start));
			// An empty reply, or a missing or KO result code (any case), marks failure and leaves the lists unset.
			if (externalBean == null || externalBean.getResultCode() == null || externalBean.getResultCode().equalsIgnoreCase(Constants.KO)){
				result.setSuccess(false);
			}
			else{
				result.setSuccess(true);
				ListOfRecOrd recordingListObj = externalBean.getResultObj();
				// resultObj and its list are used without null checks, so a reply whose resultCode
				// is not KO must carry both.
				List<RecordingOrderJson> recordingList = recordingListObj.getListOfRecOrd();
				List<RecordingExtended> listOfRecordings = new ArrayList<RecordingExtended>();
				for (RecordingOrderJson rec : recordingList){
					RecordingExtended recExt = new RecordingExtended();
					recExt.setProgramRefNo(""+rec.getEventId());
					recExt.setChannelName(rec.getChannelId());
					recExt.setExternalChannelID(rec.getNpvrChannel());
					recExt.setRecordingStartTime(new Long(rec.getStartTime()));
					// Program start time is set only for orders whose type equals Constants.EVENT,
					// ignoring case; other types leave it unset.
					if (rec.getType().equalsIgnoreCase(Constants.EVENT))
						recExt.setProgramStartTime(new Long(rec.getStartTime()));
					// Both durations are end minus start: start 1000 and end 4600 give 3600.
					recExt.setProgramDuration((new Long(rec.getEndTime())) - (new Long(rec.getStartTime())));
					recExt.setRecordingDuration((new Long(rec.getEndTime())) - (new Long(rec.getStartTime())));
					recExt.setAssetName(rec.getAssetName());
					recExt.setProgramMetadata(rec.getMetadataContent());
					recExt.setHDContent(false);
					// String concatenation turns a null id into the text "null" rather than null.
					recExt.setRecordID(""+rec.getRecId());
					recExt.setSeriesID(""+rec.getSeriesId());
					listOfRecordings.add(recExt);
				}
				result.setListOfRecordings(listOfRecordings);
				// On success the series list is always empty; every order goes into the main list.
				result.setListOfSeriesRecordings(new ArrayList<RecordingExtended>());
			}
		}
		return result;
	}

	/**
	 * Matches only the exact, case-sensitive text ,"resultCode":"KO", with a comma on both sides:
	 * {"x":1,"resultCode":"KO","y":2} fails here, while {"resultCode":"KO"} passes and is caught
	 * by the resultCode check after parsing.
	 */
	private boolean isOkResponse(String response) {
		boolean result = true;
		if (response.indexOf(",\"resultCode\":\"KO\",") != -1)
			result = false;
		return result;
	}

	
	private Object getRecordings(String channel, String tmRegionId,String userId, String npvrChannel, String status, String tenantId) {
		
		String risposta="";
		
		String data = "";
		try {

			// Each non-empty value adds a &name=value pair in this order, so the body starts with
			// "&".
			if (channel != null && !channel.equalsIgnoreCase("")) 
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(channel, "UTF-8");

			if (tmRegionId != null && !tmRegionId.equalsIgnoreCase("")) 
				data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") +"=" + URLEncoder.encode(tmRegionId, "UTF-8");

			
			if (userId != null && ! userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			
			if (npvrChannel != null && ! npvrChannel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("npvrChannel", "UTF-8") + "=" + URLEncoder.encode(npvrChannel, "UTF-8");
			
			if (status != null && ! status.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8");
			
			if (tenantId != null && ! tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(tenantId, "UTF-8");
			
			//EXECUTE HTTP REQUEST
			URL url = new URL(baseUrlNpvrSystem + apiName);
			URLConnection conn = url.openConnection();
			// setDoOutput(true) makes the HTTP connection POST the body; the writer is closed
			// before getInputStream, so the request is complete before the reply is read.
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();

			try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()))) {
				String line;
				while ((line = rd.readLine()) != null) {
					risposta += line;
				}
			}

		} catch (Exception e) {
			// Errors are logged rather than thrown, and whatever text was read so far is returned.
			LogUtil.writeErrorLog(DeleteRecordingGateway.class ,systemMessages.ERROR_BE_ACTION_3098_CALLING_WS,e);
		}

		return risposta;
	}
	
}
