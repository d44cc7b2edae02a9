/*
 * Serves a recording-list request. validateRequest reads session and query values into fields, and
 * executeRequest packs them into a 13-slot array for a gateway class loaded by reflection. The
 * gateway class is chosen from the client setting or the NPVR external system constant. Its
 * RecordingResultExtended result is turned into a JSON string by GetRecordingFormatter.
 * validateRequest has to run first, because executeRequest reads only the fields it sets.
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

public class GetRecordingListAction extends GenericAction {
	
	private static Logger logger = Logger.getLogger(GetRecordingListAction.class);
	
	private static final long serialVersionUID = 1L;
		private String transaction_id = null;
		private String accountID="";
		private String seriesID ="";
		private String recTypeString = null;
		private String recStatusString = null;
		private String channel = "";

		private String CLIENT ="";
		/**
		 * The simple class name appended to every gateway package path built in executeRequest.
		 */
		private static String GET_RECORDING_LIST_GATEWAY ="GetRecordingListGateway";
		private String gatewayPath ="com.accenture.avs";	
		private String path     = null;
		private String NPVR_EXTERNAL_SYSTEM=null;
		private String userId="";
		private String id="";
		private String type="";
		private String status="";
		private String eventId="";

		
		public GetRecordingListAction(HttpServletRequest request, HttpServletResponse response)
		{
			super(request, response);


		}
		

		@Override
		public void validateRequest() throws ActionException {
			try 
			{  
				NPVR_EXTERNAL_SYSTEM = Constants.NPVR_EXTERNAL_SYSTEM;
				CLIENT=constantsParameter.CLIENT;
				HttpSession sessionHttp = request.getSession();
				// The transaction number defaults to "-1" when the session has none.
				this.transaction_id = (String) sessionHttp.getAttribute(Constants.TRANSACTION_NUMBER);
				
				if (transaction_id==null)
					transaction_id="-1";	

				channel = request.getParameter(Constants.CHANNEL);

				Profile profile = (Profile) sessionHttp.getAttribute(Constants.USERPROFILE);
				
				// The profile goes through checkParameter before its CRM account id and user id
				// are read.
				ValidatorUtils.checkParameter(Constants.USERPROFILE, (Object) profile,this.tenantConfigurator);
				accountID = profile.getCrmAccountId();
					
				
						// rec type
					seriesID= request.getParameter(Constants.SERIES_ID);
					eventId= request.getParameter(Constants.EVENT_ID);
					recTypeString= request.getParameter(Constants.RECORDING_TYPE);
					   // The recording type and status are lowercased before fromValue validates
					   // them, and a null value reaches fromValue unchanged. Any exception from
					   // fromValue becomes error 3019 naming the parameter.
					   if(recTypeString!=null && !recTypeString.equalsIgnoreCase(""))
						   recTypeString = recTypeString.toLowerCase();

					try {
						RecordingType.fromValue(recTypeString);
					} catch (Exception e) {
						LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_TYPE,e);
						throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_TYPE);
					}
					
						// rec status
						recStatusString= request.getParameter(Constants.RECORDING_STATUS);
						  if(recStatusString!=null && !recStatusString.equalsIgnoreCase(""))
							  recStatusString = recStatusString.toLowerCase();

						try {
							RecordingStatus.fromValue(recStatusString);
						} catch (Exception e) {
							LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_STATUS,e);
							throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_STATUS);
						}
							
						userId = String.valueOf(profile.getUserId());
						id=request.getParameter(Constants.ID);
						type=request.getParameter(Constants.TYPE);
						status=request.getParameter(Constants.STATUS);
				 
			} catch (Exception e) {
				// An ActionException passes through unchanged. Any other exception becomes an
				// ActionException whose text is "Error: " followed by the original message.
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
				
				if (e instanceof ActionException) {
					throw ((ActionException) e);
				} else {
					LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
					throw new ActionException("Error: "+e.getMessage());
				}
			}
		}
		
		
		@Override
		public Object executeRequest() throws ActionException {
	
			Object resultObj=null;

			GenericGateway  		privateGateway=null;
			Class  					classParams=null;
			Constructor 			cParams = null;													
			try{
				
				String methodName = "executeRequest";

				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "TM_REGION_ID: " + 	Constants.TM_REGION_ID + " " +
															 		 "accountID: " + 	accountID + " " +
															 		 "VIEWER_ID: " + 	constantsParameter.VIEWER_ID + " " +
															 		 "recType: " + 		recTypeString + " " +
															 		 "recStatus: " + 	recStatusString + " " +
															 		 "seriesID: " +		seriesID);				
			
				 
				 // The slot order is the contract with the gateway's retrieveData: region,
				 // account, viewer, type, status, series, user, id, type, status, channel, tenant,
				 // event.
				 Object [] input = new Object[13];

				 input[0]=Constants.TM_REGION_ID;
				 input[1]=accountID;
				 input[2]=constantsParameter.VIEWER_ID;
				 input[3]=recTypeString;
				 input[4]=recStatusString;
				 input[5]=seriesID;
				 input[6]=userId;
				 input[7]=id;
				 input[8]=type;
				 input[9]=status;
				 input[10]=this.channel;
				 input[11]=tenantId;
				 input[12]=eventId;

				 
				 	// A non-empty CLIENT selects a client-specific gateway and falls back to the
				 	// default be.gateway class if loading or construction fails. Otherwise a
				 	// non-null NPVR_EXTERNAL_SYSTEM selects a class in that subpackage, with no
				 	// fallback, and failing both the default class is used. Every candidate needs
				 	// a public constructor taking TenantConfigurator.
				 	if(CLIENT!= null && !CLIENT.equals(""))
					{
						if (logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName, "Client != null");
						// For example, with CLIENT set to abc, the path tried first is
						// com.accenture.avs.abc.be.GetRecordingListGateway.
						path = gatewayPath +"."+	CLIENT + 	".be." + GET_RECORDING_LIST_GATEWAY;
						
						try {
							classParams = Class.forName(path);
					
							cParams = classParams.getConstructor(TenantConfigurator.class);
							privateGateway =  (GenericGateway) cParams.newInstance(this.tenantConfigurator);
						} catch (Exception e) {
							path = gatewayPath +	".be.gateway." + 	GET_RECORDING_LIST_GATEWAY  ;
							classParams = Class.forName(path);
							cParams = classParams.getConstructor(TenantConfigurator.class);
							privateGateway =  (GenericGateway) cParams.newInstance(this.tenantConfigurator);
						}						
					}
					else if(NPVR_EXTERNAL_SYSTEM!=null)
					{
						if (logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName, "NPVR_EXTERNAL_SYSTEM setted | " + NPVR_EXTERNAL_SYSTEM);
						path = gatewayPath +	".be.gateway." +	NPVR_EXTERNAL_SYSTEM+ "." + GET_RECORDING_LIST_GATEWAY ;
						classParams = Class.forName(path);
						cParams = classParams.getConstructor(TenantConfigurator.class);
						privateGateway =  (GenericGateway) cParams.newInstance(this.tenantConfigurator);
					}
					else
					{
						path = gatewayPath +	".be.gateway." + 	GET_RECORDING_LIST_GATEWAY  ;
						if (logger.isDebugEnabled())
							LogUtil.commonDebugLog(logger, methodName, "NPVR_EXTERNAL_SYSTEM not setted");
						
						classParams = Class.forName(path);
						cParams = classParams.getConstructor(TenantConfigurator.class);
						privateGateway =  (GenericGateway) cParams.newInstance(this.tenantConfigurator);
					}
					
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger, methodName, "Path Gateway invoked: " + path);
				  // The gateway's result is cast to RecordingResultExtended before being
				  // formatted, so a gateway returning another type fails here.
				  RecordingResultExtended recExt= (RecordingResultExtended) privateGateway.retrieveData(input);
				  
				GetRecordingFormatter jsonFormatter = new GetRecordingFormatter();
				resultObj = jsonFormatter.bean2JSON(recExt,tenantConfigurator).toString();
			}
			catch (Exception e) {
				e.printStackTrace();
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);
			}
			// The catch block only prints and logs the error, so any failure above makes this
			// method return null instead of throwing.
			return resultObj;
		}
		
}
