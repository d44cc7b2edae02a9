/*
 * Builds a mobile EPG response for one platform. validateRequest checks the request and stores the
 * parameters in instance fields, then executeRequest loads channels and their live contents via
 * EpgDAO. executeRequest assembles an EpgProgramMobile bean itself, with one
 * EpgProgramChListMobile per channel holding EpgProgramListMobile entries. Contents are matched to
 * channels by a single forward merge walk, so it relies on both lists being in the same ascending
 * channel-id order. Many instance fields serve only as scratch variables of that walk and are
 * overwritten for each channel and content. The result is returned as the bean when responseType
 * is BEAN, otherwise as a JSON string.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.LiveContentEPGMobile;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.dao.EpgDAO;
import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetEpgMobileOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.EpgProgramChListMobile;
import com.accenture.avs.be.json.EpgProgramListMobile;
import com.accenture.avs.be.json.EpgProgramMobile;
import com.accenture.avs.be.json.EpgProgramResultObjMobile;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class GetEpgKpnMobile extends GenericAction
{

	private static Logger logger = Logger.getLogger(GetEpgKpnMobile.class);
	private static final long serialVersionUID = 1L;
	private HttpServletRequest request = null;
	private String startTime = null;
	private String endTime = null;
	private String parameterChannel = null;
	/**
	 * Programme cap per channel; 0 means unlimited and is replaced by the total content count in
	 * executeRequest.
	 */
	private int maxResultsPerChannel = 0;
	private String channelId;
	private String startChannel;
	private String endChannel;
	/**
	 * Size of the one-based channel window, endChannel - startChannel + 1, or -1 when no window is
	 * given.
	 */
	private int maxChannel = -1;
	/**
	 * The fields from here down hold per-iteration values of the channel and content loop in
	 * executeRequest; they carry no meaning outside it.
	 */
	private Channel curretChannel = null;
	private List<EpgProgramListMobile> epgProgramList = null;
	private Set<ChannelPlatform> channelPlatformSet = null;
	private String urlPicture = null;
	private ChannelPlatform cp = null;
	private Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;
	private LiveContentEPGMobile currentLiveContent = null;
	private String pcExtendedRatings = null;
	private RelLiveContentExtrat relLiveContentExtratList = null;
	private EpgProgramListMobile epgList = null;
	private EpgProgramChListMobile programChL = null;
	/**
	 * "BEAN" in any case makes executeRequest return the bean; empty or anything else gives JSON.
	 */
	String responseType = null;

	public GetEpgKpnMobile(HttpServletRequest request, HttpServletResponse response)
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

			// get response Type
			if (request.getParameter("responseType") == null)
			{
				responseType = "";
			}
			else
			{
				responseType = request.getParameter("responseType");
			}
			ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();

			// channel nullo
			if (request.getParameter(Constants.CHANNEL) == null)
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.CHANNEL);
			// channel e ottv non puo essere uguale
			if (request.getParameter(Constants.CHANNEL).compareTo(Constants.OTTV) == 0)
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER
								+ Constants.CHANNEL);
			this.parameterChannel = request.getParameter(Constants.CHANNEL);
			this.startTime = request.getParameter(Constants.START_TIME_STAMP);
			this.endTime = request.getParameter(Constants.END_TIME_STAMP);

			// Validate startTimeStamp parameter

			// startTime nullo
			if (this.startTime == null)
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.START_TIME_STAMP);
			// startTime uguale ""
			if (this.startTime.equalsIgnoreCase(""))
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER
								+ Constants.START_TIME_STAMP);
			// recupero eccezione se valore illegale
			// Validazione numero intero
			validateNumberParameter(Constants.START_TIME_STAMP, this.startTime);


			// Validation end time
			if (endTime != null && !endTime.equals(""))
			{
				// Validate parameter
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			}

			// Runs only after both timestamps have passed the numeric check.
			validateStartTimeParameter(Constants.START_TIME_STAMP, this.startTime);

			
			channelId = request.getParameter(Constants.CHANNEL_ID);
			//se il parametro e diverso da null e non vuoto
			if(channelId != null && !channelId.trim().equals("")){
				//rimuovo eventuali caratteri ; presenti all'inizio e/o alla fine
				channelId=TrimChannelId(channelId);
				//controllo i valori dei channel_id  siano tutti numerici 
				String []channelControl = channelId.split(";");
				// Every segment must parse as an int; an empty one from "1;;2", or ";;;" which
				// trims to "", is rejected as an invalid ChannelId.
				for(String id: channelControl){
					try{
						Integer.parseInt(id);
					}catch(NumberFormatException e){
						throw new ActionException(
								tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER+" - ChannelId");
					}
				}
				//per la chiamata al DAO tolgo i ";" e li trasformo i ","
				channelId = channelId.replaceAll(";", ",");
			}
			// Validate channel parameters
			this.startChannel = request.getParameter(constantsParameter.START_CHANNEL);
			this.endChannel = request.getParameter(Constants.END_CHANNEL);
			if (startChannel != null && !startChannel.equals(""))
			{
				// Validate parameter
				validateNumberParameter(constantsParameter.START_CHANNEL, startChannel);
			}
			if (endChannel != null && !endChannel.equals(""))
			{
				// Validate parameter
				validateNumberParameter(Constants.END_CHANNEL, endChannel);
			}

			// A non-numeric value throws NumberFormatException, which the catch wraps as the
			// generic 3020 error.
			if (request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL) != null)
			{
				this.maxResultsPerChannel = Integer.parseInt(request.getParameter(
						Constants.MAX_RESULTS_PER_CHANNEL));
			}

			// The two channel positions must be given together; a lone one is reported as the
			// missing other.
			if ((startChannel != null && endChannel == null)
					|| (startChannel == null && endChannel != null))
			{
				if (startChannel == null)
					throw new ActionException(
							tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ constantsParameter.START_CHANNEL);
				else
					throw new ActionException(
							tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER
									+ Constants.END_CHANNEL);
			}
			if (startChannel != null)
			{
				if (Integer.parseInt(startChannel) < 1)
					throw new ActionException(
							tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER
									+ constantsParameter.START_CHANNEL);
				if (startChannel != null && endChannel != null)
				{
					// Example: positions 2 to 4 give maxChannel 3.
					this.maxChannel = Integer.parseInt(endChannel) - Integer.parseInt(startChannel) + 1;
				}

			}
		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger,
					tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR,
					e);
			// Keeps specific ActionException messages and maps other failures to the generic
			// validation error.
			if (e instanceof ActionException)
				throw (ActionException) e;
			else
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
		}
	}

	public Object executeRequest() throws ActionException
	{
		List<Channel> channelList = null;

		List<LiveContentEPGMobile> liveContentList = new ArrayList<LiveContentEPGMobile>();
		final String methodName = "executeRequest";
		Iterator itUP = null;
		Calendar today = Calendar.getInstance();
		// No end time means the span ends at 23:59:00 today in the default time zone, written back
		// into endTime in epoch seconds.
		if (endTime == null || endTime.equals(""))
		{
			today.set(Calendar.HOUR_OF_DAY, 23);
			today.set(Calendar.MINUTE, 59);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			String todaySeconds = String.valueOf(today.getTimeInMillis() / 1000);
			endTime = todaySeconds;
		}

		int first = -1;
		try
		{
			if (startChannel != null && !startChannel.equals(""))
			{
				// Zero-based offset for the DAO, e.g. start position 1 becomes 0.
				first = Integer.parseInt(startChannel) - 1;
			}

			if (channelId == null || channelId.trim().equals(""))
			{
				// Select Channels to display
				channelList = EpgDAO.getChannelsList(startTime, endTime, parameterChannel, first,
						maxChannel, this.tenantConfigurator);
			}
			else
			{
				// Prendo solo i record con un certo channel_id
				channelList = EpgDAO.getChannelFromChannelId(startTime, endTime, parameterChannel, channelId.toString(), this.tenantConfigurator);
			}
			
			// Add all liveContents for the displayed channels
			if (channelList.size() > 0)
			{
				// Under 1000 channels, contents are fetched for the listed ids only; otherwise all
				// contents of the time span are fetched.
				if (channelList.size() < 1000)
					liveContentList = EpgDAO.getLiveContentsFromChannelListMobile(startTime,
							endTime, getChannelIdList(channelList), this.tenantConfigurator);
				else
					liveContentList = EpgDAO.getLiveContentsMobile(startTime,
							endTime, this.tenantConfigurator);
			}

			// CREATE THE LIST OF EpgProgramList

			EpgProgramMobile epgProgram = new EpgProgramMobile();

			// The header holds fixed success values; failures never reach the caller through it,
			// since the catch throws instead.
			epgProgram.setResultCode(Constants.OK);
			epgProgram.setMessage("");
			epgProgram.setErrorDescription("");

			// set the SystemTime in seconds
			long systemTyme = System.currentTimeMillis() / 1000;
			// Server time in epoch seconds.
			epgProgram.setSystemTime(String.valueOf(systemTyme));

			List<EpgProgramChListMobile> arrayChennelList = new ArrayList<EpgProgramChListMobile>();

			// j counts channels already added to arrayChennelList; k is the position in
			// liveContentList, shared across all channels and never reset.
			int j = 0, k = 0;
			// Zero means no cap; one channel can never exceed the total content count.
			if (maxResultsPerChannel == 0)
			{
				maxResultsPerChannel = liveContentList.size();
			}

			// ITERATION FOR CHANNEL LIST
			for (int i = 0; i < channelList.size(); i++)
			{
				curretChannel = channelList.get(i);
				epgProgramList = new ArrayList<EpgProgramListMobile>();

				/*
				 * REMARK: cercare, se presente, il channelplatform del channel
				 * con il parametro parameterChannel; in caso definire il
				 * pictureUrl altrimenti assegnare "".
				 */
				channelPlatformSet = channelList.get(i).getChannelPlatforms();
				// The picture URL comes from the first of the channel's platforms whose name
				// matches parameterChannel, ignoring case; with no match it stays "".
				urlPicture = "";
				if (!channelPlatformSet.isEmpty())
				{
					itUP = channelPlatformSet.iterator();
					while (itUP.hasNext())
					{
						cp = (ChannelPlatform) itUP.next();
						if (cp.getCompId().getPlatformName().equalsIgnoreCase(parameterChannel))
						{
							urlPicture = cp.getPicturesUrl();
							break;
						}
					}
				}

				// ITEARATION FOR LIVE CONTENT LIST
				setRelLiveContentExtrats = new HashSet<RelLiveContentExtrat>();
				// Counts programmes added for this channel, checked against maxResultsPerChannel.
				int maxCountert = 0;

				/*
				 * SKIP ALL CURRENT LIVE CONTENTS RELATIVE TO PREVIOUS CHANNEL
				 * PROCESSING
				 */
				if (k < liveContentList.size())
				{
					// Merge walk: contents with a smaller channel id are skipped, matching ones
					// are added, and the first larger id ends this channel's pass with k left on
					// it for the next channel. Example: channels 5 and 7 with content channel ids
					// 5,5,6,7 give channel 5 the first two; for channel 7 the walk skips 6, adds 7
					// and stops when k reaches 4.
					do
					{

						// SE LA CHIAVE PRIMARIA DEL CONTENUTO TV
						// E' MAGGIORE DELLA CHIAVE PRIMARIA DEL CANALE
						// ESCO DAL WHILE
						if (curretChannel.getChannelId() < liveContentList.get(k).getChannelId())
						{
							break;
						}
						/*
						 * SE LE CHIAVI PRIMARIE DI CONTENUTO TV E CANALE SONO
						 * UGUALI AGGIUNGO ALLA lista of Epg Program il
						 * contenuto tv
						 */
						if (curretChannel.getChannelId().equals(
								liveContentList.get(k).getChannelId()))
						{
							currentLiveContent = liveContentList.get(k);

							// Contents past the cap still advance k below, so they are consumed
							// without being added.
							if (maxCountert < maxResultsPerChannel)
							{
								setRelLiveContentExtrats = currentLiveContent.getRelLiveContentExtrats();
								pcExtendedRatings = "";
								if (!setRelLiveContentExtrats.isEmpty())
								{
									Iterator itCE = setRelLiveContentExtrats.iterator();

									while (itCE.hasNext())
									{
										relLiveContentExtratList = (RelLiveContentExtrat) itCE.next();

										// Joins the rating values with ";" in the set's iteration
										// order, e.g. A and B give "A;B;", and the trailing
										// separator is cut below to give "A;B".
										pcExtendedRatings = pcExtendedRatings
												+ relLiveContentExtratList.getPcExtendedRating().getPcValue()
												+ ";";
									}

								}

								if (!pcExtendedRatings.equalsIgnoreCase(""))
								{
									pcExtendedRatings = pcExtendedRatings.substring(0, pcExtendedRatings.length() - 1);
								}
								epgList = new EpgProgramListMobile();
								epgList.setContentId(currentLiveContent.getLiveContentId());
								epgList.setTitle(ContentSubtitles.getLiveLine1EPG(
										currentLiveContent, this.tenantConfigurator));
								epgList.setSubtitle(ContentSubtitles.getLiveLine2EPG(
										currentLiveContent, curretChannel.getName(),this.tenantConfigurator));
								epgList.setDuration(((int) currentLiveContent.getDuration()));
								// Dates are converted from milliseconds to epoch seconds.
								epgList.setStartTime(currentLiveContent.getStartTime().getTime() / 1000);
								epgList.setEndTime(currentLiveContent.getEndTime().getTime() / 1000);

								epgList.setIsEncrypted("Y");
								epgList.setIsHD(currentLiveContent.getIsHd());
								// The parental level string is trimmed and parsed; a non-numeric
								// value throws and ends the whole request with error 3021.
								epgList.setPcLevelEpg(Integer.valueOf(currentLiveContent.getPcLevelBean().trim()));
								epgList.setUrlPictures(urlPicture);
								epgList.setExternalContentId(String.valueOf(currentLiveContent.getExternalContentId()));
								epgList.setPcExtendedRatings(pcExtendedRatings);
								epgList.setTrailerId("");
								epgProgramList.add(epgList);
								maxCountert++;
							}
						}
						k++;

					}
					while (k != liveContentList.size());
				}

				// Channels with no programmes in the span are left out of the result.
				if (epgProgramList.size() > 0 )
				{
				// add channel to the programCH List
					programChL = new EpgProgramChListMobile();
					programChL.setChannelId((channelList.get(i)).getChannelId().toString());
					// j equals the list size before this add, so get(j) on the next line reaches
					// the entry just appended.
					arrayChennelList.add(programChL);
				// Add to Program Channel List the Epg Program List
					arrayChennelList.get(j).setProgramList(epgProgramList);
					j++;
				}
			}

			// Add channel Program List to channel List
			EpgProgramResultObjMobile resultObj = new EpgProgramResultObjMobile();
			// The result object is attached before its channel list is set; both refer to the same
			// instance, so the order does not matter.
			epgProgram.setResultObj(resultObj);
			resultObj.setChannelList(arrayChennelList);

			// responseType is never null here, because validateRequest stores "" when it is
			// absent.
			if (responseType.equalsIgnoreCase("BEAN"))
			{
				if (logger.isDebugEnabled())
					LogUtil.commonDebugLog(logger, methodName, "responseType=bean");
				return epgProgram;
			}

			// response type bean2jason
			String jsonOutput = GetEpgMobileOutputFormatter.bean2JSON(epgProgram, this.tenantConfigurator);
			if (jsonOutput == null)
			{

				// A null from the formatter raises 3053, which the catch below replaces with 3021.
				throw new ActionException(
						tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);

			}
			return jsonOutput;
		}
		catch (Exception e)
		{
			LogUtil.errorLog(logger,
					tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,
					e);

			throw new ActionException(
					tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		}

	}

	/**
	 * Joins channel ids with commas, e.g. "5,7". The list must not be empty, since cutting the
	 * last comma from "" would throw; the caller invokes it only when channels exist.
	 */
	private String getChannelIdList(List<Channel> chanelList)
	{
		String idList = "";
		for (int i = 0; i < chanelList.size(); i++)
		{
			idList = idList + chanelList.get(i).getChannelId() + ",";
		}
		idList = idList.substring(0, idList.length() - 1);

		return idList;
	}
	
	/**
	 * Strips leading semicolons, at most 100, then trailing ones (only one if that cap was hit);
	 * ";;12;34;" becomes "12;34".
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


}
