/*
 * Handles a request to delete series recordings for the session user across several channels.
 * validateRequest checks that the channel, profile, external channel list, series list and removal
 * type list are present, and turns the comma-separated removal types into a list of TypeOfRemoval
 * values. executeRequest passes those fields as a positional array to a reflectively loaded
 * DeleteSeriesRecordingGateway and serializes the returned Transaction to JSON. Failures become a
 * KO Transaction built by getObjToJSon.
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
import com.nsn.top.schemas.TypeOfRemoval;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * Action class for Delete Series Recording function.
 * 
 * */
@SuppressWarnings({ "unused", "rawtypes" })
public class DeleteSeriesRecordings extends GenericAction {

	private static final long serialVersionUID = -5020038946679093584L;
	private HttpSession sessionHttp = null;
	private HttpServletRequest request = null;
	private String tmRegionId = null;
	private String accountId = null;
	private long viewerId;
	// Kept as the raw request string; it is not split here and goes to the gateway as received, as
	// does seriesIDList.
	private String extChannelIDList;
	private String seriesIDList;
	// Filled by validateRequest in the same order as the tokens appear in the request.
	private List<TypeOfRemoval> typeOfRemovalList;
	private String channel = "";
	private String CLIENT = "";
	private static String DELETE_RECORDING_GATEWAY = "DeleteSeriesRecordingGateway";
	private String gatewayPath = "com.accenture.avs";
	private String path = null;

	private String NPVR_EXTERNAL_SYSTEM = null;
	/**
	 * The logger
	 */
	private static Logger logger = Logger.getLogger(DeleteSeriesRecordings.class);

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param response
	 */
	public DeleteSeriesRecordings(HttpServletRequest request,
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
			// Unlike single deletion, channel goes through checkParameter here before the profile
			// is read.
			channel = request.getParameter(Constants.CHANNEL);
			ValidatorUtils.checkParameter(Constants.CHANNEL, channel, tenantConfigurator);
			Profile profile = (Profile) sessionHttp
					.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE, profile,
					tenantConfigurator);
			// The account comes from the session profile, not from any request parameter.
			accountId = profile.getCrmAccountId();
			extChannelIDList = request.getParameter(Constants.EXT_CHANNEL_ID_LIST);
			ValidatorUtils.checkParameter(Constants.EXT_CHANNEL_ID_LIST, extChannelIDList, tenantConfigurator);
			
			seriesIDList = request.getParameter(Constants.SERIES_ID_LIST);
			ValidatorUtils.checkParameter(Constants.SERIES_ID_LIST, seriesIDList, tenantConfigurator);
			
			String typeOfRemoval = request.getParameter(Constants.TYPE_OF_REMOVAL_LIST);
			ValidatorUtils.checkParameter(Constants.TYPE_OF_REMOVAL_LIST, typeOfRemoval, tenantConfigurator);
			// An empty string is rejected with the missing-parameter message, with the parameter
			// name appended to it.
			if(typeOfRemoval.equals(""))
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.TYPE_OF_REMOVAL_LIST);
			
			
			// String.split drops trailing empty tokens but keeps inner ones, so "A,B," gives two
			// tokens while "A,,B" passes an empty token to fromValue; tokens are not trimmed.
			String[] typeOfRemovals = typeOfRemoval.split(",");
			typeOfRemovalList = new ArrayList<TypeOfRemoval>(typeOfRemovals.length);
			for( int i=0; i < typeOfRemovals.length; i++ )
			{
				// Any exception thrown by fromValue for an unrecognized token is wrapped by the
				// catch into the generic 3020 error, so one bad token rejects the whole request.
				typeOfRemovalList.add(i, TypeOfRemoval.fromValue(typeOfRemovals[i]));
			}
			
		} catch (Exception e) {
			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// ActionExceptions such as the missing-parameter one above keep their message; every
			// other exception collapses to 3020.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * method to execute delete series recordings request
	 * 
	 * input: tmRegionId, accountId, viewerId, extChannelIDList, seriesIDList,
	 * typeOfRemovalList, channel, tenantId
	 * out: Transaction json
	 * return: json string
	 * 
	 */
	@Override
	public Object executeRequest() throws ActionException {
		String jsonOutput = "";
		Transaction tran;
		try {
			

			// The gateway reads these eight entries by position. typeOfRemovalList is passed as a
			// List object, while the two id lists stay strings.
			Object[] input = { tmRegionId, accountId, new Long( viewerId ), extChannelIDList, seriesIDList, typeOfRemovalList, channel, tenantId};
			
			GenericGateway gateway = null;
			Class gatewayClass = null;
			Constructor costruttore = null;
			// This uses the same lookup order as single deletion, with
			// DeleteSeriesRecordingGateway. A tenant class that fails to load or construct falls
			// back to the default package. NPVR_EXTERNAL_SYSTEM applies only when CLIENT is null
			// or empty.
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
					// If the default class also fails, the exception propagates to the outer catch
					// and becomes the KO reply.
					gatewayClass = Class.forName(path);
					costruttore = gatewayClass
							.getConstructor(new Class[] { TenantConfigurator.class });
					gateway = (GenericGateway) costruttore
							.newInstance(new Object[] { tenantConfigurator });
				}
			}else if (NPVR_EXTERNAL_SYSTEM!=null){
				// This branch has no fallback, so a class missing from the external-system package
				// yields the KO reply directly.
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
			
			// A result that is not a Transaction fails the cast and is handled by the catch below.
			tran = (Transaction) gateway.retrieveData(input);
			jsonOutput = TransactionOutputFormat.bean2JSON(tran,
					tenantConfigurator);
		} catch (Exception e) {

			// The log text and message reuse the single-deletion wording, so KO replies from both
			// actions carry the same message.
			LogUtil.errorLog(logger, "Error during Delete Recordings",
					e);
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

		// The first code matched in this order wins; for example, "failed 10023 after 10208"
		// yields 10023. Null or unmatched text is stored unchanged.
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

}
