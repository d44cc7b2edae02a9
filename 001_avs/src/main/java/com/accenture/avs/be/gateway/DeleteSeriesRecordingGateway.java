/*
 * Answers a delete-series-recording request with a fixed successful Transaction. retrieveData logs
 * the external call with its start time and then hands off to clientToAvsBean, which does not look
 * at the request. Because the error path reads systemMessages, the gateway must be built through
 * the TenantConfigurator constructor for a failure to be logged.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.action.GetRecordingListAction;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.nsn.top.schemas.RecordingEventResult;

import org.apache.log4j.Logger;

public class DeleteSeriesRecordingGateway extends GenericGateway {

	/** The logger. */
	private static Logger logger = Logger.getLogger(DeleteSeriesRecordingGateway.class);

	/**
	 * Instantiates a new delete series recording gateway.
	 */
	public DeleteSeriesRecordingGateway() {
		super();
	}

	/**
	 * Instantiates a new delete series recording gateway.
	 * 
	 * @param tenantConfigurator
	 *            the tenant configurator
	 */
	public DeleteSeriesRecordingGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Retrieve data.
	 * 
	 * @param obj
	 *            the input parameters
	 * 
	 * @return the object
	 */
	@Override
	public Object retrieveData(Object[] obj) {
		try {
			long startime = System.currentTimeMillis();
			// The current time is passed as the start of the external TOP call in the log entry.
			LogUtil.writeInfoExternalCallLog(GetRecordingListAction.class, "TOP", "invoke Delete Recordinglist function ", startime);

			// The cast holds because clientToAvsBean always returns a Transaction.
			return (Transaction) clientToAvsBean(obj);
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			// On any exception, the generic error is logged and null is returned, so callers must
			// handle a null result.
			return null;
		}
	}

	@Override
	protected Object clientToAvsBean(Object obj) {

		// the result is always a successful one
		RecordingEventResult res = new RecordingEventResult();
		res.setInfoMessage("OK");
		res.setSuccess(true);
		Transaction tran = new Transaction();
		if (res.isSuccess()) {
			// Result code OK, message "OK", and the RecordingEventResult as the result object make
			// up the reply.
			tran.setResultCode(Constants.OK);
			tran.setMessage(res.getInfoMessage());
			tran.setResultObj(res);
		} else {
			tran.setResultCode(Constants.KO);
			if (res.getInfoMessage() != null && !res.getInfoMessage().equals("") && res.getInfoMessage().contains("$"))
				tran.setErrorDescription(res.getInfoMessage().substring(0, res.getInfoMessage().indexOf("$")));
			else
				tran.setErrorDescription(res.getInfoMessage());
		}
		return tran;
	}
}
