/*
 * Turns a list of channels and their live programs into an EPG JSON response for one platform.
 * Channels are walked in list order, and a channel whose id was already seen is skipped. Each
 * program of a kept channel becomes one entry with its times in epoch seconds, and channels that
 * end with no programs are left out. Instance fields carry the working state of the current
 * channel and program through the loop. A null list yields an OK response with an empty channel
 * list, and any failure inside the loop is logged and rethrown as the 3104 formatter error.
 */
package com.accenture.avs.be.formatter;

import com.accenture.avs.be.component.ContentSubtitles;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Channel;
import com.accenture.avs.be.db.bean.ChannelPlatform;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.bean.RelLiveContentExtrat;
import com.accenture.avs.be.db.util.DateUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.framework.FormatterOutput;
import com.accenture.avs.be.json.bean.EpgProgramChListMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramListMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramMobileOpt;
import com.accenture.avs.be.json.bean.EpgProgramResultObjMobileOpt;
import com.accenture.avs.be.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.sf.json.JSON;
import net.sf.json.JSONSerializer;
import net.sf.json.JsonConfig;

public class SearchLiveContentFormatter extends FormatterOutput {

	/**
	 * These fields are working state that bean2JSON rewrites for every channel or program. After a
	 * call they hold the values of the last item processed.
	 */
	private EpgProgramListMobileOpt epgList = null;
	private EpgProgramChListMobileOpt programChL=null;
	
	
	private String urlPicture = null;
	private ChannelPlatform cp = null;
	private List<EpgProgramListMobileOpt> epgProgramList=null;
	private Set<ChannelPlatform> channelPlatformSet = null;
	private Set<LiveContent> lives = null;
	private String pcExtendedRatings;
	private RelLiveContentExtrat relLiveContentExtratList;
	
	public SearchLiveContentFormatter(TenantConfigurator tenantConfigurator) {
		super();
		setConfiguratorValues(tenantConfigurator);
	}

