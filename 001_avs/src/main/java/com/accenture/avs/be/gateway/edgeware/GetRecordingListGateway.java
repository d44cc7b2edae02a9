/*
 * Fetches a user's recordings from a remote recording service and turns the reply into a
 * RecordingResultExtended. retrieveData picks eight positional values out of the input array.
 * getRecordings posts them as form parameters to the tenant's base URL plus apiName and returns
 * the raw reply text. clientToAvsBean parses that text with Gson and copies each order into a
 * RecordingExtended. getRecordingStatus translates the remote status names into the status words
 * stored on each recording.
 */
package com.accenture.avs.be.gateway.edgeware;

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

public class GetRecordingListGateway extends com.accenture.avs.be.gateway.GetRecordingListGateway
{

	/**
	 * Constant names must match the remote status text exactly, because getRecordingStatus looks
	 * them up with valueOf, which is case-sensitive.
	 */
	protected  enum RecStatus {
		READY, ERROR, WORKING, NEW, PUBLISHED;
	}

	public GetRecordingListGateway(TenantConfigurator tenantConfigurator)
	{
		super(tenantConfigurator);
		// Each instance keeps the base URL configured for its own tenant.
		baseUrlNpvrSystem = constantsParameter.BASE_URL_NPVR_EXTERNAL_SYSTEM;
	}

	@Override
	public Object retrieveData(Object[] input)
	{
		// Positions map as channel 10, tmRegionId 0, userId 6, npvrChannel 7, status 9, tenantId
		// 11, seriesId 5 and eventId 12. Every entry must be a String or null, or the cast fails.
		Object objResult=getRecordings((String) input[10], (String) input[0], (String) input[6], (String) input[7], (String) input[9], (String) input[11], (String) input[5], (String) input[12]);
		return clientToAvsBean(objResult);
	}

	@Override
	protected Object clientToAvsBean(Object input)
	{
		
		String jsonString = (String) input;
		
		RecordingResultExtended result = new RecordingResultExtended();
		// A reply caught by the quick KO check returns the new result without setSuccess ever
		// being called on it.
		if (!isOkResponse(jsonString))
		{
			return result;
		}
		com.google.gson.Gson gson = new Gson();
		long start = System.currentTimeMillis();
		
		ListOfRecOrdObject externalBean = gson.fromJson(jsonString, ListOfRecOrdObject.class);
		long end = System.currentTimeMillis();

		LogUtil.writeCommonLog("DEBUG", GetRecordingListGateway.class, "INTERNAL", "Gson objectBuild time = " + (end - start));
		
		// An empty reply, as left by a failed call, parses to null and ends up here with success
		// false. The same happens to a reply with no resultCode, or with a KO written differently
		// from the pattern isOkResponse looks for.
		if (externalBean == null || externalBean.getResultCode()==null || externalBean.getResultCode().equalsIgnoreCase(Constants.KO))
		{
			result.setSuccess(false);
			return result;
		}
		result.setSuccess(true);
		ListOfRecOrd recordingListObj = externalBean.getResultObj();
		List<RecordingOrderJson> recordingList = recordingListObj.getListOfRecOrd();
		List<RecordingExtended> listOfRecordings = new ArrayList<>();
		RecordingExtended recExt;
		for (RecordingOrderJson rec : recordingList) {
			recExt = new RecordingExtended();
			// String concatenation turns each id into text; a null id becomes the text null.
			recExt.setProgramRefNo(""+rec.getEventId());
			recExt.setChannelName(rec.getNpvrChannel());
			recExt.setExternalChannelID(rec.getChannelId());
			
			// sono uguali per i recording
			recExt.setRecordingStartTime(new Long(rec.getStartTime()));

			// Only orders whose type equals Constants.EVENT, ignoring case, get a program start
			// time; other types leave it unset.
			if(rec.getType().equalsIgnoreCase(Constants.EVENT))
				recExt.setProgramStartTime(new Long(rec.getStartTime()));	 
			
			// Both durations are end minus start, in the same units as the timestamps. For
			// example, start 1000 and end 4600 give 3600.
			recExt.setProgramDuration(new Long(rec.getEndTime())		-  new Long(rec.getStartTime()));
			recExt.setRecordingDuration(new Long(rec.getEndTime())		-  new Long(rec.getStartTime()));
			recExt.setAssetName(rec.getAssetName());
			
			
			recExt.setRecordingStatus(getRecordingStatus(rec.getRecStatus()));
			
			recExt.setProgramMetadata(rec.getMetadataContent());
			
			recExt.setHDContent(false);

			recExt.setRecordID(""+rec.getRecId());
			recExt.setContentId(""+rec.getContenId());
			recExt.setSeriesID(""+rec.getSeriesId());
			
			recExt.setProgramTitle(rec.getRecTitle());
			recExt.setProgramDescription(rec.getRecTitle());
			
			listOfRecordings.add(recExt);
		}
		result.setListOfRecordings(listOfRecordings);
		// Series recordings are never filled here, so callers always get an empty list for them.
		result.setListOfSeriesRecordings(new ArrayList<>());

		return result;
	}

