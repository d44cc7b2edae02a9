/*
 * Fetches one ad for a channel and content pair from an ad unit's tag URL and turns the reply into
 * a result array. retrieveData adds the ids to the tag URL as one encoded query parameter,
 * schedules a WorkThreadAdv on the shared work manager and blocks until it finishes, then reads
 * the public serverResponse field. A reply that contains an XML declaration is unmarshalled as
 * VAST by parseAdvResponseVideo; any other reply is scanned for img src and href attributes by
 * parseAdvResponseImg. Failures are logged and come back as null or as empty slots in the result
 * array, not as exceptions.
 */
package com.accenture.avs.be.gateway.adv.googledfp;

import com.accenture.avs.be.component.adv.WorkThreadAdv;
import com.accenture.avs.be.component.adv.vast.VAST;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AdUnitType;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.GenericController;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;

import commonj.work.WorkItem;
import commonj.work.WorkManager;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;
import javax.xml.stream.XMLInputFactory;

import org.apache.log4j.Logger;

public class GetAdvGateway extends GenericGateway {

	/** The logger. */
	private static Logger logger = Logger.getLogger(GetAdvGateway.class);

	/**
	 * Work manager for the outbound call; retrieveData sets it from
	 * GenericController.workManagerAVS on every call, so it is only set after the first call.
	 */
	private WorkManager wmLocal = null;

	/**
	 * Raw ad server reply, which retrieveData reads after the scheduled work ends; the field is
	 * public and every call on this instance shares it.
	 */
	public String serverResponse = "";

