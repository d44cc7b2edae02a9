/*
 * Handles a request to update the signed-in user's profile from HTTP parameters and returns the
 * refreshed profile as JSON. validateRequest reads the non-empty parameters into instance fields,
 * checks that a usable profile is in the session and URL-decodes some names. executeRequest reads
 * those fields and the session: it records a first-access time if none exists, writes the CRM
 * account and the user's account attributes, and applies parental-control changes only when the
 * current PIN matches. executeRequest relies on validateRequest having run first, because
 * sessionHttp and every request field are assigned only there.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.AccountAttribute;
import com.accenture.avs.be.db.bean.AccountUserBean;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.CrmAccountDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.UserProfileFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.CookieUtil;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class UpdateProfile extends GenericAction {
	
	private static Logger logger = Logger.getLogger(UpdateProfile.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Session of the current request, assigned in validateRequest and read again in executeRequest
	 * to load and then replace the stored profile.
	 */
	private HttpSession sessionHttp = null;

	/**
	 * Request values kept between the two phases; null means the parameter was missing or empty,
	 * and executeRequest then leaves the matching stored value untouched.
	 */
	private String firstname = null;
	private String surname = null;
	private String gender = null;
	private String birthDate = null;
	private String favouriteTeam = null;
	private String language = null;
	private String country = null;
	
	private String pcFlag = null; 				//PC_FLAG
	private String userPcLevelVod = null; 		//PC_LEVEL_VOD
	private String userPcLevelEpg = null; 		//PC_LEVEL_EPG	
	private String newParentalControlPin = null;	//new parental control pin
	private String parentalControlPin = null; 	//Parental Control Pin (current)
	private String newSubscription = null;		//New subscription
	private String subscriptionRenew = null;	//Subscription renew
	private String newsletters = null;			
	private String address = null;
	private String pincode = null;
	private String state = null;
	private String foreingState = null;//original state kept when the state is replaced by "OTH"
	private String city=null;

	public UpdateProfile ( HttpServletRequest request, HttpServletResponse	response) {
		super(request, response);
	}

	@Override
	public void validateRequest() throws ActionException {
		// Any exception in this block is logged and surfaces as an ActionException; one that is
		// already an ActionException keeps its own message.
		try {			
			sessionHttp = request.getSession();
			String methodName = "validateRequest";
			
			if (request.getParameter(Constants.FIRSTNAME)!=null && !request.getParameter(Constants.FIRSTNAME).equals(""))
				firstname = request.getParameter(Constants.FIRSTNAME);
			if (request.getParameter(Constants.SURNAME)!=null && !request.getParameter(Constants.SURNAME).equals(""))
				surname = request.getParameter(Constants.SURNAME);
			if (request.getParameter(Constants.GENDER)!=null && !request.getParameter(Constants.GENDER).equals(""))
				gender = request.getParameter(Constants.GENDER);
			if (request.getParameter(Constants.BIRTHDATE)!=null && !request.getParameter(Constants.BIRTHDATE).equals(""))
				birthDate = request.getParameter(Constants.BIRTHDATE);
			if (request.getParameter(Constants.COUNTRY)!=null && !request.getParameter(Constants.COUNTRY).equals(""))
				country = request.getParameter(Constants.COUNTRY);
			if (request.getParameter(Constants.FAVORITETEAM)!=null && !request.getParameter(Constants.FAVORITETEAM).equals(""))
				favouriteTeam = request.getParameter(Constants.FAVORITETEAM);
			if (request.getParameter(Constants.LANGUAGE)!=null && !request.getParameter(Constants.LANGUAGE).equals(""))
				language = request.getParameter(Constants.LANGUAGE);
			
			//parental control parameter
			if (request.getParameter(Constants.PC_LEVEL_VOD_REQ)!=null && !request.getParameter(Constants.PC_LEVEL_VOD_REQ).equals(""))
				userPcLevelVod = request.getParameter(Constants.PC_LEVEL_VOD_REQ);
			if (request.getParameter(Constants.PC_LEVEL_EPG_REQ)!=null && !request.getParameter(Constants.PC_LEVEL_EPG_REQ).equals(""))
				userPcLevelEpg = request.getParameter(Constants.PC_LEVEL_EPG_REQ);
			if (request.getParameter(Constants.NEW_SUBSCRIPTION)!=null && !request.getParameter(Constants.NEW_SUBSCRIPTION).equals(""))
				newSubscription = request.getParameter(Constants.NEW_SUBSCRIPTION);
			if (request.getParameter(Constants.SUBSCRIPTION_RENEW)!=null && !request.getParameter(Constants.SUBSCRIPTION_RENEW).equals(""))
				subscriptionRenew = request.getParameter(Constants.SUBSCRIPTION_RENEW);
			if (request.getParameter(Constants.NEWS_LETTERS)!=null && !request.getParameter(Constants.NEWS_LETTERS).equals(""))
				newsletters = request.getParameter(Constants.NEWS_LETTERS);
			if (request.getParameter(Constants.USER_ADDRESS)!=null && !request.getParameter(Constants.USER_ADDRESS).equals(""))
				address = request.getParameter(Constants.USER_ADDRESS);
			
			// Unlike the fields above, the pincode is taken even when empty, so an empty parameter
			// is later written as an empty attribute value.
			if (request.getParameter(Constants.USER_PIN_CODE)!=null ){
				pincode = request.getParameter(Constants.USER_PIN_CODE);
				if(pincode == null){
					pincode = "";
				}
			}				
			if (request.getParameter(Constants.USER_STATE)!=null && !request.getParameter(Constants.USER_STATE).equals(""))
				state = request.getParameter(Constants.USER_STATE);
			if (request.getParameter(Constants.USER_CITY)!=null && !request.getParameter(Constants.USER_CITY).equals(""))
				city = request.getParameter(Constants.USER_CITY);
			
			// These three are read raw and may be null or empty; executeRequest performs its own
			// emptiness checks before using them.
			newParentalControlPin = request.getParameter(Constants.NEW_PARENTAL_CONTROL_PIN); 
			parentalControlPin = request.getParameter(Constants.PARENTAL_CONTROL_PIN_REQ);
			pcFlag = request.getParameter(Constants.PC_FLAG);
						
			// Controllo se user profile e' presente in session			
			Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
			
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);
			// A profile whose CRM account id equals Constants.ROWID_DEFAULT (compared ignoring
			// case) counts as missing, so the request fails with the missing-parameter error.
			if (!profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT) ) {
				
			} else {
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+" "+Constants.USERPROFILE	);
			}
			
			// Decodes again the values the container already decoded, so '+' becomes a space, e.g.
			// "Mario+Rossi" becomes "Mario Rossi"; a malformed "%" sequence throws
			// IllegalArgumentException, which the outer catch turns into the validation error.
			try {
				if (firstname != null)
					firstname = URLDecoder.decode(firstname,"UTF-8");
				if (surname != null)
					surname = URLDecoder.decode(surname,"UTF-8");
				if (favouriteTeam != null)
					favouriteTeam = URLDecoder.decode(favouriteTeam,"UTF-8");														
			} catch (UnsupportedEncodingException e) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName,"Decode parameters UpdateProfile: KO - firstname: "+firstname+";surname: "+surname
							+";favouriteTeam: "+favouriteTeam);
				}
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
						
		} catch (Exception e) {
			LogUtil.errorLog( logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e );
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException (systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR	);
		}		
	}

	@Override
	public Object executeRequest() throws ActionException {
		String methodName = "executeRequest";
		// Uses the session captured in validateRequest; without that call sessionHttp is null
		// here.
		Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
		CookieUtil cookieUtil = new CookieUtil(tenantConfigurator);
		// Set when the account user has no first-access time yet; it relaxes the PIN checks below
		// and changes the error log label.
		boolean firstAccess = false;
		String crmAccountId = profile.getCrmAccountId();
		try {
			// chiedo i dati account al DB 
			CrmAccount crmAccount = AccountManagementDAO.getCrmAccount(crmAccountId, tenantConfigurator);
			
			long userId = profile.getUserId();
            
            //setto la data di primo accesso (se e' il primo accesso) prima di aggiornare i dati dell'utente
            AccountUserBean accountUserBean = ProfileDAO.getAccountUserBean(userId, tenantConfigurator);
            
            // The first-access time is written before any other change, so it is kept even if the
            // request later fails or returns KO.
            if (null != accountUserBean) {
            	if (accountUserBean.getDataPrimoAccesso() == null){
                	firstAccess = true;
                    accountUserBean.setDataPrimoAccesso(new Timestamp(System.currentTimeMillis()));
                    AccountManagementDAO.updateAccountUser(accountUserBean, tenantConfigurator);
                }
            }
			if (firstname!=null && !firstname.equals(""))	
				crmAccount.setName(firstname);
			if (surname!=null && !surname.equals(""))
				crmAccount.setSurname(surname);
			if (gender!=null && !gender.equals(""))
				crmAccount.setSesso(gender);
			// The parameter is epoch seconds: "86400" becomes 86,400,000 ms, one day after the
			// epoch; a non-numeric value throws NumberFormatException, reported as the
			// execute-request error.
			if (null!= birthDate && !birthDate.equals("")) {
		        Long birthDateLong = Long.parseLong(birthDate);
		        // prendo i millisecondi
		       	birthDateLong = birthDateLong * 1000;
		       	Calendar cal = GregorianCalendar.getInstance();
		       	cal.setTimeInMillis(birthDateLong);
		       	Timestamp birthDateTime = new Timestamp(cal.getTimeInMillis());
		       	crmAccount.setBirthDate(birthDateTime);	
			}			

			// Outside first access, a non-empty current PIN whose MD5 hash differs from the stored
			// PARENTAL_CONTROL_PIN value ends the request with KO before the CRM account or any
			// attribute is written.
			if (!firstAccess && null!= parentalControlPin && !parentalControlPin.equals("")
					&& !MD5Utils.getHashPassword(parentalControlPin).equals(ProfileDAO.getUserAccountAttributeFromUserId(userId, Constants.PARENTAL_CONTROL_PIN, tenantConfigurator).getAttributeValue()))
				return getResponse( Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_3124_WRONG_PIN), ErrorMessageFormatterUtil.setErrorDescription( systemMessages.ERROR_BE_3124_WRONG_PIN ), null );
            // The name, surname, gender and birth date changes are saved here, before the
            // attribute updates, so a failure in a later step leaves these already written.
            CrmAccountDAO.insertUpdate(crmAccount, tenantConfigurator);
            
            //Parental control pin 	(controllare se il parentalControlPin e' sempre uguale al PARENTAL_CONTROL_PIN che c'e' attualmente)
			AccountAttribute accAtt = ProfileDAO.getUserAccountAttributeFromUserId(userId, Constants.PARENTAL_CONTROL_PIN, tenantConfigurator);
			// The stored hashed PIN is read after the CRM write and used below to authorise the
			// parental-control changes.
			String parentalControlPinOld = accAtt.getAttributeValue();
			
			if (null!= country && !country.equals("")) {
				//update the country only if its code is present in the database
				boolean validCountry = ProfileDAO.isPresentCountryCode(country,tenantConfigurator);
                // An unknown country code is ignored, and then state is neither moved to
                // foreingState nor rewritten.
                if(validCountry){
					ProfileDAO.updateUserAccountAttribute(userId, Constants.CRM_ACC_COUNTRY, country, tenantConfigurator);
					//keep the given state as foreign state; outside "IN" the state is stored as "OTH"
					foreingState = state;
					if (!country.equalsIgnoreCase("IN")){
						state = "OTH";
					}
				}
			}					
            
			if (null!= favouriteTeam && !favouriteTeam.equals("")) {
				ProfileDAO.updateUserAccountAttribute(userId, Constants.CRM_ACC_FAVORITE_TEAM, favouriteTeam, tenantConfigurator);				
			}			

			if (null!= language && !language.equals("")) {
				ProfileDAO.updateUserAccountAttribute(userId, Constants.USER_LANGUAGE, language, tenantConfigurator);				
			}			
			
			// These values were filtered for emptiness in validateRequest, so a null check is
			// enough here.
			if (newSubscription!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_NEW_SUBSCRIPTION, newSubscription, tenantConfigurator);				
			}
			if (subscriptionRenew!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_SUBSCRIPTION_RENEW, subscriptionRenew, tenantConfigurator);				
			}
			if (newsletters!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_NEWS_LETTERS, newsletters, tenantConfigurator);				
			}

			if (address!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_USER_ADDRESS, address, tenantConfigurator);				
			}
			if (city!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_USER_CITY, city, tenantConfigurator);				
			}

			if (pincode!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_USER_PIN_CODE, pincode, tenantConfigurator);				
			}
			// state may already have been replaced with "OTH" by the country step above.
			if (state!=null){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_USER_STATE, state, tenantConfigurator);
			}			
			if ( foreingState != null ){
				ProfileDAO.updateUserAccountAttribute(userId, Constants.ATTR_USER_FOREIGN_STATE, foreingState, tenantConfigurator);				
			}

			// Without a non-empty current PIN none of the parental-control settings or the new PIN
			// are changed, even if they were sent.
			if (null!= parentalControlPin && !parentalControlPin.equals("")) {
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger,methodName,"parentalControlPin: ****");					
				}
					// Only a matching PIN allows the flag, the VOD and EPG levels and the new PIN
					// to be written; the new PIN is stored as its MD5 hash, never in clear.
					if (MD5Utils.getHashPassword(parentalControlPin).equals(parentalControlPinOld)) {
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger,methodName,"parentalControlPin encrypted: ****");
							LogUtil.commonDebugLog(logger,methodName,"parentalControlPinOld encrypted: ****");						
						}
						if (null!= pcFlag && !pcFlag.equals("")) {					
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger,methodName,"pcFlag: "+pcFlag);								
							}						
							ProfileDAO.updateUserAccountAttribute(userId, Constants.PC_FLAG, pcFlag, tenantConfigurator);
						}
						if (null!= userPcLevelVod && !userPcLevelVod.equals("")) {
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger,methodName,"userPcLevelVod: "+userPcLevelVod);								
							}		
							ProfileDAO.updateUserAccountAttribute(userId, Constants.PC_LEVEL_VOD, userPcLevelVod, tenantConfigurator);
						}			
						if (null!= userPcLevelEpg && !userPcLevelEpg.equals("")) {
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger,methodName,"userPcLevelEpg: "+userPcLevelEpg);								
							}		
							ProfileDAO.updateUserAccountAttribute(userId, Constants.PC_LEVEL_EPG, userPcLevelEpg, tenantConfigurator);
						}		
						if (null!= newParentalControlPin && !newParentalControlPin.equals("")) {
							if (logger.isDebugEnabled()) {
								LogUtil.commonDebugLog(logger,methodName,"newParentalControlPin: ****");								
							}					
							ProfileDAO.updateUserAccountAttribute(userId, Constants.PARENTAL_CONTROL_PIN, MD5Utils.getHashPassword(newParentalControlPin), tenantConfigurator);						
						}							
					}else {
						// On first access a wrong PIN does not fail the request: it is logged, the
						// parental-control settings stay as they were and the profile is still
						// returned.
						if (!firstAccess)
							return getResponse( Constants.KO, ErrorMessageFormatterUtil.setErrorMessage(systemMessages.ERROR_BE_3124_WRONG_PIN), ErrorMessageFormatterUtil.setErrorDescription( systemMessages.ERROR_BE_3124_WRONG_PIN ), null );
						LogUtil.writeCommonErrorLog( logger, methodName, "WRONG PIN - FIRST ACCESS");
					}
			}		
			UserProfileFormatter userProfileFormatter = new UserProfileFormatter( tenantConfigurator );			
			// Reloads the profile from the database so the session reflects the values just
			// written, not the copy read at the start.
			Profile newProfile = new ProfileDAO(tenantConfigurator).getProfile(crmAccountId, tenantConfigurator);			
			
			// The profile data is replaced by a one-element list holding the updated CRM account.
			List<CrmAccount> userprofiledata = new ArrayList<CrmAccount>();
			userprofiledata.add(crmAccount);
			
			//aggiorno il profilo con le ultime info
			newProfile.setUserProfileData(userprofiledata);
			// The status comes from the CRM account's user record, and its description is then
			// looked up by that status id.
			newProfile.setStatusId(crmAccount.getAccountUser().getStatusType().getStatusId());
			newProfile.setStatusDescription(ProfileDAO.getStatusById(newProfile.getStatusId(), tenantConfigurator));
					
            // Replaces the session profile so later requests see the updated data; the cookie is
            // refreshed only when COOKIE_USER_INFO_ENABLED is "Y", ignoring case.
            sessionHttp.removeAttribute( Constants.USERPROFILE );
            sessionHttp.setAttribute( Constants.USERPROFILE, newProfile);
            if ( constantsParameter.COOKIE_USER_INFO_ENABLED.equalsIgnoreCase("Y") )
               cookieUtil.addCookieUserInfo( newProfile, request, response );
         
            //convert the profile to a JSON string
            Object obj = userProfileFormatter.bean2JSON(newProfile, "", "");
            // On success the JSON text of the refreshed profile is returned, while the PIN errors
            // above return a KO response built by getResponse.
            return obj.toString();
        
		} catch (Exception e) {
			// Only the log message depends on firstAccess; an ActionException is rethrown as is
			// and any other exception becomes the generic execute-request error.
			if (firstAccess)
				LogUtil.errorLog( logger, "EXECUTE REQUEST ERROR - FIRST ACCESS", e);
			else
				LogUtil.errorLog( logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException)e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);			
		}
		
	}
}
