/*
 * Builds the playback URL response for one content item or channel. validateRequest reads the
 * type, id, channel, VLC and output-format parameters into fields, and executeRequest then reads
 * them, so it must run afterwards. executeRequest checks panic mode and the inputs, checks rights
 * for logged-in users, and loads the content or channel platform record. It then picks full video
 * or trailer, packs IP geotag, package and category data into a ten-slot array, and passes it to a
 * gateway class loaded by reflection. Every outcome, including any caught exception, goes through
 * GetCDNFormatterResponse and is returned trimmed.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CDNReflectorResult;
import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.component.cachemanager.AccessPolicyMgmt;
import com.accenture.avs.be.component.geoblocking.GeoTagUtils;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgProfile;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ContentCategory;
import com.accenture.avs.be.db.bean.ContentPlatform;
import com.accenture.avs.be.db.bean.GeoBlockingIpRange;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetCDNFormatterResponse;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GetCdnGateway2;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.PlatformParameter;
import com.accenture.avs.be.util.SessionUtil;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetCDN extends GenericAction {

	private static final long serialVersionUID = 1L;
	/**
	 * Request fields set by validateRequest, with type, id and channel upper-cased; the
	 * empty-string defaults stay only if that method fails before reaching them.
	 */
	private String id="";
	private String type="";
	private String videoType="";
	private String contentType="";
	private String channel="";
	private String isAngle="N";
	private String isVlc="N";
	private String asJson="N";
	/**
	 * Set when reading any parameter throws, for example a missing id making toUpperCase hit a
	 * null; executeRequest turns it into error 3009, but only after the panic-mode check.
	 */
	private boolean errorInGetParameter=false;
	private HttpSession sessionHttp = null;
	/*Logging*/
	private static Logger logger = Logger.getLogger(GetCDN.class);
	/**
	 * Static and so shared by every instance; each validateRequest overwrites it from
	 * constantsParameter.CLIENT, and executeRequest uses it to build the client-specific gateway
	 * class name.
	 */
	private static String CLIENT="";
	/**
	 * Simple class name appended to both the client package and the default package when the
	 * gateway is loaded.
	 */
	private static String GetCdnGatewayClass ="GetCdnGateway2";
	String gatewayPath="com.accenture.avs"; 
	String path =null; 
	/**
	 * Static counter changed only through incrementNoOfRequest.
	 */
	public static long noOfRequest=0;

	/**
	 * Keeps the request and response on this instance so both request methods can use them.
	 */
	public GetCDN(HttpServletRequest request, HttpServletResponse response) {
		super(request,response);
		this.request=request;
		this.response=response;
	}

	/**
	 * Synchronized on the class so concurrent increments cannot lose updates; once the count
	 * exceeds 10,000,000 it is reset to 0 and then incremented, so 10,000,001 becomes 1.
	 */
	public static synchronized void incrementNoOfRequest(){
		if(noOfRequest > 10000000)
			noOfRequest=0;
		noOfRequest=noOfRequest+1;		
	}

	/**
	 * Never rethrows: any failure only sets errorInGetParameter, which executeRequest reports
	 * later.
	 */
	public void validateRequest() throws ActionException {


		try{
			CLIENT = constantsParameter.CLIENT;
			sessionHttp = request.getSession();
			this.type = request.getParameter(Constants.TYPE).toUpperCase();
			this.id = request.getParameter(Constants.ID).toUpperCase();
			this.channel = request.getParameter(Constants.CHANNEL).toUpperCase();			
			this.isAngle = request.getParameter(Constants.CHANNEL);
			this.isVlc = request.getParameter(Constants.ISVLC);

			// An absent parameter leaves isVlc null, which replaces the "N" default; only a
			// non-empty value is upper-cased before it reaches CheckRightsComponent.
			if (this.isVlc!=null && !this.isVlc.equalsIgnoreCase("")){
				this.isVlc = request.getParameter(Constants.ISVLC).toUpperCase();
			}

			if (this.isAngle!=null || !this.isAngle.equalsIgnoreCase("")){
				this.isAngle = request.getParameter(Constants.CHANNEL).toUpperCase();
			}

			this.asJson = request.getParameter(Constants.asJson);


			// Any value other than Y or N, in either case, falls back to "N"; for example "yes"
			// becomes "N", while "y" is kept as given.
			if (this.asJson==null || this.asJson.equalsIgnoreCase("") || (!this.asJson.equalsIgnoreCase("Y") && !this.asJson.equalsIgnoreCase("N"))){
				this.asJson="N";
			}

		}catch(Exception e){
			this.errorInGetParameter= true;
		}

	}

	/**
	 * Errors raised inside the try, including ActionException, are turned into a KO response with
	 * the error reflector URL and are not rethrown.
	 */
	public Object executeRequest() throws ActionException {
		final String methodName = "executeRequest";
		String xmlString = "";
		ContentPlatform contentPlatform=null;
		ChannelPlatform channelPlatform=null;
		CDNReflectorResult cdnReflectorResult = null;
		GetCDNFormatterResponse getCDNFormatterResponse = null;
		boolean userIsLogged = false;
		Object[] accessPolicyResponse =null;
		boolean checkAccessPolicy=false;

		try{

			// Created first so the catch block can still format a KO response.
			getCDNFormatterResponse = new GetCDNFormatterResponse(tenantConfigurator);
			String getCDNProp="N";
			// Panic mode: only a GetCDNInPanic value of "Y" skips validation, rights and lookups
			// and returns OK, "200" and a fixed placeholder URL; missing mapping properties or an
			// empty value count as "N".
			if(getBaseTenantConfigurator().getMappingProperties()!=null){
				getCDNProp=getBaseTenantConfigurator().getMappingProperties().getProperty("GetCDNInPanic");

				if(getCDNProp ==null || getCDNProp.equalsIgnoreCase("")){
					getCDNProp="N";
				}
			}

			if(getCDNProp.equalsIgnoreCase("Y")){

				xmlString = getCDNFormatterResponse.getCDNFormatterResponse
						(this.asJson,"OK","200" ,this.id,"http://anyurl",type,channel);

				return xmlString.trim();
			}		

			cdnReflectorResult = new CDNReflectorResult();
			// A user counts as logged in only when the session profile exists and has a user id;
			// later steps use this to choose between full video and trailer.
			Profile profile = (Profile) this.sessionHttp.getAttribute(Constants.USERPROFILE);		
			if(profile!=null && profile.getUserId()!=null)
				userIsLogged=true;

			if(this.errorInGetParameter){
				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3009_CODE_GETCDN_VALIDATE_GENERIC);
			}			

			if(this.id ==null || this.id.equalsIgnoreCase("")){
				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.ID);

				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3010_CODE_GETCDN_VALIDATE_ID);
			}

			if(this.type ==null || this.type.equalsIgnoreCase("")){
				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.TYPE);

				throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
			}

			// An unknown type is only logged here; it is rejected with 3012 below.
			if(!(this.type.equalsIgnoreCase("NPVR") ||
					this.type.equalsIgnoreCase(Constants.VOD) ||
					this.type.equalsIgnoreCase(Constants.TRAILER) ||
					this.type.equalsIgnoreCase(Constants.LIVE_PROMO) ||
					this.type.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE))){
				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+Constants.TYPE);
			}
			CheckRightsResult checkResult =null;

			if ((this.type!=null)  && 
					(this.type.equalsIgnoreCase(Constants.VOD) || this.type.equalsIgnoreCase(Constants.LIVE) || this.type.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE) || this.type.equalsIgnoreCase("NPVR"))
					&& userIsLogged){

				// A null streaming flag is written back as "Y" on the session profile object; only
				// an explicit "N" blocks playback.
				if(profile.getStreamingEnabled() == null)
					profile.setStreamingEnabled("Y");
				if(profile.getStreamingEnabled().equals("N")){
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, "The user maybe changes manually cookie");
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}

				// The rights check covers VOD, LIVE, CHANNEL_TYPE_LIVE and NPVR for logged-in
				// users only; TRAILER and LIVE_PROMO skip it.
				CheckRightsComponent checkRight = new CheckRightsComponent(this.tenantConfigurator,this.isVlc);

				checkResult = checkRight.check(
						profile.getUserId().toString(), 
						profile.getCrmAccountId(), 
						type, 
						id,
						null,
						channel,
						request);

				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger,methodName, "check resultCode: " + checkResult.getResultCode()+ " + resultDescription: " + checkResult.getErrorDescription());

				// A plain KO is treated as missing rights and reported as generic error 3004
				// through the catch block.
				if((checkResult != null && checkResult.getResultCode().equalsIgnoreCase(Constants.KO))){					
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3034_NO_RIGHTS_ENJOY_VIDEO);

					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3004_CODE_GETCDN_GENERIC);
				}

				// Geo blocking returns at once with the error reflector URL and KO_GEO_BLOCKING as
				// the description, skipping the content lookup and the gateway.
				if((checkResult != null && checkResult.getResultCode().equalsIgnoreCase(Constants.KO_GEO_BLOCKING))){					
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3155_GEO_BLOCKING);

					cdnReflectorResult.setResultCode(Constants.KO);
					cdnReflectorResult.setErrorDescription(Constants.KO_GEO_BLOCKING);					
					cdnReflectorResult.setVideo(constantsParameter.URL_ERROR_REFLECTOR);
					xmlString = getCDNFormatterResponse.getCDNFormatterResponse
							(this.asJson,cdnReflectorResult.getResultCode(),cdnReflectorResult.getErrorDescription() ,
									this.id,cdnReflectorResult.getVideo(),type,channel);					
					return xmlString.trim();
				}

				// Marks in the session that the rights check passed.
				request.getSession().setAttribute("IS_FULL","Y");
			}

			// VOD, TRAILER and NPVR are looked up as content by id and channel; the record must
			// exist, or the request fails with 3005.
			if(type.equalsIgnoreCase(Constants.VOD) ||type.equalsIgnoreCase(Constants.TRAILER) || type.equalsIgnoreCase("NPVR")  ){
				contentPlatform = ContentDAO.getContentPlatformFromIdAndPlatform
						(this.id, channel, this.tenantConfigurator);
				if(contentPlatform ==null){
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+this.id );

					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
				} else {

					// VOD and NPVR for a logged-in user need a video URL; TRAILER and anonymous
					// NPVR fall into the else branch and need a trailer URL.
					if(type.equalsIgnoreCase(Constants.VOD) || (type.equalsIgnoreCase("NPVR") && userIsLogged)){
						if(contentPlatform.getVideoUrl()==null){
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}
					} else {

						if(contentPlatform.getTrailerUrl()==null){
							throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
						}						
					}

				}
			} else {
				// Live types are looked up as channels; LIVE_PROMO needs a trailer URL and
				// CHANNEL_TYPE_LIVE needs a video URL.
				if(type.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE) || type.equalsIgnoreCase(Constants.LIVE_PROMO)){
					channelPlatform = ChannelDAO.getChannelPlatformFromIdAndPlatform
							(this.id, this.channel, this.tenantConfigurator);
					if(channelPlatform ==null){
						if(logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName, this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+this.id);

						throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
					} else {
						if(type.equalsIgnoreCase(Constants.LIVE_PROMO)){							
							if(channelPlatform.getTrailerUrl()==null){
								throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
							}
						}else{								
							if(channelPlatform.getVideoUrl()==null){
								throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3005_CODE_GETCDN_NO_CONTENT);
							}							
						}
					}	
				} else {
					throw new ActionException(this.systemMessages.ERROR_BE_ACTION_3012_CODE_GETCDN_VALIDATE_TYPE);
				}
			}

			// Maps the request type to the content type and video type sent to the gateway; for
			// example LIVE_PROMO gives LIVE and TRAILER, and NPVR gives NPVR and FULL.
			if(type.equalsIgnoreCase(Constants.CHANNEL_TYPE_LIVE)){
				contentType = "LIVE";
				videoType = "FULL";
			}else if(type.equalsIgnoreCase(Constants.LIVE_PROMO)){
				contentType = "LIVE";
				videoType = "TRAILER";
			}else if(type.equalsIgnoreCase(Constants.TRAILER)){
				contentType = "VOD";
				videoType = "TRAILER";
			}else if(type.equalsIgnoreCase(Constants.VOD)){
				contentType = "VOD";
				videoType = "FULL";
			}else if(type.equalsIgnoreCase("NPVR")){
				contentType = "NPVR";
				videoType = "FULL";
			}

			// Anonymous users always get the trailer, whatever type they asked for.
			if(!userIsLogged){
				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "User not logged. Return trailer" );
				videoType = "TRAILER";
			}


			// FULL survives only for logged-in users, so profile is non-null here;
			// increaseFruition returns a Boolean in slot 0 saying whether the view is allowed and,
			// as used below, a description in slot 1.
			if(this.videoType.equalsIgnoreCase("FULL")){

				String idUtente = String.valueOf(profile.getUserId());

				// With dummy users on, the access policy key becomes the CRM account id joined by
				// "|" to DUMMY_USER_ID, so views are counted per account and not per user.
				if (constantsParameter.USE_DUMMY_USER.equalsIgnoreCase("Y")){

					idUtente = String.valueOf(profile.getCrmAccountId()) + "|" + Constants.DUMMY_USER_ID;

				}

				accessPolicyResponse = AccessPolicyMgmt.increaseFruition(tenantConfigurator, idUtente, channel,PlatformParameter.channelAccepted);

				checkAccessPolicy = (Boolean) accessPolicyResponse[0];

				// A denied view is downgraded to TRAILER but still goes to the gateway; its result
				// code is overwritten with KO afterwards.
				if (!checkAccessPolicy){
					videoType = Constants.TRAILER;
				}
			}

			SessionUtil sesUtil = new SessionUtil(tenantConfigurator);
			String ip = sesUtil.getIpFromHeader(request);
			// The gateway reads this array by position: 0 id, 1 video type, 2 content type, 3
			// channel, 4 client IP, 5 URL, 6 geotag, 7 managed-IP flag, 8 package ids, 9 category
			// ids.
			Object[] input= new Object[10];

			input[0] = id;
			input[1] = videoType;
			input[2] = contentType;
			input[3] = channel;
			input[4] = ip;

			// channelPlatform is set only for live types, so contentPlatform supplies the URL in
			// all other cases.
			if(videoType.equalsIgnoreCase("FULL")){
				if(channelPlatform == null){
					input[5] = contentPlatform.getVideoUrl();
				} else {
					input[5] = channelPlatform.getVideoUrl();
				}
			}else{
				if(channelPlatform == null){
					input[5] = contentPlatform.getTrailerUrl();
				} else {
					input[5] = channelPlatform.getTrailerUrl();
				}
			}

			GeoTagUtils geoTagUtils= new GeoTagUtils();
			SessionUtil sessionUtil = new SessionUtil(tenantConfigurator);
			String ipAddress = sessionUtil.getIpFromHeader(request);
			List<GeoBlockingIpRange> ipListFromDB = geoTagUtils.searchIP(tenantConfigurator,ipAddress);
			boolean isManaged = false;
			String geoTagString = "";

			// isManaged becomes true if any matching range is flagged "Y"; the geotag comes from
			// the last range with a country code, as country;city;country name;domain;ISP;region;,
			// and stays empty when none match.
			if(ipListFromDB!=null){
				for(GeoBlockingIpRange ipRangeInExame : ipListFromDB){
					if(ipRangeInExame.getIsManaged().equalsIgnoreCase("Y")){
						isManaged = true;
					}
					if(ipRangeInExame.getCountryCode()!=null){
						geoTagString = ipRangeInExame.getCountryCode()+";"+ipRangeInExame.getCity()+";"+
								ipRangeInExame.getCountryName()+";"+ipRangeInExame.getDomainName()+";"+
								ipRangeInExame.getIspName()+";"+ipRangeInExame.getRegion()+";";
					}
				}
			}

			input[6] = geoTagString;
			if(isManaged){
				input[7] = Constants.IP_MANAGED;
			} else {
				input[7] = Constants.IP_NOT_MANAGED;
			}

			// When keepalive checking is on, the session stores the content type and id of the
			// current playback.
			if(constantsParameter.KEEPALIVE_SESSION_CHECK_ACTIVE.equalsIgnoreCase("Y")){
				this.sessionHttp.setAttribute(Constants.TYPE, contentType);
				this.sessionHttp.setAttribute(Constants.ID, id);		
			}

			// Anonymous users or profiles without packages send an empty array; otherwise the
			// array is sized to the set and filled in iteration order.
			int [] packageIdList = new int [0];
			Set <AccountTechnicalPkgProfile> listPackage = null;
			if(profile!=null){
				listPackage =profile.getAccountTechnicalPkgs();
				if(listPackage!=null){
					packageIdList = new int[listPackage.size()];
				}else{
					listPackage = new HashSet <AccountTechnicalPkgProfile>();
				}
			}else{
				listPackage = new HashSet <AccountTechnicalPkgProfile>();
			}
			int index =0;
			AccountTechnicalPkgProfile pack = null;
			for(Iterator <AccountTechnicalPkgProfile> it = listPackage.iterator(); it.hasNext();){
				pack = it.next();
				packageIdList[index] = Integer.valueOf(pack.getTechPackageId());
				index++;
			}
			
			input[8] = packageIdList;

			ContentCategory item= null;
			index=0;

			int []categoryIdList;
			// Only VOD sends category ids, taken from the content's categories; every other type
			// sends an empty array.
			if(type.equalsIgnoreCase(Constants.VOD)){
				Set <ContentCategory> contCatSet = contentPlatform.getContent().getContentCategories();
				categoryIdList = new int [contCatSet.size()];
				for(Iterator <ContentCategory> it = contCatSet.iterator(); it.hasNext();){
					item = it.next();
					categoryIdList[index] = item.getCompId().getCategoryId().intValue();
					index++;
				}
			}else{
				categoryIdList = new int[0];
			}
			input[9] = categoryIdList;

			// Load the client-specific gateway if present, otherwise the default one
			GetCdnGateway2 gateway = null;
			Class gatewayClass = null;
			Constructor costruttore = null;
			// Tries the class named gatewayPath + "." + CLIENT + ".be.GetCdnGateway2" first; any
			// failure to load it, find its TenantConfigurator constructor or cast it falls back to
			// the default gateway package, and a failure there goes to the outer catch.
			if (this.CLIENT !=null){
				this.path = this.gatewayPath+"."+ this.CLIENT+".be."+this.GetCdnGatewayClass;
				try{
					gatewayClass = Class.forName(this.path);
					costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
					gateway = (GetCdnGateway2) costruttore.newInstance(this.tenantConfigurator);	
				}catch (Exception e){
					this.path = this.gatewayPath+".be.gateway"+"."+this.GetCdnGatewayClass;
					gatewayClass = Class.forName(this.path);
					costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
					gateway = (GetCdnGateway2) costruttore.newInstance(this.tenantConfigurator);
				}
			}else{
				this.path = this.gatewayPath+".be.gateway"+"."+this.GetCdnGatewayClass;
				gatewayClass = Class.forName(this.path);
				costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
				gateway = (GetCdnGateway2) costruttore.newInstance(this.tenantConfigurator);
			}


			cdnReflectorResult =(CDNReflectorResult) gateway.retrieveData(input);

			// When the access policy denied the view, the gateway's URL is kept but the code
			// becomes KO with the policy's description.
			if(!checkAccessPolicy && accessPolicyResponse!=null){
				cdnReflectorResult.setResultCode("KO");
				cdnReflectorResult.setErrorDescription((String)accessPolicyResponse[1]);
			}
			xmlString = getCDNFormatterResponse.getCDNFormatterResponse
					(this.asJson,cdnReflectorResult.getResultCode(),cdnReflectorResult.getErrorDescription() ,
							this.id,cdnReflectorResult.getVideo(),type,channel);

		}catch (Exception e) {
			LogUtil.errorLog(logger, e.getMessage(), e);			
			xmlString = getCDNFormatterResponse.getCDNFormatterResponse
					(this.asJson,Constants.KO,e.getMessage() ,
							this.id,constantsParameter.URL_ERROR_REFLECTOR,type,channel);
		}	
		return xmlString.trim();	
	}

}
