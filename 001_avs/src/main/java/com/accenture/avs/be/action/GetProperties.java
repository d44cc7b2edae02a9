/*
 * Reads one properties file chosen by channel and returns all its key/value pairs inside an OK
 * transaction serialized as JSON. validateRequest reads the session transaction number and rejects
 * a missing channel or one that holds path separators or "..". executeRequest builds the path from
 * a directory held in an environment variable, the lower-cased channel and a configured file-name
 * suffix, and readMapFromProperties loads the file into a HashMap.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Loads the channel-specific XBox properties file from the BE properties
 * directory and returns its entries.
 */
public class GetProperties extends GenericAction {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetProperties.class);

	private HttpSession sessionHttp = null;
	private String transaction_id = "";
	private String channel = "";

	/** Constructor */
	public GetProperties(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	/**
	 * VALIDATE REQUEST
	 */
	@Override
	public void validateRequest() throws ActionException {
		String methodName = "validateRequest";

		try {
			this.sessionHttp = request.getSession();
			// Falls back to "-1" when the session has no transaction number.
			transaction_id = (String) this.sessionHttp.getAttribute("transactionNumber");
			if (transaction_id == null) {
				transaction_id = "-1";
			}

			this.channel = request.getParameter(Constants.CHANNEL);
			// the channel becomes part of a file path, so it must not leave the properties directory
			if (channel == null || channel.contains("..") || channel.contains("/") || channel.contains("\\")) {
				// This ActionException passes through the catch below unchanged.
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}

		} catch (Exception e1) {
			LogUtil.errorLog(logger, "ValidateRequest error", e1);

			if (e1 instanceof ActionException) {
				throw ((ActionException) e1);
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}

	}

	@Override
	public Object executeRequest() throws ActionException {
		try {
			Map<String, String> menv = System.getenv();
			// If the environment variable is unset this is null, the path then starts with "null",
			// and the file is not found.
			String bePropertiesPath = menv.get(Constants.BE_PROPERTIES_ENV);
			String xBoxPropertiesFile = constantsParameter.XBOX_PROPERTIES_FILE;
			// No separator goes between channel and suffix. For example, directory "/opt/be",
			// channel "Web" and suffix "_x.properties" give "/opt/be/web_x.properties".
			String fullPath = bePropertiesPath + File.separator + channel.toLowerCase() + xBoxPropertiesFile;
			Transaction tran = new Transaction();
			tran.setErrorDescription("");
			tran.setMessage("");
			tran.setResultCode(Constants.OK);
			// The map of file entries becomes the transaction's result object.
			tran.setResultObj(this.readMapFromProperties(fullPath));

			return TransactionOutputFormat.bean2JSON(tran, tenantConfigurator);
		} catch (Exception e1) {
			LogUtil.errorLog(logger, "ValidateRequest error", e1);
			// Unlike validation, this wraps the original exception instead of a message code.
			throw new ActionException(e1);
		}
	}

	/**
	 * Read map from properties.
	 * 
	 * @param xboxPropertiesFile
	 *            the xbox properties file
	 * @return the hash map
	 * @throws Exception
	 *             the exception
	 */
	private HashMap<String, String> readMapFromProperties(String xboxPropertiesFile) throws Exception {
		String methodName = "executeRequest";
		LogUtil.commonDebugLog(logger, methodName, "Start reading properties file for XBOX from : " + xboxPropertiesFile);
		Properties props = new Properties();
		FileInputStream isFile = null;
		File propFile = new File(xboxPropertiesFile);

		try {
			isFile = new FileInputStream(propFile);
			// Properties.load reads the stream with ISO-8859-1 encoding and escape rules, and a
			// key repeated in the file keeps its last value.
			props.load(isFile);
		} catch (FileNotFoundException e) {
			LogUtil.commonDebugLog(logger, methodName, "XBox properties file '" + xboxPropertiesFile + "' not found under BE_PROPERTIES!");
			throw e;
		} catch (IOException e) {
			LogUtil.commonDebugLog(logger, methodName, "ERROR: Cannot read properties file. Cause : " + e);
			throw e;
		} finally {
			// Closing in finally releases the stream on both success and failure, and an
			// IOException from close itself propagates to the caller.
			if (isFile != null) {
				isFile.close();
			}
		}
		LogUtil.commonDebugLog(logger, methodName, "Properties file read OK");
		HashMap<String, String> map = new HashMap<String, String>();
		// Properties loaded from a file hold only String keys and values, so both casts hold.
		Enumeration<Object> keys = props.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			String value = (String) props.get(key);
			map.put(key, value);
		}
		return map;
	}
}
