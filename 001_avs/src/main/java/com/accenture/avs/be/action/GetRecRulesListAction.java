/*
 * Returns the recording rules of the user in session as a JSON string, taken from a gateway class
 * chosen by name at run time. validateRequest reads the required profile and the series, recording
 * type, status, id, type and channel parameters into fields. executeRequest packs them with
 * region, viewer id and tenant into a twelve-slot array, builds the gateway by reflection and
 * serializes what its retrieveData returns. When CLIENT is set, a client-specific gateway is tried
 * first, falling back to the default one; otherwise the configured NPVR external system's gateway
 * is used, or the default one when none is configured.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.gateway.GetRecRulesListGateway;
import com.accenture.avs.be.json.bean.SerialRecRulesJsonObject;
import com.accenture.avs.be.util.Constants;

import java.lang.reflect.Constructor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

import org.apache.log4j.Logger;

public class GetRecRulesListAction extends GenericAction {
	private static Logger logger = Logger.getLogger(GetRecRulesListAction.class);
	private static final long serialVersionUID = 1L;
	/**
	 * This field and CLIENT are per instance, set by validateRequest.
	 */
	private HttpSession sessionHttp = null;
	private String accountID = "";
	private String seriesID = "";
	private String recTypeString = null;
	private String recStatusString = null;
	private String channel = "";
	private String CLIENT = "";
	/**
	 * Simple class name shared by every gateway path built in executeRequest.
	 */
	private static String GET_REC_RULES_LIST_GATEWAY = "GetRecRulesListGateway";
	/**
	 * Package prefix to which the client or NPVR segment and the class name are appended.
	 */
	private String gatewayPath = "com.accenture.avs";
	private String path = null;
	private String NPVR_EXTERNAL_SYSTEM = null;
	private String userId="";
	private String id="";
	private String type="";
	private String status="";
	
	
	/**
	 * Public Constructor of class.
	 *
	 * @param request
	 * @param response
	 */
	public GetRecRulesListAction(HttpServletRequest request,
			HttpServletResponse response) {
		super(request,  response);
		this.request=request;
		this.response=response;
	}


	@Override
	public void validateRequest() throws ActionException {

		try {
			
			// Both selectors are copied here, so an executeRequest without validateRequest sees
			// the initial empty CLIENT and null NPVR_EXTERNAL_SYSTEM and uses the default gateway.
			NPVR_EXTERNAL_SYSTEM = Constants.NPVR_EXTERNAL_SYSTEM;
			CLIENT = constantsParameter.CLIENT;
			sessionHttp = request.getSession();
			channel = request.getParameter(Constants.CHANNEL);
			

			//SET USER PROFILE
			Profile profile = (Profile)sessionHttp.getAttribute(Constants.USERPROFILE);
			ValidatorUtils.checkParameter(Constants.USERPROFILE,profile,tenantConfigurator);
			accountID = profile.getCrmAccountId();
			
			/*get the Series ID*/
			seriesID = request.getParameter(Constants.SERIES_ID);
			recTypeString = request.getParameter(Constants.RECORDING_TYPE);
			// The type and status filters are lower-cased, so "Series" becomes "series"; null or
			// empty values pass through unchanged.
			if (recTypeString != null && !recTypeString.equalsIgnoreCase(""))
				recTypeString = recTypeString.toLowerCase();
			
			recStatusString = request.getParameter(Constants.RECORDING_STATUS);
			
			if (recStatusString != null && !recStatusString.equalsIgnoreCase(""))
				recStatusString = recStatusString.toLowerCase();

			//SET USERID
			userId = String.valueOf(profile.getUserId());
			id = request.getParameter(Constants.ID);
			type = request.getParameter(Constants.TYPE);
			status = request.getParameter(Constants.STATUS);
				
			
			
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException is passed on as is; any other failure is wrapped as "Error: "
			// followed by its original message.
			if(e instanceof ActionException)
				throw (ActionException) e;
			else{
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
				throw new ActionException("Error: "+e.getMessage());	
			
			}
		}
	}

	@Override
	public Object executeRequest() throws ActionException {
		Object  resultObj = null;
		String methodName="executeRequest";
		try{

			if(logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName,"TM_REGION_ID: "+Constants.TM_REGION_ID+" accountID: "+accountID+" VIEWER_ID: "+constantsParameter.VIEWER_ID
						+" recType: "+recTypeString+" recStatus: "+recStatusString+" seriesID: "+seriesID);
			
			// Position is the only link between these values and retrieveData, so adding or
			// reordering a slot must be matched in the gateway.
			Object[] input = new Object[12];
			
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
			
			GetRecRulesListGateway gateway=null;
			Class gatewayClass = null;
			Constructor costruttore = null;
			/* try to use CLIENT parameter Gateway */
			if (CLIENT != null && !CLIENT.equals("")) {
				if(logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "Client != null");
				// For example, CLIENT "abc" gives com.accenture.avs.abc.be.GetRecRulesListGateway,
				// outside the be.gateway package.
				path = gatewayPath + "." + CLIENT + ".be."
						+ GET_REC_RULES_LIST_GATEWAY;
				try {
					gatewayClass =  Class.forName(path);
					costruttore = gatewayClass.getConstructor(new Class[] {TenantConfigurator.class}); 
					gateway = (GetRecRulesListGateway)costruttore.newInstance(new Object[] { tenantConfigurator }); 

				} catch (Exception e) {
					/* use the default Gateway */
					path = gatewayPath + ".be.gateway."+ GET_REC_RULES_LIST_GATEWAY ;
					// Any failure to load or build the client gateway, including a missing class,
					// falls back to the default gateway in com.accenture.avs.be.gateway.
					gatewayClass =  Class.forName(path);
					costruttore = gatewayClass.getConstructor(new Class[] {TenantConfigurator.class}); 
					gateway = (GetRecRulesListGateway)costruttore.newInstance(new Object[] { tenantConfigurator });
				}
			} else {
				/* use NPVR system configured */
				if (NPVR_EXTERNAL_SYSTEM != null) {
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, "NPVR_EXTERNAL_SYSTEM setted | "+ NPVR_EXTERNAL_SYSTEM);
					// The external system name becomes a sub-package of be.gateway; an unknown
					// name makes forName throw into the outer catch, with no fallback here.
					path = gatewayPath + ".be.gateway."+ NPVR_EXTERNAL_SYSTEM + "." + GET_REC_RULES_LIST_GATEWAY;
					gatewayClass =  Class.forName(path);
					costruttore = gatewayClass.getConstructor(new Class[] {TenantConfigurator.class}); 
					gateway = (GetRecRulesListGateway)costruttore.newInstance(new Object[] { tenantConfigurator });
				} else {
					/* use the default Gateway */
					if(logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, "NPVR_EXTERNAL_SYSTEM not setted");
					path = gatewayPath + ".be.gateway."+ GET_REC_RULES_LIST_GATEWAY;
					gatewayClass =  Class.forName(path);
					costruttore = gatewayClass.getConstructor(new Class[] {TenantConfigurator.class}); 
					gateway = (GetRecRulesListGateway)costruttore.newInstance(new Object[] { tenantConfigurator });
				}
			}
			if(logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "Path Gateway invoked: "+path);

			// The result must be a SerialRecRulesJsonObject; any other type makes the cast fail
			// into the catch below.
			SerialRecRulesJsonObject recRules = (SerialRecRulesJsonObject)gateway.retrieveData(input);
	
			// Json-lib turns the bean into a JSON value whose string form becomes the response.
			JSON jsonObj =  JSONSerializer.toJSON(recRules);
			resultObj = jsonObj.toString();
		

		}catch(Exception e){
			// Errors are logged and rethrown as ActionException, wrapping other failures.
			e.printStackTrace();
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Same handling as in validateRequest: an ActionException is rethrown unchanged, and
			// anything else is wrapped with its message.
			if(e instanceof ActionException)
				throw (ActionException) e;
			throw new ActionException("Error: "+e.getMessage());
			

		}
		return resultObj;
	}
	
	
	

	
}
