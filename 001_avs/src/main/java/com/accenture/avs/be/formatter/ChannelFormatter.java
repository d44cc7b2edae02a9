/*
 * Builds the channel-list JSON response from a list of channel-platform rows. For each entry it
 * copies the channel's name, ids, logos and group into a LiveChannel and turns the channel's
 * technical packages into PackageList items. The channels are wrapped in a LiveChannelList inside
 * a GenericOutputJSON with result code OK and the channel count, then serialized through json-lib
 * with a name filter. The two public methods follow the same flow but copy different extra fields:
 * recordability and carousel thumbnail in one, RGB background parts in the other. Any failure is
 * logged and rethrown with a fixed message.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.PackageList;
import com.accenture.avs.be.json.response.GenericOutputJSON;
import com.accenture.avs.be.json.response.LiveChannel;
import com.accenture.avs.be.json.response.LiveChannelList;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;
import net.sf.json.util.PropertyFilter;

/**
 * Implementa il toJson del bean della lista dei canali CH
 */
public class ChannelFormatter extends FormatterOutput{
	
	/**
	 * Hands the tenant configuration to the inherited setter; no other state is set up here.
	 */
	public ChannelFormatter(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}	
	
	/**
	 * Method name: bean2JSON 
	 * inputObject: Object - List<ChannelPlatform>
	 * outputObject: Object - returnJSON
	 * 
	 * Descrizione:
	 * Effettua la conversione da Bean a Json.
	 *
	 * @param objectInput java.util.List of com.accenture.avs.be.db.bean.ChannelPlatform
	 * @return returnJSON net.sf.json.JSON
	 * @throws Exception
	 */
	@Override
	public Object bean2JSON(Object objectInput) throws Exception {
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		// json-lib calls apply for every property of every bean it serializes, at every nesting
		// level, and leaves out the property when apply returns true. So this list works as a
		// whitelist: packageId inside each packageList entry is kept, and any name not listed is
		// dropped.
		jsonConfig.setJsonPropertyFilter( new PropertyFilter(){
		 public boolean apply( Object source, String name, Object value ) {
			 // OGGETTO LIVE CHANNEL
			 if ( "channelList".equals( name ) || 
				  
			 // GENERIC OUTPUT JSON
			  "resultCode".equals( name ) ||
			  
			 // BEAN LIVE CHANNEL 	     				                    
	     				 "channelId".equals( name ) ||
	     				 "externalChannelID".equals( name ) ||
	     				 "channelName".equals( name ) ||
				 		 "channelLogoBig".equals( name ) ||
				 		 "channelLogoMedium".equals( name ) ||
				 		 "channelLogoSmall".equals( name ) ||   				 
			 		     "message".equals( name ) ||
	     				 "resultObj".equals( name ) ||
	     				 "channelType".equals( name ) ||
	     				 "packageList".equals( name ) ||
	     				 "packageId".equals( name ) ||
	     				 "isRecordable".equals( name ) ||
	     				 "errorDescription".equals( name ) ||
	     				 "packageName".equals( name ) ||
	     				 "packageType".equals( name ) ||
	     				"channelCarouselThumbnail".equals( name ) 
					) return false;  
			 // Any name not matched above is left out of the JSON.
			 return true;
		 }
		 });
		
		try {
					
			// Unchecked cast: input that is not a list throws ClassCastException, and a null input
			// throws NullPointerException at the loop. Both end in the catch block below.
			List<ChannelPlatform>channelList = (List<ChannelPlatform>) objectInput;
			
			    LiveChannelList liveChannelListContainer = new LiveChannelList();
			    List<LiveChannel> liveChannelList = new ArrayList<LiveChannel>();		
		      
		    	// Output keeps the input order. An empty list gives an empty channelList and a
		    	// count of 0.
		    	for (ChannelPlatform elem : channelList) {
		    		LiveChannel liveChannel = new LiveChannel();
				    // Each entry must have a non-null channel, or the whole response fails rather
				    // than skipping that entry.
				    liveChannel.setChannelName(elem.getChannel().getName());
				    liveChannel.setChannelId(elem.getChannel().getChannelId());
				    liveChannel.setExternalChannelID(elem.getChannel().getExternalId());
				    liveChannel.setIsRecordable(elem.getChannel().getIsRecordable());
				    liveChannel.setChannelLogoBig(elem.getLogoBig());    	
				    liveChannel.setChannelLogoMedium(elem.getLogoMedium());
				    liveChannel.setChannelLogoSmall(elem.getLogSmall());   
				    liveChannel.setChannelCarouselThumbnail(elem.getChannelCarouselThumbnail());
				    liveChannel.setChannelType(elem.getGroup());	
					List<PackageList> pkList = new ArrayList<PackageList>();
				    
					//pack list
   		     		for (ChannelTechnicalPkg elem2 : elem.getChannel().getChannelTechnicalPkgs()) {
   		     			PackageList pack = new PackageList(); 
		    			
   		     			// The numeric package id is sent as a string. A null id throws and aborts
   		     			// the response.
   		     			pack.setPackageId(elem2.getTechnicalPackage().getPackageId().toString());
   		     			pack.setPackageName(elem2.getTechnicalPackage().getPackageName());
   		     			pack.setPackageType(elem2.getTechnicalPackage().getPackageType());
   				   			     
   				    pkList.add(pack);	
   		     		}	
			    		
   				   liveChannel.setPackageList(pkList);  
   				   liveChannelList.add(liveChannel);    		
		        }	   

            	liveChannelListContainer.setChannelList(liveChannelList);
		        
				GenericOutputJSON canali = new GenericOutputJSON();
				
				canali.setResultCode("OK");					
				// Counts channels, not packages: three entries with five packages each give 3.
				canali.setTotalResult(liveChannelListContainer.getChannelList().size());
				canali.setResultObj(liveChannelListContainer);
				
				// The same filter is applied to the nested LiveChannel and PackageList beans.
				returnJSON = JSONSerializer.toJSON(canali, jsonConfig);
				
			return returnJSON;
		}
		catch (Exception exc) {
			// The original exception reaches only the log. The caller gets a new Exception with a
			// fixed message and no cause attached.
			LogUtil.writeErrorLog(ChannelFormatter.class," ",exc);
			String errorMessage = "Error in formatter response";
			throw new Exception(errorMessage);
		}
	}
	
