/*
 * Requests an ad template for a user, channel and content from an external ad service and converts
 * the JSON reply into ad unit beans. retrieveData builds the query URL from tenant constants,
 * fetches the body with sendADVRequest, stores it in serverResponse, parses it with Gson into an
 * AssetOD and passes that to fillData. fillData turns each slot into an {AdvTemplate, AdUnit,
 * AdUnitType} triple through mapping and collects the video actions as name and URL pairs; it
 * returns both lists in a two-element array. Errors at any step are logged and produce null
 * instead of propagating.
 */
package com.accenture.avs.be.gateway.adv.origindigital;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AdUnit;
import com.accenture.avs.be.db.bean.AdUnitType;
import com.accenture.avs.be.db.bean.AdvTemplate;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.gateway.adv.origindigital.json.AssetOD;
import com.accenture.avs.be.gateway.adv.origindigital.json.Slots;
import com.accenture.avs.be.gateway.adv.origindigital.json.VideoActions;
import com.accenture.avs.be.util.Constants;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.log4j.Logger;

/**
 * The Class GetAdvGateway.
 */
public class GetAdvGateway extends GenericGateway {

	/** The logger. */
	private static Logger logger = Logger.getLogger(GetAdvGateway.class);

	/** The server response. */
	public String serverResponse = "";

	/**
	 * Instantiates a new gateway.
	 *
	 * @param tenantConfigurator
	 *            the tenant configurator
	 */
	public GetAdvGateway(final TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Reads the whole body through a plain URLConnection, using the platform default charset and
	 * joining lines with no separator. If an exception occurs, it returns whatever text was read
	 * so far, usually the empty string.
	 */
	public String sendADVRequest(String ODUrl) {
		String methodName = "sendADVRequest";
		String returnString = "";
		BufferedReader rd = null;
		try {

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Invoking Origin Digital url: " + ODUrl);
			}

			String line = "";

			URL url = new URL(ODUrl);
			URLConnection conn = url.openConnection();
	        
			conn.setDoOutput(true);
	        conn.setDoInput(true);

	        rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			
	        while ((line = rd.readLine()) != null) {
	        	returnString = returnString + line;
	        }
	        
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "OD-Response: " + returnString);
			}

