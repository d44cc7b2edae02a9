/*
 * Builds a recording list response for a request. retrieveData checks two request values as a
 * recording type and status, then converts a RecordingResult with a fixed info message into a
 * RecordingResultExtended. The recordings come from the content rows of a configured category, not
 * from that result. setPcExtRating then adds parental ratings, rating level and channel name from
 * live contents whose external id equals a recording's content id. Failures are logged and give
 * null, except in setPcExtRating, where they only leave ratings unset.
 */
package com.accenture.avs.be.gateway;

import com.accenture.avs.be.component.RecordingExtended;
import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.Category;
import com.accenture.avs.be.db.bean.Content;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.dao.CategoryDAO;
import com.accenture.avs.be.db.dao.ContentDAO;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.nsn.top.schemas.RecordingResult;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GetRecordingListGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(GetRecordingListGateway.class);

	public GetRecordingListGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);
	}
	@Override
	public Object retrieveData(Object[] o) {
		// Both fromValue calls serve only as checks. A type or status they do not accept throws,
		// is logged below, and null is returned.
		try{
		// Validate the recording type and status
		RecordingType.fromValue((String)o[3]);
		RecordingStatus.fromValue((String)o[4]);
		RecordingResult rec = stubRecordingListGateway();
		return (RecordingResultExtended)clientToAvsBean(rec);
		}catch(Exception e){
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR,e);
		}
		return null;
	}

	@Override
	protected Object clientToAvsBean(Object obj) {
		try{
		String methodName = "clientToAvsBean";
		RecordingResult rec = (RecordingResult)obj;
		RecordingResultExtended recExt = new RecordingResultExtended();
		
		// Info message, success and series recordings are copied from the input. The recording
		// list starts empty and gets one entry for each non-null content row.
		recExt.setInfoMessage(rec.getInfoMessage());
		recExt.setSuccess(rec.isSuccess());
		recExt.setListOfSeriesRecordings(rec.getListOfSeriesRecordings());
		recExt.setListOfRecordings(new ArrayList<RecordingExtended>());
		List<String> extIdList = new ArrayList<String>();
		
		Category category = null;
		// A null category makes the next line throw, and this method then logs the error and
		// returns null.
		category = CategoryDAO.executeQueryForCatId(1000001, false, "N", tenantConfigurator);
		// Each row is read as an Object[] whose first element is a Content. A null result leaves
		// the recording list empty.
		List<?> cats = ContentDAO.executeQueryForMostWanted(category.getCategoryAggregations1(),"PCTV", tenantConfigurator);
		if(cats!=null){
			Iterator<?> it = cats.iterator();
			while(it.hasNext()){
				Object[] row = (Object[]) it.next();
				RecordingExtended recordingExt = new RecordingExtended();
				if (row == null) {
					if (logger.isDebugEnabled())
						LogUtil.commonDebugLog(logger,methodName,"ERROR: RecordingStatus NULL");
					continue;
				} else {
					Content content = (Content) row[0];
					content.getTitle();
					recordingExt.setAssetName(content.getTitle());
					recordingExt.setContentProtectionsList("");
					recordingExt.setEnableAutoDelete(false);
					recordingExt.setExternalChannelID(content.getBroadcastChannelName());
					// A null isHd flag throws here and, through the outer catch, makes the whole
					// method return null.
					if(content.getIsHd().equalsIgnoreCase("Y")){
						recordingExt.setHDContent(true);
					}else{
						recordingExt.setHDContent(false);
					}
					recordingExt.setInfoMessage("InfoMessage for content : " +  content.getContentId());
					recordingExt.setProgramDuration(content.getDuration());
					recordingExt.setProgramMetadata("Metadata for content : " + content.getContentId());
					recordingExt.setProgramRefNo("ProgramRefNo for content : " + content.getContentId());
					// Program and recording start times and the user markers are fixed numbers,
					// not values read from the content.
					recordingExt.setProgramStartTime(20000);
					recordingExt.setRecordID(content.getContentId().toString());
					recordingExt.setRecordingDuration(content.getDuration());
					recordingExt.setRecordingStartTime(20000);
					recordingExt.setRecordingStatus(null);
					recordingExt.setSeriesID(content.getSeason());
					if(content.getEpisode()!=null){
						recordingExt.setSeriesRefNo(content.getEpisode().toString());
					}else{
						recordingExt.setSeriesRefNo("22222");
					}
					recordingExt.setTrickplayEnabled(true);
					recordingExt.setUserStartTimeMarker(2222222);
					recordingExt.setUserStopTimeMarker(3333333);
					// Content ids are passed as they are to the live content lookup, which binds them.
					extIdList.add(content.getContentId().toString());
					
					String programMetaData ="Metadata for content : " + content.getContentId();
			  	 	if (programMetaData != null && programMetaData.length() > 0) {
			  	 		programMetaData.split("\\|", -1);			  	 		
															// A failure while setting title or description is
															// logged with ERR_3085, and the recording is still
															// added.
															try {
																recordingExt.setProgramTitle(content.getTitle());
																recordingExt.setProgramDescription(content.getShortDescription());
															} catch (Exception e) {
																LogUtil.errorLog(logger,Configurator.getErrorMsg(getTenantId()).ERR_3085, e);
															}												
			  	 	}				
					
					recExt.getListOfRecordings().add(recordingExt);
				}
			}
		}
		// Ratings are added after the whole list is built, so a single lookup covers every
		// collected content id.
		setPcExtRating(recExt, extIdList);
		return recExt;
		}catch(Exception e){
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR,e);
			return null;
		}
	}
	
	/**
	 * Each live content scans the recordings, so the cost grows with live contents times
	 * recordings. An empty id list skips the lookup. Any exception is logged with 3021 and ends
	 * the pass, and the updates already made are kept.
	 */
	private void setPcExtRating(RecordingResultExtended recExt, List<String> extIdList){
		try{
			if(extIdList != null && extIdList.size()>0){
				List<LiveContent> liveContentList = LiveContentDAO.getLiveContentsFromExternalId(extIdList, tenantConfigurator);
				Iterator<LiveContent> itLiveList = liveContentList.iterator();
				while(itLiveList.hasNext()) {
					LiveContent live = itLiveList.next();
					Iterator<RecordingExtended> it = recExt.getListOfRecordings().iterator();
					while (it.hasNext()){					
						RecordingExtended recordingExt = it.next();
						// The match is on the RecordID (the content id) set above. Only the first
						// matching recording per live content is updated.
						if(recordingExt.getRecordID().equals(live.getExternalContentId())){
							recordingExt.setPcExtendedRatings(ContentUtil.getLIVEPcExtendedRatings(live, tenantConfigurator));
							// Level and channel name are set only when present; the extended
							// ratings are set on every match.
							if(live.getPcLevelBean()!=null)
								recordingExt.setPcLevelEpg(live.getPcLevelBean().getValue());
							if(live.getChannel()!=null)
								recordingExt.setChannelName(live.getChannel().getName());
							break;
						}						
					}
				}
			}
		}catch(Exception e){
			LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);
		}
	}

	private RecordingResult stubRecordingListGateway(){
		// Fixed result with success true and a constant info message, which clientToAvsBean copies
		// unchanged.
		RecordingResult resRec = new RecordingResult();
			resRec.setInfoMessage("50700,50701,50702,50707,50708,50713,50969,50970");
			resRec.setSuccess(true);
		return resRec;
	} 
}
