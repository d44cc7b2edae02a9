/*
 * Builds the EPG JSON response by walking the channel list and the live-content list together in
 * one merge pass, then serializing the result with fastBean2Json. Both lists must be sorted by
 * ascending channel id: the shared index k only moves forward, so no content is revisited for a
 * later channel. For each channel it picks the picture URL for the requested platform, caps the
 * programs at maxResultsPerChannel, and keeps only channels that end up with at least one program.
 * Any exception is logged with the tenant's formatter error message and yields null rather than an
 * error response.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.ChannelTechnicalPkg;
import com.accenture.avs.be.db.bean.LiveContentEPG;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.bean.TechnicalPackageProfile;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.EpgProgram;
import com.accenture.avs.be.json.bean.EpgProgramChList;
import com.accenture.avs.be.json.bean.EpgProgramList;
import com.accenture.avs.be.json.bean.EpgProgramResultObj;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class GetEpgOutputFormatter  extends FormatterOutput{
	private static Logger logger = Logger
			.getLogger(GetEpgOutputFormatter.class);
	
	public GetEpgOutputFormatter(TenantConfigurator tenantConfigurator){
		this.setConfiguratorValues(tenantConfigurator);
		
	}
	/**
	 * parameterChannel is matched case-insensitively against each platform name of a channel to
	 * choose its picture URL.
	 */
	public static String bean2JSON(List<Channel> channelList,
			List<LiveContentEPG> liveContentList, String parameterChannel,	int maxResultsPerChannel, TenantConfigurator tenantConfigurator) 
	{
		String methodName="bean2JSON";
		Channel curretChannel= null;
		ArrayList<EpgProgramList> epgProgramList=null;
		Set<ChannelTechnicalPkg> listTecPkgs = null;
		Set<ChannelPlatform> channelPlatformSet = null;
		String json = "";
		String urlPicture=null;
		String externalChannelId=null;
		Set<RelLiveContentExtrat> setRelLiveContentExtrats = null;
		LiveContentEPG currentLiveContent = null;
		ChannelPlatform cp = null;
		String pcExtendedRatings = null;
		Iterator itCE = null;
		int maxCountert = 0;
		long start;
		List<TechnicalPackageProfile> packageList;
		RelLiveContentExtrat relLiveContentExtratList = null;
		EpgProgramList epgList = null;
		EpgProgramChList programChL = null;
		long systemTyme = 0;
		
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		
		try {
			EpgProgram epgProgram=new EpgProgram();
			
			// The result code is fixed to OK; a failure does not produce a KO response here but a
			// null return.
			epgProgram.setResultCode(Constants.OK);

			epgProgram.setMessage("");
			epgProgram.setErrorDescription("");
			// System time is in whole epoch seconds, because the integer division drops the
			// milliseconds: 12345678 ms becomes "12345".
			systemTyme=System.currentTimeMillis()/1000;
				
			epgProgram.setSystemTime(String
					.valueOf(systemTyme));
			List<EpgProgramChList> arrayChennelList = new ArrayList<EpgProgramChList>();
			int j = 0;
			int k = 0;
			Iterator itUP=null;
			for(int i=0;i<channelList.size(); i++) 
			{
				
				curretChannel=channelList.get(i);
				epgProgramList = new ArrayList<EpgProgramList>();
				// packageList holds the channel's technical packages, and this same list object is
				// set on every program of the channel.
				listTecPkgs = channelList.get(i).getChannelTechnicalPkgs();
				packageList = new ArrayList<TechnicalPackageProfile>();
				for (ChannelTechnicalPkg elem : listTecPkgs) {
					packageList.add(elem.getTechnicalPackage());

				}
				channelPlatformSet = channelList.get(i).getChannelPlatforms();
				
				urlPicture = "";
				externalChannelId=channelList.get(i).getExternalId();
				// urlPicture stays empty when the channel has no platforms or none matches; the
				// first matching platform wins because of the break.
				if (!channelPlatformSet.isEmpty()) 
				{
					for (itUP = channelPlatformSet.iterator(); itUP.hasNext();)
					{
						cp = (ChannelPlatform) itUP.next();
						if (cp.getCompId().getPlatformName().equalsIgnoreCase(parameterChannel)){
							urlPicture = cp.getPicturesUrl();
							break;
						}
					}
				
				}
		
					
				
				
					setRelLiveContentExtrats = new HashSet<RelLiveContentExtrat>();
					
					maxCountert = 0;
					// live contents are ordered by channel id: k keeps its position across channels
					if(k <liveContentList.size())
					{
						do 
						{
							// Merge example: channels [1,3] and content ids [1,1,2,3]. Channel 1
							// takes k=0 and k=1, then breaks at id 2. Channel 3 skips id 2 with
							// k++, so that content is dropped, and takes k=3; the loop then stops
							// at k=4. The equality test uses equals because the ids are objects,
							// while >= unboxes them to compare the numbers.
							if ((curretChannel.getChannelId()) >= liveContentList.get(k).getChannelId()) 
							{
								 if(curretChannel.getChannelId().equals(liveContentList.get(k).getChannelId()))
								 {
									currentLiveContent = liveContentList.get(k);
									 // Contents past the cap still advance k, so they are skipped
									 // and not carried over to the next channel.
									 if (maxCountert < maxResultsPerChannel) 
									 {
										 	setRelLiveContentExtrats = currentLiveContent.getRelLiveContentExtrats();
											pcExtendedRatings="";
											// Extended ratings are joined with ";" and the
											// trailing separator is removed: pc values 14 and 18
											// give "14;18;", then "14;18".
											if(!setRelLiveContentExtrats.isEmpty())
											{
												start = System.currentTimeMillis();
												itCE = setRelLiveContentExtrats.iterator();												
												start = System.currentTimeMillis();
												while (itCE.hasNext()) 
												{
													relLiveContentExtratList = (RelLiveContentExtrat)itCE.next();										
													pcExtendedRatings+=relLiveContentExtratList.getPcExtendedRating().getPcValue()+";";
												}
												
											}
										   if(!pcExtendedRatings.equalsIgnoreCase(""))
												pcExtendedRatings=pcExtendedRatings.substring(0,pcExtendedRatings.length()-1);
										   
										    epgList = new EpgProgramList();
											epgList.setPackageList(packageList);
											epgList.setContentId(currentLiveContent.getLiveContentId());
										
											epgList.setChannelId(currentLiveContent.getChannelId().toString());
											epgList.setTitle(ContentSubtitles.getLiveLine1EPG(currentLiveContent,tenantConfigurator));
											epgList.setSubtitle(ContentSubtitles.getLiveLine2EPG(currentLiveContent,tenantConfigurator));
											epgList.setDuration((int) currentLiveContent.getDuration());
											// Start and end dates are turned from milliseconds
											// into epoch seconds by dividing by 1000.
											epgList.setStartTime(currentLiveContent.getStartTime().getTime()/1000);
											epgList.setEndTime(currentLiveContent.getEndTime().getTime()/1000);
											epgList.setIsEncrypted("Y");
											epgList.setIsHD(currentLiveContent.getIsHd());
											// pcLevelBean must be a numeric string after trim;
											// otherwise NumberFormatException reaches the catch
											// and the whole response becomes null.
											epgList.setPcLevelEpg(Integer.valueOf(currentLiveContent.getPcLevelBean().trim()));
											epgList.setUrlPictures(urlPicture);
											epgList.setExternalContentId(String.valueOf(currentLiveContent.getExternalContentId()));
											epgList.setPcExtendedRatings(pcExtendedRatings);
											epgList.setContentDescription(currentLiveContent.getLongDescription());
											epgList.setTrailerId("");
											epgList.setExternalChannelId(externalChannelId);
											epgList.setShortDescription(currentLiveContent.getShortDescription());
											epgList.setIsMultiAngleEvent(currentLiveContent.getIsMultiAngleEvent());
											
		
												epgProgramList.add(epgList);
												maxCountert++;								
									}
												
															
									 
								 }
								
								k++;
							}
							else {
								
								break;
							}
							
						} while(k != liveContentList.size());
						
					}
				
					// Channels without programs are left out, so j counts only the channels added,
					// and get(j) is the entry just appended.
					if(epgProgramList.size() > 0){
						programChL = new EpgProgramChList();
						programChL.setChannelId(channelList.get(i).getChannelId().toString());
						programChL.setChannelName(channelList.get(i).getName());
						arrayChennelList.add(programChL);
						arrayChennelList.get(j).setProgramList(epgProgramList);
						j++;
					} 			
				
			}

			EpgProgramResultObj resultObj = new EpgProgramResultObj();
			resultObj.setChannelList(arrayChennelList);
			
			epgProgram.setResultObj(resultObj);
			
			long start1 = System.currentTimeMillis();
			
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "END jsonCONFIG "	+ (System.currentTimeMillis() - start1));
			}
			
			start1 = System.currentTimeMillis();

			start = System.currentTimeMillis();
			
			json = fastBean2Json(epgProgram);
			if (logger.isDebugEnabled()) {
				LogUtil.commonDebugLog(logger, methodName, "END fastBean2Json: "+ (System.currentTimeMillis() - start) + " ms");
			}
				
			
			
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3080_FORMATTER_ERROR, e);
			return null;
		}
		return json;
	}

	
}