	/**
	 * Catch-up variant of bean2JSON with the same input, flow and error handling. It does not set
	 * isRecordable or the carousel thumbnail, and it keeps the three background colour parts
	 * instead.
	 */
	public Object bean2JSONforCatchUp(Object objectInput) throws Exception {
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		jsonConfig.setJsonPropertyFilter(new PropertyFilter() {

					// Unlike the filter in bean2JSON, this one lets backgroundRgbR/G/B through and
					// drops isRecordable and channelCarouselThumbnail.
					public boolean apply(Object source, String name, Object value) {
						// OGGETTO LIVE CHANNEL
						if ("channelList".equals(name) ||

								// GENERIC OUTPUT JSON
								"resultCode".equals(name) ||

								// BEAN LIVE CHANNEL
								"channelId".equals(name) ||
								"externalChannelID".equals(name) ||
								"channelName".equals(name) ||
								"channelLogoBig".equals(name) ||
								"channelLogoMedium".equals(name) ||
								"channelLogoSmall".equals(name) ||
								"message".equals(name) ||
								"resultObj".equals(name) ||
								"channelType".equals(name) ||
								"packageList".equals(name) ||
								"packageId".equals(name) ||
								"errorDescription".equals(name) ||
								"packageName".equals(name) ||
								"packageType".equals(name) ||
						 		"backgroundRgbB".equals( name ) ||
			     				"backgroundRgbG".equals( name ) ||
			     				"backgroundRgbR".equals( name )
								) return false;
						return true;
					}
				});

		try {

			List<ChannelPlatform>channelList = (List<ChannelPlatform>) objectInput;

			LiveChannelList liveChannelListContainer = new LiveChannelList();
			List<LiveChannel> liveChannelList = new ArrayList<LiveChannel>();

			for (ChannelPlatform elem : channelList) {

				LiveChannel liveChannel = new LiveChannel();
				liveChannel.setChannelName(elem.getChannel().getName());
				liveChannel.setChannelId(elem.getChannel().getChannelId());
				liveChannel.setExternalChannelID(elem.getChannel().getExternalId());
				liveChannel.setChannelLogoBig(elem.getLogoBig());    	
				liveChannel.setChannelLogoMedium(elem.getLogoMedium());
				liveChannel.setChannelLogoSmall(elem.getLogSmall());  
				liveChannel.setChannelType(elem.getGroup());	 // CATCH UP
				// The three colour parts are copied separately, and each appears in the JSON only
				// because the filter above lists it.
				liveChannel.setBackgroundRgbB(elem.getBackgroundRgbB());
				liveChannel.setBackgroundRgbG(elem.getBackgroundRgbG());
				liveChannel.setBackgroundRgbR(elem.getBackgroundRgbR());
					//pack list
				List<PackageList> pkList = new ArrayList<PackageList>();

				for (ChannelTechnicalPkg elem2 : elem.getChannel().getChannelTechnicalPkgs()) {

					PackageList pack = new PackageList(); 

					pack.setPackageId(elem2.getTechnicalPackage().getPackageId().toString());
					pack.setPackageName(elem2.getTechnicalPackage().getPackageName());
					pack.setPackageType(elem2.getTechnicalPackage().getPackageType());

					pkList.add(pack);	
				}	

				liveChannel.setPackageList(pkList);  
				liveChannelList.add(liveChannel);    		
			}	   

			liveChannelListContainer.setChannelList(liveChannelList);

			GenericOutputJSON canali = new GenericOutputJSON();

			canali.setResultCode("OK");					
			canali.setTotalResult(liveChannelListContainer.getChannelList().size());
			canali.setResultObj(liveChannelListContainer);

			returnJSON = JSONSerializer.toJSON(canali, jsonConfig);

			return returnJSON;
		}
		catch (Exception exc) {
			LogUtil.writeErrorLog(ChannelFormatter.class," ",exc);
			String errorMessage = "Error in formatter response";
			throw new Exception(errorMessage);
		}
	}

}
