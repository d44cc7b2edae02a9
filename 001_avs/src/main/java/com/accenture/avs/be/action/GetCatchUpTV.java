/*
 * Reads catch-up TV query parameters from the request in validateRequest, then in executeRequest
 * queries ContentDAO and turns the result into a JSON string with CatchUpTVFormatter. Dates arrive
 * in seconds and are kept in milliseconds, and absent dates default to the current time. A range
 * longer than the configured day limit is rejected before any query runs. With a channel id, a
 * single-channel query runs with one merged result limit; otherwise a per-category query runs on a
 * DAO chosen by reflection from the client name that validateRequest copies into the static
 * CLIENT, so validateRequest must run before executeRequest.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.CatchUpTVFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.response.CatchUpTVCategory;
import com.accenture.avs.be.util.Constants;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Get catch up tv reply filled content list.
 *
 */

public class GetCatchUpTV extends GenericAction {

	private static final long serialVersionUID = 1L;
	private static Logger logger = Logger.getLogger(GetCatchUpTV.class);

	/* Request parameters */
	private String channel = null;
	/**
	 * The limits and indexes below hold -1 when their parameter is absent or empty, and the DAO
	 * receives that value unchanged.
	 */
	private int maxChannelResults;
	private int maxResults;
	private long startDate;
	private long endDate;
	private int startIndex;
	private int endIndex;
	private String channelId;

	/**
	 * Static, so every validateRequest call overwrites it for all instances; getDAO reads it to
	 * build the client-specific class name.
	 */
	private static String CLIENT = "";
	private static String daoGatewayPath = "com.accenture.avs";
	private static String daoGatewayClassPath = "be.db.dao.ContentDAO";
	private String path = null;

	public GetCatchUpTV(HttpServletRequest request, HttpServletResponse response) {

		super(request, response);
		this.request = request;
		this.response = response;
	}

