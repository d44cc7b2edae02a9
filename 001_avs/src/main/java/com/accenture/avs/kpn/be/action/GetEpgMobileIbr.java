package com.accenture.avs.kpn.be.action;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.LiveContentEPGMobile;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.dao.EpgDAO;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.formatter.GetEpgMobileOutputFormatterIbr;
import com.accenture.avs.kpn.be.json.EpgProgramChListMobileIbr;
import com.accenture.avs.kpn.be.json.EpgProgramListMobileIbr;
import com.accenture.avs.kpn.be.json.EpgProgramMobileIbr;
import com.accenture.avs.kpn.be.json.EpgProgramResultObjMobileIbr;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 *
 * Title: GetEpgMobileIbr<br>
 * Returns the mobile EPG as compact pipe-separated program lines per channel<br>
 *
 */
public class GetEpgMobileIbr extends GenericAction {

	/**
	 * long value
	 */
	private static final long serialVersionUID = 1L;

	private static Logger logger = Logger.getLogger(GetEpgMobileIbr.class);
	private HttpServletRequest request = null;

	private String startTime = null;
	private String endTime = null;

	private String parameterChannel = null;
	private int maxResultsPerChannel =  0;
	private String channelId;
	private String startChannel;
	private String endChannel;
	private int maxChannel = -1;


	/**
	 * Indicates the current Channel object used in the Action procedure
	 */
	private Channel curretChannel = null;
	/**
	 * List of Mobile EPGProgram object used in the Action procedure
	 */
	private List<EpgProgramListMobileIbr> epgProgramList = null;
	/**
	 * Indicates the set of Channel platforms associated with this specific channel
	 */
	private Set<ChannelPlatform> channelPlatformSet = null;
	/**
	 * Indicates the URL of the pictures for the requested platform
	 */
	private String urlPicture = null;
	/**
	 * Indicates the current ChannelPlatform object used in the Action procedure
	 */
	private ChannelPlatform cp = null;

	/**
	 * Indicates the Set of Live Content Extrats
	 */
	private Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;
	/**
	 * Indicates the current LiveContentEPGMobile object used in the Action procedure
	 */
	private LiveContentEPGMobile currentLiveContent = null;
	/**
	 * Indicates the Extended Rating String related to the current live content
	 */
	private String pcExtendedRatings = null;
	/**
	 * Indicates the Live Content Extrats
	 */
	private RelLiveContentExtrat relLiveContentExtratList = null;
	/**
	 * Mobile EPGProgram object used in the Action procedure
	 */
	private EpgProgramListMobileIbr epgList = null;
	/**
	 * Mobile Program list object used in the Action procedure
	 */
	private EpgProgramChListMobileIbr programChL = null;




	String responseType = null;


    public GetEpgMobileIbr(HttpServletRequest req, HttpServletResponse res)
    {
         super(req, res);
         request = req;
         response = res;
    }


