package com.accenture.avs.be.gateway;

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
 * This class provide the methods for checking a content purchase.
 * 
 * 1) verify the security pin of the profile against the one stored in DB
 */
public class ContentPurchaseGateway extends GenericGateway {

	/** The logger. */
	private static Logger logger = Logger.getLogger(ContentPurchaseGateway.class);

	/**
	 * Instantiates a new content purchase gateway.
	 * 
	 * @param tenantConfigurator
	 *            the tenant configurator
	 */
	public ContentPurchaseGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}

	/**
	 * Retrieve data.
	 * 
	 * @param obj
	 *            array of objects with following info [1] contentId
	 *            [5] securityPin [7] profile
	 * 
	 * @return the object
	 */
	@Override
	public Object retrieveData(Object[] obj) {
		final String methodName = "retrieveData";

		// extract the parameter to needed to check the content purchase
		String securityPin = (String) obj[5];
		String contentId = (String) obj[1];
                Profile profile = (Profile)obj[7];

		com.accenture.avs.be.json.bean.Transaction output = null;

		// instance of object returned to the client
		output = new com.accenture.avs.be.json.bean.Transaction();
                String pin;
		try {

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "Retrieve content data from DB for contentId "
						+ contentId);
			}

                        pin = ProfileDAO.getSecurityPinFromUserId(profile.getUserId(),tenantConfigurator);
                        String md5 = MD5Utils.getHashPassword(securityPin);
                        if(pin.equals(md5))
                            output.setResultCode(Constants.OK);
                        else{
                            output.setResultCode(Constants.KO_PIN);
                            output.setErrorDescription(ErrorMessageFormatterUtil.setErrorDescription(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));
                            output.setMessage(ErrorMessageFormatterUtil.setErrorMessage(Configurator.getSystemMessage(getTenantId()).ERROR_BE_ACTION_3060_INVALID_PIN));
                        }

		} catch (Exception e) {
			LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			LogUtil.errorLog(logger, Configurator.getSystemMessage(this.getTenantId()).ERROR_BE_ACTION_3126_ERRPURCHASE
					+ e.getMessage(), e);
		}

		return output;
	}

	/**
	 * Client to avs bean.
	 * 
	 * @param obj
	 *            the obj
	 * @return the object
	 */
	@Override
	protected Object clientToAvsBean(Object obj) {

                return obj;
	}

}
