/*
 * Builds the user-profile reply from a database Profile. setProfileResponse maps account
 * attributes, status, the streaming flag, device ids, username, unexpired packages and CRM
 * personal data onto a JSON Profile bean. Both bean2JSON and bean2bean then set isFirstLogin from
 * ProfileDAO.getDataPrimo. bean2JSON wraps the bean in a GenericOutputJSON with code OK, or an
 * empty KO reply for a null profile, serializes it and logs timing, while bean2bean returns the
 * bean itself. Both read tenantConfigurator and systemMessages, inherited state that the
 * constructor fills through setConfiguratorValues, and they log errors instead of rethrowing them.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.action.UpdateProfile;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountAttributeProfile;
import com.accenture.avs.be.db.bean.AccountTechnicalPkgProfile;
import com.accenture.avs.be.db.bean.CrmAccount;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.AccountManagementDAO;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.NotificationData;
import com.accenture.avs.be.json.bean.PackageList;
import com.accenture.avs.be.json.bean.UserProfileData;
import com.accenture.avs.be.json.response.GenericOutputJSON;
import com.accenture.avs.be.util.Constants;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

/**
 * Genera l'output di risposta del profilo utente
 *
 */
public class UserProfileFormatter extends FormatterOutput{

	/**
	 * Default constructor.
	 * @param tenantConfigurator Configurator
	 */
	public UserProfileFormatter(TenantConfigurator tenantConfigurator){
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Formatter di output in JSON
	 */
	@Override
	public Object bean2JSON(Object objectInput,String accountDeviceId, String accountDeviceIdType) throws Exception {
		JSON returnJSON =null;

		Calendar date1 = Calendar.getInstance();
		JsonConfig jsonConfig = new JsonConfig();

		// The cast sits outside the try, so input that is not a Profile throws ClassCastException
		// to the caller, while later errors are only logged.
		Profile profile = (Profile)objectInput;

		try{
			GenericOutputJSON userProfileResponse = new GenericOutputJSON();

			
			if(profile!=null){
				com.accenture.avs.be.json.bean.Profile profileJSon=setProfileResponse (profile,accountDeviceId, accountDeviceIdType);
				// A stored timestamp means the user has logged in before, so isFirstLogin is "N";
				// no timestamp gives "Y".
				Timestamp data=ProfileDAO.getDataPrimo(profile.getUserId(),tenantConfigurator);
				if(data!=null){
					profileJSon.setIsFirstLogin("N");
				}else{
					profileJSon.setIsFirstLogin("Y");
				}
				userProfileResponse.setResultCode("OK");
				userProfileResponse.setResultObj(profileJSon);
				LogUtil.writeCommonLog("INFO",UserProfileFormatter.class,"INTERNAL",systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
			}else{
				// A null profile produces KO with empty strings, not nulls, for message,
				// errorDescription and resultObj.
				userProfileResponse.setResultCode("KO");
				userProfileResponse.setMessage("");
				userProfileResponse.setErrorDescription("");
				userProfileResponse.setResultObj("");
			}

			returnJSON = JSONSerializer.toJSON(userProfileResponse, jsonConfig);

			/* TRACCIAMENTO PERFORMANCE */
			Calendar date2 = Calendar.getInstance();
			// Elapsed time runs from date1, taken at entry, to date2, taken after serialization,
			// and is logged under UpdateProfile with the result code.
			LogUtil.profileAPIResult(UpdateProfile.class, userProfileResponse.getResultCode(), date1, date2);
		}
		catch(Exception e)
		{
			// After an error, returnJSON may still be null, and that null is what the caller
			// receives.
			LogUtil.writeErrorLog(UserProfileFormatter.class, systemMessages.ERROR_BE_ACTION_3028_PCTVRESPONSEFORMAT, e);
		}

		return returnJSON;
	}

	/**
	 * Same mapping as bean2JSON without the wrapper or serialization; it returns null for a null
	 * profile or when an error is caught before assignment.
	 */
	public com.accenture.avs.be.json.bean.Profile bean2bean(Object objectInput,String accountDeviceId, String accountDeviceIdType) throws Exception{

		com.accenture.avs.be.json.bean.Profile profileJSon = null;

		Profile profile = (Profile)objectInput;

		try{
			if(profile!=null){
				profileJSon = setProfileResponse (profile,accountDeviceId, accountDeviceIdType);
				Timestamp data=ProfileDAO.getDataPrimo(profile.getUserId(),tenantConfigurator);
				if(data!=null){
					profileJSon.setIsFirstLogin("N");
				}else{
					profileJSon.setIsFirstLogin("Y");
				}

				LogUtil.writeCommonLog("INFO",UserProfileFormatter.class,"INTERNAL",systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
			}
		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(UserProfileFormatter.class, systemMessages.ERROR_BE_ACTION_3028_PCTVRESPONSEFORMAT, e);
		}

		return profileJSon;
	}


	/**
	 * Keeps packages with no validity period or with one later than now: a package valid until
	 * yesterday is dropped. An empty set gives an empty list.
	 */
	private List<PackageList> setPackageList(Set<AccountTechnicalPkgProfile> accountTechnicalPkgs) {
		List<PackageList> list = new ArrayList<PackageList>();
		Timestamp now = new Timestamp(System.currentTimeMillis());

		for(AccountTechnicalPkgProfile elem : accountTechnicalPkgs) {

			// prendo i pacchetti non scaduti
			if(elem.getValidityPeriod()==null || elem.getValidityPeriod().after(now))
			{
				PackageList packageList = new PackageList();
				packageList.setPackageId(elem.getTechPackageId());

				packageList.setPackageName(elem.getTechnicalPackage().getPackageName());
				packageList.setPackageType(elem.getTechnicalPackage().getPackageType());

				list.add(packageList);
			}

		}
		return list;
	}

	private com.accenture.avs.be.json.bean.Profile setProfileResponse (Profile prof, String accountDeviceId, String accountDeviceIdType)
	{
		com.accenture.avs.be.json.bean.Profile profileResponse = new com.accenture.avs.be.json.bean.Profile();
		profileResponse.setSmartCardNumber(prof.getSmartcardNumber());
		profileResponse.setStatusDescription(prof.getStatusDescription());
		Set <AccountAttributeProfile> listAccAttr = prof.getAccountAttributes();
		// Each attribute is matched by a case-insensitive name. If two attributes share a name,
		// the one iterated later overwrites the earlier.
		for(AccountAttributeProfile elem : listAccAttr) 
		{
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("userPcLevelVod"))
				profileResponse.setUserPcLevelVod(elem.getAttributeValue());
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("userPcLevelEpg"))
				profileResponse.setUserPCLevelEpg(elem.getAttributeValue());
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("CRM_ACC_TYPE"))
				profileResponse.setCrmAccountType(elem.getAttributeValue());
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("rememberpinflag"))
				profileResponse.setUserRememberPinFlag(elem.getAttributeValue());
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("userPcExtendedRatings"))
			{
				try
				{
					// A null or empty extended rating becomes "X", and so does a failure while
					// reading it.
					String extRating = elem.getAttributeValue();
					if(extRating==null || extRating.equals(""))
					{
						extRating = "X";
					}
					profileResponse.setUserPcExtendedRatings(extRating);
				}
				catch(Exception e)
				{
					profileResponse.setUserPcExtendedRatings("X");
					LogUtil.writeErrorLog(UserProfileFormatter.class, systemMessages.ERROR_BE_ACTION_3028_PCTVRESPONSEFORMAT, e);
				}
			}
			if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("pcFlag"))
			{
				String pcFlag=elem.getAttributeValue();

				// "0" maps to "N" and "1" to "Y"; any other value, including null, is passed on
				// unchanged.
				if("0".equals(pcFlag))
				{
					pcFlag="N";
				}
				else if("1".equals(pcFlag))
				{
					pcFlag="Y";
				}
				profileResponse.setUserParentalControl(pcFlag);
			}
		}
		// String concatenation turns the status id into text, and a null id becomes "null".
		profileResponse.setCrmAccountStatus(prof.getStatusId()+"");
		profileResponse.setQualitySetting("1"); 
		profileResponse.setCrmAccountPurchaseBlockingThresholdValue(prof.getCrmAccountPurchaseBlockingThresholdValue());

		// A null flag gives "Y", a case-insensitive "y" keeps the stored value as is (lowercase
		// stays lowercase), and anything else gives "N".
		if(prof.getStreamingEnabled()==null){
			profileResponse.setStreamingEnabled("Y");
		}else{
			if(prof.getStreamingEnabled().equalsIgnoreCase("Y")){
				profileResponse.setStreamingEnabled(prof.getStreamingEnabled());
			}else{
				profileResponse.setStreamingEnabled("N");
			}
		}
		// Missing device ids are sent as empty strings so the response never carries null for
		// them.
		if(accountDeviceId == null) {
			accountDeviceId = "";
		}
		if(accountDeviceIdType == null) {
			accountDeviceIdType = "";
		}
		profileResponse.setAccountDeviceId(accountDeviceId);
		profileResponse.setAccountDeviceIdType(accountDeviceIdType);

		profileResponse.setUsername(prof.getUserId().toString());

		profileResponse.setFlagPayPal(prof.getFlagPayPal());

		// carico la lista di pacchetti
		profileResponse.setPackageList(setPackageList(prof.getAccountTechnicalPkgs()));

		// carico i dati del user profile dal CRMAccount

		List <CrmAccount> crmAccountList = prof.getUserProfileData();
		// A non-null list supplies its first CRM account, and an empty list loads no user data.
		// Only a null list triggers a DAO lookup by CRM account id, whose failure is logged, and
		// the profile is then returned without userProfileData.
		if(crmAccountList != null)
		{
			CrmAccount crmAccount = crmAccountList.isEmpty() ? null : crmAccountList.get(0);
			if(crmAccount != null)
			{
				loadUserProfileDataList (crmAccount, prof, profileResponse);
			}
		}
		else
		{
			try 
			{
				CrmAccount crmAccount = AccountManagementDAO.getCrmAccount(prof.getCrmAccountId(), tenantConfigurator);
				if(crmAccount != null)
				{
					loadUserProfileDataList (crmAccount, prof, profileResponse);
				}
			} 
			catch (Exception e) 
			{
				LogUtil.writeErrorLog(UserProfileFormatter.class, systemMessages.ERROR_BE_ACTION_3028_PCTVRESPONSEFORMAT, e);
			}
		}

		return profileResponse;
	}

	private void loadUserProfileDataList (CrmAccount crmAccount, Profile prof, com.accenture.avs.be.json.bean.Profile profileResponse)
	{
		UserProfileData userProfileData = new UserProfileData(); 
		String newSubscriptions = null, subscriptionRenew = null, newsletters = null;
		// The birth date is sent in whole seconds: 1,000,000,500 ms becomes 1,000,000.
		if(crmAccount.getBirthDate() != null)
			userProfileData.setBirthDate(crmAccount.getBirthDate().getTime()/1000);
		
		try {
			Set <AccountAttributeProfile> listAccAttr = prof.getAccountAttributes();
			for(AccountAttributeProfile elem : listAccAttr) 
			{
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("CRM_ACC_FAVORITE_TEAM"))
					userProfileData.setFavouriteTeam(elem.getAttributeValue());
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase("CRM_ACC_COUNTRY"))
					if(elem.getAttributeValue()!=null){
						// Country code and description are set together, and only when the DAO
						// finds a description for the code.
						String country = ProfileDAO.getCountry(elem.getAttributeValue(), tenantConfigurator);
						if(null!=country) {
							userProfileData.setCountryDescription(country);
							userProfileData.setCountry(elem.getAttributeValue());
						}
					} 
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_NEW_SUBSCRIPTION))
					newSubscriptions = elem.getAttributeValue();
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_SUBSCRIPTION_RENEW))
					subscriptionRenew = elem.getAttributeValue();
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_NEWS_LETTERS))
					newsletters = elem.getAttributeValue();
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_USER_CITY))
					userProfileData.setCity(elem.getAttributeValue());
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_USER_ADDRESS))
					userProfileData.setUserAddress(elem.getAttributeValue());
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_USER_PIN_CODE))
					userProfileData.setPinCode(elem.getAttributeValue());
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_USER_STATE)){
					String state = elem.getAttributeValue();
					// The value "OTH" sets neither the state nor its long-name description.
					if(!state.equalsIgnoreCase("OTH")){
						userProfileData.setState(elem.getAttributeValue());
						String stateDescription = ProfileDAO.getStateLongName(elem.getAttributeValue(), tenantConfigurator);
						userProfileData.setStateDescription(stateDescription);
					} 
				}
				if(elem.getAttributeDetail().getAttributeDetailName().equalsIgnoreCase(Constants.ATTR_USER_FOREIGN_STATE))
					userProfileData.setForeignState(elem.getAttributeValue());

			}
			userProfileData.setFirstName(crmAccount.getName());
			userProfileData.setSurname(crmAccount.getSurname());
			userProfileData.setGender(crmAccount.getSesso());
			userProfileData.setMobileNumber(crmAccount.getMobilePhone());
			
			NotificationData notificationData = new NotificationData();
			// Each missing notification preference defaults to "Y".
			if(newsletters != null)
				notificationData.setNewsletters(newsletters);
			else
				notificationData.setNewsletters("Y");
			if(newSubscriptions != null)
				notificationData.setNewSubscriptions(newSubscriptions);
			else
				notificationData.setNewSubscriptions("Y");
			if(subscriptionRenew != null)
				notificationData.setSubscriptionRenew(subscriptionRenew);
			else
				notificationData.setSubscriptionRenew("Y");
			userProfileData.setNotificationData(notificationData);
			
			// userProfileData is attached only at the end, so any exception in the loop or the CRM
			// reads leaves the response without it.
			profileResponse.setUserProfileData(userProfileData);

		}catch (Exception e) {
			LogUtil.writeErrorLog(UserProfileFormatter.class, systemMessages.ERROR_BE_ACTION_3001_ERR_PROCESSING_BEAN2JSON, e);
		}
	}
}
