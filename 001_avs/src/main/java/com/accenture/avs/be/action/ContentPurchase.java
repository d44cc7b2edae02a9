/*
 * Buys a VOD or live content item for the session user in two phases. validateRequest fills the
 * request fields and the static CLIENT that executeRequest relies on, so it must be called first.
 * executeRequest looks up the content's external id and price and asks CheckRightsComponent
 * whether it is already owned, returning early for the owned and top-down cases. Otherwise it
 * prepares an AccountContent or AccountPPV record and calls a purchase gateway chosen by
 * reflection from CLIENT and the content type. It saves the record only when the gateway answers
 * OK, then sends a purchase report through a client-specific or default ReportUtil.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.CheckRightsComponent;
import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountContent;
import com.accenture.avs.be.db.bean.AccountPPV;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.ContentPurchaseBean;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.LivePPV;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.bean.StatusType;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ReportUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.PurchaseFormatterOutput;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.SessionUtil;
import com.accenture.avs.rec.clickstream.logger.impl.LogUserActionImpl;

import java.lang.reflect.Constructor;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * 
 * ContentPurchase, Validate,
 *          execute request, and retrieve parameter
 */

public class ContentPurchase extends GenericAction {

	private static final long serialVersionUID = 1L;
	/** 
	 * LOGGER 
	 */
	private static Logger logger = Logger.getLogger(ContentPurchase.class);  
	/** 
	 * seesionHTTP
	 */
	private HttpSession sessionHttp = null;
	/** 
	 *  channel
	 */
	private String channel;
	/** 
	 *  contentId
	 */
	private String contentId; 
	/** 
	 *  pin
	 */
	private String rememberpin;
	/** 
	 *  isCCPurchase
	 */
	private String isCCPurchase= "";
	/** 
	 * smartCardId
	 */
	private String smartCardId;
	/** 
	 * Pin
	 */
	private String securityPin = "";
	/** 
	 * language
	 */
	private String language = "";			
	/**
	 * profile
	 */
	private Profile profile=null;
	/**
	 * Content type
	 */
	private String type = "";
	/**
	 *  client name
	 */
	private static String CLIENT = "";
	/**
	 *  webservice for VOD
	 */
	private static String CONTENT_PURCHASE_GATEWAY = "ContentPurchaseGateway";
	/**
	 *  webservice for Live
	 */
	private static String LIVE_CONTENT_PURCHASE_GATEWAY = "LiveContentPurchaseGateway";
	/**
	 *  gatewayPath
	 */
	private  String gatewayPath ="com.accenture.avs";
    /**
     *String path
     */
    private String path = null;
    
    /**
     * Base package and relative class path that sendReport joins around CLIENT to find a
     * client-specific ReportUtil subclass.
     */
    private static String reportGatewayPath ="com.accenture.avs";
    private static String reportGatewayClassPath ="be.db.util.ReportUtil";
	
    /**
     * Content purchase Constructor
     * @param request
     * @param response
     */
	public ContentPurchase(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
	}
	
	/**
	 * Valorize the request and control the parameters
	 */	
	public void validateRequest() throws ActionException   {	
		
		try {
			// CLIENT is static, so each call overwrites the value for every instance;
			// executeRequest and sendReport build class names from it.
			CLIENT = constantsParameter.CLIENT;
			sessionHttp = request.getSession();
			new SessionUtil(tenantConfigurator);
			
			/*Get parameter from request*/
			channel = request.getParameter(Constants.CHANNEL);
						
			/*Retrieve parameter from session*/
			profile= (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
			// A profile whose CRM account id equals the default ROWID, compared ignoring case, is
			// rejected as a missing profile.
			if (profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER +
						Constants.USERPROFILE);
			}
			
			contentId = request.getParameter(Constants.CONTENTID);
			ValidatorUtils.checkParameter(Constants.CONTENTID,contentId,
					tenantConfigurator);
			// contentId is required and must be numeric, because executeRequest later parses it
			// with Integer.parseInt and Long.parseLong.
			validateNumberParameter(Constants.CONTENTID, contentId);
			rememberpin = request.getParameter(Constants.REMEMBERPIN);
			ValidatorUtils.checkParameter(Constants.REMEMBERPIN, rememberpin, tenantConfigurator );
			
			// rememberpin must be Y or N in any letter case; any other value fails as a missing
			// parameter.
			if(!rememberpin.equalsIgnoreCase("Y") && 
			!rememberpin.equalsIgnoreCase("N")){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER +
						Constants.REMEMBERPIN);
			}			

			isCCPurchase = request.getParameter(Constants.PURCHASE_CC);
			ValidatorUtils.checkParameter(Constants.PURCHASE_CC, isCCPurchase, tenantConfigurator );
						
			language = request.getParameter(Constants.LANGUAGE);
			
			securityPin = request.getParameter(Constants.SECURITY_PIN);
			// The security PIN is required and is also validated against a length of 50; channel,
			// language and smartCardId are read without checks and may be null.
			ValidatorUtils.checkParameter(Constants.SECURITY_PIN, securityPin, tenantConfigurator );
			validateStringParameter(Constants.SECURITY_PIN, securityPin, 50);
			smartCardId = request.getParameter(Constants.SMARTCARDID);
			
			type = request.getParameter(Constants.TYPE);
			
			// An absent or empty type falls back to VOD, so only an explicit LIVE value, in any
			// case, takes the live path.
			if( type == null || type.isEmpty()) {
				type = "VOD";
			}
							 
		}	
		catch(Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// Specific ActionExceptions pass through unchanged; anything else becomes the generic
			// 3020 error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}			
		}
 	}
	
