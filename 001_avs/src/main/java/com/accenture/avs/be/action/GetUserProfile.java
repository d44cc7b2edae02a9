/*
 * Returns the logged-in user's profile as JSON, starting from the Profile stored in the HTTP
 * session. validateRequest loads that session profile and rejects it when
 * ValidatorUtils.checkParameter fails or when its CRM account id equals Constants.ROWID_DEFAULT.
 * executeRequest relies on the profile field set there. When the tenant mapping property
 * "LoginInPanic" is "Y", no database read is made and a GenericOutputJSON is serialised directly.
 * Otherwise ProfileDAO reloads the profile by CRM account id and UserProfileFormatter renders it.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.AccountAttributeProfile;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.UserProfileFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.response.GenericOutputJSON;
import com.accenture.avs.be.util.Constants;

import java.util.HashSet;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * This class provide a method to retrieve the user profile if logged.
 * 
 * output: a JSON object containing user profile information.
 */
public class GetUserProfile extends GenericAction {

	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(GetUserProfile.class);

	protected HttpSession sessionHttp = null;

	private String channel = null;

	/**
	 * Set by validateRequest from the session attribute; executeRequest dereferences it, so
	 * validateRequest must run first.
	 */
	private Profile profile = null;

	private String smartCard_Number = null;

	private String accountDeviceId = null;
	private String accountDeviceIdType = null;
	
	public GetUserProfile(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/**
	 * constructor taking the configuration from the given tenant.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @param tenant
	 *            TenantConfigurator
	 */
	public GetUserProfile(HttpServletRequest request, HttpServletResponse response, TenantConfigurator tenant) {
		// Takes constants, system messages, error texts and the tenant configurator from the given
		// tenant.
		super(request, response);
		this.request = request;
		this.response = response;
		this.constantsParameter = tenant.getConstantsParameter();
		this.systemMessages = tenant.getSystemMessages();
		this.errorMsg = tenant.getErrorMsg();
		this.tenantConfigurator = tenant;
	}

	@Override
	public void validateRequest() throws ActionException {

		try {
			sessionHttp = request.getSession();

			channel = request.getParameter(Constants.CHANNEL);
			
			// The session attribute is cast to Profile and checked by checkParameter before any of
			// its fields are read.
			profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);

			// check if user in session is null
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile, tenantConfigurator);

			// A profile whose CRM account id equals ROWID_DEFAULT, ignoring case, is treated as
			// missing and fails with the missing-parameter error.
			if (profile.getCrmAccountId().equalsIgnoreCase(Constants.ROWID_DEFAULT)) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + Constants.USERPROFILE);
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);

			// Specific ActionExceptions propagate unchanged; anything else becomes the generic
			// validation error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		final String methodName = "executeRequest";

		try {

			// Defaults to "N"; missing mapping properties, or a null or empty property, keep "N".
			// Only "Y" in any case, for example "y", selects the branch below, while "true" does
			// not.
			String loginPanicProp = "N";
			if (getBaseTenantConfigurator().getMappingProperties() != null) {
				loginPanicProp = getBaseTenantConfigurator().getMappingProperties().getProperty("LoginInPanic");
				if (loginPanicProp == null || loginPanicProp.equalsIgnoreCase("")) {
					loginPanicProp = "N";
				}
			}

			if (loginPanicProp.equalsIgnoreCase("Y")) {

				@SuppressWarnings("unused")
				UserProfileFormatter userProfileformatter = new UserProfileFormatter(tenantConfigurator);
				
				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "profile stub: " + profile);
					LogUtil.commonDebugLog(logger, methodName, "StreamingEnabled stub: " + profile.getStreamingEnabled());
				}
				
				JSON returnJSON = null;
				JsonConfig jsonConfig = new JsonConfig();
				
				GenericOutputJSON userProfileResponse = new GenericOutputJSON();
				
				if (profile != null) {

					// These setters change the same Profile object held in the session, since no
					// copy is made.
					Set<AccountAttributeProfile> accountAttribute = new HashSet<AccountAttributeProfile>();
					
					profile.setAccountAttributes(accountAttribute);
					profile.setFlagPayPal(constantsParameter.PGW_FLAG);
					profile.setStatusDescription("Active");
					
					// The result object is a new JSON Profile bean and is not filled from the
					// session profile.
					com.accenture.avs.be.json.bean.Profile profileJSon = new com.accenture.avs.be.json.bean.Profile();

					userProfileResponse.setResultCode("OK");
					userProfileResponse.setResultObj(profileJSon);
				} else {
					
					// The KO response carries empty message, error description and result strings.
					userProfileResponse.setResultCode("KO");
					userProfileResponse.setMessage("");
					userProfileResponse.setErrorDescription("");
					userProfileResponse.setResultObj("");
					
				}
				// Serialised with a default JsonConfig.
				returnJSON = JSONSerializer.toJSON(userProfileResponse, jsonConfig);
				return returnJSON.toString();
			} else {

				String streamingEnabled = "";
				if (null != profile.getStreamingEnabled()) {
					streamingEnabled = profile.getStreamingEnabled();
				}

				ProfileDAO profileDao = new ProfileDAO(tenantConfigurator);
				UserProfileFormatter userProfileformatter = new UserProfileFormatter(tenantConfigurator);

				Profile prof = profileDao.getProfile(profile.getCrmAccountId(), tenantConfigurator);

				if (logger.isDebugEnabled()) {
					LogUtil.commonDebugLog(logger, methodName, "profile : " + prof);
					LogUtil.commonDebugLog(logger, methodName, "StreamingEnabled : " + profile.getStreamingEnabled());
				}
				prof.setStreamingEnabled(streamingEnabled);
				prof.setFlagPayPal(constantsParameter.PGW_FLAG);
				// The status description is looked up from the reloaded profile's status id.
				prof.setStatusDescription(ProfileDAO.getStatusById(prof.getStatusId(), tenantConfigurator));

				return userProfileformatter.bean2JSON(prof, accountDeviceId, accountDeviceIdType).toString();
			}
		} catch (Exception e) {
			// Unlike validateRequest, every exception, including an ActionException, is replaced
			// by the generic execution error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
