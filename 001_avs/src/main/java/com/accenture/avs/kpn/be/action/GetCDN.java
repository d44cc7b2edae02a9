/*
 * Servlet action that answers a request for a playable stream by building a query URL for the CDN
 * reflector and returning the reflector's answer formatted as an XML string. validateRequest must
 * run first: it captures the session and the type, id and platform parameters into fields,
 * flagging a read failure instead of throwing. executeRequest then checks those values and the
 * client IP, and enforces login, streaming and rights checks for the protected types. It then
 * looks up the video or channel URL for the platform, adds geo-blocking parameters, calls the
 * reflector and formats the reply. Any error along the way becomes a KO response that points at an
 * error reflector URL.
 */
package com.accenture.avs.kpn.be.action;

import com.accenture.avs.be.component.CDNReflector;
import com.accenture.avs.be.component.CDNReflectorResult;
import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.IdServiceOperation;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.IpCheckerDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetCDNFormatterResponse;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.SessionUtil;

import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Class Action to GetCDN.
 *
 */

public class GetCDN extends GenericAction {


	private static final long serialVersionUID = 1L;

	// Defining Variables
	private String contentId = "";
	/**
	 * These fields start as empty strings, so if validateRequest fails partway, the values not yet
	 * read stay empty and the platform comparison in executeRequest's catch block does not meet
	 * null.
	 */
	private String contentType = "";
	/**
	 * Holds the channel URL for the live-channel case, while video holds the URL for VOD, trailer
	 * and live promo.
	 */
	private String channel = "";
	/**
	 * Filled from the request parameter named by Constants.CHANNEL; it decides the SERVICE value,
	 * which platform row is looked up and which error URL is used.
	 */
	private String contentPublishedPlatform = "";
	private String clientIp = "";	
	private String video = "";
	/**
	 * Set when reading any parameter fails in validateRequest; executeRequest turns it into the
	 * generic validation error.
	 */
	private boolean errorInGetParameter = false;
	
	private static Logger logger = Logger.getLogger(GetCDN.class);
	/**
	 * Assigned in validateRequest; executeRequest reads the user profile from it, so calling
	 * executeRequest first fails on null and ends in the KO response.
	 */
	protected HttpSession sessionHttp = null;
	
	public GetCDN(HttpServletRequest request, HttpServletResponse response){
		super(request, response);
		this.request=request;
		this.response=response;
	}
	
	@Override
	public void validateRequest() throws ActionException{
	
	try{
		this.sessionHttp = request.getSession();
		// A missing parameter makes getParameter return null and toUpperCase throw, which the
		// catch below records; reading stops at the first missing one.
		this.contentType = request.getParameter(Constants.TYPE).toUpperCase();
     	this.contentId = request.getParameter(Constants.ID).toUpperCase();
     	this.contentPublishedPlatform = request.getParameter(Constants.CHANNEL).toUpperCase();		
     	
		}catch (Exception e){
			errorInGetParameter = true;
		}		
	}
	
