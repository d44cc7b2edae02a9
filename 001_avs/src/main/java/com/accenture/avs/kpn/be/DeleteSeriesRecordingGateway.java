/*
 * Deletes series recordings through WSTOPProxyClient.deleteSeriesRecording and converts the
 * returned RecordingEventResult into a Transaction. retrieveData unpacks the channel list, the
 * series id list and the removal types. clientToAvsBean maps the reply and uses getObjToJSon to
 * shorten a known error code on failure.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.RecordingEventResult;
import com.nsn.top.schemas.TypeOfRemoval;

import java.util.List;

import org.apache.log4j.Logger;

public class DeleteSeriesRecordingGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(DeleteSeriesRecordingGateway.class);
	
	public DeleteSeriesRecordingGateway(){
	}
	
	public DeleteSeriesRecordingGateway(TenantConfigurator tenantConfigurator) {
		
		setConfiguratorValues(tenantConfigurator);
	
	}

	@Override
	public Object retrieveData(Object[] input) {
		
		Transaction output = null;
			
		try{
			String tmRegionId = (String) input[0];
			String accountId = (String) input[1];
			// Unboxing a null viewer id, a wrong entry type or an input shorter than six entries
			// throws, and the catch below handles it.
			long viewerId = (Long) input[2];
			String extChannelIDList = (String)input[3];
			String seriesIDList =  (String)input[4];
			// This cast is unchecked: only the List type is verified here, not the type of its
			// elements.
			List<TypeOfRemoval> typeOfRemoval = (List<TypeOfRemoval>)input[5];
			
			//send request
			RecordingEventResult rs = WSTOPProxyClient.deleteSeriesRecording(tmRegionId, accountId, viewerId, 
												extChannelIDList, seriesIDList, typeOfRemoval);
	 		
			output = (Transaction) clientToAvsBean(rs);
			
  		} catch (Exception e){
 	 		
  	 		LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
  	 		// Every caught failure, including a null reply, yields null rather than a KO
  	 		// Transaction, so callers must check for null.
  	 		output = null;	
  		}
  		
  		return output;
	}
	
	 
	@Override
	protected Object clientToAvsBean(Object object) {
		
		RecordingEventResult res = (RecordingEventResult) object; 
		
		Transaction tran = new Transaction();
	
		// On failure, the info message becomes the error description, shortened to a known code,
		// and is repeated after the "Error during Delete Recordings" prefix. On success, the whole
		// reply is attached as the result object.
		if (!res.isSuccess()) {
			tran = getObjToJSon(Constants.KO, res.getInfoMessage(), "Error during Delete Recordings: " + res.getInfoMessage());
		} else { 
			tran.setResultCode(Constants.OK);
			tran.setMessage(res.getInfoMessage());
			tran.setResultObj(res);
		}
		
		return tran;
	}
	
	private Transaction getObjToJSon(String resultCode, String errorDescription, String message) {
		
		Transaction t = new Transaction();
	
			// Codes are tested in the listed order and the first one contained in the text wins;
			// for example, "code 10023 ..." gives "10023". Null or other text is kept as it is,
			// and no result object is set.
			if (errorDescription != null && errorDescription.contains("10001"))
				t.setErrorDescription("10001");
			else if (errorDescription != null && errorDescription.contains("10002"))
				t.setErrorDescription("10002");
			else if (errorDescription != null && errorDescription.contains("10003"))
				t.setErrorDescription("10003");
			else if (errorDescription != null && errorDescription.contains("10004"))
				t.setErrorDescription("10004");
			else if (errorDescription != null && errorDescription.contains("10015")) { 
				t.setErrorDescription("10015");}
			else if (errorDescription != null && errorDescription.contains("10018"))
				t.setErrorDescription("10018");
			else if (errorDescription != null && errorDescription.contains("10023"))
				t.setErrorDescription("10023");
			else if (errorDescription != null && errorDescription.contains("10208"))
				t.setErrorDescription("10208");
			else 
				t.setErrorDescription(errorDescription);
		
			t.setResultCode(resultCode);
			t.setMessage(message); 

		return t;
	}
	
}
