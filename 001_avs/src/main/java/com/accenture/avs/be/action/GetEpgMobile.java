/*
 * Serves a mobile electronic program guide. validateRequest reads and checks the query parameters
 * into instance fields. executeRequest must run after it on the same instance: it loads channels
 * and their live contents through EpgDAO and groups the contents per channel into an
 * EpgProgramMobile result. Channels come either from an explicit id list or from a one-based
 * start/end range, which is turned into an offset and a count. The grouping is one forward merge
 * over the contents list, capped per channel, and the result is returned as the bean when
 * responseType is BEAN, otherwise as JSON text.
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

public class GetEpgMobile extends GenericAction {
	
	private static Logger logger = Logger.getLogger(GetEpgMobile.class);
	private static final long serialVersionUID = 1L;
	/**
	 * Request state: the fields below are filled by validateRequest and read by executeRequest, so
	 * one instance serves one request.
	 */
	private HttpServletRequest request = null;
	private String startTime = null;
	private String endTime = null;
	private String parameterChannel = null;
	/**
	 * Zero means no cap; executeRequest then replaces it with the total number of loaded contents.
	 */
	private int maxResultsPerChannel = 0;
	private String channelId ;	
	private String startChannel;
	private String endChannel;
	/**
	 * Number of channels in the requested range, e.g. start 3 and end 7 give 7 - (3 - 1) = 5; it
	 * stays -1 when no range is sent.
	 */
	private int maxChannel = -1;

	/**
	 * Scratch fields reused on every loop iteration of executeRequest; each holds only the latest
	 * channel, content or list.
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
	String responseType=null;

	
	
	public GetEpgMobile( HttpServletRequest request, HttpServletResponse response) {
		super(request, response);
		this.request = request;
		this.response = response;
	}
	
	public void validateRequest() throws ActionException {
		try{
			// A missing responseType becomes empty so the later equalsIgnoreCase never sees null;
			// any value but BEAN yields JSON.
			if (request.getParameter("responseType") == null){
				responseType = "";
			}else {
				responseType = request.getParameter("responseType");
			}
			ConstantsParameter constantsParameter = tenantConfigurator.getConstantsParameter();
			if (request.getParameter(Constants.CHANNEL) == null){
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.CHANNEL);
			}else if (request.getParameter(Constants.CHANNEL).compareTo(Constants.OTTV) == 0){
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER+Constants.CHANNEL);
			}else{
				parameterChannel = request.getParameter(Constants.CHANNEL);
				}
			startTime = request.getParameter(Constants.START_TIME_STAMP);// START_TIME_STAMP
			endTime = request.getParameter(Constants.END_TIME_STAMP);// END_TIME_STAMP
		
			if (startTime == null) {
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.START_TIME_STAMP);
			}
			else if (startTime.equalsIgnoreCase("")){
				throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER+Constants.START_TIME_STAMP);
			}
			else validateNumberParameter(Constants.START_TIME_STAMP,startTime); 
			// endTime is optional; when it is absent or empty, executeRequest supplies a default.
			if(endTime!=null && !endTime.equals(""))
			validateNumberParameter(Constants.END_TIME_STAMP,endTime);
			validateStartTimeParameter(Constants.START_TIME_STAMP,startTime);
			
			channelId=request.getParameter(Constants.CHANNEL_ID);
			if(channelId!=null && !channelId.trim().equals("")){
				channelId=TrimChannelId(channelId);
			// Each piece must be an integer; input made only of semicolons trims to an empty
			// string, whose single empty piece fails parseInt and gives the invalid ChannelId
			// error.
			String[] channelControl=channelId.split(";");
			for (String string : channelControl) {
				try{
					Integer.parseInt(string);	
				}catch (java.lang.NumberFormatException j) {
					throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER+ " - ChannelId");
				}
			}
			// Commas make the list ready to pass straight to getChannelFromChannelId.
			channelId=channelId.replaceAll(";", ",");
			}
			 startChannel = request.getParameter(constantsParameter.START_CHANNEL);	
			 endChannel = request.getParameter(Constants.END_CHANNEL);
			 if(startChannel!=null && !startChannel.equals(""))
			 validateNumberParameter(constantsParameter.START_CHANNEL,startChannel);
			 if(endChannel!=null && !endChannel.equals(""))
			 validateNumberParameter(Constants.END_CHANNEL,endChannel);
			 if(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL)!= null) {
			 // A non-numeric value throws NumberFormatException, which the catch below turns into
			 // the generic 3020 validation error.
			 maxResultsPerChannel = Integer.parseInt(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL));
			 }
			 
			 // The range bounds must be sent together; whichever one is missing is named in the
			 // error.
			 if ((startChannel != null && endChannel == null) || (startChannel == null && endChannel != null)){
				 if (startChannel == null) throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER 
						 +constantsParameter.START_CHANNEL);
				 else throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3000_MISSING_PARAMETER +Constants.END_CHANNEL);
			 }					
			 if (startChannel != null){
				 if(Integer.parseInt(startChannel) < 1) 
					 throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3019_INVALID_PARAMETER+constantsParameter.START_CHANNEL);
				 if(startChannel!=null && endChannel!=null)
				 maxChannel = Integer.parseInt(endChannel) - (Integer.parseInt(startChannel) -1);
			 }										
		}catch(Exception e){
			LogUtil.errorLog(logger,tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			if(e instanceof ActionException){
				throw (ActionException)e;
			}else{
				 throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			 }
		}
	}

	public Object executeRequest() throws ActionException {
		List<Channel> channelList=null;
		List<LiveContentEPGMobile> liveContentList = new ArrayList<LiveContentEPGMobile>();
		String methodName = "executeRequest";		
		Calendar today = Calendar.getInstance();
			// Only a null or empty endTime gets the default of today at 23:59:00 local time, sent as epoch
			// seconds.
			if(endTime==null || endTime.equals("")){
				today.set(Calendar.HOUR_OF_DAY, 23);
				today.set(Calendar.MINUTE, 59);
				today.set(Calendar.SECOND, 0);
				today.set(Calendar.MILLISECOND, 0);
				String todaySeconds = String.valueOf(today.getTimeInMillis()/1000);
				endTime = todaySeconds;
			}
			int first = -1;
		try {if(startChannel!=null && !startChannel.equals(""))
				first=Integer.parseInt(startChannel)-1;
			// An explicit channel id list takes priority over the start/end range.
			if(channelId==null || channelId.trim().equals("")) 
				channelList = EpgDAO.getChannelsList(startTime,endTime,parameterChannel,first,maxChannel,tenantConfigurator);	
			else 
				channelList=EpgDAO.getChannelFromChannelId(startTime,endTime,parameterChannel,channelId.toString(),tenantConfigurator);
			if(channelList.size()>0){
				// Under 1000 channels the contents query is limited to their ids; at 1000 or more,
				// all contents in the time window are fetched and the merge below passes over
				// those of other channels.
				if(channelList.size()<1000){
				  liveContentList=EpgDAO.getLiveContentsFromChannelListMobile(startTime,endTime,getChannelIdList(channelList),tenantConfigurator);
				}else{
				  liveContentList=EpgDAO.getLiveContentsMobile(startTime,endTime,tenantConfigurator);
				}
			}
			EpgProgramMobile epgProgram = new EpgProgramMobile();
			epgProgram.setResultCode(Constants.OK);
			epgProgram.setMessage("");
			epgProgram.setErrorDescription("");
			long systemTyme = System.currentTimeMillis() / 1000;
			epgProgram.setSystemTime(String.valueOf(systemTyme));
		
			List<EpgProgramChListMobile> arrayChennelList = new ArrayList<EpgProgramChListMobile>();

			int j = 0;
			int k = 0;
			// Using the full content count as the cap means no channel can reach it.
			if (maxResultsPerChannel==0) {
				maxResultsPerChannel = liveContentList.size();
			}

			Iterator itUP = null;

			for(int i=0;i<channelList.size();i++){
				curretChannel = channelList.get(i);
				epgProgramList = new ArrayList<EpgProgramListMobile>();
				channelPlatformSet = channelList.get(i).getChannelPlatforms();
				urlPicture = "";
				// The picture URL comes from the first platform entry whose name equals the
				// channel parameter, ignoring case; without a match it stays empty.
				if (!channelPlatformSet.isEmpty()){
					
						itUP = channelPlatformSet.iterator();
					while (itUP.hasNext()){
						cp = (ChannelPlatform)itUP.next();
						if(cp.getCompId().getPlatformName().equalsIgnoreCase(parameterChannel)){
							urlPicture = cp.getPicturesUrl();
							break;
							}
					
					}

				}

				setRelLiveContentExtrats = new HashSet<RelLiveContentExtrat>();
				
				int maxCountert = 0;
				
				// k is not reset per channel: the walk over the contents continues from the previous channel
				if(k<liveContentList.size()){
					do{
						// The merge relies on channelList and liveContentList both being in
						// ascending channel id order. A larger content channel id ends this
						// channel without advancing k, so that content is examined again for the
						// next channel, while smaller ids are passed over.
						if(curretChannel.getChannelId() < liveContentList.get(k).getChannelId()){ 
							break;
						}
					if ((curretChannel.getChannelId()).equals(liveContentList.get(k).getChannelId())){
						currentLiveContent = liveContentList.get(k);
					
						// Contents beyond the cap are still passed by k++ but are not added.
						if (maxCountert<maxResultsPerChannel){
							
							setRelLiveContentExtrats = currentLiveContent.getRelLiveContentExtrats();

							pcExtendedRatings = "";

							if (!setRelLiveContentExtrats.isEmpty()){
								Iterator itCE = setRelLiveContentExtrats.iterator();
								while(itCE.hasNext()){
									relLiveContentExtratList = (RelLiveContentExtrat)itCE.next();
									// Joins the rating values with semicolons; e.g. values 12 and
									// 16 build "12;16;" and the trim below leaves "12;16".
									pcExtendedRatings += relLiveContentExtratList.getPcExtendedRating().getPcValue() + ";";
								}
							}
								
								if (!pcExtendedRatings.equalsIgnoreCase(""))
									pcExtendedRatings = pcExtendedRatings.substring(0, pcExtendedRatings.length()-1);
							
								epgList = new EpgProgramListMobile();
								epgList.setContentId(currentLiveContent.getLiveContentId());
								epgList.setTitle(ContentSubtitles.getLiveLine1EPG(currentLiveContent,tenantConfigurator));
								epgList.setSubtitle(ContentSubtitles.getLiveLine2EPG(currentLiveContent,curretChannel.getName(),tenantConfigurator));
								epgList.setDuration((int)currentLiveContent.getDuration());
								// Start and end are sent in epoch seconds, by dividing the
								// millisecond values by 1000.
								epgList.setStartTime(currentLiveContent.getStartTime().getTime()/1000);
								epgList.setEndTime(currentLiveContent.getEndTime().getTime()/1000);
								epgList.setIsEncrypted("Y");
								epgList.setIsHD(currentLiveContent.getIsHd());
								// The parental level string must hold an integer after trimming;
								// otherwise the NumberFormatException ends the request with the
								// 3021 error.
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
					}while(k==liveContentList.size()?false:true) ;
					
				}
				
				// Channels without any programmes are left out; j is the index of the entry just
				// added, so it equals the list size minus one.
				if (epgProgramList.size()>0){
					programChL = new EpgProgramChListMobile();
					programChL.setChannelId(channelList.get(i).getChannelId().toString());
					arrayChennelList.add(programChL);
					arrayChennelList.get(j).setProgramList(epgProgramList);
					j++;
					}
				
				}

				EpgProgramResultObjMobile resultObj = new EpgProgramResultObjMobile();
				epgProgram.setResultObj(resultObj);
				resultObj.setChannelList(arrayChennelList);

				// responseType is non-null only because validateRequest set it, so that method
				// must have run first.
				if (responseType.equalsIgnoreCase("BEAN")) {
					LogUtil.commonDebugLog(logger, methodName,"responseType=bean");
				return epgProgram;
				}

			else {
				String jsonOutput = null;
				jsonOutput = GetEpgMobileOutputFormatter.bean2JSON(epgProgram,tenantConfigurator) ;
				// A null formatter result throws here, but the catch below logs it and rethrows
				// with the 3021 message instead.
				if (jsonOutput == null)	throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
				return  jsonOutput;
				}
			
		}catch(Exception e){
			LogUtil.errorLog(logger,tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
			 throw new ActionException(tenantConfigurator.getSystemMessages().ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);

		}
	
	
	}
	/**
	 * Builds a comma-separated id list, e.g. ids 4 and 9 give "4,9," and then "4,9"; an empty list
	 * would make substring fail, so it is only called when channels were found.
	 */
	private String getChannelIdList(List<Channel> chanelList) {
		String idList="";
		for(int i=0;i<chanelList.size();i++){
			idList=idList+chanelList.get(i).getChannelId()+",";
		}
		idList=idList.substring(0, idList.length()-1);
		return idList;
	}
	/**
	 * Strips leading and trailing semicolons, e.g. ";;5;7;" becomes "5;7".
	 */
	private String TrimChannelId(String channelList){
				
		String trimmedChannelIdList = channelList;		
		// Controlla se il primo carattere della lista è';'		
		int i = 0;
		// Removes one leading semicolon per pass, stopping after 100 removals.
		while (trimmedChannelIdList.indexOf(";") == 0){
			trimmedChannelIdList = trimmedChannelIdList.replaceFirst(";", "");
			i += 1;
			if (i == 100) break;
		}
		// Controlla se l'ultimo carattere e' ';'
		while (trimmedChannelIdList.length() > 0 && trimmedChannelIdList.lastIndexOf(";") == (trimmedChannelIdList.length()-1)){			
			trimmedChannelIdList = trimmedChannelIdList.substring(0,trimmedChannelIdList.length()-1);
			if (i == 100) break;			
			}				
		
		return trimmedChannelIdList;
	}
}
