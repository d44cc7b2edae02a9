/*
 * Wraps an authentication result object in an AuthenticateUserResponse with an OK result code and
 * a fixed message key, then serializes it to JSON with json-lib.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.AuthenticateUserResponse;
import com.accenture.avs.be.json.bean.AuthenticateUserResultObj;
import com.accenture.avs.be.util.Constants;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;

import org.apache.log4j.Logger;

public class AuthenticateUserFormatter extends FormatterOutput{
	
	private static Logger log = null;
	
	ConstantsParameter constantsParameter = null;
	
	
	/**
	 * Only the constants parameters are taken from the tenant configurator.
	 */
	public AuthenticateUserFormatter(TenantConfigurator tenantConfigurator) {
		this.constantsParameter = tenantConfigurator.getConstantsParameter();
	}
	
	@Override
	public Object bean2JSON(Object objectInput) throws Exception {
		JSON returnJSON = null;
		// The static logger is assigned again on each call, so it holds a value only after
		// bean2JSON has run at least once.
		log = Logger.getLogger(AuthenticateUserFormatter.class);
		try {
			log.debug("Inizio formattazione AuthenticateUser per XBOX");
			AuthenticateUserResponse resp = new AuthenticateUserResponse();
			
			resp.setResultCode(Constants.OK);
			resp.setMessage("LOGIN_AUTHENTICATE_USER_MESSAGE_OK");
		
			// The input must be an AuthenticateUserResultObj; any other type raises
			// ClassCastException, which the catch below turns into a plain Exception.
			AuthenticateUserResultObj authResponse = ((AuthenticateUserResultObj)(objectInput));
			
			resp.setResultObj(authResponse);
			
			returnJSON = JSONSerializer.toJSON(resp);
			
			log.debug("Formattazione AuthenticateUser per XBOX eseguita con successo");
			
			
		} catch (Exception e) {
			String errorMessage = "AuthenticateUserFormatter error formatting JSON result: " + e.getMessage();
			e.printStackTrace();
			log.warn(errorMessage);
			// Only the message survives in the rethrown Exception; the stack trace goes to
			// standard error through printStackTrace.
			throw new Exception(errorMessage);
		}
		return returnJSON;
	}

}
