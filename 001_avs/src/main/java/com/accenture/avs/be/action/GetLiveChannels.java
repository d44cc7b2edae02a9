/*
 * Returns the live channel list from ChannelDAO for a time window and formats it as a JSON string.
 * validateRequest reads onlyAngle, channel, start time and end time into fields and checks that
 * the timestamps are numeric. executeRequest defaults the end time, passes all four values to
 * getLiveChannelPerformance and formats the resulting list with ChannelFormatter. The two methods
 * must run in this order, because executeRequest relies on the fields that validation sets.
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

public class GetLiveChannels extends GenericAction {

	// FIELDS

	private static Logger logger = Logger.getLogger(GetLiveChannels.class);

	private static final long serialVersionUID = 1L;

	private String channel = null;

	private String startTime = null;
	private String endTime = null;
	private String onlyAngle = null;

	public GetLiveChannels(HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
	}

	@Override
	public void validateRequest() throws ActionException {

		try {

			// onlyAngle and channel are stored without checks and are null when their parameters
			// are absent.
			this.onlyAngle = request.getParameter(Constants.ONLYANGLE);
			this.channel = request.getParameter(Constants.CHANNEL);
			this.startTime = request.getParameter(Constants.START_TIME_STAMP);
			this.endTime = request.getParameter(Constants.END_TIME_STAMP);
			
			// A missing or empty start time becomes "0", so validateNumberParameter still receives
			// a numeric string and the window starts at zero.
			if(startTime == null)
				startTime = "0";
			if(startTime.equalsIgnoreCase(""))
				startTime = "0";
			
			validateNumberParameter(Constants.START_TIME_STAMP, startTime);
			
			// endTime is validated only when present and non-empty; executeRequest defaults a
			// missing or empty one.
			if(endTime != null && !endTime.equals(""))
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			
			
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	@Override
	public Object executeRequest() throws ActionException {

		// SECTION VARIABLES
		String methodName = "executeRequest";
		try {

			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "START ACTION");
			
			// The Calendar is created on every call, but it is changed and read only when the end
			// time is defaulted.
			Calendar today = Calendar.getInstance();
			// A null or empty endTime is defaulted, to today 23:59:00 in the JVM default time zone.
			if(endTime == null || endTime.equals(""))
			{
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				// The time in milliseconds is divided by 1000 to give seconds. For example,
				// 1700006340000 ms becomes the string "1700006340".
				String todaySeconds = String.valueOf(today.getTimeInMillis()/1000);
				
				// FISSO L'END TIME A TODAY A 23.59.00
				this.endTime = todaySeconds;
			}
			
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "CALL DB");
			List<ChannelPlatform> channelList = ChannelDAO.getLiveChannelPerformance(channel, startTime, endTime, onlyAngle,tenantConfigurator);
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "END CALL DB");

			ChannelFormatter channelFormatter = new ChannelFormatter(tenantConfigurator);
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "FORMAT");
			// The formatter returns a JSON object, which is converted to a string here, so the
			// action returns text.
			Object objResult = channelFormatter.bean2JSON(channelList).toString();
			if (logger.isDebugEnabled())
				LogUtil.commonDebugLog(logger, methodName, "FINE FORMAT");

			return objResult;
		} catch (Exception e) {
			// Errors from the DAO or the formatter are logged and replaced by the generic execute
			// error.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}
}
