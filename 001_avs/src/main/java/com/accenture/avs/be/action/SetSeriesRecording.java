/*
 * Handles a series recording request in the same two steps on one instance. validateRequest checks
 * channel, external channel, episode reference, episode start time, episode limit, episode scope
 * and the channel-bound flag, and stores them with the session Profile's account. executeRequest
 * then passes a 10-slot array to a GenericGateway loaded by reflection and returns its Transaction
 * as JSON. This action makes no recordable-channel check and always asks for auto-delete.
 * Validation failures leave as ActionException, while any Exception in executeRequest is returned
 * as a serialized KO Transaction.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.nsn.top.schemas.EpisodeScope;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * Sets a series recording through the configured NPVR gateway.
 */
public class SetSeriesRecording extends GenericAction {
    
	/** log. */
	private static Logger logger = Logger.getLogger(SetSeriesRecording.class);
	
	/** serialVersionUID. */
	private static final long serialVersionUID = -5020038946679093584L;
	
	/** SessionHttp. */
	private HttpSession sessionHttp = null;
	
	/** enableAutoDelete. */
	private boolean enableAutoDelete;
	
	/**
	 * Unlike the single-recording action, this value goes through checkParameter in
	 * validateRequest, yet it is not among the values sent to the gateway.
	 */
	private String channel = "";

	/**
	 * Set by validateRequest and read by executeRequest of the same instance of this action. When
	 * it is null or empty, the gateway lookup moves to the NPVR_EXTERNAL_SYSTEM branch.
	 */
	private String CLIENT = "";
	/**
	 * Appended to each gateway path built in executeRequest.
	 */
	private static String SET_RECORDING_GATEWAY = "SetSeriesRecordingGateway";
	private String gatewayPath = "com.accenture.avs";
	/**
	 * Last class name tried. In the client branch the fallback name overwrites it when the client
	 * class fails.
	 */
	private String path = null;

	/**
	 * validateRequest replaces this initial value with Constants.NPVR_EXTERNAL_SYSTEM before
	 * executeRequest reads it.
	 */
	private String NPVR_EXTERNAL_SYSTEM = "harmonic";

	private String userId = "";
	private String type = "";
	private String dayOfWeek = "";
	private String periodStart = "";
	private String periodEnd = "";

	/** tmRegionId. */
	private String tmRegionId = null;
	
	/** accountId. */
	private String accountId = null;
	
	/** viewerId. */
	private long viewerId;
	
	/** externalChannelId. */
	private String externalChannelId = null;
	
	/** episodeRefNumber. */
	private String episodeRefNumber = null;
	
	/** episodeStartTime. */
	private String episodeStartTime;
	
	/** episodeLimit. */
	private int episodeLimit;
	
	/** episodeScope. */
	private EpisodeScope episodeScope = null;
	
	/** isChannelBound. */
	private boolean isChannelBound;

	/**
	 * Default constructor
	 * 
	 * @param httpServletRequest
	 * @param httpServletResponse
	 */
	public SetSeriesRecording(final HttpServletRequest httpServletRequest,
			final HttpServletResponse httpServletResponse) {
		super(httpServletRequest, httpServletResponse);
		this.request = httpServletRequest;
		this.response = httpServletResponse;
	}

	/**
	 * @see com.accenture.avs.be.framework.GenericAction#validateRequest()
	 */
	@Override
	public void validateRequest() throws ActionException {
		try {

			NPVR_EXTERNAL_SYSTEM = Constants.NPVR_EXTERNAL_SYSTEM;

			CLIENT = constantsParameter.CLIENT;

			// getSession() creates a session when none exists, and then the USERPROFILE attribute
			// read below is null.
			sessionHttp = this.request.getSession();
			
			tmRegionId = Constants.TM_REGION_ID;
			
			channel = request.getParameter(Constants.CHANNEL);
			ValidatorUtils
					.checkParameter(Constants.CHANNEL, channel,
							this.tenantConfigurator);
			
			viewerId = constantsParameter.VIEWER_ID;
			
			Profile userProfile = (Profile) this.sessionHttp
					.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, userProfile,
					this.tenantConfigurator);
			accountId = userProfile.getCrmAccountId();
			
			externalChannelId = this.request
					.getParameter(Constants.EXTERNAL_CHANNEL_ID);
			ValidatorUtils.checkParameter(Constants.EXTERNAL_CHANNEL_ID,
					externalChannelId, this.tenantConfigurator);
			
			episodeRefNumber = request
					.getParameter(Constants.EPISODE_REF_NUMBER);
			ValidatorUtils.checkParameter(Constants.EPISODE_REF_NUMBER,
					episodeRefNumber, this.tenantConfigurator);

			episodeStartTime = request
					.getParameter(Constants.EPISODE_START_TIME);
			ValidatorUtils.checkParameter(Constants.EPISODE_START_TIME,
					episodeStartTime, this.tenantConfigurator);
			
			// Fixed to true for every series request; no request parameter can change it.
			enableAutoDelete = true;
			
			String episode=this.request.getParameter(Constants.EPISODE_LIMIT);
			// A missing or empty limit raises the missing-parameter ActionException, with the
			// parameter name appended to the message.
			if(episode==null || episode.equals("")){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.EPISODE_LIMIT);
			}
			// Non-numeric text, e.g. "five", makes parseInt throw NumberFormatException, which the
			// catch below replaces with the generic 3020 ActionException.
			episodeLimit =Integer.parseInt(episode);
			String episodeScopes= this.request.getParameter(Constants.EPISODE_SCOPE);
			// The raw text is converted to an EpisodeScope first, and checkParameter then checks
			// the converted value, not the raw string.
			episodeScope = EpisodeScope.fromValue(episodeScopes);
			ValidatorUtils.checkParameter(Constants.EPISODE_SCOPE, episodeScope, this.tenantConfigurator);
			
