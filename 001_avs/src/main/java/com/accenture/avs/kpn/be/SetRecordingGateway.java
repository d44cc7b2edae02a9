/*
 * Sets a recording through WSTOPProxyClient and wraps the RecordingResult in a Transaction. On
 * success the result is OK with the info message and the raw result; otherwise it is KO with an
 * extracted error code. Call failures are logged and give null.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.RecordingResult;

import org.apache.log4j.Logger;

public class SetRecordingGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(SetRecordingGateway.class);

	/**
	 * Unlike the other constructor, this one does not call setConfiguratorValues.
	 */
	public SetRecordingGateway() {
	}

	public SetRecordingGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);

	}

	/**
	 * Slots 0, 1, 3 and 4 are strings, slots 2 and 5 are Longs, and slot 6 is a Boolean. A wrong
	 * type or a short array ends in the catch.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		try {
			
			RecordingResult rs = WSTOPProxyClient.setRecording((String) input[0], (String) input[1], (Long) input[2], (String) input[3],
					(String) input[4], (Long) input[5], (Boolean) input[6]);
			return (Transaction) clientToAvsBean(rs);
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			return null;
			
			
		}
	}
	@Override
	protected Object clientToAvsBean(Object input) {
		RecordingResult res = (RecordingResult) input;
		Transaction tran=new Transaction();
		if (!res.isSuccess()) {

			tran=	getObjToJSon(Constants.KO, res.getInfoMessage(), "Error during Set Recordings: " + res.getInfoMessage());

		} else {

			tran.setResultCode(Constants.OK);
			tran.setMessage(res.getInfoMessage());
			tran.setResultObj(res);
		}
		return tran;
	}
	
	/**
	 * The info message is searched for the listed codes in order, and the first one it contains
	 * wins, so "failed 10002, 10015" gives "10002". The match is by substring, so a longer number
	 * containing a code also matches. With no match, or a null description, the description is
	 * copied unchanged.
	 */
	private Transaction getObjToJSon(String resultCode, String errorDescription, String message) {

		Transaction t = new Transaction();
		if(errorDescription!=null&&errorDescription.contains("10001")){
			t.setErrorDescription("10001");
		}else if (errorDescription!=null&&errorDescription.contains("10002")) {
			t.setErrorDescription("10002");
		} else if (errorDescription!=null&&errorDescription.contains("10003")) {
			t.setErrorDescription("10003");
		} else if (errorDescription!=null&&errorDescription.contains("10004")) {
			t.setErrorDescription("10004");
		} else if (errorDescription!=null&&errorDescription.contains("10015")) {
			t.setErrorDescription("10015");
		} else if (errorDescription!=null&&errorDescription.contains("10018")) {
			t.setErrorDescription("10018");
		} else if (errorDescription!=null&&errorDescription.contains("10023")) {
			t.setErrorDescription("10023");
		} else if (errorDescription!=null&&errorDescription.contains("10208")) {
			t.setErrorDescription("10208");
		} else {
			t.setErrorDescription(errorDescription);
		}
		t.setResultCode(resultCode);
		t.setMessage(message);
		return t;
	}
}