	private static String apiName = "action=GetRecOrders";

	private String baseUrlNpvrSystem = null;

	// quick textual check for a KO result before parsing
	private boolean isOkResponse(String response){

		boolean result = true;
		// Matches only the exact text ,"resultCode":"KO", with a comma on each side and no spaces.
		// A KO written as the first or last field, or with spaces, passes this check and is caught
		// after parsing.
		if(response.indexOf(",\"resultCode\":\"KO\",")!=-1)
			result = false;
		return result;


	}

	private Object getRecordings(String channel, String tmRegionId, String userId, String npvrChannel, String status, String tenantId, String seriesId,
			String eventId)
	{


		String risposta = "";

		String data = "";
		// Parameters are added only when non-null and non-empty, each as a URL-encoded &name=value
		// pair, so the body starts with & whenever any parameter is present.
		try
		{

			// Construct data
			if (channel != null && !channel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("channel", "UTF-8") + "=" + URLEncoder.encode(channel, "UTF-8");
			if (tmRegionId != null && !tmRegionId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tmRegionId", "UTF-8") + "=" + URLEncoder.encode(tmRegionId, "UTF-8");
			if (userId != null && !userId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("userId", "UTF-8") + "=" + URLEncoder.encode(userId, "UTF-8");
			if (npvrChannel != null && !npvrChannel.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("npvrChannel", "UTF-8") + "=" + URLEncoder.encode(npvrChannel, "UTF-8");
			if (status != null && !status.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("status", "UTF-8") + "=" + URLEncoder.encode(status, "UTF-8");
			if (tenantId != null && !tenantId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("tenantId", "UTF-8") + "=" + URLEncoder.encode(tenantId, "UTF-8");
			if (seriesId != null && !seriesId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("seriesID", "UTF-8") + "=" + URLEncoder.encode(seriesId, "UTF-8");
			if (eventId != null && !eventId.equalsIgnoreCase(""))
				data += "&" + URLEncoder.encode("eventID", "UTF-8") + "=" + URLEncoder.encode(eventId, "UTF-8");

			// Send data
			URL url = new URL(baseUrlNpvrSystem + apiName);
			LogUtil.writeCommonLog("INFO", GetRecordingListGateway.class, "EXTERNAL", "AVSNPR URL: "+url);
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(data);
			wr.flush();
			wr.close();
			// Get the response
			try (BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream())))
			{
				String line;
				while ((line = rd.readLine()) != null)
				{
					risposta += line;
				}
			}
		}
		catch (Exception e)
		{
			// Failures are logged, not thrown, and the text read so far is returned. When that
			// text is empty, clientToAvsBean treats it as a failed reply.
			LogUtil.writeErrorLog(GetRecordingListGateway.class, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, e);
		}

		return risposta;
	}
	
	private String getRecordingStatus(String recStatus)
	{
		String result = "FAILED";
		// A null or empty status maps to FAILED before the enum lookup. Any other text that is not
		// a constant name, such as lowercase ready, makes valueOf throw IllegalArgumentException.
		if(recStatus == null|| recStatus.equalsIgnoreCase(""))
			return result;
		
		// For example, READY becomes PUBLISHING, PUBLISHED becomes FINISHED, WORKING becomes
		// ONGOING and NEW becomes SCHEDULED, while ERROR keeps the preset FAILED.
		switch (RecStatus.valueOf(recStatus)) {
		case READY:
			result = "PUBLISHING";
			break;
		case PUBLISHED:
			result = "FINISHED";
			break;
		case ERROR:
			result = "FAILED";
			break;
		
		case WORKING:
			result = "ONGOING";
			break;
		case NEW:
			result = "SCHEDULED";
			break;
		}
		
		return result;
	}
	

}
