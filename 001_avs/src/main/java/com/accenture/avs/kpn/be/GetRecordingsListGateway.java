/*
 * Fetches a recording list through WSTOPProxyClient and converts it into a RecordingResultExtended
 * for the caller. retrieveData validates the type and status names first, then calls the client
 * and passes the RecordingResult to clientToAvsBean. That method copies each recording that has a
 * status, reads title, description and ratings from the pipe-separated metadata, and gathers
 * program references. setPcExtRating then lets matching live content override the rating, level
 * and channel name. Call failures become a fault bean, and mapping failures give null.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.component.RecordingExtended;
import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.framework.SystemMessages;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.exception.ActionException;
import com.accenture.avs.be.formatter.TopExceptionFormatter;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.be.util.Constants;
import com.accenture.avs.kpn.be.ws.client.WSTOPProxyClient;
import com.nsn.top.schemas.Recording;
import com.nsn.top.schemas.RecordingResult;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class GetRecordingsListGateway extends GenericGateway {

	private static Logger logger = Logger.getLogger(GetRecordingsListGateway.class);

	public GetRecordingsListGateway(TenantConfigurator tenantConfigurator) {
		setConfiguratorValues(tenantConfigurator);

	}

	/**
	 * Slots 0, 1 and 5 are strings, slot 2 is a Long, and slots 3 and 4 are the type and status
	 * names. The systemMessages used by this method's logs comes from the tenant configurator.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		RecordingResultExtended recExt = null;
		tenantConfigurator.getConstantsParameter();
		SystemMessages systemMessages = tenantConfigurator.getSystemMessages();
		try {	
		RecordingType recType;
		
			// An unknown type or status is logged with the parameter name and rethrown as
			// ActionException. The outer catch then logs it again as a generic error and returns
			// it as a fault bean, so bad input never reaches the client.
			try{	
				recType = RecordingType.fromValue((String) input[3]);
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_TYPE, e);
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_TYPE);
			}
			
		
		RecordingStatus recStatus;
			try {	
				recStatus = RecordingStatus.fromValue((String) input[4]);
			} catch (Exception e) {
				LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_STATUS, e);
				throw new ActionException(systemMessages.ERROR_BE_ACTION_3019_INVALID_PARAMETER + " " + Constants.RECORDING_STATUS);
			}
			RecordingResult rec = WSTOPProxyClient.getRecordinglist((String) input[0], (String) input[1], (Long) input[2], recType, recStatus,
					(String) input[5]);

			recExt = (RecordingResultExtended) clientToAvsBean(rec);
		 } catch (Exception e) {
			 LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
				recExt = (RecordingResultExtended) TopExceptionFormatter.bean2BeanFault(e,tenantId);
		}
		return recExt;
	}

	@Override
	protected Object clientToAvsBean(Object input) {
		// Any exception outside the per-recording metadata block returns null and loses every
		// recording. A null client list gives an empty one.
		try {
			String methodName = "clientToAvsBean";
			RecordingResult rec = (RecordingResult) input;
			RecordingResultExtended recExt = new RecordingResultExtended();
			recExt.setInfoMessage(rec.getInfoMessage());
			recExt.setSuccess(rec.isSuccess());
			recExt.setListOfSeriesRecordings(rec.getListOfSeriesRecordings());

			recExt.setListOfRecordings(new ArrayList<RecordingExtended>());
			List<String> extIdList = new ArrayList<String>();

			if (rec.getListOfRecordings() != null) {
				for (Iterator<Recording> it = rec.getListOfRecordings().iterator(); it.hasNext();) {
					Recording recording = it.next();
					RecordingExtended recordingExt = new RecordingExtended();
					// Recordings without a status are skipped, so they are neither returned nor
					// used in the lookup.
					if (recording.getRecordingStatus() == null) {
						if (logger.isDebugEnabled()) {
							LogUtil.commonDebugLog(logger, methodName, "ACME ERROR: RecordingStatus NULL");
						}
						continue;
					}
					recordingExt.setAssetName(recording.getAssetName());
					recordingExt.setContentProtectionsList(recording.getContentProtectionsList());
					recordingExt.setEnableAutoDelete(recording.isEnableAutoDelete());
					recordingExt.setExternalChannelID(recording.getExternalChannelID());
					recordingExt.setHDContent(recording.isIsHDContent());
					recordingExt.setInfoMessage(recording.getInfoMessage());
					recordingExt.setProgramDuration(recording.getProgramDuration());
					recordingExt.setProgramMetadata(recording.getProgramMetadata());
					recordingExt.setProgramRefNo(recording.getProgramRefNo());
					// Both start times are divided by 1000, so 90000 becomes 90. Durations and
					// time markers are not scaled.
					recordingExt.setProgramStartTime(recording.getProgramStartTime() / 1000);
					recordingExt.setRecordID(recording.getRecordID());
					recordingExt.setRecordingDuration(recording.getRecordingDuration());
					recordingExt.setRecordingStartTime(recording.getRecordingStartTime()/1000);
					recordingExt.setSeriesID(recording.getSeriesID());
					recordingExt.setSeriesRefNo(recording.getSeriesRefNo());
					recordingExt.setTrickplayEnabled(recording.isIsTrickplayEnabled());
					recordingExt.setUserStartTimeMarker(recording.getUserStartTimeMarker());
					recordingExt.setUserStopTimeMarker(recording.getUserStopTimeMarker());


					// Each program reference is collected as it is for the live content lookup.
					extIdList.add(recording.getProgramRefNo());
					String programMetaData = recording.getProgramMetadata();
					if (programMetaData != null && programMetaData.length() > 0) {
						// pipe-separated metadata; the fields below are read at fixed positions
						String[] array = programMetaData.split("\\|", -1);

						// An index beyond the split array throws here and is caught, keeping only
						// the fields set before it. For example, metadata with 30 fields gets a
						// title and description but no ratings or channel name.
						try {
							recordingExt.setProgramTitle(array[2]);
							recordingExt.setProgramDescription(array[24]);
							String extendedRating = array[44];
							String extendedRating2 = array[43];
							String mpaaRating = array[18];
							// An empty or "AL" value in field 18 becomes "99". An empty field 44
							// is replaced by field 43.
							if (mpaaRating.equals("") || mpaaRating.equals("AL"))
								mpaaRating = "99";
							if (extendedRating.equals(""))
								extendedRating = extendedRating2;
							recordingExt.setPcExtendedRatings(extendedRating);
							recordingExt.setPcLevelEpg(mpaaRating);
							recordingExt.setChannelName("");
						} catch (Exception e) {
							LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);
						}
					}
					// The recording is kept even if parsing its metadata failed.
					recExt.getListOfRecordings().add(recordingExt);
				}
			}
			// This must run after the list is complete, because it searches that list for matches.
			setPcExtRating(recExt, extIdList);
			return recExt;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Each live content found updates at most the first recording with an equal program reference,
	 * because of the break, so duplicates keep their metadata values. Extended ratings are always
	 * replaced on a match, but level and channel name only when the live content carries them. An
	 * exception is logged and stops the pass, with earlier updates kept.
	 */
	private void setPcExtRating(RecordingResultExtended recExt, List<String> extIdList) {
		try {
			if (extIdList != null && extIdList.size() > 0) {
				List<LiveContent> liveContentList = LiveContentDAO.getLiveContentsFromExternalId(extIdList, tenantConfigurator);
				for (Iterator<LiveContent> itLiveList = liveContentList.iterator(); itLiveList.hasNext();) {
					LiveContent live = itLiveList.next();
					for (Iterator<RecordingExtended> it = recExt.getListOfRecordings().iterator(); it.hasNext();) {
						RecordingExtended recordingExt = it.next();
						if (recordingExt.getProgramRefNo().equals(live.getExternalContentId())) {
							recordingExt.setPcExtendedRatings(ContentUtil.getLIVEPcExtendedRatings(live, tenantConfigurator));
							if (live.getPcLevelBean() != null)
								recordingExt.setPcLevelEpg(live.getPcLevelBean().getValue());
							if (live.getChannel() != null)
								recordingExt.setChannelName(live.getChannel().getName());
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			LogUtil.errorLog(logger, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR, e);

		}
	}

}
