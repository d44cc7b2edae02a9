/*
 * Fetches a recording list through TOPProxyClient and converts the RecordingResult into a
 * RecordingResultExtended. retrieveData parses the type and status names and calls the client.
 * clientToAvsBean copies each recording, reads its title, description and ratings from the
 * pipe-separated metadata, and collects program references. setPcExtRating then overwrites the
 * rating, level and channel name from any live content found for those references. Errors in the
 * call become a fault bean, and errors in the mapping give null.
 */
package com.accenture.avs.kpn.be;

import com.accenture.avs.be.action.GetRecordingListAction;
import com.accenture.avs.be.component.RecordingExtended;
import com.accenture.avs.be.component.RecordingResultExtended;
import com.accenture.avs.be.configurator.TenantConfigurator;
import com.accenture.avs.be.db.bean.LiveContent;
import com.accenture.avs.be.db.dao.LiveContentDAO;
import com.accenture.avs.be.db.util.ContentUtil;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.formatter.TopExceptionFormatter;
import com.accenture.avs.be.gateway.GenericGateway;
import com.accenture.avs.kpn.be.ws.client.TOPProxyClient;
import com.nsn.top.schemas.Recording;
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

	/**
	 * Input is read by position: slots 0, 1 and 5 as strings, slot 2 as a Long, and slots 3 and 4
	 * as the type and status names. Any exception, such as a name that fromValue rejects or an
	 * array that is too short, is logged and turned into a tenant fault bean instead of being
	 * thrown.
	 */
	@Override
	public Object retrieveData(Object[] input) {
		RecordingResultExtended recExt = null;
		try {
			RecordingType recType = RecordingType.fromValue((String) input[3]);
			RecordingStatus recStatus = RecordingStatus.fromValue((String) input[4]);
			RecordingResult rec = TOPProxyClient.getRecordinglist((String) input[0], (String) input[1], (Long) input[2], recType, recStatus,
					(String) input[5]);

			recExt = (RecordingResultExtended) clientToAvsBean(rec);
		} catch (Exception e) {
			LogUtil.writeErrorLog(GetRecordingListGateway.class, systemMessages.ERROR_BE_ACTION_300_GENERIC_ERROR, e);
			recExt = (RecordingResultExtended) TopExceptionFormatter.bean2BeanFault(e,tenantId);
		}
		return recExt;
	}

	/**
	 * Any exception outside the per-recording metadata block returns null, which drops every
	 * recording. A null client list just gives an empty list.
	 */
	@Override
	protected Object clientToAvsBean(Object input) {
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
					// Recordings with no status are skipped before anything is copied, so they are
					// neither returned nor looked up.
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
					// time markers are copied unscaled.
					recordingExt.setProgramStartTime(recording.getProgramStartTime() / 1000);
					recordingExt.setRecordID(recording.getRecordID());
					recordingExt.setRecordingDuration(recording.getRecordingDuration());
					recordingExt.setRecordingStartTime(recording.getRecordingStartTime()/1000);
					recordingExt.setRecordingStatus(recording.getRecordingStatus().toString());
					recordingExt.setSeriesID(recording.getSeriesID());
					recordingExt.setSeriesRefNo(recording.getSeriesRefNo());
					recordingExt.setTrickplayEnabled(recording.isIsTrickplayEnabled());
					recordingExt.setUserStartTimeMarker(recording.getUserStartTimeMarker());
					recordingExt.setUserStopTimeMarker(recording.getUserStopTimeMarker());
					recordingExt.setSeriesID(recording.getSeriesID());
					recordingExt.setSeriesRefNo(recording.getSeriesRefNo());

					// Each program reference is collected as it is for the live content lookup.
					extIdList.add(recording.getProgramRefNo());
					String programMetaData = recording.getProgramMetadata();
					if (programMetaData != null && programMetaData.length() > 0) {
						// pipe-separated metadata; the fields below are read at fixed positions
						String[] array = programMetaData.split("\\|", -1);

						// Fields are indexed from zero, and metadata too short for an index throws
						// here. The catch logs the error and keeps what was already set. For
						// example, with 30 fields the title and description are set, but the
						// ratings and channel name are not.
						try {
							recordingExt.setProgramTitle(array[2]);
							recordingExt.setProgramDescription(array[24]);
							String extendedRating = array[44];
							String extendedRating2 = array[43];
							String mpaaRating = array[18];
							// An empty or "AL" level from field 18 becomes "99". An empty field 44
							// falls back to field 43.
							if (mpaaRating.equals("") || mpaaRating.equals("AL"))
								mpaaRating = "99";
							if (extendedRating.equals(""))
								extendedRating = extendedRating2;
							recordingExt.setPcExtendedRatings(extendedRating);
							recordingExt.setPcLevelEpg(mpaaRating);
							recordingExt.setChannelName("");
						} catch (Exception e) {
							LogUtil.writeErrorLog(GetRecordingListAction.class, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);
						}
					}
					// The recording is added even when parsing its metadata failed, with the
					// fields set so far.
					recExt.getListOfRecordings().add(recordingExt);
				}
			}
			setPcExtRating(recExt, extIdList);
			return recExt;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * For each live content found, only the first recording whose program reference equals its
	 * external id is updated, because of the break. A second recording with the same reference
	 * keeps its metadata values. The level and channel name are replaced only when the live
	 * content has them. Any exception is logged and ends the pass, and earlier updates are kept.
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
			LogUtil.writeErrorLog(GetRecordingListAction.class, systemMessages.ERROR_BE_ACTION_3021_EXECUTE_REQUEST_ERROR,e);

		}
	}

	@SuppressWarnings("unused")
	private RecordingResult stubRecordingListGeteway() {
		RecordingResult resRec = new RecordingResult();
		resRec.setInfoMessage("50700,50701,50702,50707,50708,50713,50969,50970");
		resRec.setSuccess(true);
		return resRec;
	}

}
