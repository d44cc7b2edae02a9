/*
 * Serves a listing of live programs grouped by channel, as JSON. validateRequest reads and checks
 * the request parameters into instance fields, and executeRequest works from those fields, so it
 * must run after validation. executeRequest loads channels from PpvDAO, either by an explicit id
 * list or by a channel range. It then loads their live contents for the time window and walks both
 * lists together, attaching up to a per-channel limit of program entries to each channel. Channels
 * left with no programs are dropped, the result is serialised by GetPPVOutputFormatter, and any
 * failure is logged and rethrown as ActionException.
 */
package com.accenture.avs.be.action;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.bean.TechnicalPackageProfile;
import com.accenture.avs.be.db.dao.PpvDAO;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.ValidatorUtils;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.GetPPVOutputFormatter;
import com.accenture.avs.be.framework.GenericAction;
import com.accenture.avs.be.json.bean.EpgProgram;
import com.accenture.avs.be.json.bean.EpgProgramChList;
import com.accenture.avs.be.json.bean.EpgProgramList;
import com.accenture.avs.be.json.bean.EpgProgramResultObj;
import com.accenture.avs.be.json.bean.TechnicalPackageObjResult;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

public class GetPPV extends GenericAction
{
	
	 private static Logger logger = Logger.getLogger(GetPPV.class);
	 
	 private static final long serialVersionUID = 1L;
	 
	 private HttpServletRequest request = null;
	 private HttpServletResponse response = null;
	 private HttpSession sessionHttp = null;
	 private String startTime = null;
	 private String endTime = null;
	 private String parameterChannel = null;
	 private String language;
	 /**
	  * Zero means no limit was given; executeRequest then replaces it with the total number of
	  * loaded live contents.
	  */
	 private int maxResultsPerChannel = 0;
	 private String channelId;
	 private String startChannel;
	 private String endChannel;
	 private Object[] inEsame = null;
	 private LiveContentEPG epgContent = null;
	 private Channel channel = null;
	 private Object[] epgInEsame = null;
	 /**
	  * Stays -1 unless both startChannel and endChannel are given; in that case it holds the size
	  * of the inclusive range passed to PpvDAO.getChannelsList.
	  */
	 private int maxChannel = -1;
	 /**
	  * Working state for executeRequest: these fields are overwritten on each pass of the channel
	  * and program loops and carry no meaning between passes.
	  */
	 private Channel curretChannel = null;
	 private List<EpgProgramList> epgProgramList = null;
	 private Set<ChannelTechnicalPkg> listTecPkgs = null;
	 private List<TechnicalPackageObjResult> technicalPackageObjResultList = null;
	 private TechnicalPackageObjResult techPackObjResult = null;
	 private ChannelTechnicalPkg channelTecPkg = null;
	 private Set<ChannelPlatform> channelPlatformSet = null;
	 private String urlPicture = null;
	 private String externalChannelId = null;
	 private ChannelPlatform cp = null;
	 private Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;
	 private LiveContentEPG currentLiveContent = null;
	 private String pcExtendedRatings = null;
	
	 private Iterator itCE = null;
	 private RelLiveContentExtrat relLiveContentExtratList = null;
	 private EpgProgramList epgList = null;
	 private EpgProgramChList programChL = null;
	 
	 public GetPPV(HttpServletRequest request, HttpServletResponse response) 
	 {
	  super(request, response);
	  this.request = request;
	  this.response = response;
	 }
	 
	 
	    @Override
	    public void validateRequest() throws ActionException 
	    {
	        try 
	        {
	            parameterChannel = request.getParameter(Constants.CHANNEL);
	            
	            startTime = request.getParameter(Constants.START_TIME_STAMP);
	            endTime = request.getParameter(Constants.END_TIME_STAMP);
	           
	            // startTime is mandatory and numeric; endTime is optional and is only checked
	            // further down when non-empty.
	            ValidatorUtils.checkParameter(Constants.START_TIME_STAMP,startTime, tenantConfigurator);
	            
	            validateNumberParameter(Constants.START_TIME_STAMP,startTime);
	            channelId = request.getParameter(Constants.CHANNEL_ID);
	            	// channelId is optional. For example, ";12;34;" is trimmed to "12;34", each
	            	// piece must parse as an int, and the replace below turns it into "12,34" for
	            	// the DAO query.
	            	if(channelId != null && !channelId.trim().equals(""))
	            	{
						channelId = TrimChannelId(channelId);
						
						String [] channelControl = channelId.split(";");
						for (String channelIdValue : channelControl) 
			            {
			                try 
			                {
			                	// The value is only used to reject non-integer ids; an empty
			                	// piece, as in "12;;34", also fails here.
			                	Integer.parseInt(channelIdValue);
			                }
			                catch (NumberFormatException e) 
			                {
			                	throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+" - ChannelId");
			                }
					    }  
						channelId =  channelId.replaceAll(";", ",");
	            	}
	            startChannel = request.getParameter(constantsParameter.START_CHANNEL);	
	            endChannel = request.getParameter(Constants.END_CHANNEL);
	            	if(startChannel!=null && !startChannel.equals(""))
	            		validateNumberParameter(constantsParameter.START_CHANNEL,startChannel);
	            	if(endChannel!=null && !endChannel.equals(""))
	            		validateNumberParameter(Constants.END_CHANNEL,endChannel);
	            	
	            	// A non-numeric value throws NumberFormatException, which the catch below
	            	// turns into the generic validation error.
	            	if(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL)!=null)
	            		maxResultsPerChannel = Integer.parseInt(request.getParameter(Constants.MAX_RESULTS_PER_CHANNEL));
	            	
