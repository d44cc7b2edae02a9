/*
 * Formats a Transaction into three reply shapes: an OTTVResponse bean, a JSON string without
 * methodName and msgDebug, and a bare OK/KO string. All three methods are static and use the
 * tenant configurator only for its system messages. Errors are logged. bean2OttvResponse then
 * falls back to a KO response, while bean2JSON and bean2polymedia return null.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

import org.apache.log4j.Logger;

/**
 * Formatta la output in json
 *
 */
public class TransactionOutputFormat extends FormatterOutput
{

	/** logger. */
	private static Logger logger = Logger.getLogger(TransactionOutputFormat.class);


	/**
	 * Method bean2OttvResponse.
	 * @param transaction Transaction
	 * @param tenantConfigurator TenantConfigurator
	 * @return OTTVResponse
	 */
	public static OTTVResponse bean2OttvResponse(Transaction transaction, TenantConfigurator tenantConfigurator){

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		OTTVResponse ottvres = null;

		try{

			// Maps msgDebug onto resultMsgDebug and message onto resultMsgDisplayable; the result
			// object is passed through as is.
			ottvres = returnOTTVResponse(transaction.getMethodName(),transaction.getResultCode(),transaction.getMsgDebug(), transaction.getMessage(),transaction.getResultObj());

		}catch(Exception e){
			LogUtil.writeErrorLog(TransactionOutputFormat.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);

			// The fallback keeps the transaction's method name but sets a fixed KO code, fixed
			// messages and no result object.
			ottvres = returnOTTVResponse(transaction.getMethodName(),"KO", "Errore nella generazione dell'oggetto OTTVResponse", "Errore", null);
		}

		return ottvres;
	}

	/**
	 * A plain field copy with no checks. The normal path and the fallback both use it, so both
	 * produce the same response shape.
	 */
	private static OTTVResponse returnOTTVResponse(String methodName, String resultCode, String msgDebug, String message, Object resultObj){

		OTTVResponse ottvres = new OTTVResponse();
		ottvres.setMethodName(methodName);
		ottvres.setResultCode(resultCode);
		ottvres.setResultMsgDebug(msgDebug);
		ottvres.setResultMsgDisplayable(message);
		ottvres.setResultObj(resultObj);

		return ottvres;
	}

	/**
	 * Method bean2JSON.
	 * @param transaction Transaction
	 * @param tenantConfigurator TenantConfigurator
	 * @return String
	 */
	public static String bean2JSON(Transaction transaction, TenantConfigurator tenantConfigurator){

		try{
			JSON returnJSON =null;
			JsonConfig jsonConfig = new JsonConfig();

			// These two properties are dropped from the serialized transaction; every other bean
			// property reaches the output.
			jsonConfig.setExcludes(new String [] {"methodName","msgDebug"});

			returnJSON = JSONSerializer.toJSON(transaction, jsonConfig);
			return returnJSON.toString();


		}catch(Exception e){

			// Logs through the class logger with the key name as literal text; the method then
			// falls through and returns null.
			LogUtil.errorLog(logger, "ERROR_BE_FORMATTER_3104_FORMAT_KO", e);

		}

		return null;

	}

	/**
	 * Method bean2polymedia.
	 * @param transaction Transaction
	 * @param tenantConfigurator TenantConfigurator
	 * @return String
	 */
	public static String bean2polymedia(Transaction transaction, TenantConfigurator tenantConfigurator){

		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		tenantConfigurator.getConstantsParameter();

		try{

			// The result starts as KO and becomes OK only for a case-insensitive match, so "ok"
			// gives OK while "KO" or "PENDING" give KO. A null result code throws, is logged and
			// yields null.
			String output = Constants.KO;

			if(transaction.getResultCode().equalsIgnoreCase(Constants.OK)){
				output=Constants.OK;
			}

			LogUtil.writeCommonLog("INFO",TransactionOutputFormat.class,"INTERNAL",systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);

			return output;

		}catch(Exception e){

			LogUtil.writeErrorLog(TransactionOutputFormat.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);

			return null;

		}

	}

}
