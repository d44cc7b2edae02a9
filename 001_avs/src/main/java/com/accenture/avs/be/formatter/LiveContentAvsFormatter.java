/*
 * Turns one live event into a JSON list response that carries at most one entry, and adds to it
 * the multi-angle channels from LiveContentDAO and, for a known user, a pay-per-view price from
 * PaymentGatewayUtil. The constructor passes the tenant settings to the FormatterOutput base
 * through setConfiguratorValues, and bean2JSON uses the inherited tenantConfigurator for every
 * lookup. Any failure while mapping or serializing reaches the caller as one generic
 * formatter-error exception.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.component.ItemPrice;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.MultiAngleEventBean;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.LiveContentForListAvs;
import com.accenture.avs.be.json.response.LiveContentAvsList;
import com.accenture.avs.be.util.PaymentGatewayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class LiveContentAvsFormatter extends FormatterOutput {

	public LiveContentAvsFormatter(TenantConfigurator tenantConfigurator) {
		this.setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * contentId drives the multi-angle lookup, externalId drives the price lookup, and a userId of
	 * -1 skips pricing altogether.
	 */
	public Object bean2JSON(Object objectInput, String contentId, long userId, String externalId)
			throws Exception {
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
        LiveContentForListAvs liveForList = null;
        List<MultiAngleEventBean> multiAngleEventList = new ArrayList<MultiAngleEventBean>();

		try {
            LiveContentAvsList retLiveContents = new LiveContentAvsList();
            retLiveContents.setResultCode("OK");
            
            // A null input still gives result code OK, with totalResult 0 and no result object.
            if (objectInput == null) {
            	retLiveContents.setTotalResult(0);
        	} else {	
            	List<LiveContent> liveContents = new ArrayList<LiveContent>();
            	// The single input is wrapped in a one-element list, so the loop runs once and
            	// totalResult becomes 1. An input that is not a LiveContent fails this cast and
            	// ends in the catch.
            	liveContents.add((LiveContent) objectInput);
            	if (liveContents != null && liveContents.size() > 0) {
            		retLiveContents.setTotalResult(liveContents.size());
            		Iterator ite = liveContents.iterator();
            		while (ite.hasNext()) {
            		    LiveContent liveContent = (LiveContent) ite.next();
            			liveForList = new LiveContentForListAvs();
            			
            			// The lookup uses the contentId argument. A null result leaves the channel
            			// angle list unset.
            			multiAngleEventList = LiveContentDAO.getMultiAngleEventForLiveEvent(contentId, tenantConfigurator);
            			
            			if(multiAngleEventList != null) {	            			
            				liveForList.setChannelAngleList(multiAngleEventList);
            			}
            			            			
                        liveForList.setContentId(liveContent.getLiveContentId().toString());
                        liveForList.setExternalContentId(liveContent.getExternalContentId());
            			liveForList.setChannelId(liveContent.getChannelId().toString());
            			liveForList.setExternalChannelId(liveContent.getChannel().getExternalId());
            			liveForList.setTitle(ContentSubtitles.getLiveLine1(liveContent, tenantConfigurator));
            			// Converts epoch milliseconds to seconds by integer division, so
            			// 1700000000123 ms becomes 1700000000.
            			liveForList.setStarttime(liveContent.getStartTime().getTime() / 1000);
            			liveForList.setEndtime(liveContent.getEndTime().getTime() / 1000);
            			liveForList.setDuration(liveContent.getDuration());
            			liveForList.setSubtitle(ContentSubtitles.getLiveLine2(liveContent, tenantConfigurator));
            			liveForList.setLongdescription(liveContent.getLongDescription());
            			
            			liveForList.setIsHD(liveContent.getIsHd());
            			
            			// The trailer id is always the tenant's default live promo constant,
            			// whatever the content.
            			liveForList.setTrailerId(tenantConfigurator.getConstantsParameter().DEFAULT_LIVE_PROMOID);
            			if (userId != -1) {
        					ItemPrice itemPrice = (ItemPrice) PaymentGatewayUtil.getPPVPrice(
        							externalId, userId, tenantConfigurator);
        					// Prices are set only when the item price and the discounted price are
        					// both present; otherwise both fields stay unset.
        					if(itemPrice != null && itemPrice.getPrice() != null && itemPrice.getPriceDiscounted() != null ) {        					    
        					    liveForList.setPrice(itemPrice.getPrice());
        					    liveForList.setDiscountedPrice(itemPrice.getPriceDiscounted());	
        					}	
            			}
            			
            			// getPcLevelBean() and getChannel() must be non-null; a null here throws
            			// inside the try and ends as the generic formatter error.
            			liveForList.setPcLevelEpg(liveContent.getPcLevelBean().getValue());
            			liveForList.setIsAdult(liveContent.getChannel().getIsAdult());
            			
            			liveForList.setPcExtendedRatings(ContentUtil.getLIVEPcExtendedRatings(liveContent, tenantConfigurator));
            			liveForList.setStatus(liveContent.getStatus());
            			// The result object holds a single entry, not an array, so a second pass
            			// through the loop would overwrite it.
            			retLiveContents.setResultObj(liveForList);
        			}
        			
        		} else {
        			retLiveContents.setTotalResult(0);
        		}
        	} 	
        	returnJSON = JSONSerializer.toJSON(retLiveContents,	jsonConfig);
			
		} catch (Exception e) {
            // The cause goes only to the log; the exception thrown carries just the tenant's 3080
            // message text, so callers never see the original exception type.
            LogUtil.writeErrorLog(LiveContentAvsFormatter.class, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
            throw new Exception(Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_3080_FORMATTER_ERROR);
        }
		return returnJSON;
	}

}
