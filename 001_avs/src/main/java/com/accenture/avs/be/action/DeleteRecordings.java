/*
 * Handles a request to delete recordings for the user stored in the session. validateRequest runs
 * first and fills the instance fields from configuration, the session profile and request
 * parameters, resolving an optional channel id to its NPVR channel along the way. executeRequest
 * then packs those fields into a positional array and hands it to a gateway class chosen by
 * reflection. The gateway's Transaction becomes the JSON reply, and any failure during execution
 * becomes a KO Transaction whose error description getObjToJSon trims to a known code.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.NPVRChannel;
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
 * Action class for Delete Recording function.
 * 
 */
@SuppressWarnings({ "unused", "rawtypes" })
public class DeleteRecordings extends GenericAction {

	private static final long serialVersionUID = -5020038946679093584L;
	private HttpSession sessionHttp = null;
	private HttpServletRequest request = null;
	private String tmRegionId = null;
	private String accountId = null;
	private String userId = null;
	private long viewerId;
	private String recRulesList = null;
	private String userStartTimeMarkList = null;
	private String channel = "";
	private String channelId = "";
	// Stays empty unless checkNPVRChannelValidity finds a match for channelId; this is the value
	// passed to the gateway, not channelId itself.
	private String npvrChannel = "";
	private String eventId = "";
	private String seriesId = "";
	private String CLIENT = "";
	private static String DELETE_RECORDING_GATEWAY = "DeleteRecordingGateway";
	String gatewayPath = "com.accenture.avs";
	String path = null;

	private String NPVR_EXTERNAL_SYSTEM = null;
	// Holds the raw ONLY_RECORDING parameter, which can become null because validateRequest
	// assigns it without a default.
	private String onlyRec="";
	/**
	 * The logger
	 */
	private static Logger logger = Logger.getLogger(DeleteRecordings.class);

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param response
	 */
	public DeleteRecordings(HttpServletRequest request,
			HttpServletResponse response) {
		
		super(request, response);

		this.request = request;
		this.response = response;
	}

