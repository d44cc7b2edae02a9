/*
 * Decides whether a user may play an item of content and returns a CheckRightsResult whose result
 * code and description say OK, KO, a geo-blocking code or a result from a gateway. check loads the
 * item according to the request type (VOD, LIVE channel, LIVE_EVENT or PPV), or loads both VLC
 * schedule data and catalogue content when the component was built with isVlc "Y". It then applies
 * existence, OTTV publication date and IP geo blocking, followed by type-specific rules on adult
 * channels, time windows, platform publication and the account's technical packages. A TVOD-only
 * match goes to checkRentedMovies, which, like checkProductPurchased, loads a client-specific
 * gateway class by reflection and falls back to the default gateway. The configurator, its
 * constants and the isVlc flag are fixed at construction and shared by every call.
 */
package com.accenture.avs.be.component;

import com.accenture.avs.be.component.geoblocking.GeoTagManager;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.AccountTechnicalPkg;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.RelContentTechnical;
import com.accenture.avs.be.db.bean.TechnicalPackage;
import com.accenture.avs.be.db.bean.VlcContent;
import com.accenture.avs.be.db.dao.AccountTechPackageDAO;
import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.dao.PpvDAO;
import com.accenture.avs.be.db.dao.VlcDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.gateway.CheckContentRightsGateway;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * This class contains the methods which check if the content has to
 * be visualized.
 * 
 */
public class CheckRightsComponent {

    /** The constants parameter. */
    private ConstantsParameter constantsParameter = null;
    
    /** The tenant configurator. */
    private TenantConfigurator tenantConfigurator = null;
    
    /** The system messages. */
    private SystemMessages systemMessages = null;
    
    /** The is vlc. */
    private String isVlc = "N";

    /** The logger. */
    private static Logger logger  = Logger.getLogger(CheckRightsComponent.class);

    /**
     * Instantiates a new check rights component.
     *
     * @param tenantConfigurator the tenant configurator
     * @param _isVlc the is vlc
     */
    public CheckRightsComponent (TenantConfigurator tenantConfigurator, String _isVlc){
        // The VLC flag stays "N" unless a non-empty value is passed. check compares it to "Y"
        // ignoring case, so any other value, such as "yes", leaves VLC mode off.
        this.tenantConfigurator =  tenantConfigurator;
        this.constantsParameter = tenantConfigurator.getConstantsParameter();
        if(_isVlc!=null && _isVlc.length()>0){
            isVlc=_isVlc;
        }
    }

    /**
     * Instantiates a new check rights component.
     *
     * @param tenantConfigurator the tenant configurator
     */
    public CheckRightsComponent (TenantConfigurator tenantConfigurator){
        // This constructor leaves isVlc at "N", so check never loads VLC schedule data and never
        // filters packages down to VLC ones.
        this.tenantConfigurator =  tenantConfigurator;
        this.constantsParameter = tenantConfigurator.getConstantsParameter();
    }
    