	            // The range needs both ends: for example, startChannel=3 alone fails with a
	            // missing-parameter error naming END_CHANNEL.
	            if((startChannel!=null &&  endChannel==null)||(startChannel==null &&  endChannel!=null))
	            {
	            	if(startChannel==null)
	            		throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + constantsParameter.START_CHANNEL);
	            	else
	            		throw new ActionException(systemMessages.ERROR_BE_ACTION_3000_MISSING_PARAMETER + Constants.END_CHANNEL);
	            		
	            }else if(startChannel!=null)
	            {
	            	// For example, start 3 and end 7 give maxChannel 5, while start 0 or end below
	            	// start is rejected. An empty string passes the null tests, so parseInt("")
	            	// fails here and becomes the generic validation error.
	            	if(Integer.parseInt(startChannel)<1)
		            	throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+constantsParameter.START_CHANNEL);
	            	
	            	if(Integer.parseInt(endChannel)<Integer.parseInt(startChannel))
		            	throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER+Constants.END_CHANNEL);
	            	
	            	if(startChannel!=null && endChannel!=null)
	            		maxChannel = Integer.parseInt(endChannel)-Integer.parseInt(startChannel)+1;
	            }
	            	
	            	if(endTime!= null && !endTime.equals(""))
	            	validateNumberParameter(Constants.END_TIME_STAMP,endTime);
	    		
	           
	            language = request.getParameter(Constants.LANGUAGE);
	     
	        } catch (Exception e) 
	        {
	            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR, e);
	            
	            // Errors already raised as ActionException keep their specific message; anything
	            // else, such as a parse failure, is reported as the generic validation error.
	            if (e instanceof ActionException) 
	            {
	                throw (ActionException) e;
	            } 
	            else 
	            {
	                throw new ActionException(systemMessages.ERROR_BE_ACTION_3020_VALIDATE_REQUEST_ERROR);
	            }
	        }
	    }
	   
	    @Override
	    public Object executeRequest() throws ActionException 
	    {
	    	List<Channel> channelList= null;
	    	List<LiveContentEPG> liveContentList = new ArrayList<LiveContentEPG>();
	    	Calendar today =Calendar.getInstance();
	        // Without endTime the window closes at 23:59:00 today in the server's default time
	        // zone, expressed in epoch seconds.
	        if (endTime== null || endTime.equals(""))
	        {
	       		  today.set(Calendar.HOUR_OF_DAY, 23);				
		   	      today.set(Calendar.MINUTE, 59);
		   	      today.set(Calendar.SECOND,0);
		   	      today.set(Calendar.MILLISECOND, 0);
		   	      String todaySeconds = String.valueOf((today.getTimeInMillis()/1000));
		   	      endTime = todaySeconds;
			}
		
	        try 
	        {
	           int first=-1;
	           
	           // first is the zero-based offset of startChannel, so startChannel=3 gives 2; with
	           // no range, both first and maxChannel stay -1.
	           if(startChannel!=null && !startChannel.equals(""))
	        	   first = Integer.parseInt(startChannel)-1;
               
	          // An explicit id list takes precedence over the range: when channelId is set, first
	          // and maxChannel are not passed on.
	          if (channelId == null || channelId.trim().equals("")) {
	        	  channelList = PpvDAO.getChannelsList(startTime, endTime, parameterChannel,first,maxChannel,tenantConfigurator);
			  }else{
			   channelList = PpvDAO.getChannelFromChannelId(startTime, endTime, parameterChannel, channelId.toString(),tenantConfigurator);
			  }
			   
			   // Contents are fetched only when some channel was found; otherwise the list stays
			   // empty and the response carries an empty channel list. With 1000 or more channels
			   // the query is not filtered by id, and the merge below passes over contents of
			   // channels not in channelList.
			   if(channelList.size()>0){
				   if(channelList.size()<1000)
				   {
					   liveContentList = PpvDAO.getLiveContentsFromChannelList(startTime, endTime,getChannelIdList(channelList),tenantConfigurator);
				   }else {
					   liveContentList = PpvDAO.getLiveContents(startTime, endTime,tenantConfigurator);
				   }
				   
				}
			  EpgProgram epgProgram = new EpgProgram();          
			  epgProgram.setResultCode(Constants.OK);           
			  epgProgram.setMessage("");            
			  epgProgram.setErrorDescription("");           
			  long systemTyme = System.currentTimeMillis()/1000;           
			  epgProgram.setSystemTime(String.valueOf(systemTyme));
			  List<EpgProgramChList> arrayChennelList = new ArrayList<EpgProgramChList>();
				// j counts the channels already added to arrayChennelList; k is the cursor into
				// liveContentList shared by all channels.
				int j=0;
				int k=0;
				// A missing or zero limit lets every loaded content be attached to its channel.
				if(maxResultsPerChannel==0)        	   
					maxResultsPerChannel = liveContentList.size();        
				Iterator itUP = null;
			for(int i=0;i<channelList.size();i++){
			
				
				curretChannel = channelList.get(i);
				epgProgramList = new ArrayList<EpgProgramList>();
				
				listTecPkgs = channelList.get(i).getChannelTechnicalPkgs();			
				List<TechnicalPackageProfile> techPackageList= new ArrayList<TechnicalPackageProfile>();
				
				for(ChannelTechnicalPkg elem:listTecPkgs)
						techPackageList.add(elem.getTechnicalPackage());
				
				channelPlatformSet=channelList.get(i).getChannelPlatforms();
				urlPicture = "";
				externalChannelId = channelList.get(i).getExternalId();
				// The picture URL comes from a platform entry whose platform name equals the
				// channel parameter ignoring case, and the loop stops at the first match; without
				// a match it stays empty.
				if(!channelPlatformSet.isEmpty()){
					itUP=channelPlatformSet.iterator();
					while(itUP.hasNext()){
						
						cp=(ChannelPlatform)itUP.next();
						if(cp.getCompId().getPlatformName().equalsIgnoreCase(parameterChannel)){
						urlPicture=cp.getPicturesUrl();
						break;
						}
					}
				}		
					setRelLiveContentExtrats=new HashSet<RelLiveContentExtrat>();
					int maxCountert =0;
			
				// live contents are ordered by channel, so the index k carries over between channels
				if(k<liveContentList.size()){
					// Merge step: contents of a lower channel id are skipped, matching ones are
					// consumed, and the first content of a higher channel id stops the walk
					// without advancing k, so the next channel starts from it. This requires
					// channelList to be ascending by channel id too. Example: channel 5 against
					// contents for channels 4, 5, 5, 7 skips 4, attaches both 5s and stops at 7.
					do{
					
					if(curretChannel.getChannelId()<liveContentList.get(k).getChannelId()){
						break;
					}else if(curretChannel.getChannelId().equals(liveContentList.get(k).getChannelId())){
							
						currentLiveContent	= liveContentList.get(k);
						
							// Matches beyond maxResultsPerChannel are still consumed by k++ but
							// are not output.
							if(maxCountert<maxResultsPerChannel){
										
								setRelLiveContentExtrats = (Set<RelLiveContentExtrat>) currentLiveContent.getRelLiveContentExtrats();
						
								pcExtendedRatings = "";
								
								// The ratings are joined with ";" and the trailing separator
								// removed below, so values v1 and v2 give "v1;v2"; with no ratings
								// the field is an empty string.
								if(!setRelLiveContentExtrats.isEmpty()){
									itCE =setRelLiveContentExtrats.iterator();
									while(itCE.hasNext()){
										relLiveContentExtratList = (RelLiveContentExtrat) itCE.next();
										pcExtendedRatings = pcExtendedRatings + relLiveContentExtratList.getPcExtendedRating().getPcValue()+ ";";
									}
								}
								
								if(!pcExtendedRatings.equalsIgnoreCase("")){
									pcExtendedRatings = pcExtendedRatings.substring(0, pcExtendedRatings.length() - 1);
								}
								
								epgList = new EpgProgramList();
								
								epgList.setPackageList(techPackageList);
								epgList.setContentId(currentLiveContent.getLiveContentId());
								epgList.setChannelId((currentLiveContent.getChannelId().toString()));
								epgList.setTitle(ContentSubtitles.getLiveLine1EPG(currentLiveContent,tenantConfigurator));
								epgList.setSubtitle(ContentSubtitles.getLiveLine2EPG(currentLiveContent, tenantConfigurator));
								// The duration is cast to int, and start and end are converted
								// from milliseconds to epoch seconds.
								epgList.setDuration((int) currentLiveContent.getDuration());
								epgList.setStartTime(currentLiveContent.getStartTime().getTime() / 1000);
								epgList.setEndTime(currentLiveContent.getEndTime().getTime() / 1000);
								// Every entry is reported as encrypted.
								epgList.setIsEncrypted("Y");
								epgList.setIsHD(currentLiveContent.getIsHd());
								// The parental level string is trimmed and parsed; a non-numeric
								// value aborts the whole request through the catch below.
								epgList.setPcLevelEpg(Integer.valueOf((currentLiveContent.getPcLevelBean().trim())));
								epgList.setUrlPictures(urlPicture);
								epgList.setExternalContentId(String.valueOf((currentLiveContent.getExternalContentId())));
								epgList.setPcExtendedRatings(pcExtendedRatings);
								epgList.setContentDescription(currentLiveContent.getLongDescription());
								epgList.setTrailerId("");
								epgList.setExternalChannelId(externalChannelId);
						
								epgProgramList.add(epgList);
								
								maxCountert++;
							 }
						
					}
					k++;
					}while(k != liveContentList.size());
				}
				
				// Channels without any attached program are omitted. Because j is incremented only
				// here, get(j) is the element just added.
				if(epgProgramList.size()>0){
				
				programChL = new EpgProgramChList();
				programChL.setChannelId(channelList.get(i).getChannelId().toString());
				programChL.setChannelName(channelList.get(i).getName());
				arrayChennelList.add(programChL);
				arrayChennelList.get(j).setProgramList(epgProgramList);
				j++;
			  }
			}
			
			EpgProgramResultObj resultObj = new EpgProgramResultObj();
			epgProgram.setResultObj(resultObj);
			resultObj.setChannelList(arrayChennelList);
			String jsonOutput = null;
		    jsonOutput = GetPPVOutputFormatter.bean2JSON(epgProgram,tenantConfigurator);
		    // This ActionException is thrown inside the try, so the catch below logs it and
		    // replaces it with the generic execute-request error.
		    if (jsonOutput == null) {
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3053_PROCESS_BEAN2JSON_FAILED);
			}
		    return jsonOutput;
	       }	
	       catch (Exception e) 
	        {
	            // Every failure during execution, ActionException included, is logged and rethrown
	            // with the generic execute-request message.
	            LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);
	            throw new ActionException(systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR);
	        }
	}
	    
	    /**
	     * Builds the comma-separated id list for the DAO query: channels 5 and 9 give "5,9,"
	     * trimmed to "5,9". It needs a non-empty list, which the size check in executeRequest
	     * ensures.
	     */
	    private String getChannelIdList(List<Channel> chanelList){
	    	String idList ="";
	    	for (int i=0;i<chanelList.size();i++){
	    		idList = idList + chanelList.get(i).getChannelId() +",";
	    	}
	    	idList = idList.substring(0, idList.length() - 1);
	    	return idList;
	    }
	    /**
	     * Strips leading semicolons, stopping after 100 removals, and then trailing ones, so
	     * ";;4;7;" becomes "4;7"; inner separators are kept.
	     */
	    private String TrimChannelId(String channelList){
	    	String trimmedChannelIdList = channelList;
	    	int i = 0;
	    	while(trimmedChannelIdList.indexOf(";") == 0)
	    	{
	    		trimmedChannelIdList = trimmedChannelIdList.replaceFirst(";", "");
	    		i++;
	    		if(i==100)
	    			break;
	    	}
	    	while(trimmedChannelIdList.lastIndexOf(";") == (trimmedChannelIdList.length()-1))
    		{
	    		trimmedChannelIdList = trimmedChannelIdList.substring(0, trimmedChannelIdList.length()-1);	
	    		if(i==100)
	    			break;
    		}
	    	return trimmedChannelIdList;
	    	
	    }
}
