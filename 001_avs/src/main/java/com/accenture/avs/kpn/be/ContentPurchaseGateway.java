/*
 * Rents a content item for a user. It checks the security PIN, looks up the content and its price,
 * then calls rentMovie on WSTOPProxyClient. retrieveData drives the whole flow and keeps the
 * request's profile, PIN, content id and looked-up content in instance fields while it runs. The
 * four-argument getObjToJSon wraps the outcome in a Transaction, and on success its result object
 * is a ContentPurchaseKPNBean built by the twelve-argument overload. A wrong PIN returns a KO_PIN
 * Transaction, while exceptions raised inside the main try block are caught and turned into a KO
 * Transaction.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.component.CheckRightsResult;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.ContentExtension;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.kpn.be.bean.ContentPurchaseKPNBean;
import com.accenture.avs.kpn.be.util.RentingResultRentErrorCodeKPN;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.RentingOfMovie;
import com.nsn.top.schemas.RentingResult;
import com.nsn.top.schemas.SubType;
import com.nsn.top.schemas.TopException_Exception;

import org.apache.log4j.Logger;

/**
 * ContentPurchaseGateway implements the interface between BE system and external systems
 * for performing content purchase functionality.
 */
public class ContentPurchaseGateway extends GenericGateway {
	
	CheckRightsResult result = new CheckRightsResult();
	/**
	 * Per-request state held on the instance: each retrieveData call overwrites profile,
	 * securityPin and contentId from its input and resets ce and contentToBuy to null before
	 * filling them again.
	 */
	Profile profile = null;
	String securityPin;
	String contentId;
	ContentExtension ce = null;
	Content contentToBuy = null;

	private static Logger logger = Logger.getLogger(ContentPurchaseGateway.class);

	/*
	 * Method  : ContentPurchaseGateway 
	 * Comment : it initializes the Gateway and loads the tenantConfigurator  
	 * 
	 * */
		
	public ContentPurchaseGateway(TenantConfigurator tenantConfigurator) {

		// Loads the tenant settings into inherited state; retrieveData later reads systemMessages
		// and constantsParameter, which this class uses but does not declare.
		setConfiguratorValues(tenantConfigurator);
	
	} 
 
	/**
	 * 
	 * Method  : retrieveData 
	 * Comment : retrieve the information from the tenant   
	 * 
	 * 
	 * */
	@Override
	public Object retrieveData(Object[] input) {
		
		Object resultObjToJson = null;
		boolean okAction = true;
		ce = null;
		contentToBuy = null;
		// Positional input: index 0 is the channel, 1 the content id, 5 the clear PIN and 7 the
		// Profile. These casts run before the try block, so a short array or a wrongly typed entry
		// throws out of this method instead of producing a KO result.
		securityPin = (String) input[5];
		contentId = (String) input[1];
		profile = (Profile) input[7];
		String channel = (String) input[0];
	    Transaction output = null;
		String methodName = "retrieveData";
		
		
		output = new Transaction();
			if (logger.isDebugEnabled()){
	 			LogUtil.commonDebugLog(logger, methodName, "INPUT PARAMETERS. [ contentId = " + contentId + " ]," +
	 					"[ channel = " + channel + "]");
			}
	 
	    	try {
	    			
	    		//validation security pin//
				String pin = ProfileDAO.getSecurityPinFromUserId(profile.getUserId(), tenantConfigurator);
				String md5 = MD5Utils.getHashPassword(securityPin);
				// The stored PIN is compared as an MD5 hash, so the supplied PIN is hashed the
				// same way first. On a mismatch the method returns a KO_PIN Transaction before any
				// content lookup or rental call.
				if (pin.equals(md5)){
					output.setResultCode(Constants.OK);
				} else { 
					output.setResultCode(Constants.KO_PIN);
					output.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));
					output.setMessage(ErrorMessageFormatterUtil.setErrorMessage(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));
					return output;
				}
			
				contentToBuy = ContentDAO.getContent(contentId, tenantConfigurator);
				
