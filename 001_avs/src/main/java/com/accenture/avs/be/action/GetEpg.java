/*
 * Serves an EPG listing as a JSON string. validateRequest reads and checks the request parameters
 * into instance fields, and executeRequest, which must run after it, uses those fields to load
 * channels and their live contents through EpgDAO. It then hands both lists to
 * GetEpgOutputFormatter. Channels are chosen either by an explicit id list or by a one-based
 * position window (startChannel to endChannel), within a time span given in epoch seconds. Any
 * failure in either phase is logged and rethrown as an ActionException carrying a system message.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.dao.EpgDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.MultiAngleEventUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetEpgOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetEpg extends GenericAction
{

	private static Logger logger = Logger.getLogger(GetEpg.class);
	private static final long serialVersionUID = 1L;
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private HttpSession sessionHttp = null;
	/**
	 * Epoch seconds as sent by the client; endTime may stay null until executeRequest fills in a
	 * default.
	 */
	private String startTime = null;
	private String endTime = null;
	private String parameterChannel = null;
	private String language;
	private String channelId;
	private String startChannel;
	private String endChannel;
	/**
	 * Number of channels in the requested window, endChannel - startChannel + 1; stays -1 when no
	 * window is given.
	 */
	private int maxChannel = -1;
	/**
	 * Cap on programmes per channel; 0 means no cap and is replaced in executeRequest by the total
	 * content count.
	 */
	private int maxResultsPerChannel = 0;

	public GetEpg(HttpServletRequest request, HttpServletResponse response)
	{
		super(request, response);
		this.request = request;
		this.response = response;
	}

	public void validateRequest() throws ActionException
	{

		try
		{
			/* Initialization attributes */
			this.parameterChannel = request.getParameter(Constants.CHANNEL);
			this.startTime = request.getParameter(Constants.START_TIME_STAMP);
			this.endTime = request.getParameter(Constants.END_TIME_STAMP);

			// Validate parameter
			ValidatorUtils.checkParameter(Constants.START_TIME_STAMP,
					startTime, this.tenantConfigurator);
			// Validazione numero intero
			validateNumberParameter(Constants.START_TIME_STAMP, startTime);
			// Rejects a span wider than the configured day limit before any channel parameters are
			// read, so an oversized request fails with 3019 whatever the rest contains.
			boolean isDosAttack = validateInputDosAttack(startTime, endTime);
			if (isDosAttack)
			{
				throw new ActionException(
						this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER);
			}
			channelId = request.getParameter(Constants.CHANNEL_ID);
			//se il parametro e diverso da null e non vuoto
			if(channelId != null && !channelId.trim().equals("")){
				//rimuovo eventuali caratteri ; presenti all'inizio e/o alla fine
				channelId=TrimChannelId(channelId);
				//controllo i valori dei channel_id  siano tutti numerici 
				String []channelControl = channelId.split(";");
				// After trimming, an empty segment such as the middle one in "1;;2", or an
				// all-semicolon input like ";;;" that trims to "", fails parseInt and is reported
				// as an invalid ChannelId.
				for(String id: channelControl){
					try{
						Integer.parseInt(id);
					}catch(NumberFormatException e){
						throw new ActionException(
								this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+" - ChannelId");
					}
				}
				//per la chiamata al DAO tolgo i ";" e li trasformo i ","
				channelId = channelId.replaceAll(";", ",");
			}
		

			// Validate channel parameters
			this.startChannel = request.getParameter(this.constantsParameter.START_CHANNEL);
			this.endChannel = request.getParameter(Constants.END_CHANNEL);
			if (startChannel != null && !startChannel.equals(""))
			{
				// Validate parameter
				validateNumberParameter(this.constantsParameter.START_CHANNEL, startChannel);
			}
			if (endChannel != null && !endChannel.equals(""))
			{
				// Validate parameter
				validateNumberParameter(Constants.END_CHANNEL, endChannel);
			}

			// A non-numeric value throws NumberFormatException here, which the catch below turns
			// into the generic 3020 error.
			if (request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL) != null)
			{
				this.maxResultsPerChannel = Integer.parseInt(request.getParameter(
						Constants.MAX_RESULTS_PER_CHANNEL));
			}
			// Start and end channel must come together; a lone one is reported as the missing
			// other.
			if ((startChannel != null && endChannel == null)
					|| (startChannel == null && endChannel != null))
			{
				if (startChannel == null)
					throw new ActionException(
							this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ this.constantsParameter.START_CHANNEL);
				else
					throw new ActionException(
							this.systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ Constants.END_CHANNEL);
			}
			if (startChannel != null)
			{
				if (Integer.parseInt(startChannel) < 1)
					throw new ActionException(
							this.systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
									+ this.constantsParameter.START_CHANNEL);
				if (startChannel != null && endChannel != null)
				{
					// Example: startChannel 3 and endChannel 7 give maxChannel 5, the inclusive
					// count of positions.
					this.maxChannel = Integer.parseInt(endChannel) - Integer.parseInt(startChannel) + 1;
				}
			}

			if (endTime != null && !endTime.equals(""))
			{
				// Validate parameter
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			}
			this.language = request.getParameter(Constants.LANGUAGE);
		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger,
					this.systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// ActionExceptions keep their specific message; anything else, such as parse errors or
			// nulls, is replaced by the generic validation error.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(
						this.systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	/**
	 * Builds the JSON answer from the validated fields; calling it without validateRequest leaves
	 * startTime and the channel fields null.
	 */
	public Object executeRequest() throws ActionException
	{
		int first = -1;
		List<Channel> channelList = null;
		List<LiveContentEPG> liveContentList = new ArrayList<LiveContentEPG>();

		Calendar today = Calendar.getInstance();
		// Without an end time the span runs to 23:59:00 today in the default time zone, stored
		// back into endTime as epoch seconds.
		if (endTime == null || endTime.equals(""))
		{
			today.set(Calendar.HOUR_OF_DAY, 23);
			today.set(Calendar.MINUTE, 59);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			String todaySeconds = String.valueOf(today.getTimeInMillis() / 1000);
			endTime = todaySeconds;
		}

		try
		{
			if (startChannel != null && !startChannel.equals(""))
			{
				// Converts the one-based start position to a zero-based offset, e.g. 3 becomes 2;
				// -1 is passed when no window was requested.
				first = Integer.parseInt(startChannel) - 1;
			}
			// An explicit channel id list, already in comma-separated form, takes precedence over
			// the position window.
			if (channelId == null || channelId.trim().equals(""))
			{
				// Select Channels to display
				channelList = EpgDAO.getChannelsList(startTime, endTime, parameterChannel, first,
						maxChannel, this.tenantConfigurator);
			}
			else
			{
				// Prendo solo i record con un certod channel_id
				channelList = EpgDAO.getChannelFromChannelId(startTime, endTime, parameterChannel, channelId.toString(),
						this.tenantConfigurator);
			}
			

			// Add all liveContents for the displayed channels
			if (channelList.size() > 0)
			{
				// Below 1000 channels, contents are fetched only for those channel ids; at 1000 or
				// more, every live content in the time span is fetched instead.
				if (channelList.size() < 1000)
					liveContentList = EpgDAO.getLiveContentsFromChannelList(startTime,
							endTime, getChannelsIdList(channelList), this.tenantConfigurator);
				else
					liveContentList = EpgDAO.getLiveContents(startTime,
							endTime, this.tenantConfigurator);
			}

			// Zero is read as no cap: using the full content count lets the formatter include
			// every programme.
			if (maxResultsPerChannel == 0)
			{
				maxResultsPerChannel = liveContentList.size();
			}
			// The multi-angle check is skipped on an empty list.
			if(liveContentList.size() > 0)
			{
				//CHECK IF MULTIANGLE
				liveContentList = MultiAngleEventUtil.checkForMultiAngleEvent(liveContentList, this.tenantConfigurator);
			}
			System.currentTimeMillis();
			String jsonOutput = GetEpgOutputFormatter.bean2JSON(channelList,
					liveContentList, parameterChannel, maxResultsPerChannel, this.tenantConfigurator);
			// A null from the formatter raises its own 3053 error, but the catch below rewraps it
			// as 3021.
			if (jsonOutput == null)
			{

				throw new ActionException(
						this.systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);

			}
			return jsonOutput;
		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger, this.systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);

			throw new ActionException(
					this.systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
	}

	/**
	 * Returns each channel's id as a decimal string, in the same order as the channel list.
	 */
	private List<String> getChannelsIdList(List<Channel> chanelList)
	{
		List<String> idList = new ArrayList<String>(chanelList.size());
		for (int i = 0; i < chanelList.size(); i++)
		{
			idList.add(i, String.valueOf(chanelList.get(i).getChannelId().longValue()));
		}
		return idList;
	}
	
	/**
	 * Strips leading semicolons, stopping after 100, then trailing ones (only one when that cap
	 * was reached); e.g. ";;12;34;" becomes "12;34".
	 */
	private String TrimChannelId(String channelList)
	{
		String trimmedChannelIdList = channelList;
		int i=0;
		while(trimmedChannelIdList.indexOf(";")==0)
		{
			trimmedChannelIdList = trimmedChannelIdList.replaceFirst(";","");
			// se per 100 volte ho la stringa che inizia con ";" esco
			if ( (++i)==100 ) break; 
		}
		while(trimmedChannelIdList.length() > 0 && trimmedChannelIdList.lastIndexOf(";") == (trimmedChannelIdList.length()-1))
		{
			trimmedChannelIdList = trimmedChannelIdList.substring(0,trimmedChannelIdList.length()-1);
			if ( i==100 ) break; 

		}
		return trimmedChannelIdList;
	}
	
	/**
	 * Controllo se l'utente cerca di fare un'interrogazione su un range di date troppo ampio
	 * @param endTime, startTime
	 */
	private boolean validateInputDosAttack(String startTime, String endTime){
		// Returns true when the span from startTime to endTime (or to now if endTime is empty)
		// exceeds Constants.EPG_MAX_DAY_DOS whole days. Example: start 1000 and end 865000 differ
		// by 864000 seconds, which gives 10 days and passes only if the limit is 10 or more.
		boolean isAttack = false;
		Long endTimeMs = 0L;
		if(endTime!=null && !endTime.equals("")){
			endTimeMs = Long.valueOf(endTime)*1000;
		}else endTimeMs = System.currentTimeMillis();
		
		// validateRequest runs its own checks on startTime first; a non-numeric value makes
		// Long.valueOf throw, and the caller's catch reports that as error 3020.
		long startTimeMs = Long.valueOf(startTime)*1000;

		//calcolo la differenza 
		long diff = (endTimeMs) - (startTimeMs);
		
		//converto i millisecondi in secondi, minuti, ore e infine giorni e faccio un arrotondamento all'unita
		double diffInDay = ((diff / 1000) / 60) / 60 / 24;
		// The long divisions truncate, so the day count is already whole and rounding changes
		// nothing; a 36-hour span counts as 1 day.
		long giorni = Math.round(diffInDay);
		//prendo il valore limite delle giornate
		int daysMax = Integer.valueOf(Constants.EPG_MAX_DAY_DOS);
		if (giorni>daysMax) {
			isAttack = true;
		}
		
		return isAttack;
	}
}
