package com.accenture.avs.be.gateway;

import com.accenture.avs.be.action.ContentPurchase;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Profile;
import com.accenture.avs.be.db.dao.ProfileDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.be.util.ErrorMessageFormatterUtil;
import com.accenture.avs.be.util.crypto.MD5Utils;

import org.apache.log4j.Logger;

/**
 * Gateway for live content purchase: checks the profile security PIN.
 * 
 */
public class LiveContentPurchaseGateway extends GenericGateway {
	private static Logger logger = Logger.getLogger(LiveContentPurchaseGateway.class);

	public LiveContentPurchaseGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
		
	}

	/**
	 * Checks the given security PIN against the one stored for the profile.
	 * @param input <br>
	 * <ul>
	 * <li>
	 * input[1] String contentId</li>
	 * <li>
	 * input[5] String security PIN</li>
	 * <li>
	 * input[7] Profile of the user</li></ul></br>
	 * @return Transaction with the result code
	 */
	@Override
	public Object retrieveData(Object[] input) {
		String methodName = "retrieveData";
		String securityPin=(String)input[5];
		String contentId = (String)input[1];

		Profile profile = (Profile)input[7];
			
		Transaction output = null;
		
		output = new Transaction();
		
		try {
			
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger,methodName,"Retrieve content data from DB for contentId " + contentId);
			}
			
			String pin = ProfileDAO.getSecurityPinFromUserId(profile.getUserId(), tenantConfigurator);
			String md5 = MD5Utils.getHashPassword(securityPin);
			if (pin.equals(md5)){
				output.setResultCode(Constants.OK);
			}else{
				output.setResultCode(Constants.KO_PIN);
			    output.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));
			    output.setMessage(ErrorMessageFormatterUtil.setErrorMessage(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));	
			}
		
		long startWs = System.currentTimeMillis();
		
		LogUtil.writeInfoExternalCallLog(ContentPurchase.class, "TOP", "rentMovie done!", startWs);
		
		
		} catch (Exception e) {
			LogUtil.errorLog(logger,Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			LogUtil.errorLog(logger,Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE + e.getMessage(), e);
		}
		
		return output;
	}

	
	/**
	 * No conversion is done.
	 * @param input Object to convert
	 * @return the input unchanged
	 */
	@Override
	protected Object clientToAvsBean(Object input) {
		return input;
	}
	

	
	

}