				// An unknown content id raises ActionException, which the outer catch turns into a
				// KO Transaction carrying the purchase error message.
				if (contentToBuy == null){
					okAction = false;
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3125_CONTNOTEXIST + contentId);
				}
				
				// Price and external id depend on the content, the user and the channel. A
				// non-numeric content id makes parseInt throw, which also ends in the outer KO
				// path.
				ce = (ContentExtension) ContentDAO.getExternalIdPriceContent(Integer.parseInt(contentId), profile.getUserId().intValue(), channel, tenantConfigurator); 
				
	    		RentingOfMovie movieToRent = new RentingOfMovie();
	    		
	    		movieToRent.setAccountID(profile.getCrmAccountId()); 
	    		movieToRent.setRentalPeriod(constantsParameter.RENTAL_PERIOD);
	    		movieToRent.setForcePostPay(true);
	    		movieToRent.setAllowPostPay(true);
	    		movieToRent.setPin(securityPin);
	    		movieToRent.setViewerID(constantsParameter.VIEWER_ID);
	    		// A channel equal to Constants.IPAD, ignoring case, selects MTP_WTV_IPAD; every
	    		// other channel gets MTP_WTV_WEB.
	    		if (channel.equalsIgnoreCase(Constants.IPAD))
	    			movieToRent.setMtp(Constants.MTP_WTV_IPAD);
	    		else
	    			movieToRent.setMtp(Constants.MTP_WTV_WEB);
	    		movieToRent.setMdp(constantsParameter.MDP);
	    		movieToRent.setPortalID(constantsParameter.PORTAL_ID);
	    		// parseBoolean yields true only when Constants.DRM is the text true in any letter
	    		// case; any other value means false.
	    		movieToRent.setDrm(Boolean.parseBoolean(Constants.DRM));
	    		
	          	movieToRent.setRentCost(ce.getPrice()); 
	    		movieToRent.setItemExternalID(ce.getExternalId());   
	    		
	    		// A content type containing the catch-up marker is rented as subtype T_VO_Y, and
	    		// anything else as MOVIE.
	    		if (contentToBuy.getType().contains(Constants.TYPE_CATCHUP)) {
	    			movieToRent.setItemSubType(SubType.T_VO_Y);
				}
	    		else 
	    			movieToRent.setItemSubType(SubType.MOVIE);
	    			
				// rentMovie
	    		RentingResult result = null;
				try {
		 			long startWs = System.currentTimeMillis();
		    		if (logger.isDebugEnabled()){
		    			// The PIN is replaced by a fixed mask so it does not reach the debug log;
		    			// the other request fields are logged as they are sent.
		    			String message = "[ AccountID: " + movieToRent.getAccountID() +
		    					", ItemExternalID: " + movieToRent.getItemExternalID()+
		    					", Mdp: " + movieToRent.getMdp()+
		    					", Mtp: " + movieToRent.getMtp()+
		    					", Pin: #######" +
		    					", PortalID: " + movieToRent.getPortalID()+
		    					", ItemSubType: " + movieToRent.getItemSubType()+ ""+
		    					", RentalPeriod: " + movieToRent.getRentalPeriod() + ""+
		    					", RentCost: " + movieToRent.getRentCost() + ""+
		    					", ViewerID: " + movieToRent.getViewerID() + ""+
		    					", Drm: " + movieToRent.isDrm() + " ]";
		     			LogUtil.commonDebugLog(logger, methodName, message);
		    		}
	
					result = WSTOPProxyClient.rentMovie(Constants.TM_REGION_ID, movieToRent);
					// containsError decides failure from the returned error code and the tenant
					// messages. On failure, the KO result keeps the raw error as its description
					// and appends the text that getTopValueMessage returns for that code to the
					// purchase error message.
					if (RentingResultRentErrorCodeKPN.containsError(result.getError(), Configurator.getSystemMessage(getTenantId()))) {//errore
						LogUtil.writeInfoExternalCallLog(ContentPurchaseGateway.class, "TOP", "rentMovie error!",
								(System.currentTimeMillis() - startWs));
						
						resultObjToJson = getObjToJSon(Constants.KO, result.getError(), ErrorMessageFormatterUtil.setErrorMessage(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE)+" : " +
								RentingResultRentErrorCodeKPN.getTopValueMessage(result.getError()),	null);
						
						
					} 
					else {//ok
						LogUtil.writeInfoExternalCallLog(ContentPurchaseGateway.class, "TOP", "rentMovie done!",
								(System.currentTimeMillis() - startWs));
						
						//<workOrderId>~<pageURL>~<UserID>~<AssetID>~<AssetCategoryNo>~<AssetType>~<assetTitle>~<ConfirmedVisibleValue>~<Channel>~<AssetExtId>~<AssetDesc>~<tvChannel>
						resultObjToJson = getObjToJSon(Constants.OK, "", "",  
								getObjToJSon("", "", profile.getCrmAccountId()+"", ce.getContent().getContentId()+"", 
											  ContentDAO.getCategoryIdFromContent(ce.getContent()) + "", 
											  ce.getContent().getContentType(), "", ce.getPrice(), Constants.PCTV, ce.getExternalId(), 
											  ce.getContent().getTitle(), ce.getContent().getBroadcastChannelName()));
					}	
	
				} catch(TopException_Exception te){
				
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, te);
					
					// Codes 30001 to 30004 found in the exception message are reported with result
					// code OK and the same purchase bean as a normal success. The message goes in
					// as the description, and getObjToJSon trims it to the bare code, so text
					// containing 30003 becomes "30003". Any other TopException gives KO.
					if (te.getMessage().contains("30001") || te.getMessage().contains("30002") || 
						te.getMessage().contains("30003") || te.getMessage().contains("30004")) {
						
						resultObjToJson = getObjToJSon(Constants.OK, te.getMessage(), "", 
										  getObjToJSon("", "", profile.getCrmAccountId()+"", ce.getContent().getContentId()+"", 
												  ContentDAO.getCategoryIdFromContent(ce.getContent()) + "", 
												  ce.getContent().getContentType(), "", ce.getPrice(), Constants.PCTV, ce.getExternalId(), 
												  ce.getContent().getTitle(), ce.getContent().getBroadcastChannelName()));
						
					} else
						resultObjToJson = getObjToJSon(Constants.KO, ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE), 
											ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE)+" : "+te.getMessage(),
										    null);
	
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE + te.getMessage(), te);
					
					okAction = false;
				} catch (Exception e){
	
					LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE, e);
					// Any other exception in the rental block is rethrown as ActionException, so
					// the outer catch builds the KO Transaction.
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE);
				
				}
    		
    	} catch (Exception e){
    		
    		LogUtil.errorLog(logger, Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
    		LogUtil.errorLog(logger, Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
			// Fallback for exceptions raised inside the outer try: it logs both the generic and
			// the purchase error, then returns KO with the exception message appended to the
			// purchase error message.
			resultObjToJson = getObjToJSon(Constants.KO, ErrorMessageFormatterUtil.setErrorDescription(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE), 
							               ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_ACTION_3126_ERRPURCHASE)+" : "+e.getMessage(),
				 								null); 
    	}

		return resultObjToJson;
	}

	@Override
	protected Object clientToAvsBean(Object obj) {
		
	  		// Returns the object unchanged; retrieveData builds its own Transaction and does not
	  		// call this.
	  		return obj;
	}

	/**
	 * 
	 * Method  : getObjToJSon[ContentPurchaseKPNBean]  
	 * Comment : return a Object for ContentPurchase operation
	 * 
	 * */
	
	private ContentPurchaseKPNBean getObjToJSon(String workOrderID, String pageURL, String userId, String contentId, String categoryId, String contentType, String categoryDesc,
														long price, String purchaseChannel, String assetId, String eventDesc, String tvChannel){
		
		// Copies each argument into a new bean, without checking or transforming any value.
		ContentPurchaseKPNBean t = new ContentPurchaseKPNBean();
		 
		t.setWorkOrderID(workOrderID);
		t.setPageURL(pageURL);
		t.setUserId(userId);
		t.setContentId(contentId);
		t.setCategoryId(categoryId);
		t.setContentType(contentType) ;
		t.setCategoryDesc(categoryDesc);
		t.setPrice(price);
		t.setPurchaseChannel(purchaseChannel);
		t.setAssetId(assetId);
		t.setEventDesc(eventDesc);
		t.setTvChannel(tvChannel);
		
		return t;
	}
	
	
	/**
	 * 
	 * Method  : getObjToJSon[Transaction]  
	 * Comment : return a JSon Object for ContentPurchase operation
	 * 
	 * */
	private Transaction getObjToJSon(String resultCode, String errorDescription, String message, Object rO){
		
		Transaction t = new Transaction();
				
		// A description containing one of 30001 to 30004 is reduced to that code, tested in that
		// order so the first match wins. Null and any other text pass through unchanged; for
		// example, "TopException: 30002 ..." becomes "30002".
		if (errorDescription != null && errorDescription.contains("30001"))
			t.setErrorDescription("30001");
		else if (errorDescription != null && errorDescription.contains("30002"))
			t.setErrorDescription("30002");
		else if (errorDescription != null && errorDescription.contains("30003"))
			t.setErrorDescription("30003");
		else if (errorDescription != null && errorDescription.contains("30004"))
			t.setErrorDescription("30004");
		else 
			t.setErrorDescription(errorDescription);

		t.setResultCode(resultCode);
		t.setMessage(message);
		// rO is the purchase bean on the OK paths and null on the KO paths.
		t.setResultObj(rO);
		
		return t;
	}
}
