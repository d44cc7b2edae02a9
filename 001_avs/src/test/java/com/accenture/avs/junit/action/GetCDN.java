/*
 * Builds a playable video URL for one request and formats the CDN reflector's answer as the
 * response. validateRequest reads the session and the type, id and channel parameters.
 * executeRequest then checks those values, checks the logged user's rights for VOD and LIVE, looks
 * up the content or channel URL, and builds the reflector query string. executeRequest relies on
 * validateRequest having run first, because the session and the parameters are only assigned there
 * and reach it through instance fields. Every exception inside executeRequest ends in its catch
 * block, which formats a KO response with an error video URL instead of propagating.
 */
package com.accenture.avs.junit.action;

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

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * <p>
 * 		  GetCDN action
 * </p>
 */
public class GetCDN extends GenericAction
{

	private static final long serialVersionUID = 1L;
	
	/**
	 * Request values default to empty strings so the checks and the error branch in executeRequest
	 * can call equalsIgnoreCase on them even when validateRequest stopped before assigning them.
	 */
	private String contentId = "";
	private String contentType = "";
	/**
	 * Holds the live channel URL, sent under the CHANNEL key; every other content type puts its
	 * URL in video instead.
	 */
	private String channel = "";
	private String contentPublishedPlatform = "";
	private String clientIp = "";
	private String video = "";
	
	/**
	 * Set when any of the three parameters is absent, because toUpperCase on the null value
	 * throws; parameters after the missing one are not read and keep their empty defaults.
	 */
	private boolean errorInGetParameter = false;
	private HttpSession sessionHttp = null;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	
	public GetCDN(HttpServletRequest request, HttpServletResponse response) 
	{
		super(request, response);
		this.request = request;
		this.response = response;
	}
	
	/**
	 * Check parameters
	 * 
	 */
	@Override
	public void validateRequest() throws ActionException
	{
		try
		{
			this.sessionHttp = request.getSession();
			this.contentType = request.getParameter(Constants.TYPE).toUpperCase();	//LIVE, LIVE_PROMO, VOD, TRAILER
			this.contentId = request.getParameter(Constants.ID).toUpperCase();
			this.contentPublishedPlatform = request.getParameter(Constants.CHANNEL).toUpperCase();
		}
		catch(Exception e)
		{
			this.errorInGetParameter = true;
		}
	}
	
	/**
	 * Call CDNReflector to get the url to play the video 
	 */
	@Override
	public Object executeRequest() throws ActionException
	{
		String xmlString = "";
		// The query parameters below are appended directly to this configured base, with no
		// separator added before the first one.
		String urlReflector = this.constantsParameter.URL_REFLECTOR;
		ChannelDAO channelDao = null;
		ContentDAO contentDao = null;
		CDNReflector cdnReflector = new CDNReflector();
		ContentPlatform contentPlatform = null;
		ChannelPlatform channelPlatform = null;
		IdServiceOperation idServiceOperation = null;
		
		SessionUtil sessionUtil = new SessionUtil(tenantConfigurator);
		
		
		CDNReflectorResult cdnReflectorResult = new CDNReflectorResult();
		GetCDNFormatterResponse getCDNFormatterResponse = new GetCDNFormatterResponse(this.tenantConfigurator);
		
		// Logged means the session holds a Profile with a non-null user id; this gates both the
		// rights check and the geo parameters.
		boolean userIsLogged = false;
		String tan = "";
		
		try
		{
			// get user info 
			Profile profile = (Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE);
			
			
			if(profile != null && profile.getUserId() != null)
				userIsLogged = true;
			// common check.
			//PARAMETER CHECK (request parameters)
			if(this.errorInGetParameter)
			{
				// One code, 3009, covers every parameter that failed to read in validateRequest,
				// so the response does not say which one was missing.
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3009_CODE_GETCDN_VALIDATE_GENERIC);
			}
			
			//get IP
			this.clientIp = sessionUtil.getIpFromHeader(request);
			// The reflector URL always carries an ip value; the fixed fallback below keeps it from
			// being empty.
			if(this.clientIp == null || this.clientIp.equals(""))
			{
				LogUtil.writeCommonLog("DEBUG", GetCDN.class, "INTERNAL", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.IP);

				// fall back to a fixed address when the header carries no IP
				this.clientIp = "203.0.113.198";
			}
			
			// PARAMETER CHECK (request parameters)
			if(this.errorInGetParameter)
			{
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3009_CODE_GETCDN_VALIDATE_GENERIC);
			}
			