	public void validateRequest() throws ActionException {
		try {
			//Recuperare i parametri della request
			CLIENT = constantsParameter.CLIENT;
			channel = request.getParameter(Constants.CHANNEL);

			String startDateParameter = request.getParameter(Constants.START_DATE);
			boolean isDosAttack = false;
			if (startDateParameter != null && !startDateParameter.equals("")){
				validateNumberParameter(Constants.START_DATE, startDateParameter);
				// Converts seconds to milliseconds, e.g. 1700000000 becomes 1700000000000, after
				// validateNumberParameter has checked the raw value.
				startDate = Long.parseLong(startDateParameter) * 1000;
			} else {
				startDate = System.currentTimeMillis();
			}
			
			String endDateParameter = request.getParameter(Constants.END_DATE);
			if ((endDateParameter != null && !endDateParameter.equals(""))){
				validateNumberParameter(Constants.END_DATE, endDateParameter);
				endDate = Long.parseLong(endDateParameter) * 1000;
			} else {
				endDate = System.currentTimeMillis();
			}
			
			// Validazione anti dos attack
			isDosAttack = validateInputDosAttack(startDate, endDate);
			// The ActionException thrown here carries code 3019, and the catch below rethrows it
			// unchanged instead of replacing it with 3020.
			if (isDosAttack){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);
			}
			
			if (request.getParameter(Constants.MAX_CHANNEL_RESULTS) != null && !request.getParameter(Constants.MAX_CHANNEL_RESULTS).equals("")){
				// A non-numeric value makes parseInt throw NumberFormatException, which the catch
				// below turns into error 3020.
				maxChannelResults = Integer.parseInt(request.getParameter(Constants.MAX_CHANNEL_RESULTS));
			} else {
				maxChannelResults = -1;
			}

			if (request.getParameter(Constants.MAX_RESULTS) != null && !request.getParameter(Constants.MAX_RESULTS).equals("")){
				maxResults = Integer.parseInt(request.getParameter(Constants.MAX_RESULTS));
			} else {
				maxResults = -1;
			}

			if (request.getParameter(Constants.START_INDEX) != null && !request.getParameter(Constants.START_INDEX).equals("")){
				startIndex = Integer.parseInt(request.getParameter(Constants.START_INDEX));
			} else {
				startIndex = -1;
			}

			if (request.getParameter(Constants.END_INDEX) != null && !request.getParameter(Constants.END_INDEX).equals("")){
				endIndex = Integer.parseInt(request.getParameter(Constants.END_INDEX));
			} else {
				endIndex = -1;
			}
			
			if (request.getParameter(Constants.CHANNEL_ID) != null && !request.getParameter(Constants.CHANNEL_ID).equals("")){
				channelId = request.getParameter(Constants.CHANNEL_ID);
				int maxResultForChannelId = -1;
				// Merges the two limits for the single-channel query, with MAX_RESULTS winning:
				// maxChannelResults 5 and no maxResults gives 5, 5 and 10 gives 10, and neither
				// gives -1.
				if(maxChannelResults != -1)
					maxResultForChannelId = maxChannelResults;
				if(maxResults != -1)
					maxResultForChannelId = maxResults;
				maxResults = maxResultForChannelId;
			} else {
				// A null channelId selects the category path in executeRequest.
				channelId = null;
			}

		} catch(Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// An ActionException keeps its own code, and any other failure is replaced by the
			// generic validation code 3020.
			if(e instanceof ActionException)
				throw (ActionException)e;
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	public Object executeRequest() throws ActionException {
		try {
			List<CatchUpTVCategory> listCategory = new ArrayList<CatchUpTVCategory>();			
			List<Object[]> contentList = null;
			Object objResult = null;
			CatchUpTVFormatter catchUpTVFormatter = new CatchUpTVFormatter(tenantConfigurator);

			// The single-channel path always uses the base ContentDAO rather than the
			// client-specific one, and it also passes the dates and channel to the formatter.
			if (channelId != null) {
				ContentDAO contentDao = new ContentDAO();
				contentList = contentDao.getContentCatchUpTVforChannelId(channel, startDate, endDate, channelId, maxResults, startIndex, endIndex, tenantConfigurator);

				objResult = catchUpTVFormatter.bean2JSON(contentList, startDate, endDate,channel).toString();
			}else{
				ContentDAO contentDao = this.getDAO();
				listCategory = contentDao.getContentForCatchUpTV(channel, startDate, endDate, maxChannelResults, maxResults, startIndex, endIndex, tenantConfigurator);
				objResult = catchUpTVFormatter.bean2JSON(listCategory).toString();
			}
			return objResult;
		} catch(Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			// Every failure here, ActionException included, is reported as code 3021.
			throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

	/**
	 * Controllo validita' range date. Grezzo.
	 * 
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private boolean validateInputDosAttack(long startTime, long endTime){
		// Span in whole days, rounded up: a 36-hour span is 129600000 ms, which is 1.5 days and
		// becomes 2. An end before the start gives zero or fewer days and never exceeds the limit.
		long diff = endTime - startTime;
		double diffInDay = diff/1000.0/60/60/24;  
		long days = (long) Math.ceil(diffInDay);

		// The range is rejected only when the day count is strictly greater than
		// Constants.CATCHUPTV_MAX_DAY_DOS.
		int daysMax = Integer.valueOf(Constants.CATCHUPTV_MAX_DAY_DOS);
		if(days > daysMax)
			return true;
		return false;
	}

	/**
	 * Loads the client-specific ContentDAO if available, otherwise the default one.
	 * 
	 * @return ContentDAO
	 */
	private ContentDAO getDAO() {
		Class gatewayClass = null;
		Constructor costruttore = null;
		ContentDAO gateway = null;
		try {
			if (CLIENT != null) {
				// Builds com.accenture.avs.<CLIENT>.be.db.dao.ContentDAO; the loaded class needs a
				// public no-argument constructor and must be assignable to ContentDAO.
				path = daoGatewayPath + "." + CLIENT + "."+ daoGatewayClassPath;
				try {
					gatewayClass = Class.forName(path);
					LogUtil.commonDebugLog(logger, "getDAO", path);
					costruttore = gatewayClass.getConstructor();
					gateway = (ContentDAO) costruttore.newInstance();
				} catch (Exception e) {
					// Any failure to load, construct or cast falls back to the base ContentDAO, so
					// the category query still runs.
					e.printStackTrace();
					// si utilizza la classe di default
					gateway = new ContentDAO();
				}
			} else {
				// A null client name skips reflection entirely.
				gateway = new ContentDAO();
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
		}
		return gateway;
	}

}
