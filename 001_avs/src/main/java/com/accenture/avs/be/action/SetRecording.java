/*
 * Handles a single-program recording request in two calls on the same instance. validateRequest
 * copies request parameters, the session's Profile and tenant constants into fields.
 * executeRequest packs those fields into a 15-slot array, refuses channels that NPVRChannelDAO
 * reports as not recordable, loads a GenericGateway subclass by reflection and returns its
 * Transaction as a JSON string. executeRequest reads only fields that validateRequest fills, so
 * validateRequest must run first. Validation failures leave as ActionException, while any
 * Exception inside executeRequest becomes a KO Transaction from getObjToJSon that is serialized
 * rather than thrown.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.NPVRChannelDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * Sets a recording through the configured NPVR gateway.
 */
public class SetRecording extends GenericAction {
	/** log. */
	private static Logger logger = Logger.getLogger(SetRecording.class);
	/** serialVersionUID. */
	private static final long serialVersionUID = -5020038946679093584L;
	/** SessionHttp. */
	private HttpSession sessionHttp = null;
	/** tmRegionId. */
	private String tmRegionId = null;
	/** accountId. */
	private String accountId = null;
	/** viewerId. */
	private long viewerId;
	/** externalChannelId. */
	private String externalChannelId = null;
	/** programRefNr. */
	private String programRefNr = null;
	/** programStartTime. */
	private String programStartTime;
	/** enableAutoDelete. */
	private boolean enableAutoDelete;
	/**
	 * Read from the CHANNEL parameter without any check, so it may be null when it reaches slot
	 * 14.
	 */
	private String channel = "";

	/**
	 * Set by validateRequest for this instance of the action only. When
	 * it is null or empty, the gateway lookup moves to the NPVR_EXTERNAL_SYSTEM branch.
	 */
	private String CLIENT = "";
	/**
	 * Simple class name appended to every gateway path that executeRequest builds.
	 */
	private static String SET_RECORDING_GATEWAY = "SetRecordingGateway";
	/**
	 * Package prefix shared by all three gateway paths.
	 */
	private String gatewayPath = "com.accenture.avs";
	/**
	 * Holds the class name last tried. In the client branch it is overwritten with the fallback
	 * name when the client-specific class cannot be loaded or built.
	 */
	private String path = null;

	/**
	 * The initial value is replaced with Constants.NPVR_EXTERNAL_SYSTEM in validateRequest, so
	 * executeRequest always sees the constant's value.
	 */
	private String NPVR_EXTERNAL_SYSTEM = "harmonic";

	private String programEndTime = "";
	private String userId = "";
	private String type = "";
	private String dayOfWeek = "";
	private String periodStart = "";
	private String periodEnd = "";

	/**
	 * Default constructor
	 * 
	 * @param httpServletRequest
	 * @param httpServletResponse
	 */
	public SetRecording(final HttpServletRequest httpServletRequest,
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

			// CLIENT chooses the gateway branch in executeRequest, so it is captured on this
			// instance for each request.
			CLIENT = constantsParameter.CLIENT;

			// getSession() creates a new session when none exists. In that case the USERPROFILE
			// attribute is absent and checkParameter receives null.
			this.sessionHttp = this.request.getSession();
			tmRegionId = Constants.TM_REGION_ID;
			channel = request.getParameter(Constants.CHANNEL);
			viewerId = constantsParameter.VIEWER_ID;
			Profile userProfile = (Profile) this.sessionHttp
					.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, userProfile,
					this.tenantConfigurator);
			accountId = userProfile.getCrmAccountId();
			externalChannelId = this.request
					.getParameter(Constants.EXTERNAL_CHANNEL_ID);
			programRefNr = this.request.getParameter(Constants.PROGRAM_REF_NR);
			// Only USERPROFILE, PROGRAM_REF_NR and TYPE go through checkParameter. The other
			// parameters may be null, and executeRequest skips the optional numeric ones when they
			// are blank.
			ValidatorUtils.checkParameter(Constants.PROGRAM_REF_NR,
					programRefNr, this.tenantConfigurator);