	@Override
	public void validateRequest() throws ActionException {
		StringBuffer mess = null;

		try
		{
			if(request.getParameter(Constants.CHANNEL) == null){
				mess = new StringBuffer();
		        mess.append(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER);
		        mess.append(Constants.CHANNEL);
		        throw new ActionException(mess.toString());
			}
			else if(request.getParameter(Constants.CHANNEL).compareTo(Constants.IPAD) != 0){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + Constants.CHANNEL);
			}
			else
				parameterChannel = request.getParameter(Constants.CHANNEL);


			startTime = request.getParameter(Constants.START_TIME_STAMP);
			endTime = request.getParameter(Constants.END_TIME_STAMP);

			if(startTime == null){
		        throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.START_TIME_STAMP);
			}
			else if(startTime.equalsIgnoreCase("")){
		        throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.START_TIME_STAMP);
			}
			else
				validateNumberParameter(Constants.START_TIME_STAMP, startTime);

			// The end time is optional. When it is null, executeRequest uses the end of the
			// current day instead.
			if(endTime != null && !endTime.equals("")){
				validateNumberParameter(Constants.END_TIME_STAMP, endTime);
			}

			validateStartTimeParameter(Constants.START_TIME_STAMP, startTime);

			// Set Channel Id parameter: a ";"-separated list of numeric ids
			channelId  = request.getParameter(Constants.CHANNEL_ID);
			if (channelId != null && !channelId.trim().equals("")){

				// Leading and trailing ";" are stripped first, so a value like ";3;7;" passes. An
				// empty id between two separators, as in "3;;7", still fails the numeric check
				// below.
				channelId= TrimChannelId(channelId);

				String[] channelControl = channelId.split(";");
				for(String ch : channelControl) {
				    try{
				        Integer.parseInt(ch);
				    }
				    catch (NumberFormatException e) {
				    	throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " - ChannelId");
				    }
				}
				// The DAO receives a comma-separated list, e.g. "3;7" becomes "3,7".
				channelId = channelId.replaceAll(";", ",");
				
			}

			startChannel = request.getParameter(constantsParameter.START_CHANNEL);
			endChannel = request.getParameter(Constants.END_CHANNEL);

			if (startChannel != null && !startChannel.equals("")){
				validateNumberParameter(constantsParameter.START_CHANNEL, startChannel);
			}
			if (endChannel != null && !endChannel.equals("")){
				validateNumberParameter(Constants.END_CHANNEL, endChannel);
			}

			// set maxResultsPerChannel param
			if (request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL)!=null){
				// This value has no prior numeric check. A non-numeric or empty value throws
				// NumberFormatException, which the catch below reports as the generic 3020 error.
				// The default 0 means no per-channel limit (see executeRequest).
				maxResultsPerChannel=Integer.parseInt(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL));
			}

			// if at least one of startChannel/endChannel parameters is not null, check if the other is not null too; else throw and error
			if( ((startChannel != null) && (endChannel == null)) || ((startChannel == null) && (endChannel != null))) {
				if (startChannel == null)
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + constantsParameter.START_CHANNEL);
				else
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.END_CHANNEL);
			}

			// check if startChannel value is allowed (>= 1)
			if (startChannel != null) {
				if (Integer.parseInt(startChannel) >= 1) {
					// set maxChannel = endChannel - (startChannel - 1)
					if (startChannel != null && endChannel != null) {
						// The range is inclusive, e.g. startChannel 5 and endChannel 14 give 10
						// channels. maxChannel stays -1 when neither is given.
						maxChannel = Integer.parseInt(endChannel) - Integer.parseInt(startChannel) + 1;
					}
				}
				else
					throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + constantsParameter.START_CHANNEL);
			}

		}
		catch(Exception e)
		{
			LogUtil.writeErrorLog(GetEpgMobileIbr.class,
					systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
			// Validation errors keep their specific message. Anything else, such as a parse
			// failure, is reported as the generic 3020 error.
			if(e instanceof ActionException) {
				throw (ActionException)e;
			}
			else {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
			}
		}
	}


	/**
	 *
	 * @see com.accenture.avs.be.framework.GenericAction#executeRequest()
	 */
	@Override
	public Object executeRequest() throws ActionException {

		List<Channel> channelList= null;
		List<LiveContentEPGMobile> liveContentList= new ArrayList<LiveContentEPGMobile>();


		// Without an end time, use the end of the current day (23:59) in seconds
		Calendar today = Calendar.getInstance();
		// Only a null or empty end time is replaced. The result is 23:59:00 today in the default time zone,
		// as epoch seconds.
		if (endTime == null || endTime.equals("")) {
		
			today.set(Calendar.HOUR_OF_DAY, 23);
			today.set(Calendar.MINUTE, 59);
			today.set(Calendar.SECOND, 0);
			today.set(Calendar.MILLISECOND, 0);
			String todaySeconds = String.valueOf(today.getTimeInMillis()/1000);
		    endTime = todaySeconds ;

		}

		int first = -1;
		try{
			if (startChannel != null && !startChannel.equals("")){
				// The one-based startChannel becomes a zero-based offset, e.g. 5 becomes 4. The
				// value -1 means no paging.
				first= Integer.parseInt(startChannel)-1;
			}
			
			/** Enrich channel list */
			if (channelId==null || channelId.trim().equals("")){
					channelList = EpgDAO.getChannelsList(startTime,endTime, parameterChannel, first, maxChannel, tenantConfigurator);
			}
			else {
					// With explicit ids, startChannel/endChannel paging is not applied.
					channelList = EpgDAO.getChannelFromChannelId(startTime, endTime, parameterChannel, channelId.toString(), tenantConfigurator);
			}

			// This check keeps getChannelIdList from running on an empty list, where removing its
			// trailing comma would throw. With no channels, the content list stays empty.
			if (channelList.size()>0){
				// From 1000 channels on, no id list is passed and all live contents in the time
				// window are fetched. The merge below still drops contents whose channel is not in
				// the list.
				if (channelList.size() < 1000){
					liveContentList = EpgDAO.getLiveContentsFromChannelListMobile(startTime, endTime, getChannelIdList(channelList), tenantConfigurator);
				}
				else{
					liveContentList = EpgDAO.getLiveContentsMobile(startTime,endTime, tenantConfigurator);
				}
			}
			EpgProgramMobileIbr epgProgram = new EpgProgramMobileIbr();

			epgProgram.setResultCode(Constants.OK);
			epgProgram.setMessage("");
			epgProgram.setErrorDescription("");

			// OffSet in seconds
			long systemTyme=System.currentTimeMillis()/1000;
			epgProgram.setSystemTime(String.valueOf(systemTyme));

			List<EpgProgramChListMobileIbr> arrayChennelList = new ArrayList<EpgProgramChListMobileIbr>();
			/**For each programService found*/
			int j=0; // array index for each program answer
			int k=0; // New Counter for all live contents
			// 0 means unlimited. Raising the limit to the total content count means no channel can
			// exceed it.
			if (maxResultsPerChannel==0){
				maxResultsPerChannel=liveContentList.size();
			}
			
			Iterator<ChannelPlatform> itUP=null;
			
			// k is never reset between channels. Both channelList and liveContentList must
			// therefore be sorted by ascending channel id, or contents are skipped.
			for (int i=0;i<channelList.size();i++){
				curretChannel=channelList.get(i);
				epgProgramList=new ArrayList<EpgProgramListMobileIbr>();

				// CHANNEL PLATFORM
				channelPlatformSet= channelList.get(i).getChannelPlatforms();

				urlPicture = "";

				if (!channelPlatformSet.isEmpty()){
					itUP = channelPlatformSet.iterator();

					while (itUP.hasNext()) {
						cp= itUP.next();
						if (cp.getCompId().getPlatformName().equalsIgnoreCase(parameterChannel)){

							urlPicture = cp.getPicturesUrl();
							// once found, no need to iterate over the others
							break;
						}
					} // end while
				}

				//LIVE CONTENT
				setRelLiveContentExtrats= new HashSet<RelLiveContentExtrat>();

				int maxCountert=0;

				if (k<liveContentList.size()){ // Check if there is available contents
					do{ // Check for channel contents

						// A content for a later channel ends this channel's scan, and k stays on
						// it for the next channel. Contents for lower ids that match no channel
						// are passed over.
						if(curretChannel.getChannelId()<liveContentList.get(k).getChannelId()){
							break;
						}else{

							// This uses equals rather than == because the ids are boxed objects,
							// and == would compare references.
							if (curretChannel.getChannelId().equals(liveContentList.get(k).getChannelId())){
								currentLiveContent=liveContentList.get(k);
								//Check if this content is for this specific channel
								//Check if i can insert in maxContentsPerGuide
								if (maxCountert<maxResultsPerChannel){

									// Reload new content
									setRelLiveContentExtrats= currentLiveContent.getRelLiveContentExtrats();
									pcExtendedRatings= "";
									if (!setRelLiveContentExtrats.isEmpty()){
										Iterator<RelLiveContentExtrat> itCE= setRelLiveContentExtrats.iterator();


										while (itCE.hasNext()) {
											relLiveContentExtratList= itCE.next();
											pcExtendedRatings += relLiveContentExtratList.getPcExtendedRating().getPcValue()+";";
										}
									}

									if (!pcExtendedRatings.equalsIgnoreCase("")){

										// This drops the trailing ";" from the join, e.g. "12;16;"
										// becomes "12;16". With no extended ratings, the field
										// stays empty.
										pcExtendedRatings=pcExtendedRatings.substring(0, pcExtendedRatings.length()-1);
									}
									epgList = new EpgProgramListMobileIbr();
									String csvItem = "";
									// The field order is id|line1|duration|start seconds|end
									// seconds|pc level|external id|ratings|start and end as HHmm.
									// The last two have no separator, e.g. "2030" and "2130" give
									// "20302130". A pc level that is not an integer string throws
									// and fails the whole request.
									csvItem = currentLiveContent.getLiveContentId() + "|" +
											ContentSubtitles.getLiveLine1EPG(currentLiveContent, tenantConfigurator) + "|" +
											currentLiveContent.getDuration() + "|" +
											currentLiveContent.getStartTime().getTime()/1000 + "|" +
											currentLiveContent.getEndTime().getTime()/1000 + "|" +
											Integer.valueOf(currentLiveContent.getPcLevelBean().trim()).intValue() + "|" +
											currentLiveContent.getExternalContentId()+ "|" +
											pcExtendedRatings + "|" +
											DateUtil.setNLData(currentLiveContent.getStartTime().getTime(), "HHmm") +
											DateUtil.setNLData(currentLiveContent.getEndTime().getTime(), "HHmm");
									
									epgList.setQ(csvItem);
									
									epgProgramList.add(epgList);
									maxCountert++;

								}
								//End Maxinsert
							}
						}

						k++;

					}while(k!=liveContentList.size()); //End for begin to end content
				}


				// Adding case for empty channel
				if (epgProgramList.size()>0){

					programChL=new EpgProgramChListMobileIbr();
					programChL.setCId(channelList.get(i).getChannelId().toString());
					arrayChennelList.add(programChL);
					// j counts only non-empty channels, so it is the index of the entry just
					// added. Channels without programs are left out of the response.
					arrayChennelList.get(j).setPrograms(epgProgramList);
					j++; // New Counter for channel list
				}


			}// End for channel




			EpgProgramResultObjMobileIbr resultObj = new EpgProgramResultObjMobileIbr();
			epgProgram.setResultObj(resultObj);
			resultObj.setChannelList(arrayChennelList);

			// Converting in JSON
			String jsonOutput = GetEpgMobileOutputFormatterIbr.bean2JSON(epgProgram);
			if (jsonOutput == null){
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
			}
			return jsonOutput;
		}
		catch(Exception e)
		    {
		        // Every failure in this method, including the null-JSON one above, is reported as
		        // the generic 3021 error.
		        LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
		        throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
		    }



	}

	/**
	 * Joins the channel ids with commas, e.g. ids 3 and 7 give "3,7". The list must not be empty,
	 * because removing the last character of "" throws.
	 */
	private String getChannelIdList(List<Channel> chanelList){
	
		  String idList = "";
		  for (int i=0;i<chanelList.size();i++){
			  idList = idList + chanelList.get(i).getChannelId()+",";
		  }
		  
		  idList = idList.substring(0, idList.length()-1);
		  return idList;	
	}
	
	/**
	 * Strips ";" from both ends of the id list, e.g. ";;3;7;" becomes "3;7". Leading separators
	 * are removed at most 100 times.
	 */
	private String TrimChannelId(String channelList)
	{
		 // Removing leading ";" (at most 100)
		 int i =0;
		 String trimmedChannelIdList = channelList;
	
	      while ( trimmedChannelIdList.indexOf(";") == 0)
	      {
	            trimmedChannelIdList = trimmedChannelIdList.replaceFirst(";", "");
		if( ++i == 100)
		  break;
	      }
		// Removing trailing ";"
	      while (trimmedChannelIdList.length() > 0 && trimmedChannelIdList.lastIndexOf(";") == (trimmedChannelIdList.length()-1) )
	      {
		  trimmedChannelIdList = trimmedChannelIdList.substring(0, (trimmedChannelIdList.length()-1));
		  
		  if( i == 100)
		  break;
	      }	      
	      return trimmedChannelIdList;
	}

}