			// Closing here and again in finally does no harm, because a second close of a
			// BufferedReader has no effect.
			rd.close();
		}  catch (Exception e) {
			LogUtil.errorLog(logger, "Error calling AdServer", e);
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception e) {
					LogUtil.errorLog(logger, "Error closing AdServer response", e);
				}
			}
		}
		return returnString;
	}	
	
	/**
	 * Does the same fetch through the tenant's shared HTTP client; a response without an entity
	 * gives an empty string.
	 */
	public String sendADVRequest_OLD(String ODUrl) {
		String methodName = "sendADVRequest_OLD";
		String response = "";
		try {

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Invoking Origin Digital url: " + ODUrl);
			}

			String line = "";

			HttpGet httpget = new HttpGet(ODUrl);
			HttpResponse responseClient = GenericController.getHttpClient(this.tenantConfigurator).execute(httpget,
					new BasicHttpContext());

			HttpEntity entity = responseClient.getEntity();

			if (entity != null) {
				BufferedReader rd = new BufferedReader(new InputStreamReader(entity.getContent()));

				while ((line = rd.readLine()) != null) {
					response = response + line;
				}
			
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "OD-Response: " + response);
				}

				rd.close();
			
			}

		} catch (Exception e) {
			LogUtil.errorLog(logger, "Error calling AdServer", e);
		}
		return response;
	}

	
	@Override
	public Object[] retrieveData(final Object[] values) {

		String methodName = "retrieveData";
		AssetOD assetOD = null;
		Object[] listResult =  null;

		try {

			// Layout of values: [0] is the user id as a Long, [1] the channel id and [2] the
			// content id. A null user id fails on unboxing and ends in the catch below.
			long userId = (Long) values[0];
			String category = (String) values[1];
			String content = (String) values[2];

			// User 5, channel 12 and content 34 give
			// token=OVERRIDE&AVSChannelID=12&AVSContentID=34&AVSUserID=5, which goes after the
			// base and template paths.
			String filter = "token=OVERRIDE" + "&" + "AVSChannelID=" + category + "&" + "AVSContentID=" + content + "&"
					+ "AVSUserID=" + userId;

			String ODUrl = constantsParameter.ADV_EXTERNAL_BASE_URL;

			ODUrl = ODUrl.concat(constantsParameter.ADV_WS_TEMPLATE_URL);

			ODUrl = ODUrl.concat("?" + filter);
	
			
			// The reply is also kept in the public field, so it can still be read from this
			// instance after the call.
			serverResponse = sendADVRequest(ODUrl);

			if (serverResponse != null && serverResponse.trim().length() > 0) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Parsing OD-ADV Response");
				}
				assetOD = parseODADVResponse(serverResponse);
			} else {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "Server ADV response EMPTY");
				}
			}

			// fillData runs even when nothing was parsed. Any exception it throws is caught below,
			// and the method then returns null.
			listResult = fillData(assetOD);


		} catch (Exception e) {
			LogUtil.errorLog(logger, "Error calling AdServer", e);
		}

		return listResult;
	}

	/**
	 * Fill data.
	 *
	 * @param assetOD the OD asset
	 * @return the object[]
	 */
	Object[] fillData(AssetOD assetOD) {

		Object[] obj = null;
		Object[] trObj = null;
		List<Object[]> listResult = new ArrayList<Object[]>();

		AdvTemplate advTemp = null;
		AdUnit adUnit = null;
		AdUnitType adUnitType = null;
		
		Slots currentSlot = null;
		VideoActions videoActions = null;

		// Each slot adds one entry, in slot order. A null slot, or one that mapping rejects, adds
		// a null entry instead of being skipped.
		for (int i = 0; i < assetOD.getSlots().size(); i++) {

			currentSlot = assetOD.getSlots().get(i);
			obj = mapping(currentSlot);

			listResult.add(obj);
		}
		
		
		//Trick events
		List TRlistResult = new ArrayList();
		
		// Each video action becomes {name, URL}; a slot stays null when the matching source field
		// is null.
		for (int j = 0; j < assetOD.getVideoActions().size(); j++) {

			trObj = new Object[2];
			videoActions = assetOD.getVideoActions().get(j);
			if(videoActions.getActionName() != null){
				trObj[0] = videoActions.getActionName();
			}
			
			if(videoActions.getActionURL() != null){
				trObj[1] = videoActions.getActionURL();
			}
			
			TRlistResult.add(trObj);
		}
		
		
		// Result shape: [0] is the list of slot triples and [1] the list of action pairs. Both
		// lists are non-null but can be empty.
		Object[] out = new Object[2];
		
		out[0] = listResult;
		out[1] = TRlistResult;
		
		
		return out;
	}

	/**
	 * Builds {AdvTemplate, AdUnit, AdUnitType} for one slot, with a new empty template bean. It
	 * returns null for a null slot, or when any getter or conversion throws, for example on a null
	 * slot id or type.
	 */
	private Object[] mapping(Slots currentSlot) {
		
		if (currentSlot == null) {
			LogUtil.writeCommonErrorLog(logger, "mapping", "Error currentSlot null");
			return null;
		}
		
		Object[] obj = new Object[3];

		AdvTemplate advTemp = new AdvTemplate();
		AdUnit adUnit = new AdUnit();
		AdUnitType adUnitType = new AdUnitType();

		try {
			
			adUnit.setAdUnitId(currentSlot.getSlotId().longValue());
			
			
			if(currentSlot.getTemplatePart() != null){
				
				// ROLL is tested before BANNER, so a part such as preRollBanner counts as video.
				// Upper-casing first makes the match ignore case. Any other named part becomes a
				// static image with type value B.
				if (currentSlot.getTemplatePart().toUpperCase().contains("ROLL")) {
					adUnitType.setAdvType(Constants.IMG_VIDEO);
				} else if (currentSlot.getTemplatePart().toUpperCase().contains("BANNER")) {
					adUnitType.setAdvType(Constants.IMG_PAGE_ADV);
					adUnitType.setTypeValue("");
				} else {
					adUnitType.setAdvType(Constants.IMG_ADV);
					adUnitType.setTypeValue("B");
				}
			}else{
				// A missing template part still produces a triple, marked with advType TYPE
				// UNDEFINED and type value X, after an error is logged.
				adUnitType.setAdvType("TYPE UNDEFINED");
				adUnitType.setTypeValue("X");
				LogUtil.writeCommonErrorLog(logger, "mapping", "Error templatePart! Type unrecognized. Received: " + currentSlot.getTemplatePart());
			}
			
			adUnit.setDuration(Long.valueOf(currentSlot.getDefaultDuration()).longValue());
			
			// Whether the ad can be skipped comes from tenant configuration, not from the slot.
			adUnit.setSkippable(constantsParameter.ADV_SKIPPABLE);
			
			// The start time is optional; when the slot has none, the AdUnit's start time is left
			// unset.
			if (currentSlot.getStartSeconds() != null)
				adUnit.setStartTime(currentSlot.getStartSeconds().longValue());
			
			adUnitType.setTypeId(currentSlot.getType().longValue());

			obj[0] = advTemp;
			obj[1] = adUnit;
			obj[2] = adUnitType;

			return obj;

		} catch (Exception e) {
			LogUtil.errorLog(logger, "Error parameter null ", e);
			return null;
		}
	}

	/**
	 * Parse OD adv response.
	 *
	 * @param jsonResponse the json response
	 * @return AssetOD
	 */

	public AssetOD parseODADVResponse(String jsonResponse) {
		AssetOD avsSlotList = null;

		Gson gson = new Gson();

		// Gson maps the JSON fields onto AssetOD. Malformed JSON throws, and retrieveData catches
		// it.
		avsSlotList = gson.fromJson(jsonResponse, AssetOD.class);

		return avsSlotList;
	}

	@Override
	protected Object clientToAvsBean(final Object item) {
		return item;
	}
}
