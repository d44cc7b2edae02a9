/*
 * Sends a series-recording request to the remote recording service through WSTOPProxyClient and
 * turns the returned RecordingResult into a Transaction for JSON output. retrieveData passes ten
 * positional inputs to the client call and hands the result to clientToAvsBean. clientToAvsBean
 * maps success to an OK transaction carrying the raw result, and maps failure to a KO transaction
 * built by getObjToJSon, which narrows the info message to a single known code where one appears.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.EpisodeScope;
import com.nsn.top.schemas.RecordingResult;

import org.apache.log4j.Logger;

/**
 * Series Recording Gateway Class
 *
 */

public class SetSeriesRecordingGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(SetSeriesRecordingGateway.class);

	public SetSeriesRecordingGateway(){
	}

	public SetSeriesRecordingGateway(TenantConfigurator tenantConfigurator){
		setConfiguratorValues(tenantConfigurator);
	}

	@Override
	public Object retrieveData(Object[] input) {
		// Each input element is cast to a fixed type by position, so callers must supply at least
		// ten elements in this order; a wrong type or a short array throws here and ends in the
		// null return below.
		try{
							
			RecordingResult rs = WSTOPProxyClient.setSeriesRecording(
					(String) input[0], (String) input[1], (Long) input[2], (String) input[3], (String) input[4], 
					(Long) input[5], (Boolean) input[6], (Integer) input[7], (EpisodeScope) input[8], (Boolean) input[9]);

			// A null RecordingResult would fail inside clientToAvsBean and, being inside this try,
			// also end in the null return.
			return (Transaction) clientToAvsBean(rs);
		}catch(Exception e){
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR,e);			
		}
		
		// Null is the only failure signal the caller gets; the cause goes to the error log only.
		return null;
	}
	
	@Override
	protected Object clientToAvsBean(Object input) {
		
		RecordingResult res = (RecordingResult) input;
		
		Transaction tran = new Transaction();
		
		if(!res.isSuccess()){			
			
			// The info message becomes the error description (possibly reduced to a code) and is
			// also embedded in the readable message.
			tran = getObjToJSon(Constants.KO, res.getInfoMessage(), "Error during Set Recordings: " + res.getInfoMessage());	
		} else{
			
			// On success the whole RecordingResult is attached as the result object, alongside its
			// info message.
			tran.setResultCode(Constants.OK);
			tran.setMessage(res.getInfoMessage());
			tran.setResultObj(res);
		}		
		
		return tran;
	}

	/**
	 * Create the object to serialize in JSON; a known error code found in the
	 * error description replaces the whole description.
	 */
	private Transaction getObjToJSon(String resultCode, 
									 String errorDescription, 
									 String message){
		
		Transaction t = new Transaction();	
		// Codes are tested in this fixed order and the first match wins, so a description
		// containing both 10023 and 10002 yields 10002; a null description falls to the final else
		// and stays null.
		if(errorDescription != null && errorDescription.contains("10001")){
			t.setErrorDescription("10001");
		}else if(errorDescription != null && errorDescription.contains("10002")){
			t.setErrorDescription("10002");
		}else if(errorDescription != null && errorDescription.contains("10003")){
			t.setErrorDescription("10003");
		}else if(errorDescription != null && errorDescription.contains("10004")){
			t.setErrorDescription("10004");
		}else if(errorDescription != null && errorDescription.contains("10015")){
			t.setErrorDescription("10015");
		}else if(errorDescription != null && errorDescription.contains("10018")){
			t.setErrorDescription("10018");
		}else if(errorDescription != null && errorDescription.contains("10023")){
			t.setErrorDescription("10023");
		}else if(errorDescription != null && errorDescription.contains("10208")){
			t.setErrorDescription("10208");
		}else if(errorDescription != null && errorDescription.contains("10005")){
			t.setErrorDescription("10005");
		}else if(errorDescription != null && errorDescription.contains("10017")){
			t.setErrorDescription("10017");
		}else if(errorDescription != null && errorDescription.contains("10020")){
			t.setErrorDescription("10020");
		}else{
			t.setErrorDescription(errorDescription);
		}					
		
		t.setResultCode(resultCode);
		t.setMessage(message);
		return t;
	}
	
}
