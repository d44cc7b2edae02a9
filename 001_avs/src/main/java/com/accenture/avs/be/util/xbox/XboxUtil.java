/*
 * Reads a tier flag from the HTTP session and uses it to turn the generic XBOX channel name into
 * the silver or gold channel name.
 */
package com.accenture.avs.be.util.xbox;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;

public class XboxUtil {

	
	/**
	 * Ritorna "true" se utente xbox è SILVER, "false" altrimenti
	 */
	public static  boolean isXBOXSilverUser(HttpServletRequest request, TenantConfigurator tenantConfigurator){
		
		tenantConfigurator.getConstantsParameter();
		
		//Leggo Session il flag di Profilo XBOX
		String profile = (String) request.getSession().getAttribute(Constants.XBOX_LIVE_TYPE);
		
        if (profile != null){
  
            if (profile.equalsIgnoreCase(Constants.XBOX_LIVE_SILVER)){
               
            	return true;
            }
        }
        
        return false;
		
	}
	
	
	/**
	 * Only a channel equal to Constants.XBOX, ignoring case, is rewritten; any other value comes
	 * back unchanged. A missing or non-silver session flag yields XBOX_CHANNEL_GOLD, so silver is
	 * chosen only on an explicit match.
	 */
	public static String parseChannelForXBOX(String channel, HttpServletRequest request, TenantConfigurator tenantConfigurator){
		
		tenantConfigurator.getConstantsParameter();
		
		if (channel.equalsIgnoreCase(Constants.XBOX)){
			
			if (XboxUtil.isXBOXSilverUser(request, tenantConfigurator)){
				
				channel = Constants.XBOX_CHANNEL_SILVER;
				
			}else {
				
				channel = Constants.XBOX_CHANNEL_GOLD;
				
			}
		}
		
		return channel;
	}
	
}