	/**
	 * Instantiates a new gateway.
	 * @param tenantConfigurator the tenant configurator
	 */
	public GetAdvGateway(final TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);

	}

	@Override
	protected Object clientToAvsBean(final Object item) {
		// Returns the item unchanged, so no conversion to AVS beans takes place.
		return item;
	}



	@Override
	public Object retrieveData(final Object[] values) {
		String methodName = "retrieveData";
		
		Object resultalb = null;

		try {

			// Layout of values: [0] is an Object[] that holds the AdUnitType at index 2, [1] is
			// the channel id and [2] the content id. A wrong type or a short array throws, the
			// catch below logs it, and null is returned.
			Object[] item = (Object[])values[0];
			String chanId = (String)values[1];
			String cnttId = (String)values[2];
			
			AdUnitType adutype = (AdUnitType)item[2];

			String filter = "";
			
			// With no tag URL there is nothing to call, so the method returns null and never
			// contacts the ad server.
			if (adutype != null && adutype.getTypeTagUrl() != null && !adutype.getTypeTagUrl().isEmpty()) {
				
				// Ids 12 and 34 give ADV_CATEGORY_PARAMETER=12&ADV_CONTENT_PARAMETER=34, with the
				// constants' values in place of their names.
				filter += Constants.ADV_CATEGORY_PARAMETER + "=" + chanId + "&" + Constants.ADV_CONTENT_PARAMETER + "=" + cnttId;
				
				String dfpURLtagUrl = adutype.getTypeTagUrl();	
				String advType = parseAdvTypeFromUnitType(adutype);
				
				
				// Video units send the encoded filter as cust_params. Every other type uses t,
				// including an unknown type, which maps to the empty string. Encoding turns & and
				// = into %26 and %3D, so the pair travels as a single parameter value.
				if(advType.equalsIgnoreCase(Constants.IMG_VIDEO)){
					dfpURLtagUrl = dfpURLtagUrl.concat("&cust_params=" + URLEncoder.encode(filter,"UTF-8"));
				}else{
					dfpURLtagUrl = dfpURLtagUrl.concat("&t=" + URLEncoder.encode(filter,"UTF-8"));
				}
				
				this.wmLocal = GenericController.workManagerAVS;
				
			
				final Collection<WorkItem> workItems = new ArrayList<WorkItem>();	
				// The work item gets this gateway, so it can reach serverResponse, which is read
				// after the wait.
				workItems.add(this.wmLocal.schedule(new WorkThreadAdv(this, dfpURLtagUrl, tenantConfigurator)));
				// Long.MAX_VALUE makes the wait effectively unbounded: the calling thread blocks
				// until the scheduled work completes.
				this.wmLocal.waitForAll(workItems, Long.MAX_VALUE);
				
				
				if(serverResponse != null && serverResponse.trim().length() > 0){
					
					// An XML declaration anywhere in the reply sends it to VAST parsing; any other
					// non-blank reply is treated as static image markup.
					if (serverResponse.indexOf("<?xml version=")  > -1 ){
						
						if(logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, methodName, "Video parsing");
						}
						
						resultalb = parseAdvResponseVideo(serverResponse);
						
					}else{
						
						if(logger.isDebugEnabled()){
							LogUtil.commonDebugLog(logger, methodName, "Static parsing");
						}
							
						resultalb = parseAdvResponseImg(serverResponse);
					}
				}else{
					if(logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, methodName, "Server DFP response EMPTY");
					}
				}
				
			}else{
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "Can't call for EMPTY TAG URL or NULL ADUnit");
				}
			}


		} catch (final Exception e) {
			LogUtil.errorLog(logger, "Error calling AdServer", e);
		}
		// The result is null when there is no tag URL, the reply is blank or an exception occurs.
		// Otherwise it is the Object[] from parseAdvResponseVideo or the String[] from
		// parseAdvResponseImg, which can itself be null.
		return resultalb;

	}

	/**
	 * Unmarshals a VAST document and returns {IMG_VIDEO, first Ad or null, null}. A parse failure
	 * is logged and still gives that array with a null ad, so the method never returns null.
	 */
	public Object[] parseAdvResponseVideo(String serverResponse) {
		
		Object[] result = new Object[3];
		
		List<VAST.Ad> listOfItem = null;
	

		result[0] = Constants.IMG_VIDEO;

		try {
						
			// A new JAXB context for the VAST bean package is built on every call.
			JAXBContext context = JAXBContext.newInstance("com.accenture.avs.be.component.adv.vast");
			
			Unmarshaller unmarshaller = context.createUnmarshaller();
			
			// Parse with DTDs and external entities disabled
			XMLInputFactory inputFactory = XMLInputFactory.newInstance();
			inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
			inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
			
			VAST channel = (VAST)unmarshaller.unmarshal(inputFactory.createXMLStreamReader(new StringReader(serverResponse)));
			
			listOfItem = channel.getAd();
			

		} catch (Exception e) {
			LogUtil.errorLog(logger, "GetADV Gateway error", e);
		}
		
		if(listOfItem != null && !listOfItem.isEmpty()){
			// Only the first ad is kept; any later ads in the document are dropped.
			result[1] = listOfItem.get(0);
		}

		return result;
	}

	/* 
	 *  Extracts the image URL (SRC attribute) and the link target
	 *  (HREF attribute) from the static ad markup
	 */
	public String[] parseAdvResponseImg(String serverResponse) {

		String methodName = "parseAdvResponseImg";
		
		String src_img = "";
		int indiceSrcImg = 0;
		int toScrImg = 0;
		
		String href_link = "";
		int indiceHref = 0;
		int toHref = 0;
	
		try{

			// For <a href="L"><img src="S"> the scan finds src S and href L, and the result is
			// {IMG_ADV, S, L}.
			indiceSrcImg = serverResponse.indexOf("img src=\"");
			if(indiceSrcImg < 0){
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "No image source in static response");
				}
				// Without an image there is no usable static ad, so the method returns null
				// instead of an array.
				return null;
			}
			indiceSrcImg += "img src=\"".length();
			// If no closing quote follows, indexOf returns -1 and substring throws; the catch
			// below turns that into null.
			toScrImg = serverResponse.indexOf("\"", indiceSrcImg);
			
			src_img = serverResponse.substring(indiceSrcImg, toScrImg);
			
			if(logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger, methodName, "URL IMG Extracted: " + src_img);
			}
			
			// The href search starts at the beginning of the reply, not after the image, so it
			// takes the first href anywhere. If there is none, the link stays empty.
			indiceHref = serverResponse.indexOf("href=\"");
			if(indiceHref > -1){
				indiceHref += "href=\"".length();
				toHref = serverResponse.indexOf("\"", indiceHref);
				
				href_link = serverResponse.substring(indiceHref, toHref);
			}
			
			if(logger.isDebugEnabled()){
				LogUtil.commonDebugLog(logger,methodName, "HREF Link: " + href_link);
			}
			
			String[] result = new String[3];
			
			result[0] = Constants.IMG_ADV;
			result[1] = src_img;
			result[2] = href_link;
			
			return result;
		
		}catch(Exception e){
			LogUtil.errorLog(logger, "Error On Server response from DFP Server", e);
			return null;
		}
		
	}
	
	/**
	 * Maps the unit's advType to the matching constant, ignoring case; any other value gives an
	 * empty string. A null advType throws, and retrieveData catches it.
	 */
	private String parseAdvTypeFromUnitType(AdUnitType adutype) {
		String returnValue = "";
		
		if(adutype.getAdvType().equalsIgnoreCase(Constants.IMG_VIDEO)){
			returnValue = Constants.IMG_VIDEO;
		}else if(adutype.getAdvType().equalsIgnoreCase(Constants.IMG_ADV)){
			returnValue = Constants.IMG_ADV;
		}else if(adutype.getAdvType().equalsIgnoreCase(Constants.TAG_ADV)){
			returnValue = Constants.TAG_ADV;
		}
			
		return returnValue;
	}

}
