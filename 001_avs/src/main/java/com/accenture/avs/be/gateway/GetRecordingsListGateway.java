/*
 * Builds a recordings-list result from catalogue contents rather than from a recording service.
 * retrieveData checks the type and status inputs and takes a fixed successful RecordingResult from
 * stubRecordingListGateway. clientToAvsBean copies that result's header fields. It then adds one
 * RecordingExtended for each content row of a fixed category's "PCTV" contents. setPcExtRating
 * runs last and fills parental-control and channel data on recordings whose record ID equals a
 * live content's external id. Any exception in retrieveData or in the conversion is logged, and
 * the caller gets null.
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

public class GetRecordingsListGateway extends GenericGateway {
	private static Logger logger = Logger
			.getLogger(GetRecordingsListGateway.class);

	/**
	 * Applies the tenant configuration; the DAO and ContentUtil lookups later pass the inherited
	 * tenantConfigurator field.
	 */
	public GetRecordingsListGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);

	}


	/**
	 * Retrieve the recordings list (stub result filled from DB contents).
	 * @param input 
	 * 		<br> input[3] recordingType
	 * 		<br> input[4] recordingStatus
	 * @return RecordingResultExtended, or null on error
	 */
	@Override
	public Object retrieveData(Object[] input) {
		// The two fromValue conversions only validate input[3] and input[4]; their results are not
		// used further. If a cast or a conversion throws, the catch logs the error and returns
		// null.
		try {
			@SuppressWarnings("unused")
			RecordingType recTyp = RecordingType.fromValue((String)input[3]);
			@SuppressWarnings("unused")
			RecordingStatus recSt = RecordingStatus.fromValue((String)input[4]);
			// The stub supplies success and the info message only; the recordings themselves come
			// from the database during conversion.
			RecordingResult rec = stubRecordingListGateway();
			
			return (RecordingResultExtended) clientToAvsBean(rec);

		} catch (Exception e) {
			// Any exception, including one raised inside the conversion, yields null rather than a
			// partial result.
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			return null;
		}

	}
	
	
	
	/**
	 * GetRecordingsList data conversion (from client to Avs).
	 * @param input Object to convert
	 * @return Object converted
	 */
	@Override
	protected Object clientToAvsBean(Object input) {
			
			
	    try {
		
	    // A non-RecordingResult input throws ClassCastException here, which the catch below turns
	    // into null.
	    RecordingResult rec = (RecordingResult) input;

	    String methodName ="clientToAvsBean";
	    
		// The recordings list starts empty so that each row in the loop can be appended with
		// getListOfRecordings().add.
		RecordingResultExtended recExt = new RecordingResultExtended();
		recExt.setInfoMessage(rec.getInfoMessage());
		recExt.setSuccess(rec.isSuccess());
		recExt.setListOfSeriesRecordings(rec.getListOfSeriesRecordings());
		recExt.setListOfRecordings(new ArrayList<RecordingExtended>());
		// Collects each content id so that setPcExtRating can fetch the matching live contents in
		// one query after the loop.
		List<String> extIdList = new ArrayList<String>();
		
			
		Category categoria = null;
    	// If the category lookup returns null, the next line throws, and the whole conversion
    	// returns null.
    	categoria = CategoryDAO.executeQueryForCatId(1000001, false, "N", tenantConfigurator );
    	// Each row is an Object[] with the Content at index 0. When the query returns null, the
    	// loop is skipped and the result carries an empty recordings list.
    	List cats = ContentDAO.executeQueryForMostWanted(categoria.getCategoryAggregations1(), "PCTV", tenantConfigurator);
    	if (cats!=null){
	    	Iterator it=cats.iterator();
	    	while(it.hasNext()){
	    		Object[] row = (Object[])it.next();
		
				RecordingExtended recordingExt = new RecordingExtended();
	    		// Null rows are logged and skipped, so the number of recordings can be lower than
	    		// the number of rows.
	    		if(row==null){
	    			LogUtil.commonDebugLog(logger,methodName,"ERROR: RecordingStatus NULL");
	    			continue;
	    		}
			
	    		Content content = (Content)row[0];
	    		@SuppressWarnings("unused")
				String titleNotStripped = content.getTitle();
	    		recordingExt.setAssetName(content.getTitle());
	    		recordingExt.setContentProtectionsList("");
	    		recordingExt.setEnableAutoDelete(false);
	    		recordingExt.setExternalChannelID(content.getBroadcastChannelName());
	    		// Only "Y", in any letter case, marks the recording as HD; any other value gives
	    		// false.
	    		if(content.getIsHd().equalsIgnoreCase("Y"))
	    		{
	    			recordingExt.setHDContent(true);
	    		}
	    		else
	    		{
	    			recordingExt.setHDContent(false);
	    		}
					
	    		// Info message, metadata and program reference are built from the content id.
	    		// Start times, markers and status are fixed values.
	    		recordingExt.setInfoMessage("InfoMessage for content : "+content.getContentId());
	    		recordingExt.setProgramDuration(content.getDuration());
	    		recordingExt.setProgramMetadata("Metadata for content : "+content.getContentId());
	    		recordingExt.setProgramRefNo("ProgramRefNo for content : "+content.getContentId());
	    		recordingExt.setProgramStartTime(20000l);
	    		// The record ID is the content id as text; setPcExtRating matches on exactly this
	    		// string.
	    		recordingExt.setRecordID(content.getContentId().toString());
	    		recordingExt.setRecordingDuration(content.getDuration());
	    		recordingExt.setRecordingStartTime(20000l);
	    		recordingExt.setRecordingStatus(null);
	    		recordingExt.setSeriesID(content.getSeason());
	    		// The episode number becomes the series reference; a content without an episode
	    		// gets "22222".
	    		if(content.getEpisode()!=null)
	    		{
	    			recordingExt.setSeriesRefNo(content.getEpisode().toString());
	    		}
	    		else
	    		{
	    			recordingExt.setSeriesRefNo("22222");
	    		}
					
	    		recordingExt.setTrickplayEnabled(true);
	    		recordingExt.setUserStartTimeMarker(2222222l);
	    		recordingExt.setUserStopTimeMarker(3333333l);
					
	    		//extended PC rating
	    		extIdList.add(content.getContentId().toString());
	    		
	    		//program title and description come from the content
				String programMetaData = "Metadata for content : "+content.getContentId();
				// The string is concatenated just above, so this test is always true. A failure
				// while copying the title or description is logged, and the recording is still
				// added.
				if (programMetaData != null && programMetaData.length() > 0) {
					@SuppressWarnings("unused")
					String[] metaData = programMetaData.split("\\|",-1);
					try{
						recordingExt.setProgramTitle(content.getTitle());
						recordingExt.setProgramDescription(content.getShortDescription());
					}
					catch (Exception e) {
						LogUtil.errorLog(logger,Configurator.getErrorMsg(getTenantId()).ERR_3085, e);	 			
					}
				}
					
				
				
	    		// Added only after all fields are set, so the list never holds a half-filled
	    		// recording from this loop.
	    		recExt.getListOfRecordings().add(recordingExt);
	    	}
    	}
    	
    	// Has to run after the loop, because it needs both the finished recordings list and the
    	// collected ids.
    	this.setPcExtRating(recExt, extIdList);
   	
		return recExt;
		
	    }
		catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			return null;
		}
	    
			
	}
	
	
	

	
	/**
	  * 
	 * Updates the PC extended ratings, PC level and channel name of the recordings that match a live content.
	 * @param recExt recording result holding the recordings list
	 * @param extIdList quoted content ids used to look up live contents
	  */
	 private void setPcExtRating(RecordingResultExtended recExt, List<String> extIdList) {
		 
		 try
    	 {
    		 // With no contents there is nothing to match, so the live lookup is skipped.
    		 if(extIdList!=null && extIdList.size()>0){
    			 List<LiveContent> liveContentList = LiveContentDAO.getLiveContentsFromExternalId(extIdList, tenantConfigurator);
    			 Iterator<LiveContent> itLiveList = liveContentList.iterator();
    			 while(itLiveList.hasNext()){
    				 LiveContent live = itLiveList.next();
    				 // For each live content this scans the recordings from the start, so the work
    				 // grows with live contents times recordings.
    				 Iterator<RecordingExtended> it = recExt.getListOfRecordings().iterator();
    				 while(it.hasNext()){
    					 RecordingExtended recordingExt = it.next();
    					 // Example: content id 42 gives record ID "42", and a live content with
    					 // external id "42" updates it. Because of the break, only the first
    					 // recording with that ID is updated.
    					 if(recordingExt.getRecordID().equals(live.getExternalContentId())){
    						 recordingExt.setPcExtendedRatings(ContentUtil.getLIVEPcExtendedRatings(live, tenantConfigurator));
    						 // The PC level and channel name are set only when present; otherwise
    						 // those fields stay unset.
    						 if(live.getPcLevelBean()!= null)
    							 recordingExt.setPcLevelEpg(live.getPcLevelBean().getValue());
    						 if(live.getChannel()!=null)
    							 recordingExt.setChannelName(live.getChannel().getName());
    						 break;
    					 }
    				 }
    			 }
    			 
    		 }
    	 }
    	 catch (Exception e) {
    		 // A failure here is only logged; the caller still gets the recordings built so far,
    		 // with whatever ratings were set before the error.
    		 LogUtil.errorLog(logger,systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);	
		}
		 
	 }
	 
	 
	 
	 
	
	
	
	/**
	 * Returns a successful result with a fixed info message and no recordings of its own.
	 */
	private RecordingResult stubRecordingListGateway(){
		
		RecordingResult resRec = new RecordingResult();
		resRec.setInfoMessage("50700,50701,50702,50707,50708,50713,50969,50970");
		resRec.setSuccess(true);
		 
		return resRec;
	} 

}