	/**
	 * This method validate request parameters.
	 * 
	 */
	@Override
	public void validateRequest() throws ActionException {

		try {
			// loading the client configuration parameters
			NPVR_EXTERNAL_SYSTEM=Constants.NPVR_EXTERNAL_SYSTEM;
			CLIENT=constantsParameter.CLIENT;
			// Fetch Http session
			sessionHttp = request.getSession();
			
			tmRegionId = Constants.TM_REGION_ID;
			viewerId = constantsParameter.VIEWER_ID;
			channel = request.getParameter(Constants.CHANNEL);
			// The profile is read from the session, so the user must already have a session
			// holding USERPROFILE; an attribute of another type ends in the catch below.
			Profile profile = (Profile) sessionHttp
					.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile,
					tenantConfigurator);
			accountId = profile.getCrmAccountId();
			userStartTimeMarkList = request.getParameter(Constants.USER_START_TIME_MARK_LIST);
			userId = String.valueOf(profile.getUserId());
			
			// Absent optional parameters are turned into empty strings so that the emptiness
			// checks below never see null.
			recRulesList = request.getParameter(Constants.RECORD_ID_LIST);
			if (recRulesList == null){
				recRulesList = "";
			}
			channelId = request.getParameter(Constants.CHANNEL_ID);
			if (channelId == null) {
				channelId = "";
			}
			
			// A non-empty channel id must exist in the NPVR channel table. The lookup also sets
			// npvrChannel as a side effect, so it has to run before executeRequest.
			if (!(channelId.equalsIgnoreCase("")) &&  !checkNPVRChannelValidity(channelId)) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
			
			eventId = request.getParameter(Constants.EVENT_ID);
			if (eventId == null) {
				eventId = "";
			}
			seriesId = request.getParameter(Constants.SERIES_ID);
			if (seriesId == null) {
				seriesId = "";
			}
			
			// At least one selector is required. For example, a request with only EVENT_ID=abc
			// passes, while one with none of RECORD_ID_LIST, CHANNEL_ID, EVENT_ID or SERIES_ID
			// fails with 3020.
			if ( recRulesList.isEmpty() && channelId.isEmpty() && eventId.isEmpty() && seriesId.isEmpty()) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);	
			}
			onlyRec = request.getParameter(Constants.ONLY_RECORDING);
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// ActionExceptions keep their specific message; anything else, such as a
			// ClassCastException from the session attribute, is replaced by the generic 3020
			// error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * method to execute delete recordings request
	 * 
	 * input: tmRegionId, accountId, viewerId, recRulesList, userId, npvrChannel, eventId,
	 * seriesId, channel, tenantId, onlyRec, userStartTimeMarkList
	 * out: Transaction json
	 * return: json string
	 * 
	 */
	@Override
	public Object executeRequest() throws ActionException {
		String jsonOutput = "";
		Transaction tran;
		String methodName = "executeRequest";
		try {

			// The gateway reads this array by position, so the twelve entries must stay in this
			// order. viewerId is boxed to Long, and channel may be null because it is never
			// validated.
			Object[] input = { tmRegionId, accountId, new Long( viewerId ),recRulesList, userId, npvrChannel, eventId, seriesId, channel, 
					tenantId, onlyRec, userStartTimeMarkList};

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(
						logger,
						methodName,
						"TM_REGION_ID: " + tmRegionId + " ACCOUNT_ID: "
								+ accountId+ " VIEWER_ID: " + viewerId+ " RECORD_ID_LIST: "
								+ recRulesList + " START_TIME_MARK_LIST: "
								+ userStartTimeMarkList);
			}

			GenericGateway gateway = null;
			Class gatewayClass = null;
			Constructor costruttore = null;
			// Gateway lookup works in this order. When CLIENT is non-null and not empty, the
			// tenant-specific class com.accenture.avs.<CLIENT>.be.DeleteRecordingGateway is tried
			// first. Any failure to load or construct it falls back to
			// com.accenture.avs.be.gateway.DeleteRecordingGateway. NPVR_EXTERNAL_SYSTEM is
			// consulted only when CLIENT is null or empty. Every candidate class needs a public
			// constructor taking a TenantConfigurator.
			if(CLIENT != null && !CLIENT.equals("")){
				 path = gatewayPath + "."+CLIENT+".be."+ DELETE_RECORDING_GATEWAY;
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(new Class[] { TenantConfigurator.class });
					gateway = (GenericGateway) costruttore
							.newInstance(new Object[] { tenantConfigurator });
				} catch (Exception e) {
					//in case of CLIENT PATH not found we will load the default package
					path = gatewayPath + ".be.gateway."+DELETE_RECORDING_GATEWAY;
					// If the default class also fails here, the exception leaves this catch and
					// reaches the outer one, which produces the KO JSON reply.
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(new Class[] { TenantConfigurator.class });
					gateway = (GenericGateway) costruttore
							.newInstance(new Object[] { tenantConfigurator });
				}
			}else if (NPVR_EXTERNAL_SYSTEM!=null){
				// Unlike the tenant branch, this package-qualified lookup has no fallback, so a
				// missing class leads straight to the KO reply.
				path = gatewayPath + ".be.gateway."+NPVR_EXTERNAL_SYSTEM+"."+ DELETE_RECORDING_GATEWAY;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(new Class[] { TenantConfigurator.class });
				gateway = (GenericGateway) costruttore
						.newInstance(new Object[] { tenantConfigurator });
			}else{
				path = gatewayPath + ".be.gateway."+DELETE_RECORDING_GATEWAY;
				gatewayClass = Class.forName(path);
				costruttore = gatewayClass
						.getConstructor(new Class[] { TenantConfigurator.class });
				gateway = (GenericGateway) costruttore
						.newInstance(new Object[] { tenantConfigurator });
			}
			// The result of retrieveData is cast to Transaction; a gateway that returns another
			// type raises ClassCastException, which is handled below like any other failure.
			tran = (Transaction) gateway.retrieveData(input);
			jsonOutput = TransactionOutputFormat.bean2JSON(tran,
					tenantConfigurator);
		} catch (Exception e) {

			LogUtil.errorLog(logger, "Error during Delete Recordings",
					e);
			// No exception leaves this method. The caller always receives a JSON string, here with
			// KO as the result code and the exception message as the raw error description.
			Transaction t = getObjToJSon(Constants.KO,
					e.getMessage(), "Error during Delete Recordings");
			jsonOutput = ((Object) JSONSerializer.toJSON(t,
					new JsonConfig())).toString();
		}

		return jsonOutput;
	}
	

	/**
	 * Method to fill the transaction object
	 * 
	 * @param resultCode
	 * @param errorDescription
	 * @param message
	 * @return
	 */
	private Transaction getObjToJSon(String resultCode,
			String errorDescription, String message) {

		Transaction t = new Transaction();

		// The codes are tested in this fixed order and the first one found in the message wins, so
		// a message holding both 10002 and 10001 yields 10001. A null message, or one containing
		// none of the codes, is stored unchanged.
		if (errorDescription != null
				&& errorDescription.contains("10001")) {
			t.setErrorDescription("10001");
		} else if (errorDescription != null
				&& errorDescription.contains("10002")) {
			t.setErrorDescription("10002");
		} else if (errorDescription != null
				&& errorDescription.contains("10003")) {
			t.setErrorDescription("10003");
		} else if (errorDescription != null
				&& errorDescription.contains("10004")) {
			t.setErrorDescription("10004");
		} else if (errorDescription != null
				&& errorDescription.contains("10015")) {
			t.setErrorDescription("10015");
		} else if (errorDescription != null
				&& errorDescription.contains("10018")) {
			t.setErrorDescription("10018");
		} else if (errorDescription != null
				&& errorDescription.contains("10023")) {
			t.setErrorDescription("10023");
		} else if (errorDescription != null
				&& errorDescription.contains("10208")) {
			t.setErrorDescription("10208");
		} else {
			t.setErrorDescription(errorDescription);
		}
		t.setResultCode(resultCode);
		t.setMessage(message);
		return t;
	}	

	/**
	 * Method used to check the validity of npvr channel passed by client 
	 * 
	 * @param channelId
	 * @return
	 */
	private boolean checkNPVRChannelValidity(String channelId) {
		
		boolean result = false;
		
		NPVRChannel npvrCh;
		try {
			// Any DAO failure is logged and treated as an unknown channel, so validateRequest
			// reports it as a 3020 validation error rather than a database error.
			npvrCh = NPVRChannelDAO.retrieveNPVRChannelId(channelId, tenantConfigurator);
			if(npvrCh != null){
				npvrChannel = npvrCh.getNpvrChannel();
				result = true;
			} 
		} catch (Exception e) {
			LogUtil.errorLog(logger, " checkNPVRChannelValidity: generic error. ", e);
		}
		
		return result;
	}

}
