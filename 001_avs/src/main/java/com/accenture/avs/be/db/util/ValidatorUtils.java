package com.accenture.avs.be.db.util;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.exception.ActionException;

public class ValidatorUtils {

	/**
	 * Rejects null and "". Whitespace-only values pass.
	 */
	public static void checkParameter(String parameterName, String value,TenantConfigurator tenantConfigurator) throws ActionException {
		if (value == null || value.equals(""))
			throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + parameterName);
		LogUtil.writeCommonLog("INFO", ValidatorUtils.class, "INTERNAL", tenantConfigurator.getSystemMessages().INFO_BE_ACTION_3050_INPUT_PARAM + " " + parameterName + " " + value);
	}
	/**
	 * Only null is rejected.
	 */
	public static void checkParameter(String parameterName, Object value,TenantConfigurator tenantConfigurator) throws ActionException {
		if (value == null)
			throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + parameterName);
		LogUtil.writeCommonLog("INFO", ValidatorUtils.class, "INTERNAL", tenantConfigurator.getSystemMessages().INFO_BE_ACTION_3050_INPUT_PARAM + " " + parameterName + " " + value);
	}

	
	/** 
	 * Check parameter length. <br>
	 * In case of a problem it throws the exception
	 * @param param
	 * @param length
	 * @param tenantConfigurator
	 * @throws ActionException
	 */
	public static void checkParameterLength(String param, int length,TenantConfigurator tenantConfigurator) throws ActionException 
	{
		// length is the inclusive maximum. For a null param the message ends with "null".
		if (param == null)
			throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER + " " + param);
		else
		if(param.length() > length)
			throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER + " Check parameter length");

		LogUtil.writeCommonLog("INFO", ValidatorUtils.class, "INTERNAL", tenantConfigurator.getSystemMessages().INFO_BE_ACTION_3050_INPUT_PARAM + " " + param + " " + param);
	}
	
	
	/**
	 * check the parameter value is valid
	 * @param validRange
	 * @param value
	 * @param tenantConfigurator
	 * @throws ActionException
	 */
	public static void checkParameterValidityRange(String[] validRange, String value,TenantConfigurator tenantConfigurator) throws ActionException{
		// Matching ignores case. A null value never matches, and an empty range always throws.
		for (int i = 0; i < validRange.length; i++) {
			if (validRange[i].equalsIgnoreCase(value)) 
				return;
		}

		throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER + " Param value is not in validity range!!");
	
	}

	/**
	 * Check the input parameter validity. <br>
	 * in case of validity, the method returns true, false in other case.
	 * @param validRange
	 * @param value
	 * @return
	 */
	public static boolean isParamValid(String[] validRange, String value){
		// Same matching as checkParameterValidityRange, but it returns false instead of throwing.
		for (int i = 0; i < validRange.length; i++) {
			if (validRange[i].equalsIgnoreCase(value)) 
				return true;
		}
		return false;
	}
}