	public Object bean2JSON(List<Channel> objectInput, String platform ) throws Exception {
		JSON returnJSON = null;
		JsonConfig jsonConfig = new JsonConfig();
		EpgProgramMobileOpt epgProgram = new EpgProgramMobileOpt();
		epgProgram.setResultCode(Constants.OK);
		epgProgram.setMessage("");
		epgProgram.setErrorDescription("");
		// Seconds since the epoch, truncated by integer division: 1700000000999 ms gives
		// 1700000000.
		long systemTyme = System.currentTimeMillis()/1000L;
		epgProgram.setSystemTime(String.valueOf(systemTyme));
		if (objectInput != null ){
			List<Channel> channelList = objectInput;
			Set<RelLiveContentExtrat> setRelLiveContentExtrats =null;

			try {
				List<EpgProgramChListMobileOpt> arrayChennelList = new ArrayList<EpgProgramChListMobileOpt>();
				int j = 0;
				
				// Holds the channel ids already handled, so the first occurrence wins. For ids 5,
				// 7 and 5, the third channel is skipped.
				HashMap<Long, Long> hid = new HashMap<Long,Long>();
				for (int i = 0; i < channelList.size(); i++) {
					
					if (hid.isEmpty() || !hid.containsKey(channelList.get(i).getChannelId())) {
						LiveContent currentLiveContent = null;
						
						// Each channel gets a fresh list, because this list object is handed to
						// that channel's entry below.
						epgProgramList=new ArrayList<EpgProgramListMobileOpt>();
								
						hid.put(channelList.get(i).getChannelId(), channelList.get(i).getChannelId());
						

						channelPlatformSet = channelList.get(i).getChannelPlatforms();
						lives = channelList.get(i).getLiveContents();
						urlPicture = "";
						// The label lets the first platform whose name matches ignoring case end
						// the search. With no match, urlPicture stays empty, and a null platform
						// set throws and ends in the 3104 error.
						l:
							if (!channelPlatformSet.isEmpty()) {
								for (Iterator itUP = channelPlatformSet.iterator(); itUP.hasNext();) {
									cp = (ChannelPlatform) itUP.next();
									if(cp.getCompId().getPlatformName().equalsIgnoreCase(platform)){
										urlPicture = cp.getPicturesUrl();
										break l;
									}
								}
							}
						if(!lives.isEmpty()){
							for (LiveContent currentLiveCT : lives) {
								currentLiveContent = currentLiveCT;
								setRelLiveContentExtrats = currentLiveContent.getRelLiveContentExtrats();
								// Ratings are joined with ';' in set iteration order and the
								// trailing separator is cut. Values A and B give "A;B", and no
								// ratings give an empty string.
								pcExtendedRatings = "";
								if (!setRelLiveContentExtrats.isEmpty()) {
									for (Iterator itCE = setRelLiveContentExtrats.iterator(); itCE.hasNext();) {
										this.relLiveContentExtratList = (RelLiveContentExtrat) itCE.next();
										pcExtendedRatings += relLiveContentExtratList.getPcExtendedRating().getPcValue()+";";
									}
								}
								if(!pcExtendedRatings.equalsIgnoreCase("")){
									pcExtendedRatings = pcExtendedRatings.substring(0, pcExtendedRatings.length() - 1);
								}
								epgList = new EpgProgramListMobileOpt();
								epgList.setI(currentLiveCT.getLiveContentId());
								epgList.setT(ContentSubtitles.getLiveLine1EPG(currentLiveCT, this.tenantConfigurator));
								// The cast to int drops any fractional or out-of-range part of the
								// duration.
								epgList.setL((int)currentLiveCT.getDuration());
								// Start and end are sent as epoch seconds, using the same division
								// as the system time.
								epgList.setS(currentLiveCT.getStartTime().getTime()/1000L);
								epgList.setE(currentLiveCT.getEndTime().getTime()/1000L);
								// The trimmed parental level must parse as an integer. Otherwise
								// NumberFormatException ends in the 3104 error.
								epgList.setP(Integer.valueOf(currentLiveCT.getPcLevelBean().getValue().trim()));
								epgList.setX(String.valueOf(currentLiveCT.getExternalContentId()));
								epgList.setR(pcExtendedRatings);
								// The start and end times are each formatted with pattern HHmm and
								// joined, start first.
								epgList.setY(DateUtil.setNLData(currentLiveContent.getStartTime().getTime(), "HHmm")+""+DateUtil.setNLData(currentLiveContent.getEndTime().getTime(), "HHmm"));

								epgProgramList.add(epgList);
							}
						}
						// Channels with no programs are not added, so j counts only added channels
						// and get(j) is always the entry just appended.
						if(epgProgramList.size()>0){
							programChL = new EpgProgramChListMobileOpt();
							programChL.setCId(channelList.get(i).getChannelId().toString());
							arrayChennelList.add(programChL);
							arrayChennelList.get(j).setPrograms(this.epgProgramList);
							j++;
						}
						
					}
				}
				
				EpgProgramResultObjMobileOpt resultObj = new EpgProgramResultObjMobileOpt();
				epgProgram.setResultObj(resultObj);
				resultObj.setChannelList(arrayChennelList);
				
				returnJSON = JSONSerializer.toJSON(epgProgram, jsonConfig);
				LogUtil.writeCommonLog("INFO", SearchLiveContentFormatter.class, "INTERNAL",
								systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
			} catch (Exception e) {
				LogUtil.writeErrorLog(SearchLiveContentFormatter.class, systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO, e);
				throw new Exception(systemMessages.ERROR_BE_FORMATTER_3104_FORMAT_KO);
			}
			
		} else{
			EpgProgramResultObjMobileOpt resultObj = new EpgProgramResultObjMobileOpt();
			epgProgram.setResultObj(resultObj);
			List<EpgProgramChListMobileOpt> arrayChennelList = new ArrayList<EpgProgramChListMobileOpt>();
			resultObj.setChannelList(arrayChennelList);
			returnJSON = JSONSerializer.toJSON(epgProgram, jsonConfig);
			LogUtil.writeCommonLog("INFO", SearchLiveContentFormatter.class, "INTERNAL",
					systemMessages.INFO_BE_FORMATTER_3103_FORMAT_OK);
		}
		return returnJSON;
	}
}