	@Override
	public Object executeRequest() throws ActionException{
				
		String xmlString = "";
		// Base reflector URL; the query parameters are appended to it step by step below.
		String urlReflector = constantsParameter.URL_REFLECTOR;		
		
		// initialize objects and variable
		ChannelDAO channelDao = null;
		ContentDAO contentDao = null;
		CDNReflector cdnReflector = new CDNReflector();
		ContentPlatform contentPlatform=null;		
		ChannelPlatform channelPlatform = null;
		IdServiceOperation idServiceOperation = null;
		SessionUtil sessionUtil = new SessionUtil(tenantConfigurator);
		CDNReflectorResult cdnReflectorResult = new CDNReflectorResult();		
		GetCDNFormatterResponse getCDNFormatterResponse = new GetCDNFormatterResponse(tenantConfigurator);
		
		boolean userIsLogged = false;
		String tan = "";
		String methodName = "executeRequest";
		
		try {			
			// A session profile with a non-null user id is what counts as a logged-in user here.
			Profile profile =  (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			if(profile != null && profile.getUserId()!= null){
				userIsLogged = true;
			}				
			
			if(errorInGetParameter){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3009_CODE_GETCDN_VALIDATE_GENERIC);		
			}
			
			// retrieve and check client IP
			this.clientIp = sessionUtil.getIpFromHeader(request);			
				
			// The IP comes from the request headers via SessionUtil; an empty or absent one
			// rejects the request before the id, type and platform checks.
			if(clientIp == null || clientIp.equals("")) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.IP);
				}				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3011_CODE_GETCDN_VALIDATE_IP);
			}
			
			// check content ID is present
			if(errorInGetParameter){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3009_CODE_GETCDN_VALIDATE_GENERIC);
			}else 	if (contentId == null || contentId.equalsIgnoreCase("")){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.ID);
				}				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3010_CODE_GETCDN_VALIDATE_ID);	
			}
			
			// check content Type is present and valid
			if(contentType == null || contentType.equals("")){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.TYPE);
				}				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
			}else if(!contentType.equalsIgnoreCase(Constants.VOD) && !contentType.equalsIgnoreCase(Constants.TRAILER) && 
					!contentType.equalsIgnoreCase(Constants.LIVE_PROMO) && !contentType.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE)){
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.TYPE);
				}				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
			}
			
			// check content Platform is present and valid
			if(contentPublishedPlatform == null||  contentPublishedPlatform.equalsIgnoreCase("")){			
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
				}				
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);
			}

			// store in the varible urlReflector common query parameter
			urlReflector = urlReflector + Constants.IP +"="+ URLEncoder.encode(clientIp, "UTF-8") + "&" + Constants.SERVICE +"=";
						
			if(contentPublishedPlatform.equalsIgnoreCase(Constants.IPAD)){
				urlReflector = urlReflector + Constants.APPLE + "&";
			}else{
				urlReflector = urlReflector + Constants.IIS + "&";
			}			
			
			// Types outside the following condition skip both the login and the rights checks, so
			// they can be served to a user who is not logged in.
			CheckRightsResult checkResult = null;
			
			// This checker i.e check whether user has the right to see the Live or VOD content
			if(contentType.equalsIgnoreCase(Constants.VOD) || contentType.equalsIgnoreCase(Constants.LIVE)
					|| contentType.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE)){ 
											
				if(userIsLogged){
					// A logged-in user whose profile has streaming set to N is refused, even
					// though the session holds a profile.
					if(profile.getStreamingEnabled().equals("N")){
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName, "The user maybe changes manually cookie");
						}						
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
					}					
				}else{
					if(logger.isDebugEnabled()){						
						LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_3147_USER_NOT_LOGGED);						
					}
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}																
				
				CheckRightsComponent checkRight = new CheckRightsComponent(tenantConfigurator, "N");
				// Rights are checked by user id, CRM account, type, id and platform; a KO result
				// rejects the request with the generic error.
				checkResult = checkRight.check(profile.getUserId().toString(), profile.getCrmAccountId(), contentType, contentId, null, contentPublishedPlatform, request);
				if(logger.isDebugEnabled()){
					LogUtil.commonDebugLog(logger, methodName, "check resultCode: " + checkResult.getResultCode()+ " + resultDescription: " + checkResult.getErrorDescription());
				}		

				if(checkResult != null && checkResult.getResultCode().equalsIgnoreCase(Constants.KO)){
					if(logger.isDebugEnabled()){
						LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO);
					}
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}
			}
			
			// this checker i.e., identify the video type
			if(contentType.equalsIgnoreCase(Constants.VOD) || contentType.equalsIgnoreCase(Constants.TRAILER)){
								
				contentDao = new ContentDAO();
				// VOD and TRAILER read the same content-platform row: VOD takes its video URL and
				// TRAILER its trailer URL, and a missing row or URL gives the no-content error.
				contentPlatform = ContentDAO.getContentPlatformFromIdAndPlatform(contentId, contentPublishedPlatform,tenantConfigurator);
				if (contentPlatform == null){
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + contentId);
					}					
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);					
				}else{
					if(contentType.equalsIgnoreCase(Constants.VOD)){
						if(contentPlatform.getVideoUrl() == null){
							throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}else{
							video = contentPlatform.getVideoUrl();
						}
					}else{
						if(contentPlatform.getTrailerUrl() == null){
							throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}else{
							video = contentPlatform.getTrailerUrl();
						}							
					}
					// The stored URL is appended as the VIDEO parameter exactly as read from the
					// row.
					urlReflector = urlReflector + Constants.VIDEO +"="+ video;
				}						
			}else if(contentType.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE) 
					|| contentType.equalsIgnoreCase(Constants.LIVE_PROMO)){
				// if type is LIVE	
				channelDao = new ChannelDAO();
				// Live types read the channel-platform row instead: LIVE_PROMO sends the trailer
				// URL as VIDEO, while CHANNEL_TYPE_LIVE sends the video URL under the CHANNEL
				// parameter.
				channelPlatform = ChannelDAO.getChannelPlatformFromIdAndPlatform(contentId, contentPublishedPlatform, tenantConfigurator);
				if (channelPlatform == null){
					if (logger.isDebugEnabled()) {
						LogUtil.commonDebugLog(logger, methodName, systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER +  contentId);
					}					
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
				} 
				
				// check the content type for url
				if(contentType.equalsIgnoreCase(Constants.LIVE_PROMO)){
					if(channelPlatform.getTrailerUrl() == null){			
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);			
					}else{
						video = channelPlatform.getTrailerUrl();
						urlReflector = urlReflector + Constants.VIDEO +"="+ video;
					}
				}else{
					if (channelPlatform.getVideoUrl() == null){
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
					}else{
						channel = channelPlatform.getVideoUrl();
						urlReflector = urlReflector +  Constants.CHANNEL +"="+ channel;
					}
				}							
			}
		
			
			// for a logged user, add the geo-blocking parameters unless the user's service operation is not geo-blocked
			if(userIsLogged){
				// The TAN is the profile's CRM account id. GEOIP=TRUE and COUNTRY=NL are added
				// when no service operation exists for it, or when its geo-blocked flag is
				// anything other than N; a null TAN or an anonymous user adds nothing.
				tan = profile.getCrmAccountId();
				if(tan != null){					
					idServiceOperation = IpCheckerDAO.getIdserviceOperationFromTAN(tan, tenantConfigurator);
					if(idServiceOperation != null){												
						if(!idServiceOperation.getGeoBlocked().equals("N")){						
							urlReflector = urlReflector +"&"+ Constants.GEOIP + "="+Constants.TRUE+"&"+Constants.COUNTRY+"="+Constants.NL;
						}
					}else{
						urlReflector = urlReflector +"&"+ Constants.GEOIP + "="+Constants.TRUE+"&"+Constants.COUNTRY+"="+Constants.NL;
					}
				}
			}
						
			// in order to receive xml format
			urlReflector = urlReflector + "&xml="+ Constants.TRUE;
																	
			if(logger.isDebugEnabled()){
				LogUtil.commonInfoLog(logger, methodName, "urlReflectorToCall: " + urlReflector);				
			}
														
			// The reflector's result code, error description and video are passed to the formatter
			// together with the request values to build the response string.
			cdnReflectorResult = cdnReflector.cdnReflectorCaller(urlReflector, contentPublishedPlatform, tenantConfigurator);
			xmlString = getCDNFormatterResponse.getCDNFormatterResponse(cdnReflectorResult.getResultCode(), cdnReflectorResult.getErrorDescription(), contentId, cdnReflectorResult.getVideo(), contentType, contentPublishedPlatform);			
		} catch (Exception e) {
			LogUtil.errorLog(logger, e.getMessage(), e);			
			
			// Errors from any step land here, and the exception message becomes the error
			// description; IPAD gets a fixed error URL constant, while other platforms use the
			// configured one.
			if(contentPublishedPlatform.equalsIgnoreCase(Constants.IPAD)){
				xmlString = getCDNFormatterResponse.getCDNFormatterResponse(Constants.KO, e.getMessage(), contentId, Constants.URL_ERROR_REFLECTOR_FOR_IPAD, contentType, contentPublishedPlatform);
			}else{
				xmlString = getCDNFormatterResponse.getCDNFormatterResponse(Constants.KO, e.getMessage(), contentId, constantsParameter.URL_ERROR_REFLECTOR, contentType, contentPublishedPlatform);
			}
		} 
		// Trimmed so the returned XML carries no surrounding whitespace.
		return xmlString.trim();				
	}
}
