/*
 * Turns a list of channel platform records into a JSON channel list response. Each record becomes
 * one Vlc entry that holds the channel's id, with the record's video URL placed in the promo id
 * field. The array and its count are wrapped in a VlcList with result code OK. The constructor
 * caches the tenant settings through the base class, while bean2JSON reads its error messages from
 * the configurator passed to it.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.Vlc;
import com.accenture.avs.be.json.response.VlcList;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

public class VlcListOutputFormatter extends FormatterOutput {

	private static Logger logger = Logger.getLogger(VlcListOutputFormatter.class);

	
	public VlcListOutputFormatter(TenantConfigurator tenantConfigurator) {
		
		setConfiguratorValues(tenantConfigurator);
		
	}
	
	public Object bean2JSON(Object objectInput, TenantConfigurator tenantConfigurator) throws Exception {
		
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try{
			
			VlcList vlcList = new VlcList();
			vlcList.setResultCode("OK");
	
			// A null input and an empty list both give totalResult 0 and leave resultObj unset; a
			// list of three records gives totalResult 3 and a three-element array in list order.
			if(objectInput == null) {
				vlcList.setTotalResult(0);
			} else {
				List<ChannelPlatform> listaChannel = (List<ChannelPlatform>) objectInput;
				
				if (listaChannel!=null && listaChannel.size()>0){
					vlcList.setTotalResult(listaChannel.size());
					Vlc[] listaVlcOut = new Vlc[listaChannel.size()];
		        	Iterator listaChannelIterator = listaChannel.iterator();
					ChannelPlatform chan = null;
					Vlc vlc = null;
					int pos = 0;
				    while (listaChannelIterator.hasNext()) {			    	
				    	chan = (ChannelPlatform) listaChannelIterator.next();				    	                
		
		                vlc = new Vlc();
		                vlc.setChannelId(chan.getChannel().getChannelId());
		                vlc.setPromoId(chan.getVideoUrl());
		                listaVlcOut[pos++] = vlc;
				    }
				    
					vlcList.setResultObj(listaVlcOut);
				    
				}
				else{
					vlcList.setTotalResult(0);
				}
			}

			returnJSON = JSONSerializer.toJSON(vlcList, jsonConfig);

		} catch (Exception e) {
			// Any failure, such as an input that is not a list of ChannelPlatform or a record
			// without a channel, is logged twice and rethrown as a new Exception carrying only the
			// format error message, without the cause.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			LogUtil.writeErrorLog(VlcListOutputFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
			throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
		}

		return returnJSON;
	}
	
}
