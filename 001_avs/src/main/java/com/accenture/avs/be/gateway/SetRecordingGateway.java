/*
 * Returns a fixed successful recording Transaction without contacting any service. clientToAvsBean
 * builds a RecordingResult with success true and message "OK", then wraps it. retrieveData returns
 * that Transaction, or null if an exception occurs.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.nsn.top.schemas.RecordingResult;

import org.apache.log4j.Logger;

public class SetRecordingGateway extends GenericGateway {
	

	     private static Logger logger = Logger.getLogger(SetRecordingGateway.class);
	     
	/**
	 * This constructor skips setConfiguratorValues, so no tenant configuration is applied to the
	 * instance.
	 */
	public SetRecordingGateway(){
		
	}
	     
	public SetRecordingGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
			
		}
	
		/**
	     * Retrieve data from Stub.
	     * @param input 
	     * @return Object Transaction
	     */
		@Override
		public Object retrieveData(Object[] input) {
			try {
				
				
				
				
				// The input array is handed over but not read by the conversion.
				return (Transaction) clientToAvsBean(input);
				
				

			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
				return null;
			}

		}
		
		/**
		 * Builds a stub successful recording result wrapped in a Transaction.
		 * @param input not used
		 * @return Object Transaction
		 */
		@Override	
		protected Object clientToAvsBean(Object input) {
				
			RecordingResult res = new RecordingResult();
			
			res.setSuccess(true);
			res.setInfoMessage("OK");
			

			Transaction tran = new Transaction();
			// Success is set to true just above, so only the OK branch runs. The KO branch would
			// cut the message at its first "$".
			if(res.isSuccess()){
						
			    tran.setResultCode(Constants.OK);
			    tran.setMessage(res.getInfoMessage());
			    tran.setResultObj(res);
			  }else{
			      tran.setResultCode(Constants.KO);
			      tran.setErrorDescription(res.getInfoMessage());
			      if (res.getInfoMessage() != null && !res.getInfoMessage().equals("") && res.getInfoMessage().contains("$")) {
						tran.setErrorDescription(res.getInfoMessage().substring(0, res.getInfoMessage().indexOf("$")));
					} else {
						tran.setErrorDescription(res.getInfoMessage());
					}
			  }
			// The same result object is attached again, so a KO Transaction would also carry it.
			tran.setResultObj(res);
		return tran;
		}

}