			// parseBoolean ignores case and yields false for anything else: "TRUE" gives true,
			// while "yes" or a missing parameter gives false.
			enableAutoDelete = Boolean.parseBoolean(this.request
					.getParameter(Constants.ENABLE_AUTO_DELETE));

			// Kept as raw text; executeRequest converts it to Long only when it is non-blank.
			programStartTime = this.request
					.getParameter(Constants.PROGRAM_START_TIME);

			// === PROGRAM_END_TIME
			programEndTime = this.request
					.getParameter(Constants.PROGRAM_END_TIME);

			userId = "" + userProfile.getUserId();
			type = this.request.getParameter(Constants.TYPE);
			ValidatorUtils
					.checkParameter(Constants.TYPE, type, this.tenantConfigurator);

			dayOfWeek = this.request.getParameter(Constants.DAYOFWEEK);

			periodStart = this.request.getParameter(Constants.PERIOD_START);

			periodEnd = this.request.getParameter(Constants.PERIOD_END);

		} catch (final Exception exception) {
			LogUtil.errorLog(
					logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					exception);
			// ActionExceptions pass through unchanged so their own message survives. Any other
			// exception, such as a NullPointerException from a null profile, is replaced by the
			// generic 3020 ActionException.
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
			// Prepares the input data for the set recording request
			Object[] executeParams = new Object[15];
			// The gateway receives these values by position: 0 region, 1 account, 2 viewer, 3
			// external channel, 4 program ref, 5 start, 6 auto-delete, 7 end, 8 user, 9 type, 10
			// day of week, 11 period start, 12 period end, 13 tenant, 14 channel. Reordering them
			// changes what the gateway reads.
			executeParams[0] = tmRegionId;
			executeParams[1] = accountId;
			executeParams[2] = new Long(viewerId);
			executeParams[3] = externalChannelId;
			executeParams[4] = programRefNr;

			int diff = 12 - programRefNr.length();
			String out = "SH";
			int i = 0;
			for (i = 0; i < diff; i++) {
				out += "0";
			}
			out += programRefNr;

			// Refuses channels that are not recordable
			boolean checkRecEnabled = NPVRChannelDAO.checkChannelRecordable(
					externalChannelId, this.tenantConfigurator);

			// An unrecordable channel ends the request here with a KO and "KO_NO_RECORDABLE",
			// before any time values are checked and before a gateway is loaded.
			if (!checkRecEnabled) {
				Transaction tran = new Transaction();
				tran.setErrorDescription("KO_NO_RECORDABLE");
				tran.setResultCode(Constants.KO);
				jsonOutput = TransactionOutputFormat.bean2JSON(tran,
						this.tenantConfigurator);

				return jsonOutput;
			}

			// A null or whitespace-only value such as "   " leaves slot 5 null instead of reaching
			// Long.valueOf.
			if (programStartTime != null
					&& !programStartTime.trim().equalsIgnoreCase("")) {
				validateNumberParameter(Constants.PROGRAM_START_TIME,
						programStartTime);
				// Text that is not a long, e.g. "12a", makes Long.valueOf throw
				// NumberFormatException, which the outer catch turns into a KO JSON response.
				executeParams[5] = Long.valueOf(programStartTime);

			}

			executeParams[6] = enableAutoDelete;

			// ==== PROGRAM_END_TIME
			if (programEndTime != null
					&& !programEndTime.trim().equalsIgnoreCase("")) {
				validateNumberParameter(Constants.PROGRAM_END_TIME,
						programEndTime);
				executeParams[7] = Long.valueOf(programEndTime);
			}

			executeParams[8] = userId;

			executeParams[9] = type;

			executeParams[10] = dayOfWeek;

			if (periodStart != null
					&& !periodStart.trim().equalsIgnoreCase("")) {
				validateNumberParameter(Constants.PERIOD_START, periodStart);
				executeParams[11] = Long.valueOf(periodStart);
			}

			if (periodEnd != null && !periodEnd.trim().equalsIgnoreCase("")) {
				validateNumberParameter(Constants.PERIOD_END, periodEnd);
				executeParams[12] = Long.valueOf(periodEnd);
			}

			// tenantId is inherited from GenericAction and is the only slot not filled from this
			// class's own fields.
			executeParams[13] = this.tenantId;

			executeParams[14] = channel;

			// Launches the request to get the Gateway
			GenericGateway gateway = null;

			Class gatewayClass = null;
			Constructor costruttore = null;

			// With CLIENT "x" the first attempt is com.accenture.avs.x.be.SetRecordingGateway. An
			// empty CLIENT with a non-null external system tries
			// com.accenture.avs.be.gateway.<system>.SetRecordingGateway.
			if (CLIENT != null && !CLIENT.equals("")) {

				path = gatewayPath + "." + CLIENT + ".be." + SET_RECORDING_GATEWAY;
				LogUtil.commonDebugLog(logger, methodName, "SET_RECORDING_GATEWAY: "
						+ path + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
				
				try {
					// getConstructor finds only a public constructor taking exactly one
					// TenantConfigurator, so a gateway class needs one to be usable here.
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(this.tenantConfigurator);
				} catch (Exception e) {
					// Any failure with the client class falls back to
					// com.accenture.avs.be.gateway.SetRecordingGateway. If that also fails, the
					// exception reaches the outer catch.
					path = gatewayPath + ".be.gateway."
							+ SET_RECORDING_GATEWAY;
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(this.tenantConfigurator);
				}

			} else if (NPVR_EXTERNAL_SYSTEM != null) {

				// Unlike the client branch, this branch has no fallback: a missing class goes
				// straight to the outer catch.
				path = gatewayPath + ".be.gateway." + NPVR_EXTERNAL_SYSTEM
						+ "." + SET_RECORDING_GATEWAY;
				LogUtil.commonDebugLog(logger, methodName, "NPVR_EXTERNAL_SYSTEM: "
						+ path + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");

				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore
						.newInstance(this.tenantConfigurator);

			} else {
				// Reached only when CLIENT is null or empty and NPVR_EXTERNAL_SYSTEM is null.
				path = gatewayPath + ".be.gateway." + SET_RECORDING_GATEWAY;
				LogUtil.commonDebugLog(logger, methodName, "SET_RECORDING_GATEWAY: "
						+ path + " !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!! ");
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(TenantConfigurator.class);
				gateway = (GenericGateway) costruttore
						.newInstance(this.tenantConfigurator);
			}

			// Calls the set recording service on the gateway
			Transaction tran = (Transaction) (gateway.retrieveData(executeParams));

			// Set the resultCode and the response body
			jsonOutput = TransactionOutputFormat.bean2JSON(tran,
					this.tenantConfigurator);

			// The guard skips building the long concatenated string when debug logging is off.
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "TM_REGION_ID: "
						+ tmRegionId + " ACCOUNT_ID: " + accountId
						+ " VIEWER_ID: " + viewerId + " EXTERNAL_CHANNEL_ID: "
						+ externalChannelId + " PROGRAM_START_TIME: "
						+ programStartTime + " ENABLE_AUTO_UPDATE: "
						+ enableAutoDelete);
			}

			return jsonOutput;

		} catch (Exception exception) {

			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3098_CALLING_WS, exception);

			// The exception's message becomes the error description, and the response message is
			// the 3098 text followed by ": " and that message.
			Transaction t = getObjToJSon(Constants.KO, exception.getMessage(),
					systemMessages.ERROR_BE_ACTION_3098_CALLING_WS + ": "
							+ exception.getMessage());
			// Errors are serialized with JSONSerializer and a default JsonConfig, not with
			// TransactionOutputFormat as on the success path.
			return JSONSerializer.toJSON(t, new JsonConfig()).toString();

		}

	}

	/**
	 * Reduces a message that contains a known code to that code alone. For example, "fault 30002
	 * returned" gives "30002". The checks run in order, so text containing both 30001 and 30002
	 * gives "30001"; any other text, or null, is stored as it is.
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