			userId = "" + userProfile.getUserId();
			
			type = this.request.getParameter(Constants.TYPE);

			dayOfWeek = this.request.getParameter(Constants.DAYOFWEEK);

			periodStart = this.request.getParameter(Constants.PERIOD_START);

			periodEnd = this.request.getParameter(Constants.PERIOD_END);
			
			String isChannelBounded=this.request.getParameter(Constants.IS_CHANNEL_BOUND);
			if(isChannelBounded==null || isChannelBounded.equals("")){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.IS_CHANNEL_BOUND);
			}
			// Only "true", in any letter case, gives true. Any other non-empty text, e.g. "1",
			// gives false instead of an error.
			isChannelBound =Boolean.parseBoolean(isChannelBounded);
			
		} catch (final Exception exception) {
			LogUtil.errorLog(
					logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					exception);
			// ActionExceptions, including the two missing-parameter ones above, are rethrown
			// unchanged. Every other exception becomes the generic 3020 ActionException.
			if (exception instanceof ActionException) {
				throw (ActionException) exception;
			} else
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * @see com.accenture.avs.be.framework.GenericAction#executeRequest()
	 */
	@Override
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public Object executeRequest() throws ActionException {
		String jsonOutput = "";
		final String methodName = "executeRequest";
		try {
			
			// Prepares the input data for the set series recording request
			Object[] executeParams = new Object[10];
			// The gateway reads the slots by position: 0 region, 1 account, 2 viewer, 3 external
			// channel, 4 episode ref, 5 start, 6 auto-delete, 7 limit, 8 scope, 9 channel-bound.
			// Slot 5 stays null when the start time is blank.
			executeParams[0] = tmRegionId;
			executeParams[1] = accountId;
			executeParams[2] = new Long(viewerId);
			executeParams[3] = externalChannelId;
			executeParams[4] = episodeRefNumber;
			executeParams[7] = new Integer(episodeLimit);
			executeParams[8] = episodeScope;
			executeParams[9] = new Boolean(isChannelBound);

			if(episodeStartTime != null && !episodeStartTime.trim().equalsIgnoreCase("")){
				validateNumberParameter(Constants.EPISODE_START_TIME, episodeStartTime);
				// Non-numeric text, e.g. "12a", makes Long.valueOf throw NumberFormatException,
				// which the outer catch turns into a KO JSON response.
				executeParams[5] = Long.valueOf(episodeStartTime);
			}
			executeParams[6] = enableAutoDelete;

			// Launches the request to get the Gateway
			GenericGateway gateway = null;

			Class gatewayClass = null;
			Constructor costruttore = null;

			// With CLIENT "x" the first class tried is
			// com.accenture.avs.x.be.SetSeriesRecordingGateway. When CLIENT is empty, the
			// external-system branch is used if that value is non-null.
			if (CLIENT != null && !CLIENT.equals("")) {

				path = gatewayPath + "." + CLIENT + ".be." + SET_RECORDING_GATEWAY;
				
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(this.tenantConfigurator);
				} catch (Exception e) {
					// Any failure loading or constructing the client class falls back to
					// com.accenture.avs.be.gateway.SetSeriesRecordingGateway. A second failure
					// goes to the outer catch.
					path = gatewayPath + ".be.gateway."
							+ SET_RECORDING_GATEWAY;
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(this.tenantConfigurator);
				}

			} else if (NPVR_EXTERNAL_SYSTEM != null) {

				// This branch has no fallback, so a missing class ends in the outer catch.
				path = gatewayPath + ".be.gateway." + NPVR_EXTERNAL_SYSTEM
						+ "." + SET_RECORDING_GATEWAY;

				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore
						.newInstance(this.tenantConfigurator);

			} else {
				// Reached only when CLIENT is null or empty and NPVR_EXTERNAL_SYSTEM is null.
				path = gatewayPath + ".be.gateway." + SET_RECORDING_GATEWAY;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore
						.newInstance(this.tenantConfigurator);
			}


			// Calling the set seriesRecording Service on the Gate
			Transaction tran = (Transaction) (gateway.retrieveData(executeParams));

			// Set the resultCode and the response body
			jsonOutput = TransactionOutputFormat.bean2JSON(tran,
					this.tenantConfigurator);

			return jsonOutput;

		} catch (Exception exception) {

			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, exception);

			// The exception message serves as both the error description and the suffix of the
			// 3098 message.
			Transaction t = getObjToJSon(Constants.KO, exception.getMessage(),
					systemMessages.ERROR_BE_ACTION_3098_CALLING_WS + ": "
							+ exception.getMessage());
			return JSONSerializer.toJSON(t, new JsonConfig()).toString();

		}

	}

	/**
	 * A message containing "30001", "30002" or "30102" is reduced to that code, checked in that
	 * order, so "err 30102" gives "30102". Other text, or null, is kept as it is.
	 */
	private Transaction getObjToJSon(String resultCode,
			String errorDescription, String message) {
		Transaction t = new Transaction();

		if (errorDescription != null && errorDescription.contains("30001"))
			t.setErrorDescription("30001");
		else if (errorDescription != null && errorDescription.contains("30002"))
			t.setErrorDescription("30002");
		else if (errorDescription != null && errorDescription.contains("30102"))
			t.setErrorDescription("30102");
		else
			t.setErrorDescription(errorDescription);
		t.setResultCode(resultCode);
		t.setMessage(message);
		return t;
	}

}
