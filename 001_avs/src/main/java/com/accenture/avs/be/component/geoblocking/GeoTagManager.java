/*
 * Decides whether a client IP may reach an item and returns the OK or KO geo-blocking constant, or
 * the tenant's geo-blocking error message on failure. When the panic flag is Y, it answers "TRUE"
 * at once. When the flag is N, it routes by type: LIVE resolves the channel's most recent live
 * content, PPV resolves the live content it sells, and any other type is checked as VOD. If the
 * platform's content flag is N and the item itself is not geo-blocked, both helpers allow access.
 * In every other case, the address must fall inside a range returned by GeoTagUtils.searchIP.
 */
package com.accenture.avs.be.component.geoblocking;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.GeoBlockingIpRange;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.Platform;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.dao.PlatformDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.util.Constants;

import java.util.List;

public class GeoTagManager {
	
	/**
	 * Overwritten from the tenant at the start of each checkGeoBlocking call, and read only inside
	 * that call.
	 */
	private ConstantsParameter constantsParameter = null;
	
	public String checkGeoBlocking(String ipAddress, String id, String type, String platform, TenantConfigurator tenantConfigurator){		
		constantsParameter = tenantConfigurator.getConstantsParameter();
		
		String result = null;
		boolean isEnable = false;
		try{
				
			if (constantsParameter.GEO_BLOCKING_IN_PANIC.equalsIgnoreCase("Y")) 	
			{
				// Geo Blocking in panic must return always true
				LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "GeoBlocking in panic. Return always TRUE");
				// This literal differs from Constants.OK_GEO_BLOCKING, so callers see a separate
				// value in panic mode.
				return "TRUE";
			}
			// A panic flag other than Y or N skips every check and leaves isEnable false, so the
			// call returns KO.
			if (constantsParameter.GEO_BLOCKING_IN_PANIC.equalsIgnoreCase("N")) 	
			{	
				LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "GeoBlocking NOT in panic.");
			
				// Any type other than Constants.LIVE and PPV, in any case, is checked as VOD.
				if (type.equalsIgnoreCase(Constants.LIVE)){
					LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "Check IP GeoBlocking for live content");

					// id is a channel: its live event is the programme on air
					LiveContent onAir = LiveContentDAO.getMostRecentLiveContentbyCH_ID(id, tenantConfigurator);
					// When the channel has nothing on air, a null live content id is passed to the
					// helper.
					isEnable = addressIsEnabledForLiveEvent(ipAddress, onAir == null ? null : String.valueOf(onAir.getLiveContentId()), platform, tenantConfigurator);
				}
				else if (type.equalsIgnoreCase(Constants.PPV)){
					// id is a pay-per-view: its live event is the programme it sells
					isEnable = addressIsEnabledForLiveEvent(ipAddress, String.valueOf(ContentDAO.getLivePpvByPpvId(id, tenantConfigurator).getLiveContentId()), platform, tenantConfigurator);
				}
				else{
					LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "Check IP GeoBlocking for VOD content");
					
					isEnable = addressIsEnabledForContent(ipAddress, id, platform, tenantConfigurator);
				}
					
			}
			// For example, a VOD id whose address matches no enabled range gives false here, which
			// becomes KO_GEO_BLOCKING.
			if (isEnable)
				result = Constants.OK_GEO_BLOCKING;
			else
				result = Constants.KO_GEO_BLOCKING;
		}catch (Exception e){
			LogUtil.writeErrorLog(GeoTagManager.class, "Error in GeoTagManager: ", e);
			// Every exception becomes the error message rather than KO, including an unknown
			// platform or missing content thrown by the helpers.
			result = tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3155_GEO_BLOCKING;
		}	
		 		
	return result;
	
	}

	

	/**
	 * With platform flag N, a live event flagged N is allowed without an IP lookup, and one
	 * flagged otherwise goes to the IP search. With any other platform flag, the IP search always
	 * decides.
	 */
	protected boolean addressIsEnabledForLiveEvent(String ipAddress, String liveContentId, String platform, TenantConfigurator tenantConfigurator) throws Exception{

		Platform p = PlatformDAO.getPlatformByName(platform, tenantConfigurator);
		GeoTagUtils geoUtil = new GeoTagUtils();
		
		// The platform is checked for null only after the lookup. The exception thrown here
		// reaches checkGeoBlocking's catch block.
		if (p==null) throw new Exception("platform name not valid!");
		
		if (p.getContentGeoBlocking().equalsIgnoreCase("N")){
			LiveContent liveContent = LiveContentDAO.getLiveContent(liveContentId, tenantConfigurator);
			if (liveContent == null) throw new Exception("live content not found!");
			
			if (liveContent.getIsGeoBlocked().equalsIgnoreCase("N"))
				return true;
			
		} 
		
		List<GeoBlockingIpRange> ipRange = geoUtil.searchIP(tenantConfigurator, ipAddress);
		
		// searchIP returns null for an unsupported address form or a failed query. Both null and
		// an empty list count as blocked.
		if (ipRange!=null && !ipRange.isEmpty()) return true;
		
		return false;
	}
	

	/**
	 * Follows the same rule as addressIsEnabledForLiveEvent, but loads the item as Content by its
	 * id.
	 */
	protected boolean addressIsEnabledForContent(String ipAddress, String contentId, String platform, TenantConfigurator tenantConfigurator) throws Exception{
		
		Platform p = PlatformDAO.getPlatformByName(platform, tenantConfigurator);
		GeoTagUtils geoUtil = new GeoTagUtils();
		
		if (p==null) throw new Exception("platform name not valid!");
		
		LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "GeoBlocking content flag is: " + p.getContentGeoBlocking());
		
		if (p.getContentGeoBlocking().equalsIgnoreCase("N")){
			Content content = ContentDAO.getContent(contentId, tenantConfigurator);
			if (content == null) throw new Exception("content not found!");
			
			LogUtil.writeCommonLog("DEBUG", GeoTagManager.class, "INTERNAL", "Content is geoblocked: " + content.getIsGeoBlocked());
			
			if (content.getIsGeoBlocked().equalsIgnoreCase("N")){
				LogUtil.writeCommonLog("DEBUG", GeoTagManager.class, "INTERNAL", "Content isn't geoblocked return TRUE");
				
				return true;
			}
				
		} 

		LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL", "Searching ip on table");		
		List<GeoBlockingIpRange> ipRange = geoUtil.searchIP(tenantConfigurator, ipAddress);
		
		if (ipRange!=null && !ipRange.isEmpty()) return true;
		
		return false;
	}
}