			// PARAMETER CHECK (id)
			if(this.contentId==null || this.contentId.equalsIgnoreCase(""))
			{
				// Still reachable when the id parameter is present but empty, since that case
				// reads without throwing.
				LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.ID);
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3010_CODE_GETCDN_VALIDATE_ID);
			}
			
			//PARAMETER CHECK (type)
			if(this.contentType == null || this.contentType.equals(""))
			{
				LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.TYPE);
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
			}
			else
			{
				// The accepted types are VOD, TRAILER, LIVE_PROMO and CHANNEL_TYPE_LIVE, compared
				// ignoring case.
				if (!this.contentType.equalsIgnoreCase(Constants.VOD) &&
					!this.contentType.equalsIgnoreCase(Constants.TRAILER) &&
					!this.contentType.equalsIgnoreCase(Constants.LIVE_PROMO) &&
					!this.contentType.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE) )
				{
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.TYPE);
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
				}
			}
			
			// PARAMETER CHECK (channel)
			if(this.contentPublishedPlatform == null || this.contentPublishedPlatform.equalsIgnoreCase(""))
			{
				LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.CHANNEL);
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);
			}
			else //channel is present
			{
				// Only IPAD and PCTV pass, and each maps to one reflector service below, so the
				// service value is always set once this check succeeds.
				if (!this.contentPublishedPlatform.equalsIgnoreCase(Constants.IPAD) && !this.contentPublishedPlatform.equalsIgnoreCase(Constants.PCTV))
				{
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CHANNEL);
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);
				}
			}
			
			//set IP and operator in the UrlReflectorToCall url
			urlReflector = urlReflector + Constants.IP + "=" + this.clientIp + "&" + Constants.SERVICE + "=";
			
			//set service
			if(this.contentPublishedPlatform.equalsIgnoreCase(Constants.IPAD))
			{
				// Example: an IPAD request from client IP x makes the URL base +
				// IP=x&SERVICE=APPLE&, ready for the VIDEO or CHANNEL pair.
				urlReflector = urlReflector + Constants.APPLE + "&";
			}
			else if(this.contentPublishedPlatform.equalsIgnoreCase(Constants.PCTV))
			{
				urlReflector = urlReflector + Constants.IIS + "&";
			}
			
			// Stays null for types other than VOD and LIVE, which skip the rights check.
			CheckRightsResult checkResult = null;
			
			//check for LIVE and VOD content if user is authorized to see it
			if(this.contentType.equalsIgnoreCase(Constants.VOD) || this.contentType.equalsIgnoreCase(Constants.LIVE))
			{
				if(!userIsLogged)
				{
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_3147_USER_NOT_LOGGED);
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}
				
				//check if user can play it
				else if(profile.getStreamingEnabled().equals("N"))
				{
					// A logged user whose profile has streaming disabled gets the same generic
					// code 3004 as a user who is not logged in, so the client cannot tell the two
					// cases apart.
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", "The user maybe changes manually cookie");
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}
				else
				{
					// check rights
					CheckRightsComponent checkRight = new CheckRightsComponent(this.tenantConfigurator, "N");
					// Only a KO result code blocks playback; any other code lets the request
					// continue to the URL lookup.
					checkResult = checkRight.check(profile.getUserId().toString(), profile.getCrmAccountId(), this.contentType, this.contentId, null, this.contentPublishedPlatform, request);
					//log debug result resultCode
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "INTERNAL", "check resultCode: " + checkResult.getResultCode() + 
							                                                                    " + resultDescription: " + checkResult.getErrorDescription());  	
					if(checkResult != null)	
					{
						if(checkResult.getResultCode().equalsIgnoreCase(Constants.KO))
						{ 
							LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO);
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
						}
					}
				}
			}
			
			//get URL content (VOD or TRAILER)
			if(this.contentType.equalsIgnoreCase(Constants.VOD) || this.contentType.equalsIgnoreCase(Constants.TRAILER))
			{
				contentDao = new ContentDAO();
				
				// The lookup is by both id and platform, so an id published only for the other
				// platform is reported as missing content (3005).
				contentPlatform = contentDao.getContentPlatformFromIdAndPlatform(this.contentId, this.contentPublishedPlatform, this.tenantConfigurator);
	
				if(contentPlatform == null)
				{
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + this.contentId);
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
				}
				else
				{
					// VOD takes the platform's video URL and TRAILER takes its trailer URL; a null
					// URL is reported as missing content, and the chosen URL is sent as VIDEO.
					if(this.contentType.equalsIgnoreCase(Constants.VOD))
					{
						if(contentPlatform.getVideoUrl() == null)
						{
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}
						else
						{
							this.video = contentPlatform.getVideoUrl();
						}
					}
					else
					{
						if(contentPlatform.getTrailerUrl() == null)
						{
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}
						else
						{
							this.video = contentPlatform.getTrailerUrl();
						}
					}
					urlReflector = urlReflector + Constants.VIDEO + "=" + this.video;
				}
				
			}
			//get URL channel (CHANNEL_TYPE_LIVE or LIVE_PROMO)
			else if(this.contentType.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE) || this.contentType.equalsIgnoreCase(Constants.LIVE_PROMO))
			{
				channelDao = new ChannelDAO();
				
				channelPlatform = channelDao.getChannelPlatformFromIdAndPlatform(this.contentId, this.contentPublishedPlatform, this.tenantConfigurator);
				
				if(channelPlatform == null)
				{
					LogUtil.writeCommonLog("DEBUG", GetCDN.class, "executeRequest", this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + this.contentId);
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
				}
				else
				{
					// LIVE_PROMO takes the channel's trailer URL and sends it as VIDEO, while a
					// live channel takes the channel's video URL and sends it under the CHANNEL
					// key.
					if(this.contentType.equalsIgnoreCase(Constants.LIVE_PROMO))
					{					
						if(channelPlatform.getTrailerUrl() == null)
						{
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}
						else
						{
							this.video = channelPlatform.getTrailerUrl();
						}
						urlReflector = urlReflector + Constants.VIDEO + "=" + this.video;
					}
					else
					{
						if(channelPlatform.getVideoUrl() == null)
						{
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}
						else
						{
							this.channel = channelPlatform.getVideoUrl();
						}
						urlReflector = urlReflector + Constants.CHANNEL + "=" + this.channel;
					}
				}
			}
			//set GeoIp parameters
			// Facciamo sempre il check dei diritti per geoblocking a tutti i client registrati
			if(userIsLogged)
			{
				// Geo parameters are added only for a logged user with a CRM account id. The URL
				// gets GEOIP=TRUE and COUNTRY=NL when no service operation exists for that id, or
				// when its geo-blocked flag is anything but N. A flag of N leaves them out.
				tan = profile.getCrmAccountId();
				if(tan != null)
				{
					//get Geoblocked info
					idServiceOperation = IpCheckerDAO.getIdserviceOperationFromTAN(tan, this.tenantConfigurator);
					if(idServiceOperation != null)
					{
						//Has Geoip enabled ???
						if(!idServiceOperation.getGeoBlocked().equals("N"))
						{
							urlReflector = urlReflector + "&" +  Constants.GEOIP + "=" + Constants.TRUE + "&" + Constants.COUNTRY + "=" + Constants.NL;
						}
					}
					else
					{
						urlReflector = urlReflector + "&" +  Constants.GEOIP + "=" + Constants.TRUE + "&" + Constants.COUNTRY + "=" + Constants.NL;
					}
				}
			}
			
			// The xml flag always comes last. For example, a PCTV VOD request for a user without
			// geo blocking ends with ...SERVICE=IIS&VIDEO=url&xml=TRUE.
			urlReflector = urlReflector + "&xml=" + Constants.TRUE;
			
			LogUtil.writeCommonLog("INFO", GetCDN.class, "INTERNAL", "urlReflectorToCall: " + urlReflector);

			// get the result from cdn
			cdnReflectorResult = cdnReflector.cdnReflectorCaller(urlReflector, this.contentPublishedPlatform, this.tenantConfigurator);
			// get the cdnPlayerInstance from CDNReflector result
			xmlString = getCDNFormatterResponse.getCDNFormatterResponse(cdnReflectorResult.getResultCode(), cdnReflectorResult.getErrorDescription(), this.contentId, cdnReflectorResult.getVideo(), this.contentType, this.contentPublishedPlatform);
		}
		catch(Exception e)
		{
			// The ActionExceptions thrown above also land here, and their message becomes the
			// error description. iPad clients get a fixed error URL from Constants, while all
			// other platforms, including an empty one, get the configured error URL.
			LogUtil.writeErrorLog(GetCDN.class, e.getMessage(), e);			
			if(this.contentPublishedPlatform.equalsIgnoreCase(Constants.IPAD))
			{
				xmlString = getCDNFormatterResponse.getCDNFormatterResponse(Constants.KO, e.getMessage(), this.contentId, Constants.URL_ERROR_REFLECTOR_FOR_IPAD, this.contentType, this.contentPublishedPlatform); 
			}
			else
			{
				xmlString = getCDNFormatterResponse.getCDNFormatterResponse(Constants.KO, e.getMessage(), this.contentId, this.constantsParameter.URL_ERROR_REFLECTOR, this.contentType, this.contentPublishedPlatform);
			}
		}
		
		return xmlString.trim();
	}
	
}
