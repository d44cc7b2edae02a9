/*
 * Returns a channel list read through VlcDAO for the requested channel parameter, formatted as a
 * JSON string by ChannelFormatter. validateRequest reads the channel and two timestamps from the
 * request into fields. It requires the start timestamp and checks it as a number, and checks the
 * end timestamp only when one is given. executeRequest uses the field set there.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.dao.VlcDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ChannelFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetVLCListAction extends GenericAction {

	private static final long serialVersionUID = -6794348164914591732L;

	private String parameterChannel = null;

	private String startTime = null;

	private String endTime = null;

	private static Logger logger = Logger.getLogger(GetVLCListAction.class);

	/**
	 * default constructor.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 */
	public GetVLCListAction(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	@Override
	public void validateRequest() throws ActionException {

		try {

			parameterChannel = request.getParameter(Constants.CHANNEL);
			// Both timestamps are kept as the raw request strings.
			startTime = request.getParameter(Constants.START_TIME_STAMP);
			endTime = request.getParameter(Constants.END_TIME_STAMP);

			// *****************MANDATORY
			// PARAMETER******************//
			ValidatorUtils.checkParameter(Constants.START_TIME_STAMP, startTime, tenantConfigurator);

			// The numeric check runs only after checkParameter has accepted the start timestamp as
			// present.
			validateNumberParameter(Constants.START_TIME_STAMP, startTime);

			// A null or empty end time skips its numeric check, so "" is accepted but "abc" fails.
			if (!(endTime == null || endTime.equals(""))) {
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			}

		} catch (Exception e) {

			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);

			// ActionExceptions from the checks keep their specific message; others become the
			// generic validation error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}

	}

	@Override
	public Object executeRequest() throws ActionException {

		final String methodName = "executeRequest";

		try {
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "START ACTION");
			}

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "CALL DB");
			}

			// parameterChannel is passed as read, so it is null when the request has no channel
			// parameter.
			List<ChannelPlatform> channelList = VlcDAO.getVlcChannel(parameterChannel, tenantConfigurator);

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "END CALL DB");
			}
			ChannelFormatter channelFormatter = new ChannelFormatter(tenantConfigurator);

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "FORMAT");
			}
			// The formatter's JSON is turned into a String before it is returned.
			Object objResult = channelFormatter.bean2JSON(channelList).toString();

			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "FINE FORMAT");
			}

			return objResult;
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Every exception, including an ActionException, is replaced by the generic execution
			// error.
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
