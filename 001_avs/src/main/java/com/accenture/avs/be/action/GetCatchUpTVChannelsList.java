/*
 * Collects a channel, a time window and an optional result limit from the request, then loads
 * catch-up TV channels through ChannelDAO and returns them as a JSON string built by
 * ChannelFormatter. Times stay as strings of epoch seconds throughout. A missing start becomes
 * now, and a missing end is filled in by executeRequest as 23:59:00 of the current day. A limit of
 * -1 selects the unlimited DAO query, and any other value selects the limited one.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.dao.ChannelDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.ChannelFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetCatchUpTVChannelsList extends GenericAction {

	private static Logger logger = Logger.getLogger(GetCatchUpTVChannelsList.class);
	private static final long serialVersionUID = 1L;
	private String channel = null;
	private String startTime;
	private String endTime;
	/**
	 * -1 marks an absent or empty MAX_RESULTS parameter.
	 */
	private int maxResults;
	
	public GetCatchUpTVChannelsList(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	public void validateRequest() throws ActionException {
		try {
			//Recuperare i parametri della request
			channel = request.getParameter(Constants.CHANNEL);

			String startDateParameter = request.getParameter(Constants.START_TIME_STAMP);
			if (startDateParameter != null && !startDateParameter.equals("")){
				// Passed to the DAO exactly as given, with no numeric check here.
				startTime = startDateParameter;
			} else {
				startTime = String.valueOf(System.currentTimeMillis() / 1000);
			}
			
			String endDateParameter = request.getParameter(Constants.END_TIME_STAMP);
			if ((endDateParameter != null && !endDateParameter.equals(""))){
				endTime = endDateParameter;
			} else {
				// null defers the default end time to executeRequest.
				endTime = null;
			}
			
			if (request.getParameter(Constants.MAX_RESULTS) != null && !request.getParameter(Constants.MAX_RESULTS).equals("")){
				// A non-numeric value throws NumberFormatException and becomes error 3020.
				maxResults = Integer.parseInt(request.getParameter(Constants.MAX_RESULTS));
			} else {
				maxResults = -1;
			}

		} catch(Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if(e instanceof ActionException)
				throw (ActionException)e;
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	public Object executeRequest() throws ActionException {
		try {

			Calendar today = Calendar.getInstance();
			if(endTime == null) {
				// Uses the default time zone and locale, so any time of day resolves to that day's
				// 23:59:00; dividing by 1000 matches the seconds unit of startTime.
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				String todaySeconds = String.valueOf(today.getTimeInMillis() / 1000);	
				endTime = todaySeconds;
			}
			
			ChannelDAO channelDAO = new ChannelDAO();
			List<ChannelPlatform> channelList = null;
			// Any value other than -1, including 0 or a negative number, goes to the limited
			// query.
			if(maxResults != -1){
				channelList = channelDAO.getCatchUpTVChannel(channel, startTime, endTime, maxResults, tenantConfigurator); 
			} else {
				channelList = channelDAO.getCatchUpTVChannels(channel, startTime, endTime, tenantConfigurator);
			}
			
			ChannelFormatter channelFormatter = new ChannelFormatter(tenantConfigurator);
			
			return channelFormatter.bean2JSONforCatchUp(channelList).toString();
		} catch(Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// All failures are mapped to code 3021.
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
