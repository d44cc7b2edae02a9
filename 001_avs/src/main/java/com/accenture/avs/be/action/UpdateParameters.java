/*
 * Reloads configuration on request: executeRequest calls Configurator's updateAll, updateMessages
 * and updatePlatformTable in that order and answers with a JSON transaction whose result code is
 * OK. validateRequest does nothing because no request parameters are read.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class UpdateParameters extends GenericAction {
	
	private static final long serialVersionUID = 1L;

	public UpdateParameters(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request=request;
		this.response=response;
	}
	
	/** 
	 * No request parameters to validate
	 */
	@Override
	public void validateRequest() throws ActionException {

		
	}
	
	/** 
	 * Method to call service
	 */
	@Override
	public Object executeRequest() throws ActionException {

		
		String result = "";
		Transaction updateResult = new Transaction();
		
		Object objReturn= null;
		
		// If one reload throws, the later ones are skipped while the earlier ones stay applied,
		// and the caller gets error 3021.
		try
		{	
			
			
			// Update properties
			Configurator.updateAll();
			Configurator.updateMessages();
			Configurator.updatePlatformTable();
			
			result = Constants.OK;
			updateResult.setResultCode(result);
			
			// The reply carries only the OK result code set just above.
			objReturn=TransactionOutputFormat.bean2JSON(updateResult,tenantConfigurator);
		    
			
		}catch (Exception e) {
			// A failed update is reported to the caller as an error
			
			LogUtil.writeErrorLog(UpdateParameters.class, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			
		}
		
		return objReturn;
	}

}
