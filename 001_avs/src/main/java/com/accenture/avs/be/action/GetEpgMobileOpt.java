/*
 * Answers an electronic programme guide request for mobile clients by turning request parameters
 * into a per-channel programme list serialized as JSON. validateRequest must run first: it checks
 * and normalizes the parameters into fields that executeRequest reads. executeRequest loads the
 * channels, then the live contents in the time window, and merges the two lists with one shared
 * cursor. Both lists are expected in ascending channel id order. Each kept programme becomes a
 * compact entry with one-letter fields, grouped under its channel id, and channels with no
 * programmes are left out of the output.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.LiveContentEPGMobile;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.dao.EpgDAO;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetEpgMobileOutputFormatterOpt;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.EpgProgramChListMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramListMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramResultObjMobileOpt;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetEpgMobileOpt extends GenericAction {

	private static final long serialVersionUID = 1L;

	private HttpServletRequest request = null;

	private String startTime = null;

	private String endTime = null;

	private String parameterChannel = null;

	/**
	 * Zero means no per-channel cap; executeRequest then replaces it with the total number of live
	 * contents.
	 */
	private int maxResultsPerChannel = 0;

	private String channelId;

	private String startChannel;

	private String endChannel;

	/**
	 * Stays -1 unless both start and end channel are given, in which case it holds the size of the
	 * requested channel range.
	 */
	private int maxChannel = -1;

	/**
	 * This field and the ones below it hold per-channel and per-programme working state;
	 * executeRequest reassigns them on every iteration of its merge loop.
	 */
	private Channel curretChannel = null;

	private List<EpgProgramListMobileOpt> epgProgramList = null;

	private Set<ChannelPlatform> channelPlatformSet = null;

	private ChannelPlatform cp = null;

	private Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;

	private LiveContentEPGMobile currentLiveContent = null;

	private String pcExtendedRatings = null;

	private RelLiveContentExtrat relLiveContentExtratList = null;

	private EpgProgramListMobileOpt epgList = null;

	private EpgProgramChListMobileOpt programChL = null;

	String responseType = null;

	public GetEpgMobileOpt(HttpServletRequest request,
			HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}

	/* Validate tutti i parametri */
	@Override
	public void validateRequest() throws ActionException {
		try {

			// The channel parameter is required and is also the platform name used later to pick a
			// channel platform.
			if (request.getParameter(Constants.CHANNEL) == null) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.CHANNEL);
			} else {
				parameterChannel = request.getParameter(Constants.CHANNEL);
			}

			startTime = request.getParameter(Constants.START_TIME_STAMP);
			endTime = request.getParameter(Constants.END_TIME_STAMP);

			// The start time must be present, non-empty and numeric, while the end time is
			// optional and only checked for being numeric when supplied.
			if (startTime == null) {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.START_TIME_STAMP);
			} else {
				if (startTime.equalsIgnoreCase("")) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ Constants.START_TIME_STAMP);
				} else {
					validateNumberParameter(Constants.START_TIME_STAMP,
							startTime);
				}

			}
			if ((endTime != null) && (!endTime.equals(""))) {
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			}

			// Runs only after the numeric check, so it always receives a non-empty numeric string.
			validateStartTimeParameter(Constants.START_TIME_STAMP, startTime);

			channelId = request.getParameter(Constants.CHANNEL_ID);
			// A list such as ";12;34;" is trimmed to "12;34", each part must parse as an int, and
			// it becomes "12,34"; an empty part, as in "12;;34", fails parsing and gives error
			// 3019.
			if ((channelId != null) && (!channelId.trim().equals(""))) {
				channelId = TrimChannelId(channelId);
				String[] channelControl = channelId.split(";");
				for (String string : channelControl) {
					try {
						Integer.parseInt(string);
					} catch (NumberFormatException e) {
						throw new ActionException(
								systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
										+ " - ChannelId");
					}
				}
				// The DAO receives the ids comma-separated.
				channelId = channelId.replaceAll(";", ",");
			}

			startChannel = request.getParameter(constantsParameter.START_CHANNEL);
			endChannel = request.getParameter(Constants.END_CHANNEL);

			if ((startChannel != null) && (!startChannel.equals(""))) {
				validateNumberParameter(constantsParameter.START_CHANNEL,
						startChannel);
			}

			if (endChannel != null && (!endChannel.equals(""))) {
				validateNumberParameter(Constants.END_CHANNEL, endChannel);
			}

			if (request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL) != null) {
				maxResultsPerChannel = Integer.parseInt(request
						.getParameter(Constants.MAX_RESULTS_PER_CHANNEL));
			}

			// Start and end channel must be given together; if only one is present, the error
			// names the one that is missing.
			if( (startChannel != null && endChannel == null) || 
					(startChannel == null && endChannel != null)){
				
					if(startChannel == null){
						throw new ActionException(
								systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
										+ constantsParameter.START_CHANNEL);
					}
					else{
						throw new ActionException(
								systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER
										+ Constants.END_CHANNEL);
					}
			}
			// With start 3 and end 7, maxChannel is 7 - 3 + 1 = 5. An empty start value skips the
			// numeric check above but fails parseInt here, which ends in the generic 3020 error.
			if (startChannel != null) {

				if (Integer.parseInt(startChannel) < 1) {
					throw new ActionException(
							systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER
									+ constantsParameter.START_CHANNEL);
				}

				if (startChannel != null && endChannel != null) {
					maxChannel = Integer.parseInt(endChannel)
							- Integer.parseInt(startChannel) + 1;
				}
			}

		} catch (Exception e) {
			LogUtil.writeErrorLog(GetEpgMobileOpt.class,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// ActionExceptions keep their specific message; any other failure, such as a
			// non-numeric max results value, is reported as the generic 3020 error.
			if (e instanceof ActionException) {
				throw (ActionException) e;
			} else {
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}

	}

	@Override
	public Object executeRequest() throws ActionException {

		String jsonOutput = "";
		EpgProgramResultObjMobileOpt resultObj = null;
		EpgProgramMobileOpt epgProgram = null;
		List<EpgProgramChListMobileOpt> arrayChennelList = null;
		List<Channel> channelList = null;
		List<LiveContentEPGMobile> liveContentList = new ArrayList<LiveContentEPGMobile>();
		String todaySeconds = "";
		Calendar today = Calendar.getInstance();
		int first = -1;

		// With no end time, the window ends today at 23:59:00 in the server's default time zone,
		// expressed in epoch seconds.
		if (endTime == null || endTime.equals("")) {
			today.set(Calendar.HOUR_OF_DAY, 23);
			today.set(Calendar.MINUTE, 59);
			today.set(Calendar.SECOND, 00);
			today.set(Calendar.MILLISECOND, 0);
			todaySeconds = String.valueOf(today.getTimeInMillis() / 1000L);
			endTime = todaySeconds;
		}

		try {
			
			// Converts the one-based start channel into a zero-based offset; -1 is passed when no
			// range was requested.
			if (startChannel != null && !startChannel.equals("")) {
				first = Integer.parseInt(startChannel) - 1;
			}

			// Explicit channel ids take precedence over the paged channel query, and the range
			// values are ignored in that case.
			if (channelId == null || channelId.trim().equals("")) {
				channelList = EpgDAO.getChannelsList(startTime, endTime,
						parameterChannel, first, maxChannel,
						tenantConfigurator);
			} else {
				channelList = EpgDAO.getChannelFromChannelId(startTime,
						endTime, parameterChannel, channelId.toString(),
						tenantConfigurator);
			}

			if (channelList.size() > 0) {
				// Below 1000 channels the contents are fetched for the listed ids only; at 1000 or
				// more, every live content in the window is fetched, and the merge below drops
				// those whose channel is not in the list.
				if (channelList.size() < 1000)
					liveContentList = EpgDAO
							.getLiveContentsFromChannelListMobile(startTime,
									endTime, getChannelIdList(channelList),
									tenantConfigurator);
				else {
					liveContentList = EpgDAO
							.getLiveContentsMobile(startTime, endTime,
									tenantConfigurator);
				}

			}

			epgProgram = new EpgProgramMobileOpt();
			epgProgram.setResultCode(Constants.OK);
			epgProgram.setMessage("");
			epgProgram.setErrorDescription("");
			long systemTyme = System.currentTimeMillis() / 1000L;
			epgProgram.setSystemTime(String.valueOf(systemTyme));

			arrayChennelList = new ArrayList<EpgProgramChListMobileOpt>();

			int j = 0;
			int k = 0;

			// With no cap requested, the total content count works as an unreachable limit.
			if (maxResultsPerChannel == 0) {
				maxResultsPerChannel = liveContentList.size();
			}

			Iterator<ChannelPlatform> itUP = null;
			// Merge step: k is shared across all channels and never moves back, so each live
			// content is visited at most once overall.
			for (int i = 0; i < channelList.size(); i++) {
				curretChannel = channelList.get(i);
				epgProgramList = new ArrayList<EpgProgramListMobileOpt>();
				channelPlatformSet = channelList.get(i).getChannelPlatforms();
				// Stops at the first platform whose name matches the channel parameter, ignoring
				// case; if none matches, cp is left on the last platform iterated.
				if (!channelPlatformSet.isEmpty()) {
					itUP = channelPlatformSet.iterator();
					while (itUP.hasNext()) {
						cp = itUP.next();
						if (cp.getCompId().getPlatformName()
								.equalsIgnoreCase(parameterChannel))
							break;
					}
				}
				setRelLiveContentExtrats = new HashSet<RelLiveContentExtrat>();
				int maxCountert = 0;

				// Contents whose channel id is lower than the current channel are passed over by
				// k++ without a match, which skips contents for channels that are not in the list.
				if (k < liveContentList.size()) {
					do {
						// A higher channel id means the current channel has no more contents, so
						// the loop leaves k in place for the next channel.
						if (curretChannel.getChannelId() < liveContentList.get(
								k).getChannelId())
							// sort ascendig by channel id
							break;

						if (curretChannel.getChannelId().equals(
								liveContentList.get(k).getChannelId())) {
							currentLiveContent = liveContentList.get(k);
							// Contents beyond the cap still advance k, so they are skipped rather
							// than carried over to the next channel.
							if (maxCountert < maxResultsPerChannel) {
								setRelLiveContentExtrats = currentLiveContent
										.getRelLiveContentExtrats();
								pcExtendedRatings = "";
								// Joins the rating values with ";" and drops the final separator,
								// so values v1 and v2 give "v1;v2", and no ratings give an empty
								// string.
								if (!setRelLiveContentExtrats.isEmpty()) {
									Iterator<RelLiveContentExtrat> itCE = setRelLiveContentExtrats
											.iterator();
									while (itCE.hasNext()) {
										relLiveContentExtratList = itCE.next();
										pcExtendedRatings = pcExtendedRatings
												+ relLiveContentExtratList
														.getPcExtendedRating()
														.getPcValue() + ";";
									}
								}
								if (!pcExtendedRatings.equalsIgnoreCase(""))
									pcExtendedRatings = pcExtendedRatings
											.substring(0, pcExtendedRatings
													.length() - 1);

								epgList = new EpgProgramListMobileOpt();
								epgList.setI(currentLiveContent.getLiveContentId());
								
								epgList.setT(ContentSubtitles
										.getLiveLine1EPG(currentLiveContent,
												tenantConfigurator));
								epgList.setL((int) currentLiveContent
										.getDuration());
								// Start and end times are sent as epoch seconds.
								epgList.setS(currentLiveContent.getStartTime()
										.getTime() / 1000L);
								epgList.setE(currentLiveContent.getEndTime()
										.getTime() / 1000L);
								// The parental control level is stored as text; it is trimmed and
								// must parse as an integer, or the whole request fails with error
								// 3021.
								epgList.setP(Integer.valueOf(currentLiveContent
										.getPcLevelBean().trim()));
								epgList.setX(String
										.valueOf(currentLiveContent
												.getExternalContentId()));
								epgList.setR(pcExtendedRatings);
											
								
								// Y concatenates the two values DateUtil.setNLData returns for the
								// start and end times, each produced with the pattern HHmm.
								epgList.setY(DateUtil.setNLData(currentLiveContent
										.getStartTime().getTime(), "HHmm")
										+ DateUtil.setNLData(currentLiveContent
												.getEndTime().getTime(), "HHmm"));
									
								
								epgProgramList.add(epgList);
								maxCountert++;
							}

						}
						k++;
						if ( k == liveContentList.size())
							break;
					} while (true);
				}

				// Channels with no kept programmes are skipped, so j counts only added entries and
				// get(j) always refers to the entry just added.
				if (!(epgProgramList.size() > 0)) {
					continue;
				}
				programChL = new EpgProgramChListMobileOpt();
				programChL.setCId(channelList.get(i).getChannelId().toString());
				arrayChennelList.add(programChL);
				arrayChennelList.get(j).setPrograms(epgProgramList);
				j++;
			}
			resultObj = new EpgProgramResultObjMobileOpt();
			epgProgram.setResultObj(resultObj);
			resultObj.setChannelList(arrayChennelList);

			// A null serialization raises 3053, but the catch below reports it as 3021 like every
			// other failure here.
			jsonOutput = GetEpgMobileOutputFormatterOpt.bean2JSON(epgProgram);
			if (jsonOutput == null)
				throw new ActionException(
						systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);

		} catch (Exception e) {
			LogUtil.writeErrorLog(GetEpgMobileOpt.class,
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);
			throw new ActionException(
					systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}
		return jsonOutput;
	}

	/**
	 * Builds a comma-separated id list, for example channels 5 and 9 give "5,9"; an empty list
	 * would make substring throw, so it is only called when at least one channel exists.
	 */
	private String getChannelIdList(List<Channel> chanelList) {
		String idList = "";
		for (int i = 0; i < chanelList.size(); i++) {
			idList = idList + chanelList.get(i).getChannelId() + ",";
		}
		idList = idList.substring(0, idList.length() - 1);
		return idList;
	}
	
	/**
	 * Strips leading and then trailing semicolons, for example ";;7;8;" becomes "7;8"; the leading
	 * loop stops after at most 100 removals, and inner separators are kept.
	 */
	private String TrimChannelId (String channelList){
		String trimmedChannelIdList = channelList;
		int i = 0;
		
		while(trimmedChannelIdList.indexOf(";") == 0){
			trimmedChannelIdList = trimmedChannelIdList.replaceFirst(";", "");
			i++;
			if (i==100)
				break;
		}
		
		while(trimmedChannelIdList.length() > 0 && trimmedChannelIdList.lastIndexOf(";") == (trimmedChannelIdList.length() - 1)){
			trimmedChannelIdList = trimmedChannelIdList.substring(0, trimmedChannelIdList.length() - 1);
			
			if (i==100)
				break;
		}
		return trimmedChannelIdList;
	}

}
