/*
 * Accepts an error report from an OTTV client and answers it with an OK result. validateRequest
 * requires the channel to be exactly OTTV, reads an optional row id, and reads six mandatory
 * device and error fields. executeRequest then reads the transaction number from the session and
 * builds the OTTV-formatted response in its finally block.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TransactionOutputFormat;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.Transaction;
import com.accenture.avs.be.util.Constants;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * Action class for Error Logger function.
 * 
 */
@SuppressWarnings({ "unused" })
public class ErrorLogger extends GenericAction {

	private static final long serialVersionUID = 5084250988019996408L;
	private String channel = "";
	private String rowId = "";
	private String smartCardId = "";
	private String stbVendor = "";
	private String stbModel = "";
	private String nuid = "";
	private String errorCode = "";
	private String errorDetails = "";
	private HttpSession sessionHttp = null;
	private String transaction_id = "";
	/**
	 * The logger
	 */
	private static Logger logger = Logger.getLogger(ErrorLogger.class);

	/**
	 * Constructor
	 * 
	 * @param request
	 * @param response
	 */
	public ErrorLogger(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		this.request = request;
		this.response = response;
	}

	/**
	 * This is a method to validate the request
	 */
	@Override
	public void validateRequest() throws ActionException {

		try {
			// The comparison is case-sensitive, so a channel that differs from OTTV only in case
			// is rejected as invalid, while a missing channel is reported as missing.
			if (request.getParameter(Constants.CHANNEL) != null) {
				if (request.getParameter(Constants.CHANNEL).compareTo(
						Constants.OTTV) == 0) {
					channel = request.getParameter(Constants.CHANNEL);
				} else {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
									+ Constants.CHANNEL);
				}
			} else {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.CHANNEL);
			}
			// Validate optional parameter

			if (request.getParameter(Constants.ROWID) != null
					&& request.getParameter(Constants.ROWID)
							.compareToIgnoreCase("") != 0) {
				rowId = request.getParameter(Constants.ROWID);
			} else {
				rowId = "";
			}

			// validate mandatory parameters
			smartCardId = validateStringParameter(Constants.SMARTCARDID);
			stbVendor = validateStringParameter(Constants.STB_VENDOR);
			stbModel = validateStringParameter(Constants.STB_MODEL);
			nuid = validateStringParameter(Constants.NUID);
			errorCode = validateStringParameter(Constants.ERROR_CODE);
			errorDetails = validateStringParameter(Constants.ERROR_DETAILS);
			
		} catch (Exception e) {

			LogUtil.errorLog(logger,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			if (e instanceof ActionException) {
				throw (ActionException) e;
			}
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * This is a method to validate the string parameters
	 * 
	 * @param parameter
	 * @return the parameter
	 * @throws Exception
	 */
	private String validateStringParameter(String parameter) throws Exception {
		// An empty value is treated like an absent one; a whitespace-only value passes because
		// nothing is trimmed.
		if (request.getParameter(parameter) != null
				&& request.getParameter(parameter).compareToIgnoreCase("") != 0) {
			return request.getParameter(parameter);
		} else {
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
							+ parameter);
		}
	}

	/**
	 * This is a method to execute the request
	 * 
	 * @return the json
	 * @throws ActionException
	 */
	@Override
	public Object executeRequest() throws ActionException {
		long startTime;

		try {
			startTime = System.currentTimeMillis();

			try {
				// Fetch Http session
				sessionHttp = request.getSession();

				transaction_id = (String) sessionHttp
						.getAttribute(Constants.TRANSACTION_NUMBER);
				// A session without TRANSACTION_NUMBER gets "-1".
				if (transaction_id == null)
					transaction_id = "-1";
				 
			} catch (Exception e) {
				LogUtil.errorLog(logger,
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
						e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
		} finally {
			// For the OTTV channel an OK response is always returned
			try {
				Transaction favouritesResult = new Transaction();
				favouritesResult.setResultCode(Constants.OK);

				// Because this return sits in finally, an ActionException thrown by the session
				// step above is discarded whenever channel is OTTV, and the caller still receives
				// the OK response.
				if (channel.equalsIgnoreCase(Constants.OTTV)) {		
					Object objReturn = TransactionOutputFormat.bean2OttvResponse(
							favouritesResult, tenantConfigurator);
					
					return objReturn;
				}
			} catch (Exception e) {
				LogUtil.errorLog(logger,
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
						e);
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
			}
		}
		// Reached only when channel is not OTTV and nothing above threw. This happens when
		// executeRequest runs without a successful validateRequest, since channel starts empty.
		return null;
	}
}