    /**
     * Method used to check if the content has to be visualized or not.
     *
     * @param userId the user id
     * @param crmAccountId the crm sccount id
     * @param type the type
     * @param contentId the content id
     * @param smartCardId the smart card id
     * @param channel the channel
     * @param request the request
     * @return the check rights result
     * @throws ActionException the action exception
     */
    public CheckRightsResult check(String userId,String crmAccountId,String type, String contentId, String smartCardId, String channel,HttpServletRequest request)throws ActionException {

        // At most the holders chosen by type or by VLC mode get filled and the rest stay null. The
        // existence check and every type branch below rely on the right one being non-null.
        Content content = null;
        LiveContent liveContent = null;
        Channel channelLive = null;
        LivePPV livePPV = null;
        VlcContent vlcContent = null;
        // This single result object is returned on every path except the TVOD one, where it is
        // replaced by the object the gateway returns.
        CheckRightsResult checkRightsResult = new CheckRightsResult();
        // Get user information on session
        HttpSession session = request.getSession();
        // Used only as the method label in debug log lines.
        String methodName="check";
        
        try  {
            // The session profile is read only when crmAccountId is null. If the profile is also
            // missing, the NullPointerException is caught below and the call answers KO.
            Profile profile = (Profile)(session.getAttribute(Constants.USERPROFILE));

            if(logger.isDebugEnabled())
            	LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS [userId = "+userId+" ],[ crmAccountId = "+crmAccountId+" ],[ type = "+type+" ],[ contentId = "+contentId+" ],[ channel = "+channel+"]");
            // fall back to the account of the user on session when no account id is passed
            String parameterCrmAccountId =  crmAccountId;
            // The account id resolved here is used only in log lines and is passed to
            // checkRentedMovies. The package and PPV lookups use userId instead.
            if (parameterCrmAccountId == null) {
                parameterCrmAccountId =  profile.getCrmAccountId();
            }

            boolean isQa = false;

            // check the QA Superuser            
            if (isQa){
                if(logger.isDebugEnabled()){
                    LogUtil.writeCommonLog("DEBUG", CheckRightsComponent.class, "INTERNAL","The user is superuser, return OK" );
                }
                checkRightsResult.setResultCode(Constants.OK);
                checkRightsResult.setErrorDescription(Constants.OK);
                return checkRightsResult;
            } else {

                // In VLC mode the type does not decide what is loaded: both the VLC row and the
                // catalogue content come from contentId, which must then parse as a long,
                // otherwise the exception is caught and the call answers KO. Outside VLC mode the
                // types are compared ignoring case, and an unknown type loads nothing.
                if (isVlc.equalsIgnoreCase("Y")){
                    vlcContent = VlcDAO.getVlcChannelForContent(Long.parseLong(contentId), tenantConfigurator);
                    content = ContentDAO.getContent(contentId, tenantConfigurator );
                    
                } else if (type.equalsIgnoreCase(Constants.VOD)){                 
                    content = ContentDAO.getContent(contentId, tenantConfigurator );

                } else if (type.equalsIgnoreCase(Constants.LIVE)){
                    channelLive = ChannelDAO.getChannel(contentId, tenantConfigurator);
                   
                } else if (type.equalsIgnoreCase("LIVE_EVENT")){
                    liveContent = LiveContentDAO.getLiveContent(contentId, tenantConfigurator);

                } else if (type.equalsIgnoreCase(Constants.PPV)){
                    livePPV = ContentDAO.getLivePpvByPpvId(contentId, tenantConfigurator);
                }
            }
            
            // verify if content exists on the database
            if (content == null && liveContent == null && channelLive == null && livePPV == null && vlcContent == null){
                // Reached when none of the lookups found anything, or when the type matched no
                // branch. The result code is a literal text rather than Constants.KO, so callers
                // that compare with KO see a different value.
                LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL", "The content "+ contentId +" was not found on the db" );
                checkRightsResult.setResultCode("ko no content found");
                checkRightsResult.setErrorDescription("ko no content found");
                if(logger.isDebugEnabled()){
                	LogUtil.commonDebugLog(logger, methodName, "The content "+ contentId +" was not found on the db" );
                }
                return checkRightsResult;
            }

            //check if OTTV is published
            if (content!=null && channel!=null  && channel.equalsIgnoreCase(Constants.OTTV)){
                // Runs only when catalogue content was loaded and the platform is OTTV. A contract
                // start later than now, for example tomorrow 00:00 when the request comes today,
                // gives KO before any geo or package check.
                GregorianCalendar contractStart = new GregorianCalendar();
                contractStart.setTime(content.getContractStart()); 
                GregorianCalendar now = new GregorianCalendar();
                if (contractStart.after(now)){
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The user "+parameterCrmAccountId+" isn't superuser it wont watch the content "+contentId+" not published");
                    return checkRightsResult;   
                }   
            }

            /**
             * CHECK FOR GEO BLOCKING ACCORDING TO IP ADDRESS
             */
            if(constantsParameter.GEO_BLOCKING_IN_PANIC.equalsIgnoreCase("N")){
                
                // System messages are fetched only when geo blocking is active, and they are used
                // only inside this block. When GEO_BLOCKING_IN_PANIC holds anything but "N",
                // ignoring case, the whole IP check is skipped.
                this.systemMessages = this.tenantConfigurator.getSystemMessages();

                GeoTagManager geoTag = new GeoTagManager();
                SessionUtil sessionUtil = new SessionUtil(tenantConfigurator);

                // The client IP comes from the request headers through SessionUtil. A null or
                // blank address gives KO straight away, without asking the geo manager.
                String ipAddress = sessionUtil.getIpFromHeader(request);
                if(ipAddress ==null || ipAddress.trim().equals("")){
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Ip Address not found");
                    LogUtil.writeCommonLog("INFO", CheckRightsComponent.class,"INTERNAL", "CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription() );
                    return checkRightsResult;
                }
                // The geo manager gets the IP together with the content id, type and platform.
                // Only the two values tested below stop the flow; any other answer lets the
                // request continue.
                String resultGeo = geoTag.checkGeoBlocking(ipAddress, contentId, type, channel,  tenantConfigurator); 
                if(logger.isDebugEnabled()){
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","RESULT GEO CHECK SU IP " +ipAddress+" = "+resultGeo);            		
                }
                if( resultGeo.equals(Constants.KO_GEO_BLOCKING)){
                    checkRightsResult.setResultCode(Constants.KO_GEO_BLOCKING);
                    checkRightsResult.setErrorDescription(Constants.KO_GEO_BLOCKING);
                    if(logger.isDebugEnabled()){
                        LogUtil.writeCommonLog("INFO", CheckRightsComponent.class,"INTERNAL", "CheckRightsComponent | KO_GEO_BLOCKING | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription() );
                    }
                    return checkRightsResult;
                }
                // This second geo outcome gets the same result code as the first, but its
                // description carries the system message, so callers can tell the two apart only
                // by the description.
                if(resultGeo.equals(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING )){    	
                    checkRightsResult.setResultCode(Constants.KO_GEO_BLOCKING);
                    checkRightsResult.setErrorDescription(systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);
                    if(logger.isDebugEnabled()){
                    	LogUtil.commonDebugLog(logger, methodName, "CheckRightsComponent | ERROR_GEO_BLOCKING | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription() );
                    }
                    return checkRightsResult;
                }
            }

            // The type branches exclude each other, and the VLC flag does not pick one, so a VLC
            // request follows the branch its type names. A type that loaded content but matches
            // none of these branches falls through to the final log and returns the result
            // untouched.
            if (type.equalsIgnoreCase(Constants.LIVE)){

                // adult channels are not allowed on IPAD
                if(channel != null && channel.equalsIgnoreCase(Constants.IPAD) && channelLive.getIsAdult().equalsIgnoreCase("Y")){
                    // An adult channel, marked by isAdult "Y" ignoring case, is refused on the
                    // IPAD platform before publication or package checks.
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL", "No rights to see ADULT channel on IPAD. Return KO");
                    if(logger.isDebugEnabled()){
                    	LogUtil.commonDebugLog(logger, methodName, "CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription() );
                    }
                    return checkRightsResult;
                }

                // check if channel is associated to the platform
                boolean publishedOnPlatform = false;
                if (channel == null || channel.equalsIgnoreCase(Constants.GUARD)){
                    // For live channels, a missing platform or the GUARD platform skips the
                    // publication check. The VOD branch below treats a missing platform
                    // differently.
                    publishedOnPlatform = true;
                }
                else{
                    if(channelLive.getChannelPlatforms() != null){
                        Iterator<ChannelPlatform> it = channelLive.getChannelPlatforms().iterator();
                        while(it.hasNext()){
                            ChannelPlatform cp = (ChannelPlatform)it.next();
                            // Platform names are compared ignoring case. A matching entry that is
                            // not published does not end the loop, so a later published entry with
                            // the same name still passes.
                            if(cp.getCompId().getPlatformName().equalsIgnoreCase(channel)){
                                if (cp.getIsPublished().equalsIgnoreCase("Y")){
                                    publishedOnPlatform = true;
                                    break;
                                }
                            }}}
                }

                if(!publishedOnPlatform){
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);

                    if(logger.isDebugEnabled()){
                    	LogUtil.commonDebugLog(logger, methodName, "live channel "+channelLive.getChannelId()+" is not published on "+channel+"platform");
                    }
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL", "CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription() );
                    return checkRightsResult;
                }

                // Entitlement is first sought through the channel's technical packages. Only when
                // none of them belongs to the account is a purchased PPV event looked up by userId
                // and the channel's content id.
                boolean purrr = searchPackageIdForLive(userId,channelLive.getChannelTechnicalPkgs());

                if(purrr){
                    if(logger.isDebugEnabled()){
                    	LogUtil.commonDebugLog(logger, methodName,  "Found packageId for live. Return OK" );
                    }
                    checkRightsResult.setResultCode(Constants.OK);
                    checkRightsResult.setErrorDescription(Constants.OK);   
                }else{
                    // check if the PPV event was purchased
                    boolean ppvPurchased = searchPurchasedPPV(userId,contentId);
                    if (ppvPurchased){
                        if(logger.isDebugEnabled()){
                        	LogUtil.commonDebugLog(logger, methodName,  "PPV content PURCHASED. Return OK" );
                        }
                        checkRightsResult.setResultCode(Constants.OK);
                        checkRightsResult.setErrorDescription(Constants.OK);
                    }else{
                        if(logger.isDebugEnabled()){
                        	LogUtil.commonDebugLog(logger, methodName,  "packageId for live not found. Return KO" );
                        }
                        checkRightsResult.setResultCode(Constants.KO);
                        checkRightsResult.setErrorDescription(Constants.KO);
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The user "+parameterCrmAccountId+", can't access the live "+contentId );
                    }    

                }
            }else if(type.equalsIgnoreCase("LIVE_EVENT")){

                // adult live content is not allowed on IPAD
                if(channel.equalsIgnoreCase(Constants.IPAD) && liveContent.getChannel().getIsAdult().equalsIgnoreCase("Y")){
                    // Unlike the LIVE branch, this branch dereferences the platform without a null
                    // test. A missing platform therefore raises an exception, which the catch
                    // block turns into KO.
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","No rights to see ADULT live content on IPAD. Return KO"); 
                    }
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    return checkRightsResult;
                }

                //verify if content is expired
                if (liveContent.getStartTime().getTime() > System.currentTimeMillis() || liveContent.getEndTime().getTime() < System.currentTimeMillis()){
                    // The event is playable only between its start and end times. For example,
                    // start at 20:00 and end at 22:00 gives KO at 19:59 and at 22:01.
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The live content is expired. Return KO"); 
                    }
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    if(logger.isDebugEnabled()){
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    }
                    return checkRightsResult;
                }

                // The live event inherits publication from its channel's platform entries. There
                // is no GUARD bypass here, so a GUARD request passes only if the channel has a
                // published GUARD entry.
                boolean publishedOnPlatform = false;
                // check if live content is published on the platform
                if(liveContent.getChannel()!=null && liveContent.getChannel().getChannelPlatforms() != null){
                    Iterator<ChannelPlatform> it = liveContent.getChannel().getChannelPlatforms().iterator();
                    while(it.hasNext()){
                        ChannelPlatform cp = (ChannelPlatform)it.next();

                        if(cp.getCompId().getPlatformName().equalsIgnoreCase(channel)){
                            if (cp.getIsPublished().equalsIgnoreCase("Y")){
                                publishedOnPlatform = true;
                                break;
                            }
                        }}}
                // if not published return KO
                if(!publishedOnPlatform){
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Live Content not pubblished. Return KO"); 
                    }
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    return checkRightsResult;
                }

                //verify if user has a package for the linear channel where the requested live event is displayed
                boolean purrr = searchPackageIdForLive(userId,liveContent.getChannel().getChannelTechnicalPkgs());
                // A live event is granted only through the packages of the channel that shows it.
                // Unlike LIVE, there is no fallback to a purchased PPV.
                if(purrr) {
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL", "Found packageId for live content. Return OK" );
                    }
                    checkRightsResult.setResultCode(Constants.OK);
                    checkRightsResult.setErrorDescription(Constants.OK);
                }
                else{
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL", "packageId for live content not found. Return KO" );
                    }
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The user "+parameterCrmAccountId+", can't access the live content "+contentId); 
                }

            }
            else if (type.equalsIgnoreCase(Constants.VOD)){

                //verify if content is expired
                if (isVlc.equalsIgnoreCase("Y") && vlcContent.getCompId().getStartTime().getTime() > System.currentTimeMillis()   
                        && vlcContent.getEndTime().getTime() < System.currentTimeMillis() ){
                    // The VLC window rejects only when both of its conditions hold together. When
                    // they do not, the catalogue contract window tested next still applies in VLC
                    // mode.
                    if(logger.isDebugEnabled()){
                    	LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The vlc content is expired. Return KO");                 	
                    }    	
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    return checkRightsResult;
                }
                else if(content.getContractStart().getTime() > System.currentTimeMillis() || content.getContractEnd().getTime() < System.currentTimeMillis()){
                    // Reached when the catalogue contract window excludes the present, that is,
                    // the contract start is after now or the contract end is before now. For
                    // example, a contract that ended yesterday gives KO.
                    if(logger.isDebugEnabled()){
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The content is expired. Return KO");                 	
                    }    	
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    return checkRightsResult;
                }

                // check if vod is published on the platform
                boolean publishedOnPlatform = false;
                // For VOD, GUARD skips the platform test. A null platform leaves
                // publishedOnPlatform false and gives KO, which is the opposite of the LIVE
                // branch.
                if (channel != null && channel.equalsIgnoreCase(Constants.GUARD)){
                    publishedOnPlatform = true;
                    if(logger.isDebugEnabled()){
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","Platform CHECK ignored for : "+Constants.GUARD+" platform"); 
                    }
                }
                else if (channel != null){
                    if(content.getContentPlatforms() != null){
                        Iterator<ContentPlatform> it = content.getContentPlatforms().iterator();
                        while(it.hasNext()){
                            ContentPlatform cp = (ContentPlatform)it.next();
                            // Content platform entries are matched on the platform of their
                            // composite id, ignoring case. Only an entry flagged "Y" counts as
                            // published.
                            if(cp.getCompId().getPlatform().equalsIgnoreCase(channel)){
                                if (cp.getIsPublished().equalsIgnoreCase("Y")){
                                    publishedOnPlatform = true;
                                    break;
                                }  
                            }   
                        }
                    }
                }
                // if not published return KO
                if(!publishedOnPlatform){
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Content not pubblished. Return KO");
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    return checkRightsResult;
                }

                // collect the technical packages of the content, only the VLC ones in VLC mode
                List<TechnicalPackage> technicalPackageList = new ArrayList<TechnicalPackage>();

                // Packages are collected from every relation of every content extension, and
                // duplicates are kept. In VLC mode only packages whose type is exactly "VLC",
                // ignoring case, are added; otherwise all of them are.
                Set<ContentExtension> contEntities = content.getContentExtensions();

                if (contEntities != null ){
                    for (Iterator<ContentExtension> it = contEntities.iterator();it.hasNext();) {
                        ContentExtension ce = (ContentExtension) it.next();

                        if (ce.getRelContentTechnicals() != null) {
                            for (Iterator<RelContentTechnical> cTkit = ce.getRelContentTechnicals().iterator();cTkit.hasNext();) {
                                RelContentTechnical ctk = (RelContentTechnical) cTkit.next();
                                TechnicalPackage tp = ctk.getTechnicalPackage();

                                if (isVlc!=null && isVlc.equalsIgnoreCase("Y") ){
                                    if (tp.getTeckPkgType().getPackageType().equalsIgnoreCase("VLC")){
                                        technicalPackageList.add(tp);
                                    } 
                                }
                                else {
                                    technicalPackageList.add(tp);
                                }

                            }
                        }

                    }    

                }
                // The helper answers KO, FOUND_PKGID_SVOD, FOUND_PKGID_VLC or
                // FOUND_ONE_PKGID_TVOD, compared here ignoring case. The last of these reaches the
                // final else branch.
                String result = searchPackageIdForVod(userId,technicalPackageList);

                if (result.equalsIgnoreCase(Constants.KO)){
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The user "+parameterCrmAccountId+", can't access the content "+contentId);

                }
                else if(result.equalsIgnoreCase("FOUND_PKGID_SVOD")){
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Found SVOD for the content. Return OK");
                    checkRightsResult.setResultCode(Constants.OK);
                    checkRightsResult.setErrorDescription(Constants.OK);
                }
                else if (result.equalsIgnoreCase("FOUND_PKGID_VLC")){

                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Found VLC for the content...Check if scheduled today");
                    // A VLC package match needs the VLC row. Outside VLC mode that row is never
                    // loaded, so a VLC match there always gives KO.
                    if (vlcContent == null){
                        checkRightsResult.setResultCode(Constants.KO);
                        checkRightsResult.setErrorDescription(Constants.KO);
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","ContentId "+contentId+"was not found on db");
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }
                    // comparing vlc date
                    VlcContent cnt = vlcContent;
                    // Only the calendar day of the VLC start is compared with today's day, month
                    // and year in the default time zone. For example, a start at 09:00 on a given
                    // day gives OK for a request at 23:30 that day and KO at 00:10 the next day.
                    GregorianCalendar gcStart = (GregorianCalendar) Calendar.getInstance();
                    GregorianCalendar gcEnd = (GregorianCalendar) Calendar.getInstance();
                    GregorianCalendar now = (GregorianCalendar) Calendar.getInstance();

                    gcStart.setTimeInMillis(cnt.getCompId().getStartTime().getTime());
                    gcEnd.setTimeInMillis(cnt.getEndTime().getTime());

                    if (now.get(Calendar.DAY_OF_MONTH) == gcStart.get(Calendar.DAY_OF_MONTH) &&
                            now.get(Calendar.MONTH)== gcStart.get(Calendar.MONTH) &&
                            now.get(Calendar.YEAR) == gcStart.get(Calendar.YEAR)){
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","VLC is scheduled today. Return OK");
                        checkRightsResult.setResultCode(Constants.OK);
                        checkRightsResult.setErrorDescription(Constants.OK);
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }
                    else{
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","VLC is not scheduled today. Return KO");               
                        checkRightsResult.setResultCode(Constants.KO);
                        checkRightsResult.setErrorDescription(Constants.KO);
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }
                }
                else{
                    // For TVOD the gateway's result replaces the local one completely. If its
                    // description equals KO_TOP_DOWN, only the description is reset to OK and the
                    // gateway's result code is kept.
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","Found 1 TVOD. Calling getRentedMovies");
                    checkRightsResult = checkRentedMovies(parameterCrmAccountId, content.getContentExtensions(),content.getContentId());
                    if(checkRightsResult.getErrorDescription().equalsIgnoreCase(Constants.KO_TOP_DOWN)){
                        checkRightsResult.setErrorDescription(Constants.OK);
                    }
                }
            }

            else if (type.equalsIgnoreCase(Constants.PPV)){
                // A PPV needs an external id. A null or empty id gives KO without any account
                // lookup.
                if(livePPV.getExternalId() == null || livePPV.getExternalId().equals("" ) ){
                    LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","externalId: " + livePPV.getExternalId() );
                    checkRightsResult.setResultCode(Constants.KO);
                    checkRightsResult.setErrorDescription(Constants.KO);
                    LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                    return checkRightsResult;
                }
                else{
                    // The purchase record is looked up by the PPV external id together with
                    // userId. No record found gives KO.
                    AccountPPV accountPPV  =  LiveContentDAO.getAccountPPV (livePPV.getExternalId(), userId, tenantConfigurator);
                    if(accountPPV == null){
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The accountPPV "+contentId+" was not found on the db");
                        checkRightsResult.setResultCode(Constants.KO);
                        checkRightsResult.setErrorDescription(Constants.KO);
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }
                    else if(     (accountPPV.getStartDate().getTime() <= System.currentTimeMillis() && accountPPV.getEndDate() == null )
                            || (accountPPV.getStartDate().getTime() <= System.currentTimeMillis() && accountPPV.getEndDate().getTime()  >=  System.currentTimeMillis())
                            ) {
                        // The purchase is valid when its start is at or before now and its end is
                        // either null (open-ended) or at or after now. For example, a start
                        // yesterday with an end an hour ago gives KO.
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The account PPV is valid. Return OK");
                        checkRightsResult.setResultCode(Constants.OK);
                        checkRightsResult.setErrorDescription(Constants.OK);
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }else {
                        LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","The account PPV is expired. Return KO");
                        checkRightsResult.setResultCode(Constants.KO);
                        checkRightsResult.setErrorDescription(Constants.KO);
                        LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
                        return checkRightsResult;
                    }
                }
            }


            // Reached by the LIVE, LIVE_EVENT and VOD paths that set their result without
            // returning early. It also ends a loaded item whose type matched no branch.
            LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription()); 
            return checkRightsResult;

        }

        catch (Exception e){

            // Any exception raised in the flow is logged and turned into a KO result. This
            // includes a non-numeric id, a missing related entity, a DAO failure or a gateway
            // failure, so callers never see it as an exception.
            LogUtil.writeErrorLog(CheckRightsComponent.class, "Error in CheckRightsComponent: ", e);
            checkRightsResult.setResultCode(Constants.KO);
            checkRightsResult.setErrorDescription(Constants.KO);
            LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | Result: "+checkRightsResult.getResultCode()+" | CheckRightsComponent | Description: "+checkRightsResult.getErrorDescription());
            return checkRightsResult;
        } finally{
            // The finally block logs the end line on every path, including the early returns and
            // the error path.
            LogUtil.writeCommonLog("DEBUG",CheckRightsComponent.class,"INTERNAL","CheckRightsComponent | check | END");	
        }
    }

    /**
     * Check rented movies.
     *
     * @param crmAccountId the crm account id
     * @param contentExtentionList the content extention list
     * @param contentId the content id
     * @return the check rights result
     * @throws Exception the exception
     */
    public CheckRightsResult checkRentedMovies (String crmAccountId, Set<ContentExtension> contentExtentionList, Long contentId) throws Exception{

        // A non-null CLIENT from the tenant constants selects a client-specific gateway class name
        // built from the base package and the client value.
        String CLIENT = constantsParameter.CLIENT;

        final String CHECKCONTENTRIGHTS_GATEWAY = "CheckContentRightsGateway";


        String gatewayPath = "com.accenture.avs";
        String path = "";

        // The array has seven slots, but only the first three are filled here; the gateway reads
        // them by position as account id, content extensions and content id.
        Object[] input = new Object[7];
        input[0] = crmAccountId;
        input[1] = contentExtentionList;
        input[2] = contentId;

        GenericGateway gateway = null;
        Class gatewayClass = null;
        Constructor costruttore = null;


        if (CLIENT != null) {
            // The client gateway is tried first. Any failure to find, cast or construct it is
            // logged, and the default class under the gateway package is loaded instead. A failure
            // there propagates to the caller, and check turns it into KO.
            path = gatewayPath+"."+CLIENT+".be."+CHECKCONTENTRIGHTS_GATEWAY;

            try{
                gatewayClass = Class.forName(path);

                if(logger.isDebugEnabled()){
                    LogUtil.writeCommonLog("INFO", CheckRightsComponent.class,"*******************", "Calling CheckContentRightsGateway with name = " + path);
                }

                costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
                // Every gateway class, client or default, must have a public constructor that
                // takes the TenantConfigurator. Otherwise getConstructor throws.
                gateway =(GenericGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
            } catch(Exception e){

                // client specific gateway not available, fall back to the default one
                LogUtil.writeErrorLog(CheckRightsComponent.class, "*******************", e);
                LogUtil.writeCommonLog("INFO",CheckRightsComponent.class,"*******************", "Calling CheckContentRightsGateway with name = " + path);

                path = gatewayPath+".be.gateway."+CHECKCONTENTRIGHTS_GATEWAY;
                gatewayClass = Class.forName(path);
                costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
                gateway =(GenericGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
            }
        } else{
            path = gatewayPath+".be.gateway."+CHECKCONTENTRIGHTS_GATEWAY;

            LogUtil.writeCommonLog("INFO", CheckRightsComponent.class,"*******************", "Calling CheckContentRightsGateway with name = " + path);

            gatewayClass = Class.forName(path);
            costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
            gateway =(GenericGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
        }

        // Whatever retrieveData returns is cast to CheckRightsResult, so a gateway returning
        // another type throws ClassCastException to the caller.
        CheckRightsResult output = (CheckRightsResult)gateway.retrieveData(input);

        return output;

    }


    /**
     * Check product purchased.
     *
     * @param itemId the item id
     * @param user the user
     * @return the check rights result
     * @throws Exception the exception
     */
    public CheckRightsResult checkProductPurchased (String itemId, Profile user) throws Exception{

        // The gateway is looked up as in checkRentedMovies, but here the class must be a
        // CheckContentRightsGateway, and the fallback is not logged.
        String CLIENT = constantsParameter.CLIENT;

        final String CHECKCONTENTRIGHTS_GATEWAY = "CheckContentRightsGateway";


        String gatewayPath = "com.accenture.avs";
        String path = "";

        // The two slots carry the item id and the user profile, read by position in
        // retrieveProductData.
        Object[] input = new Object[2];
        input[0] = itemId;
        input[1] = user;

        CheckContentRightsGateway gateway = null;
        Class gatewayClass = null;
        Constructor costruttore = null;


        if (CLIENT != null) {
            path = gatewayPath+"."+CLIENT+".be."+CHECKCONTENTRIGHTS_GATEWAY;

            try{
                gatewayClass = Class.forName(path);
                costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
                // A client class that is not a CheckContentRightsGateway raises ClassCastException
                // inside the try, which sends the lookup to the default gateway.
                gateway =(CheckContentRightsGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
            } catch(Exception e){
                path = gatewayPath+".be.gateway."+CHECKCONTENTRIGHTS_GATEWAY;
                gatewayClass = Class.forName(path);
                costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
                gateway =(CheckContentRightsGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
            }
        } else {
            path = gatewayPath+".be.gateway."+CHECKCONTENTRIGHTS_GATEWAY;
            gatewayClass = Class.forName(path);
            costruttore = gatewayClass.getConstructor(new Class[]{TenantConfigurator.class});
            gateway =(CheckContentRightsGateway) costruttore.newInstance(new Object[]{tenantConfigurator});
        }

        // Any failure from the default lookup or from retrieveProductData propagates, because this
        // method has no catch of its own.
        CheckRightsResult output = (CheckRightsResult)gateway.retrieveProductData(input);

        return output;
    }


    /**
     * Verifies if the ppv was purchased.
     *
     * @param crmAccountId the crm account id
     * @param contentId the content id
     * @return true, if successful
     * @throws Exception the exception
     */
    private boolean searchPurchasedPPV(String crmAccountId, String contentId) throws Exception {

        // Delegates entirely to PpvDAO. check calls it with userId and the live channel's content
        // id.
        boolean haveRights = PpvDAO.getPPVPurchased(crmAccountId, contentId, tenantConfigurator);
        return haveRights;
    }


    /**
     * this method verify if the user has the package id
     *
     * @param userId the user id
     * @param packageList the package list
     * @return true, if successful
     * @throws Exception the exception
     */
    private boolean searchPackageIdForLive(String userId,java.util.Set<ChannelTechnicalPkg> packageList) throws Exception{

        // The account's package ids arrive as strings, and each channel package id is turned into
        // text with +"" before comparing. For example, channel package 42 matches the account
        // entry "42". userId must parse as a long, and a null list on either side gives false.
        List<String> pkIds = AccountTechPackageDAO.retrievePackageIdsFromAccount(Long.parseLong(userId),tenantConfigurator);

        if (packageList != null){
            for (Iterator<ChannelTechnicalPkg> itPkg =  packageList.iterator();  itPkg.hasNext();) {
                ChannelTechnicalPkg pagk = (ChannelTechnicalPkg) itPkg.next();
                String idPkg = pagk.getTechnicalPackage().getPackageId()+"";

                if (pkIds != null){
                    for (Iterator<String> it = pkIds.iterator();  it.hasNext();) {
                        String  id = (String) it.next();

                        // The first match ends the search, so the order of either list does not
                        // change the answer, only how long the scan takes.
                        if (id.equals(idPkg)){
                            return true;
                        }    
                    }    
                }

            }
        }

        return false;

    }


    /**
     * Search package id for vod.
     *
     * @param userId the user id
     * @param teckPkgList the teck pkg list
     * @return the string
     * @throws Exception the exception
     */
    private String searchPackageIdForVod(String userId,List<TechnicalPackage> teckPkgList) throws Exception {

        // The account's packages are checked against each content package. For each matching pair
        // the package type is tested by substring for VLC, then TVOD, then SVOD. VLC and SVOD
        // matches return at once, while TVOD matches are only counted.
        List<AccountTechnicalPkg> accList = AccountTechPackageDAO.retrievePackageFromAccount(Long.parseLong(userId),tenantConfigurator);
        int tvodCounter = 0;

        if (accList != null){

            for (Iterator<AccountTechnicalPkg> it =  accList.iterator();  it.hasNext();) {

                AccountTechnicalPkg acc = (AccountTechnicalPkg) it.next();

                if (teckPkgList != null){
                    for (Iterator<TechnicalPackage> itpk = teckPkgList.iterator();  itpk.hasNext();) {
                        TechnicalPackage tp = (TechnicalPackage) itpk.next();

                        // The account holds the package id as text, so the content package's
                        // numeric id is converted with toString before comparing.
                        if(acc.getCompId().getTechPackageId().equals(tp.getPackageId().toString())){

                            if(tp.getTeckPkgType().getPackageType().contains("VLC")){
                                return "FOUND_PKGID_VLC";
                            }
                            if (tp.getTeckPkgType().getPackageType().contains(Constants.TVOD)) {
                                // Counting instead of returning lets a later SVOD or VLC match
                                // win. For example, with TVOD package A and SVOD package B both
                                // held and both on the content, meeting A first counts 1 and then
                                // B returns FOUND_PKGID_SVOD.
                                tvodCounter++;
                            }
                            if(tp.getTeckPkgType().getPackageType().contains(Constants.SVOD)) {
                                return "FOUND_PKGID_SVOD";
                            }
                        }

                    }
                }
            }
            // The TVOD answer is given only when at least one TVOD match was seen and no VLC or
            // SVOD match returned earlier. A null account list skips straight to the plain KO.
            if (tvodCounter >0)
                return "FOUND_ONE_PKGID_TVOD";
        }

        return "KO";

    }



}
