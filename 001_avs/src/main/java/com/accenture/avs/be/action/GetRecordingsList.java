/*
 * Serves a request for a user's recordings list. validateRequest reads the account and the filters
 * from the session profile and the request parameters, and stores them in instance fields.
 * executeRequest then packs those fields into a 13-slot array, loads a gateway class by
 * reflection, asks it for the data and turns the result into a JSON string. validateRequest must
 * run first, because executeRequest reads only the fields it sets. The gateway is chosen by the
 * CLIENT setting, then the external NPVR system name, then a generic default. Validation failures
 * surface as ActionException, while any failure in executeRequest is logged and gives a null
 * result.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetRecordingFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Servlet implementation class GetRecordingsList
 */
public class GetRecordingsList extends GenericAction {
	private static Logger logger = Logger.getLogger(GetRecordingsList.class);
	private static final long serialVersionUID = 1L;

	private HttpSession sessionHttp = null;

	private String accountID = "";
	private String seriesID = "";
	private String recTypeString = null;
	private String recStatusString = null;
	private String channel = "";

	/**
	 * Copied from constantsParameter in validateRequest; a non-null, non-empty value selects the
	 * client-specific gateway package.
	 */
	private String CLIENT = "";
	private static String GET_RECORDING_LIST_GATEWAY = "GetRecordingsListGateway";
	private String gatewayPath = "com.accenture.avs";
	private String path = null;

	/**
	 * Copied from Constants in validateRequest and consulted only when CLIENT is null or empty,
	 * where a non-null value picks its own gateway subpackage.
	 */
	private String NPVR_EXTERNAL_SYSTEM = null;

	private String userId = "";
	private String id = "";
	private String type = "";
	private String status = "";
	private String eventId = "";

	public GetRecordingsList(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {
		try {
			NPVR_EXTERNAL_SYSTEM = Constants.NPVR_EXTERNAL_SYSTEM;

			CLIENT = constantsParameter.CLIENT;

			sessionHttp = request.getSession();

			channel = request.getParameter(Constants.CHANNEL);
			Profile profile = (Profile) sessionHttp
					.getAttribute(Constants.USERPROFILE);

			// The next statement dereferences profile, so this check has to run before it.
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile,
					tenantConfigurator);

			accountID = profile.getCrmAccountId();

			seriesID = request.getParameter(Constants.SERIES_ID);
			eventId = request.getParameter(Constants.EVENT_ID);

			recTypeString = request.getParameter(Constants.RECORDING_TYPE);
			// Only non-empty values are lowercased, so "ABC" reaches fromValue as "abc". Null and
			// "" pass through unchanged, and fromValue alone decides whether they are accepted.
			if (recTypeString != null && !recTypeString.equalsIgnoreCase("")) {
				recTypeString = recTypeString.toLowerCase();
			}
			// fromValue is called only to validate and its result is discarded, so the lowercased
			// string is what goes to the gateway. Any exception it throws becomes the 3019
			// invalid-parameter error naming RECORDING_TYPE.
			try {
				RecordingType.fromValue(recTypeString);
			} catch (Exception e) {
				LogUtil.errorLog(
						logger,
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " " + Constants.RECORDING_TYPE, e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " " + Constants.RECORDING_TYPE);
			}

			recStatusString = request.getParameter(Constants.RECORDING_STATUS);
			if (recStatusString != null && !recStatusString.equalsIgnoreCase("")) {
				recStatusString = recStatusString.toLowerCase();
			}

			// Same check for the status filter, failing with 3019 naming RECORDING_STATUS.
			try {
				RecordingStatus.fromValue(recStatusString);
			} catch (Exception e) {
				LogUtil.errorLog(
						logger,
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " " + Constants.RECORDING_STATUS, e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ " " + Constants.RECORDING_STATUS);
			}

			userId = String.valueOf(profile.getUserId());
			// id, type and status are read without checks and may be null; they go to the gateway
			// as they come.
			id = request.getParameter(Constants.ID);
			type = request.getParameter(Constants.TYPE);
			status = request.getParameter(Constants.STATUS);

		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// An ActionException, such as a 3019 from the inner checks, is rethrown unchanged.
			// Anything else, for example a NullPointerException, is wrapped with its message after
			// "Error: ".
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			throw new ActionException("Error: " + e.getMessage());
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		Object resultObj = null;

		String methodName = "executeRequest";
		try {

			LogUtil.commonDebugLog(logger, methodName, 
					"TM_REGION_ID: " + Constants.TM_REGION_ID 
					+ " accountID: "+ accountID 
					+ " VIEWER_ID: "+constantsParameter.VIEWER_ID
					+" recType: "+ recTypeString + " recStatus: "+ recStatusString
					+" seriesID: " +seriesID);

			// Slot order is fixed: 0 region, 1 CRM account, 2 viewer id, 3 recording type, 4
			// recording status, 5 series, 6 user id, 7 id, 8 type, 9 status, 10 channel, 11
			// tenant, 12 event. The gateway receives exactly this array.
			Object[] input = new Object[13];

			
			input[0] = Constants.TM_REGION_ID;
			input[1] = accountID;
			input[2] = constantsParameter.VIEWER_ID;
			input[3] = recTypeString;
			input[4] = recStatusString;
			input[5] = seriesID;
			input[6] = userId;
			input[7] = id;
			input[8] = type;
			input[9] = status;
			input[10] = channel;
			input[11] = tenantId;
			input[12] = eventId;

			GenericGateway gateway = null;

			Class gatewayClass = null;

			Constructor costruttore = null;
			// CLIENT is set in validateRequest. When it is non-null and not empty, the
			// client-specific gateway is tried first. For CLIENT "abc" the class is
			// com.accenture.avs.abc.be.GetRecordingsListGateway. If that cannot be loaded or
			// built, the generic com.accenture.avs.be.gateway class is used instead.
			if (CLIENT != null && !CLIENT.equals("")) {
				path = gatewayPath + "." + CLIENT + ".be."
						+ GET_RECORDING_LIST_GATEWAY;
				try {
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(tenantConfigurator);
				} catch (Exception e) {
					e.printStackTrace();
					path = gatewayPath + ".be.gateway."
							+ GET_RECORDING_LIST_GATEWAY;
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(tenantConfigurator);
				}

			} else {
				// Without CLIENT, an external NPVR system name selects a subpackage of be.gateway,
				// whose list gateway is the GetRecordingListGateway of GetRecordingListAction.
				if(NPVR_EXTERNAL_SYSTEM != null) {
					path = gatewayPath + ".be.gateway."+NPVR_EXTERNAL_SYSTEM + "."
							+ "GetRecordingListGateway";
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(tenantConfigurator);

				} else {
					path = gatewayPath + ".be.gateway." + GET_RECORDING_LIST_GATEWAY;
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(TenantConfigurator.class);
					gateway = (GenericGateway) costruttore
							.newInstance(tenantConfigurator);
				}

			}

			// A result that is not a RecordingResultExtended raises ClassCastException, which the
			// outer catch turns into a null return.
			RecordingResultExtended recExt = (RecordingResultExtended) gateway
					.retrieveData(input);

			// se tutto ok, creo la risposta String in formato Json da rispedire
			// indietro
			resultObj = new GetRecordingFormatter().bean2JSON(recExt,
					tenantConfigurator).toString();

		} catch (Exception e) {
			// Failures are logged and not rethrown, so a caller sees a null return rather than an
			// exception.
			e.printStackTrace();
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);
		}
		return resultObj;

	}

}