/**
 * Module test
 */	
	@Test	
	public void simpleTest() {
	}
	
	/**
	 * execute web service to buy content
	 * Based on channel field the web service                                                                  
	 * compute the workorder to buy content PCTV
	 */
	public Object executeRequest() throws ActionException {				
		// jsonOutput is returned only when the method reaches its end; the early branches return
		// their own JSON instead.
		String jsonOutput = "";
		Calendar date1 = Calendar.getInstance();
		Object	resultObjToJson = null;
		boolean okAction=true;
		ContentExtension ce=null;
		PurchaseFormatterOutput purchaseFormatterOutput = new PurchaseFormatterOutput(tenantConfigurator);
		AccountContent ac = new AccountContent();
		AccountPPV appv = new AccountPPV();
		String methodName="executeRequest";
		try
		{
			if(logger.isDebugEnabled()){
	    		LogUtil.commonDebugLog(logger,methodName,"Retrieve externalId and Price for contentId "
	    				+contentId);
	    	}
			// Loads the content's external id and price for this user and channel; a null result
			// ends the purchase with error 3125.
			ce=(ContentExtension) ContentDAO.getExternalIdPriceContent(Integer.parseInt(contentId),
					profile.getUserId().intValue(),channel,this.tenantConfigurator);
	    	if(ce==null)
	    	{
	    		if(logger.isDebugEnabled()){
		    		LogUtil.commonDebugLog(logger,methodName,systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST);
		    	}
	    		okAction=false;
	    		throw new ActionException(systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST
	    				+" contentId: "+contentId+" - UserID: "+ profile.getUserId());
	    	}
	        CheckRightsComponent check = new CheckRightsComponent (this.tenantConfigurator,"N");
	    	Set<ContentExtension> setCe = new HashSet<ContentExtension>();
	    	setCe.add(ce);
	        // startime supplies the elapsed time written in the second external-call log line.
	        long startime =   System.currentTimeMillis();
			LogUtil.writeInfoExternalCallLog(ContentPurchase.class, "TOP", "invoke getRentedMovies function ", -1L);	
				
	        // Rights are checked for a set holding only this content; the result code and the
	        // error description together pick one of the outcomes below.
	        CheckRightsResult resul =check.checkRentedMovies(profile.getCrmAccountId() + "", setCe, Long.valueOf(contentId));
	        
			LogUtil.writeInfoExternalCallLog(ContentPurchase.class, "TOP", "getRentedMovies result "  + resul.getResultCode() + " - "+  resul.getErrorDescription() , startime);
			
	        // OK with KO_TOP_DOWN returns an OK purchase bean at once and logs a buy action; no
	        // gateway is called, nothing is saved and no report is sent, because the finally block
	        // belongs only to the gateway phase.
	        if(resul.getResultCode().equals(Constants.OK) && resul.getErrorDescription().equals(Constants.KO_TOP_DOWN))
			{
	        	resultObjToJson=getObjToJSon(Constants.OK, "", "",
		        		getObjToJSon("", "", profile.getCrmAccountId()+"" ,
			        		ce.getContent().getContentId()+"", ce.getContent().getCategoryId()+"" 
			        		, ce.getContent().getContentType(), "", ce.getPrice(),
			        		Constants.PCTV, ce.getExternalId(),
			        		ce.getContent().getTitle(), ce.getContent().getBroadcastChannelName()));		        			     
		        /* Log User Action */
				LogUser();
		        okAction=true;
		        return  purchaseFormatterOutput.bean2JSON(resultObjToJson);
	        }
	        else if(resul.getResultCode().equals(Constants.OK) 
	        		&& resul.getErrorDescription().equals(Constants.OK)) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName, systemMessages.ERROR_3150_ERROR_CONTEN_ALREADY_BOUGHT + " ---------");
				}
				resultObjToJson = getObjToJSon(Constants.KO, systemMessages.ERROR_3150_ERROR_CONTEN_ALREADY_BOUGHT, systemMessages.ERROR_3150_ERROR_CONTEN_ALREADY_BOUGHT, null);					
				
				return purchaseFormatterOutput.bean2JSON(resultObjToJson);
	        }
			Calendar calendar = Calendar.getInstance();
			Date now = calendar.getTime();
			Timestamp currentTimestamp = new java.sql.Timestamp(now.getTime());
			Long contentIdLong = Long.parseLong(contentId);
			// Prepares, but does not yet save, the record to persist: a live PPV entry for LIVE,
			// an account-content entry otherwise. Saving waits for an OK answer from the gateway.
			if(this.type.equalsIgnoreCase(Constants.LIVE)){
				LivePPV contentInfo = ContentDAO.getLivePpvByContentId(contentIdLong, tenantConfigurator );
				LiveContent liveContentInfo = ContentDAO.getLiveContentByContentId(contentIdLong, tenantConfigurator );
				// For live content both the PPV price row and the schedule row are needed; if
				// either is missing, a KO_BUY transaction is returned without calling the gateway.
				if(contentInfo == null || liveContentInfo == null) {
					Transaction transaction = new Transaction();
					transaction.setResultCode(Constants.KO_BUY);
					transaction.setErrorDescription("Content not found!!");
					return TransactionOutputFormat.bean2JSON(transaction, this.tenantConfigurator);					
				}
				appv.setCrmAccountId(profile.getCrmAccountId());
				appv.setLiveContentId(contentIdLong);
				appv.setPackageId(contentInfo.getPackageId());
				appv.setPrice(contentInfo.getPrice());
				appv.setStartDate(liveContentInfo.getStartTime());
				appv.setEndDate(liveContentInfo.getEndTime());
				appv.setUserId(profile.getUserId());
			}
			else {
				ac.setCreationDate(currentTimestamp);
				ac.setPriceCategoryId("");
				StatusType type = new StatusType();
				// New VOD entitlements are written with status id 1 named Active and with the
				// content id as the external id.
				type.setStatusId(new Long(1));
				type.setStatusName("Active");
				type.setStatusDescription("Active");				
				ac.setStatusType(type);
				ac.setExternalId(contentId);
				ac.setContentId(contentIdLong);
				ac.setCrmaccountid(profile.getCrmAccountId());
				ac.setUserId(profile.getUserId());
			}
		// For the OTTV channel jsonOutput is filled here; after a successful gateway call it is
		// replaced by the gateway transaction's JSON.
		if (Constants.OTTV.equalsIgnoreCase(channel)) {

				        resultObjToJson = getObjToJSon(
				                        Constants.OK,
				                        "",
				                        "",
				                        getObjToJSon(
				                                        "",
				                                        "",
				                                        profile.getCrmAccountId() + "",
				                                        ce.getContent().getContentId() + "",
				                                        ContentDAO.getCategoryIdFromContent(ce
				                                                        .getContent()) + "", ce.getContent()
				                                                        .getContentType(), "", ce.getPrice(),
				                                        Constants.PCTV, ce.getExternalId(), ce
				                                                        .getContent().getTitle(), ce
				                                                        .getContent().getBroadcastChannelName()));

				        jsonOutput = (String) purchaseFormatterOutput
				                        .bean2OttvResponse(resultObjToJson);
				}

	    }
		catch(Exception e)
		{
			okAction=false;
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Errors before the gateway call are thrown to the caller instead of being turned into
			// a JSON answer, and this path sends no report.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}	
		}
		// Buy through the client-specific or default gateway
		try{
			// The gateway's retrieveData receives these eight values by position, so this order is
			// the contract with the gateway classes.
			Object [] input = new Object [8];
			input[0] = channel;
			input[1] = contentId;
			input[2] = rememberpin;
			input[3] = isCCPurchase;
			input[4] = smartCardId;				  
			input[5] = securityPin;
			input[6] = language;
			input[7] = profile;
		   
			Transaction tran = null;
			String gatewayType = null;
			GenericGateway gateway=null;
			
			// LIVE picks LiveContentPurchaseGateway; any other type picks ContentPurchaseGateway.
			if(this.type.equalsIgnoreCase(Constants.LIVE)){
				gatewayType = LIVE_CONTENT_PURCHASE_GATEWAY;
			} else {
				gatewayType = CONTENT_PURCHASE_GATEWAY;
			}
			
			Class gatewayClass  = null;
			Constructor costruttore = null;
			// First tries gatewayPath.CLIENT.be.gatewayType, e.g. CLIENT x with VOD gives
			// gatewayPath + ".x.be.ContentPurchaseGateway". If loading or constructing that class
			// fails for any reason, it falls back to gatewayPath.be.gateway.gatewayType. Either
			// class needs a public constructor taking a TenantConfigurator.
			if ( CLIENT  != null) {
				path      = gatewayPath + "." + CLIENT +".be." +gatewayType;
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore.newInstance(this.tenantConfigurator);
				} catch (Exception e) {
					path      = gatewayPath + ".be.gateway." +gatewayType;
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore.newInstance(this.tenantConfigurator);
				}
			} else {
				path      = gatewayPath + ".be.gateway." + gatewayType;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore.newInstance(this.tenantConfigurator);
			}
			tran = (Transaction)gateway.retrieveData(input);
			// A null transaction counts as a failed web-service call with error 3098 and takes the
			// catch path below.
			if (tran != null) {
				LogUtil.writeCommonLog("INFO", ContentPurchase.class, "INTERNAL",
						"Retrieved data : RESULT CODE = " + tran.getResultCode()
								+ " | " + "ERROR DESCRIPTION = "
								+ tran.getErrorDescription() + " | " + "MESSAGE = "
								+ tran.getMessage());
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3098_CALLING_WS);
			}
			
			// Only an OK result code persists the prepared record; any other code still returns
			// the gateway's transaction as JSON.
			if(tran.getResultCode().equalsIgnoreCase(Constants.OK)){
				if(this.type.equalsIgnoreCase(Constants.LIVE)){
					ContentDAO.savePpvPurchase(appv, this.tenantConfigurator);
				} else {
					ContentDAO.saveAccount(ac, this.tenantConfigurator);
				}
			}
			
			jsonOutput =  TransactionOutputFormat.bean2JSON(tran, this.tenantConfigurator);
			
			// The security PIN is written as **** in this debug line.
			if (logger.isDebugEnabled()) {
				LogUtil.writeCommonLog("INFO", ContentPurchase.class, "INTERNAL",
						"json string from retrived data: " + jsonOutput);				
				LogUtil.writeCommonLog("INFO", ContentPurchase.class, "INTERNAL",
						"CHANNEL: "+ channel
								+ " CONTENT_ID: "+  contentId +" REMEMBER_PIN: "+  rememberpin
								+ " IS_CC_PURCHASE: "+  isCCPurchase +" SMART_CARD_ID: "+  smartCardId
								+ " SECURITY_PIN: ****" +" LANGUAGE: "+  language					
								+ " PROFILE: "+ profile);				
			}
			
			Calendar date2 = Calendar.getInstance();
			LogUtil.profileAPIResult(CheckPin.class,tran.getResultCode(),date1,date2);
			
		}
		catch (Exception e){
			// Any failure in the gateway phase, including a null transaction, becomes a KO answer
			// carrying error 3098 and the purchase details. ce is non-null here because the first
			// phase ends on a null lookup.
			okAction=false;
			LogUtil.writeErrorLog(ContentPurchase.class,
					systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, e);
			Transaction t=	getObjToJSon(Constants.KO, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, systemMessages.ERROR_BE_ACTION_3098_CALLING_WS,
			            		getObjToJSon("", "", profile.getCrmAccountId()+"" ,
				            		ce.getContent().getContentId()+"", ContentDAO.getCategoryIdFromContent(ce.getContent())+"" 
				            		, ce.getContent().getContentType(), "", ce.getPrice(),
				            		Constants.PCTV, ce.getExternalId(),
				            		ce.getContent().getTitle(), ce.getContent().getBroadcastChannelName()));
			// The finally block then sends a report only while okAction is still true. A failed
			// gateway call therefore sends none, while a non-OK result code from the gateway still
			// sends one.
			return ((Object) JSONSerializer.toJSON(t, new JsonConfig())).toString();
		}
		finally {
			//MAKE REPORT
			this.sendReport(profile, okAction,ce);
		}
		return jsonOutput;
	}
	
	/* Log User Action */
	private void LogUser() {
		
		// Records a buy action in the clickstream logger; any Throwable is caught and shown only
		// at debug level, so a logging failure never changes the purchase answer.
		String methodName="LogUser";
		
		try {
			
			Long parameterContentIdLong = Long.valueOf(contentId).longValue();
			String parameterAction = Constants.LOG_BUY;
			LogUserActionImpl logUserActionImpl = new LogUserActionImpl();
			logUserActionImpl.logUserAction(profile.getCrmAccountId(), parameterContentIdLong,
					parameterAction, Calendar.getInstance().getTime(), tenantConfigurator.getTenantId());
		}catch(Throwable e){
			if(logger.isDebugEnabled()){
	    		LogUtil.commonDebugLog(logger,methodName,"Error Log User Action : " + e.getMessage());
	    	}
		}
	}
	/**
	 * form of json information content
	 */
	private ContentPurchaseBean getObjToJSon(String workOrderID,String pageURL,String userId,String contentId,
			String categoryId,String contentType,String categoryDesc,long price,
			String purchaseChannel,String assetId, String eventDesc, String tvChannel)
	{
		// Builds the purchase-details bean that is nested as resultObj inside the transaction
		// answers; the price stays a long.
		ContentPurchaseBean t=new ContentPurchaseBean();
		t.setWorkOrderID(workOrderID);
		t.setPageURL(pageURL);
		t.setUserId(userId);
		t.setContentId(contentId);
		t.setCategoryId(categoryId);
		t.setContentType(contentType);
		t.setCategoryDesc(categoryDesc);
		t.setPrice(price);
		t.setPurchaseChannel(purchaseChannel);
		t.setAssetId(assetId);
		t.setEventDesc(eventDesc);
		t.setTvChannel(tvChannel);
		
		return t;
	}
	
	/**
	 * form of transaction and controls error messages
	 */
	private Transaction getObjToJSon(String resultCode,String errorDescription,String message,Object rO)
	{
		Transaction t=new Transaction();
		
		 
		// Error descriptions containing 30001, 30002, 30003 or 30004 are reduced to that bare
		// code, checked in that order, e.g. "failed 30003 timeout" becomes 30003. Any other text,
		// including null, goes through ErrorMessageFormatterUtil.
		if(errorDescription!=null 
				&& errorDescription.contains("30001"))
		{
			t.setErrorDescription("30001");
		}	
		else if(errorDescription!=null 
				&& errorDescription.contains("30002"))
		{
			t.setErrorDescription("30002");
		}	
		else if(errorDescription!=null 
				&& errorDescription.contains("30003"))
		{
			t.setErrorDescription("30003");
		}	
		else if(errorDescription!=null 
				&& errorDescription.contains("30004"))
		{
			t.setErrorDescription("30004");
		}	
		else
		{
			t.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(errorDescription));
		}
			
		t.setResultCode(resultCode);
		t.setMessage(ErrorMessageFormatterUtil.setErrorMessage(message));
		t.setResultObj(rO);
		
		return t;
	}

	
	/**
	 * Sends a purchase report only for a non-null profile and content with okAction true; every
	 * exception is caught and logged with error 3128, so reporting never affects the response.
	 */
	private void sendReport(Profile profile, boolean okAction,ContentExtension ce) {
		try {
			if (profile != null && okAction && ce != null) {
				Class gatewayClass = null;
				Constructor costruttore = null;
				// Looks for a ReportUtil subclass at
				// reportGatewayPath.CLIENT.be.db.util.ReportUtil with a no-argument constructor
				// and uses the base ReportUtil if that fails. Both send the same fields, with the
				// price as a string and the payment type fixed to POSTPAID.
				if (CLIENT != null) {
					path = reportGatewayPath + "." + CLIENT
							+ "." + reportGatewayClassPath;
					try {
						gatewayClass = Class.forName(path);

						costruttore = gatewayClass.getConstructor();

						ReportUtil gateway = (ReportUtil) costruttore
								.newInstance();
						gateway
								.sendPurchaseReport_1_2("purchase",
										profile.getCrmAccountId(), "",
										channel, ce.getExternalId(),
										" POSTPAID", "", "", "",
										String.valueOf(ce.getPrice()));
					} catch (Exception e) {
						ReportUtil report = new ReportUtil();
						report
								.sendPurchaseReport_1_2("purchase",
										profile.getCrmAccountId(), "",
										channel, ce.getExternalId(),
										" POSTPAID", "", "", "",
										String.valueOf(ce.getPrice()));
					}
				} else {
					ReportUtil report = new ReportUtil();
					report.sendPurchaseReport_1_2("purchase",
							profile.getCrmAccountId(), "", channel, ce
									.getExternalId(), " POSTPAID", "", "", "",
							String.valueOf(ce.getPrice()));

				}

			}
		} catch (Exception e) {
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3128_ERRSENDREPORTSYSLOG,e);
		}
	}
}
