// Stands in for the NSN TOP server (SOAP), the KPN recording (nPVR) and movie renting service that
// 001_avs reaches through kpn/be/ws/client/{TOP,WSTOP}ProxyClient when the tenant's CLIENT is kpn:
// kpn/be/{Set,SetSeries,Delete,DeleteSeries}RecordingGateway, kpn/be/GetRecording[s]ListGateway,
// kpn action GetFreeNPVRStorage, kpn/be/ContentPurchaseGateway (rentMovie) and
// kpn/be/{CheckContentRights,GetRentedMovie}Gateway (getRentedMovies). Client code: com.nsn.top.schemas.
// A plain stand-in of a recording server, not a copy of the real service:
// - recordings: it keeps, per account, the recordings it is asked to set (setRecording: one programme;
//   setSeriesRecording: a series rule plus the recording of the episode it was given; it knows no
//   programme guide, so later episodes are never added), lists them back with the filters
//   getRecordinglist gets, and deletes them when asked. A recording's state follows the clock:
//   scheduled before its start, ongoing until start + duration, then finished (a test can force one).
//   Times are epoch milliseconds as the callers send them; durations are seconds. setRecording and
//   setSeriesRecording carry a programme's start but not its duration or end, so the stand-in assumes
//   that every programme lasts DEFAULT_PROGRAM_DURATION_SECONDS; it knows no programme metadata.
// - free nPVR storage (seconds): the account's quota (DEFAULT_QUOTA_SECONDS unless setQuota) minus the
//   durations of the recordings it holds, never below 0. A recording that does not fit is refused.
// - renting is billing: it answers unpaid - every rentMovie is refused with the error ERROR_NOT_PAID and
//   nothing is rented - unless a test switches it to paid (setRentingPaid(true)). While paid, rentMovie
//   rents the item for rentalPeriod hours from now (a second call for an item still rented answers OK
//   and rents nothing more), and getRentedMovies lists what was rented.
// Failures are answered as results with success false (recordings) or an error (renting) whose text
// says what was wrong; the operations the proxy clients only wrap answer a TopException fault.
package com.accenture.avs.stubs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicLong;

import javax.jws.WebService;
import javax.xml.ws.Endpoint;

import com.nsn.top.schemas.AccessURL;
import com.nsn.top.schemas.AccessURLList;
import com.nsn.top.schemas.Category;
import com.nsn.top.schemas.Channel;
import com.nsn.top.schemas.EpisodeScope;
import com.nsn.top.schemas.MediaDistributionProfile;
import com.nsn.top.schemas.MediaTypeProfile;
import com.nsn.top.schemas.Payload;
import com.nsn.top.schemas.Recording;
import com.nsn.top.schemas.RecordingEventResult;
import com.nsn.top.schemas.RecordingResult;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;
import com.nsn.top.schemas.RentedItem;
import com.nsn.top.schemas.RentingOfMovie;
import com.nsn.top.schemas.RentingResult;
import com.nsn.top.schemas.SeriesRecording;
import com.nsn.top.schemas.SubscribedCapabilities;
import com.nsn.top.schemas.TOPServer;
import com.nsn.top.schemas.TOPServerService;
import com.nsn.top.schemas.TopException_Exception;
import com.nsn.top.schemas.TypeOfRemoval;

@WebService(endpointInterface = "com.nsn.top.schemas.TOPServer", targetNamespace = TOPServer.NAMESPACE,
		serviceName = TOPServerService.NAME, portName = TOPServerService.PORT_NAME)
public class TopStandIn implements TOPServer {

	/** nPVR storage of an account that was given no quota: 100 hours, in seconds. */
	public static final long DEFAULT_QUOTA_SECONDS = 100L * 3600L;
	/** Assumed duration of every programme (its request carries none): one hour, in seconds. */
	public static final long DEFAULT_PROGRAM_DURATION_SECONDS = 3600L;
	/** infoMessage of a successful recording operation. */
	public static final String INFO_OK = "OK";
	/** RentingResult error of a rentMovie while renting is unpaid (the default). */
	public static final String ERROR_NOT_PAID = "RENTING_REFUSED_NOT_PAID";
	/** RentingResult error of a rentMovie without account or item, or with no rental period. */
	public static final String ERROR_INVALID_RENTING = "RENTING_REFUSED_INVALID_REQUEST";

	private final Map<String, Account> accounts = new HashMap<String, Account>();
	private final Map<String, Long> quotas = new HashMap<String, Long>();
	private final AtomicLong ids = new AtomicLong();
	private volatile boolean rentingPaid;
	private Endpoint endpoint;
	private ExecutorService executor;

	// ---------------------------------------------------------------- what tests give and read

	/** Switches renting to paid (rentMovie rents) or back to unpaid (rentMovie is refused, the default). */
	public void setRentingPaid(boolean paid) {
		rentingPaid = paid;
	}

	/** Gives the account an nPVR quota in seconds (instead of DEFAULT_QUOTA_SECONDS). */
	public synchronized void setQuota(String accountID, long seconds) {
		quotas.put(accountID, Long.valueOf(seconds));
	}

	/** The account's recordings, as getRecordinglist would list them with no filter. */
	public synchronized List<Recording> recordings(String accountID) {
		List<Recording> list = new ArrayList<Recording>();
		Account account = accounts.get(accountID);
		if (account != null) {
			long now = System.currentTimeMillis();
			for (Rec rec : account.recordings.values()) {
				list.add(rec.toRecording(now));
			}
		}
		return list;
	}

	/** The account's series recording rules. */
	public synchronized List<SeriesRecording> seriesRecordings(String accountID) {
		List<SeriesRecording> list = new ArrayList<SeriesRecording>();
		Account account = accounts.get(accountID);
		if (account != null) {
			for (SeriesRecording series : account.series.values()) {
				list.add(copy(series));
			}
		}
		return list;
	}

	/**
	 * Forces the state of a recording (e.g. FAILED), or with null lets it follow the clock again.
	 * Returns false when no account holds the recording.
	 */
	public synchronized boolean setRecordingStatus(String recordID, RecordingStatus status) {
		for (Account account : accounts.values()) {
			Rec rec = account.recordings.get(recordID);
			if (rec != null) {
				rec.forcedStatus = status;
				return true;
			}
		}
		return false;
	}

	// ---------------------------------------------------------------- recordings

	@Override
	public synchronized RecordingResult setRecording(String tmRegionID, String accountID, long viewerID,
			String externalChannelID, String programRefNr, long programStartTime, boolean enableAutoDelete) {
		if (isEmpty(accountID)) {
			return recordingResult(false, "accountID missing");
		}
		if (isEmpty(programRefNr)) {
			return recordingResult(false, "programRefNr missing");
		}
		Account account = account(accountID);
		for (Rec rec : account.recordings.values()) {
			if (programRefNr.equals(rec.programRefNo) && programStartTime == rec.programStartTime
					&& same(externalChannelID, rec.externalChannelID)) {
				return recordingResult(false, "Programme " + programRefNr + " is already recorded (recordID "
						+ rec.recordID + ")");
			}
		}
		Rec rec = newRecording(accountID, viewerID, RecordingType.SINGLE, externalChannelID, programRefNr,
				programStartTime, enableAutoDelete, null);
		String refused = checkStorage(accountID, account, rec.duration);
		if (refused != null) {
			return recordingResult(false, refused);
		}
		account.recordings.put(rec.recordID, rec);
		RecordingResult result = recordingResult(true, INFO_OK);
		result.getListOfRecordings().add(rec.toRecording(System.currentTimeMillis()));
		return result;
	}

	@Override
	public synchronized RecordingResult setSeriesRecording(String tmRegionID, String accountID, long viewerID,
			String externalChannelID, String episodeRefNumber, long episodeStartTime, boolean enableAutoDelete,
			int episodeLimit, EpisodeScope episodeScope, boolean isChannelBound) {
		if (isEmpty(accountID)) {
			return recordingResult(false, "accountID missing");
		}
		if (isEmpty(episodeRefNumber)) {
			return recordingResult(false, "episodeRefNumber missing");
		}
		Account account = account(accountID);
		for (SeriesRecording series : account.series.values()) {
			if (episodeRefNumber.equals(series.getSeriesRefNo()) && same(externalChannelID, series.getExternalChannelID())) {
				return recordingResult(false, "A series recording of " + episodeRefNumber + " already exists (seriesID "
						+ series.getSeriesID() + ")");
			}
		}
		String seriesID = "S" + ids.incrementAndGet();
		Rec episode = newRecording(accountID, viewerID, RecordingType.SERIES, externalChannelID, episodeRefNumber,
				episodeStartTime, enableAutoDelete, seriesID);
		String refused = checkStorage(accountID, account, episode.duration);
		if (refused != null) {
			return recordingResult(false, refused);
		}
		SeriesRecording series = new SeriesRecording();
		series.setSeriesID(seriesID);
		series.setExternalChannelID(externalChannelID);
		series.setSeriesRefNo(episodeRefNumber);
		series.setSeriesStartTime(episodeStartTime);
		series.setEnableAutoDelete(enableAutoDelete);
		series.setEpisodeLimit(episodeLimit);
		series.setEpisodeScope(episodeScope);
		series.setIsChannelBound(isChannelBound);
		account.series.put(seriesID, series);
		account.recordings.put(episode.recordID, episode);
		RecordingResult result = recordingResult(true, INFO_OK);
		result.getListOfRecordings().add(episode.toRecording(System.currentTimeMillis()));
		result.getListOfSeriesRecordings().add(copy(series));
		return result;
	}

	/**
	 * Deletes the recordings whose IDs recordIDList holds (comma-separated). All or nothing: an ID the
	 * account does not hold fails the call. The start time marks are not needed to find a recording
	 * and are ignored.
	 */
	@Override
	public synchronized RecordingEventResult deleteRecordings(String tmRegionID, String accountID, long viewerID,
			String recordIDList, String userStartTimeMarkList) {
		if (isEmpty(accountID)) {
			return eventResult(false, "accountID missing");
		}
		List<String> recordIDs = split(recordIDList);
		if (recordIDs.isEmpty()) {
			return eventResult(false, "recordIDList missing");
		}
		Account account = account(accountID);
		List<String> unknown = new ArrayList<String>();
		for (String recordID : recordIDs) {
			if (!account.recordings.containsKey(recordID)) {
				unknown.add(recordID);
			}
		}
		if (!unknown.isEmpty()) {
			return eventResult(false, "Unknown recordID " + join(unknown));
		}
		for (String recordID : recordIDs) {
			account.recordings.remove(recordID);
		}
		return eventResult(true, INFO_OK);
	}

	/**
	 * Deletes the series rules whose IDs seriesIDList holds (comma-separated), each as the type of
	 * removal at the same position of typeOfRemovalList says (the last one for the series beyond its
	 * end; ALL when it is empty). All or nothing: a series the account does not hold fails the call.
	 * extChannelIDList is not needed to find a series and is ignored.
	 */
	@Override
	public synchronized RecordingEventResult deleteSeriesRecording(String tmRegionID, String accountID, long viewerID,
			String extChannelIDList, String seriesIDList, List<TypeOfRemoval> typeOfRemovalList) {
		if (isEmpty(accountID)) {
			return eventResult(false, "accountID missing");
		}
		List<String> seriesIDs = split(seriesIDList);
		if (seriesIDs.isEmpty()) {
			return eventResult(false, "seriesIDList missing");
		}
		Account account = account(accountID);
		List<String> unknown = new ArrayList<String>();
		for (String seriesID : seriesIDs) {
			if (!account.series.containsKey(seriesID)) {
				unknown.add(seriesID);
			}
		}
		if (!unknown.isEmpty()) {
			return eventResult(false, "Unknown seriesID " + join(unknown));
		}
		long now = System.currentTimeMillis();
		for (int i = 0; i < seriesIDs.size(); i++) {
			String seriesID = seriesIDs.get(i);
			TypeOfRemoval removal = TypeOfRemoval.ALL;
			if (typeOfRemovalList != null && !typeOfRemovalList.isEmpty()) {
				removal = typeOfRemovalList.get(Math.min(i, typeOfRemovalList.size() - 1));
			}
			account.series.remove(seriesID);
			if (removal == null || removal == TypeOfRemoval.RULE) {
				continue;
			}
			for (Iterator<Rec> it = account.recordings.values().iterator(); it.hasNext();) {
				Rec rec = it.next();
				if (seriesID.equals(rec.seriesID)
						&& (removal == TypeOfRemoval.ALL || rec.status(now) == RecordingStatus.SCHEDULED)) {
					it.remove();
				}
			}
		}
		return eventResult(true, INFO_OK);
	}

	/**
	 * The account's recordings of the given type (null or ALL: any) and state (null or ALL: any) and,
	 * when seriesID is not empty, of that series; and its series rules (all of them, or the one
	 * seriesID names) unless the type asked for is SINGLE.
	 */
	@Override
	public synchronized RecordingResult getRecordinglist(String tmRegionID, String accountID, long viewerID,
			RecordingType typeOfRecording, RecordingStatus stateOfRecording, String seriesID) {
		if (isEmpty(accountID)) {
			return recordingResult(false, "accountID missing");
		}
		RecordingResult result = recordingResult(true, INFO_OK);
		Account account = accounts.get(accountID);
		if (account == null) {
			return result;
		}
		long now = System.currentTimeMillis();
		for (Rec rec : account.recordings.values()) {
			if (typeOfRecording != null && typeOfRecording != RecordingType.ALL && typeOfRecording != rec.type) {
				continue;
			}
			if (stateOfRecording != null && stateOfRecording != RecordingStatus.ALL && stateOfRecording != rec.status(now)) {
				continue;
			}
			if (!isEmpty(seriesID) && !seriesID.equals(rec.seriesID)) {
				continue;
			}
			result.getListOfRecordings().add(rec.toRecording(now));
		}
		if (typeOfRecording != RecordingType.SINGLE) {
			for (SeriesRecording series : account.series.values()) {
				if (isEmpty(seriesID) || seriesID.equals(series.getSeriesID())) {
					result.getListOfSeriesRecordings().add(copy(series));
				}
			}
		}
		return result;
	}

	/** Seconds of nPVR storage the account has left: its quota minus the durations of its recordings. */
	@Override
	public synchronized long getFreeNPVRStorage(String tmRegionID, String accountID) {
		Account account = accounts.get(accountID);
		return Math.max(0L, quota(accountID) - (account == null ? 0L : account.usedSeconds()));
	}

	// ---------------------------------------------------------------- renting

	@Override
	public synchronized RentingResult rentMovie(String tmRegionID, RentingOfMovie rentMovie) {
		RentingResult result = new RentingResult();
		if (!rentingPaid) {
			result.setError(ERROR_NOT_PAID);
			return result;
		}
		if (rentMovie == null || isEmpty(rentMovie.getAccountID()) || isEmpty(rentMovie.getItemExternalID())
				|| rentMovie.getRentalPeriod() <= 0) {
			result.setError(ERROR_INVALID_RENTING);
			return result;
		}
		Account account = account(rentMovie.getAccountID());
		long now = System.currentTimeMillis();
		for (RentedItem item : account.rented) {
			if (item.getExternalItemID().equals(rentMovie.getItemExternalID()) && item.getExpireTime() >= now) {
				return result; // still rented: nothing more to rent
			}
		}
		RentedItem item = new RentedItem();
		item.setExternalItemID(rentMovie.getItemExternalID());
		item.setViewerID(rentMovie.getViewerID());
		item.setStartTime(now);
		item.setExpireTime(now + rentMovie.getRentalPeriod() * 3600L * 1000L);
		account.rented.add(item);
		return result;
	}

	/**
	 * Every movie the account rented (while paid), in the order rented, expired ones included (the
	 * callers check the times).
	 */
	@Override
	public synchronized List<RentedItem> getRentedMovies(String tmRegionID, String accountID, long viewerID) {
		Account account = accounts.get(accountID);
		List<RentedItem> copy = new ArrayList<RentedItem>();
		if (account != null) {
			for (RentedItem item : account.rented) {
				copy.add(copy(item));
			}
		}
		return copy;
	}

	// ---------------------------------------------------------------- wrapped by the proxy clients only

	@Override
	public RecordingEventResult stopRecording(String tmRegionID, String accountID, long viewerID, String recordID,
			long userStartTimeMark) throws TopException_Exception {
		throw notServed("stopRecording");
	}

	@Override
	public RecordingEventResult updateRecording(String tmRegionID, String accountID, long viewerID, String recordID,
			long userStartTimeMark, boolean enableAutoDelete) throws TopException_Exception {
		throw notServed("updateRecording");
	}

	@Override
	public RecordingEventResult updateSeriesRecording(String tmRegionID, String accountID, long viewerID,
			String extChannelID, String seriesID, boolean enableAutoDelete, int episodeLimit) throws TopException_Exception {
		throw notServed("updateSeriesRecording");
	}

	@Override
	public boolean verifyRentingPIN(String tmRegionID, String accountID, long viewerID, String pin)
			throws TopException_Exception {
		throw notServed("verifyRentingPIN");
	}

	@Override
	public boolean verifySettingsPIN(String tmRegionID, String accountID, long viewerID, String pin)
			throws TopException_Exception {
		throw notServed("verifySettingsPIN");
	}

	@Override
	public Payload getEPGData(String tmRegionID) throws TopException_Exception {
		throw notServed("getEPGData");
	}

	@Override
	public String getEPGDataInline(String tmRegionID) throws TopException_Exception {
		throw notServed("getEPGDataInline");
	}

	@Override
	public String getEPGVersion(String tmRegionID) throws TopException_Exception {
		throw notServed("getEPGVersion");
	}

	@Override
	public Payload getVoDData(String tmRegionID) throws TopException_Exception {
		throw notServed("getVoDData");
	}

	@Override
	public String getVoDDataInline(String tmRegionID) throws TopException_Exception {
		throw notServed("getVoDDataInline");
	}

	@Override
	public String getVoDVersion(String tmRegionID) throws TopException_Exception {
		throw notServed("getVoDVersion");
	}

	@Override
	public List<Category> getPublicVoDCategories(String tmRegionID) throws TopException_Exception {
		throw notServed("getPublicVoDCategories");
	}

	@Override
	public List<Channel> getAllChannels(String tmRegionID) throws TopException_Exception {
		throw notServed("getAllChannels");
	}

	@Override
	public List<Channel> getSubscribedChannels(String tmRegionID, String accountID) throws TopException_Exception {
		throw notServed("getSubscribedChannels");
	}

	@Override
	public SubscribedCapabilities getSubscribedCapabilities(String tmRegionID, String accountID)
			throws TopException_Exception {
		throw notServed("getSubscribedCapabilities");
	}

	@Override
	public List<MediaTypeProfile> getMediaTypeProfiles(String tmRegionID) throws TopException_Exception {
		throw notServed("getMediaTypeProfiles");
	}

	@Override
	public List<MediaDistributionProfile> getMediaDistributionProfiles(String tmRegionID) throws TopException_Exception {
		throw notServed("getMediaDistributionProfiles");
	}

	@Override
	public AccessURL getMovieItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID, boolean drm) throws TopException_Exception {
		throw notServed("getMovieItemURL");
	}

	@Override
	public AccessURL getTrailerItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID, boolean drm) throws TopException_Exception {
		throw notServed("getTrailerItemURL");
	}

	@Override
	public AccessURL getTVChannelURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String extChannelID, String mtpID, String mdpID, boolean drm) throws TopException_Exception {
		throw notServed("getTVChannelURL");
	}

	@Override
	public String getPosterItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID) throws TopException_Exception {
		throw notServed("getPosterItemURL");
	}

	@Override
	public AccessURLList getAllItemURLs(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID, boolean drm) throws TopException_Exception {
		throw notServed("getAllItemURLs");
	}

	// ---------------------------------------------------------------- start and stop

	/** Publishes the service at address (e.g. http://127.0.0.1:8097/top); its WSDL is address?wsdl. */
	void start(String address) {
		executor = StandIns.newExecutor("top");
		endpoint = Endpoint.create(this);
		endpoint.setExecutor(executor);
		endpoint.publish(address);
	}

	void stop() {
		if (endpoint != null) {
			endpoint.stop();
			endpoint = null;
		}
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	// ---------------------------------------------------------------- internals

	private static TopException_Exception notServed(String operation) {
		return new TopException_Exception(operation + " is not served by the TOP stand-in");
	}

	private Account account(String accountID) {
		Account account = accounts.get(accountID);
		if (account == null) {
			account = new Account();
			accounts.put(accountID, account);
		}
		return account;
	}

	private long quota(String accountID) {
		Long quota = quotas.get(accountID);
		return quota == null ? DEFAULT_QUOTA_SECONDS : quota.longValue();
	}

	/** null when a recording of the given duration fits in the account's free storage, else why not. */
	private String checkStorage(String accountID, Account account, long seconds) {
		long free = quota(accountID) - account.usedSeconds();
		if (seconds > free) {
			return "Not enough free nPVR storage: " + seconds + " s needed, " + Math.max(0L, free) + " s free";
		}
		return null;
	}

	private Rec newRecording(String accountID, long viewerID, RecordingType type, String externalChannelID,
			String programRefNo, long startTime, boolean enableAutoDelete, String seriesID) {
		Rec rec = new Rec();
		rec.recordID = "R" + ids.incrementAndGet();
		rec.type = type;
		rec.viewerID = viewerID;
		rec.externalChannelID = externalChannelID;
		rec.programRefNo = programRefNo;
		rec.programStartTime = startTime;
		rec.enableAutoDelete = enableAutoDelete;
		rec.seriesID = seriesID;
		rec.duration = DEFAULT_PROGRAM_DURATION_SECONDS;
		rec.assetName = "npvr/" + accountID + "/" + rec.recordID;
		return rec;
	}

	private static RecordingResult recordingResult(boolean success, String infoMessage) {
		RecordingResult result = new RecordingResult();
		result.setSuccess(success);
		result.setInfoMessage(infoMessage);
		return result;
	}

	private static RecordingEventResult eventResult(boolean success, String infoMessage) {
		RecordingEventResult result = new RecordingEventResult();
		result.setSuccess(success);
		result.setInfoMessage(infoMessage);
		return result;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty();
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** The non-empty, trimmed, distinct items of a comma-separated list. */
	private static List<String> split(String list) {
		Set<String> items = new LinkedHashSet<String>();
		if (list != null) {
			for (String item : list.split(",")) {
				if (!item.trim().isEmpty()) {
					items.add(item.trim());
				}
			}
		}
		return new ArrayList<String>(items);
	}

	private static String join(List<String> items) {
		StringBuilder sb = new StringBuilder();
		for (String item : items) {
			sb.append(sb.length() == 0 ? "" : ",").append(item);
		}
		return sb.toString();
	}

	private static RentedItem copy(RentedItem item) {
		RentedItem copy = new RentedItem();
		copy.setExternalItemID(item.getExternalItemID());
		copy.setStartTime(item.getStartTime());
		copy.setExpireTime(item.getExpireTime());
		copy.setViewerID(item.getViewerID());
		return copy;
	}

	private static SeriesRecording copy(SeriesRecording series) {
		SeriesRecording copy = new SeriesRecording();
		copy.setSeriesID(series.getSeriesID());
		copy.setExternalChannelID(series.getExternalChannelID());
		copy.setSeriesRefNo(series.getSeriesRefNo());
		copy.setSeriesStartTime(series.getSeriesStartTime());
		copy.setEnableAutoDelete(series.isEnableAutoDelete());
		copy.setEpisodeLimit(series.getEpisodeLimit());
		copy.setEpisodeScope(series.getEpisodeScope());
		copy.setIsChannelBound(series.isIsChannelBound());
		return copy;
	}

	/** What the stand-in holds for one account. */
	private static final class Account {
		final Map<String, Rec> recordings = new LinkedHashMap<String, Rec>();
		final Map<String, SeriesRecording> series = new LinkedHashMap<String, SeriesRecording>();
		final List<RentedItem> rented = Collections.synchronizedList(new ArrayList<RentedItem>());

		long usedSeconds() {
			long used = 0L;
			for (Rec rec : recordings.values()) {
				used += rec.duration;
			}
			return used;
		}
	}

	/** A recording the stand-in holds. */
	private static final class Rec {
		String recordID;
		RecordingType type;
		long viewerID;
		String externalChannelID;
		String programRefNo;
		long programStartTime;
		long duration;
		boolean enableAutoDelete;
		String seriesID;
		String assetName;
		RecordingStatus forcedStatus;

		RecordingStatus status(long now) {
			if (forcedStatus != null) {
				return forcedStatus;
			}
			if (now < programStartTime) {
				return RecordingStatus.SCHEDULED;
			}
			if (now < programStartTime + duration * 1000L) {
				return RecordingStatus.ONGOING;
			}
			return RecordingStatus.FINISHED;
		}

		Recording toRecording(long now) {
			Recording r = new Recording();
			r.setRecordID(recordID);
			r.setRecordingStatus(status(now));
			r.setAssetName(assetName);
			r.setEnableAutoDelete(enableAutoDelete);
			r.setExternalChannelID(externalChannelID);
			r.setProgramRefNo(programRefNo);
			r.setProgramStartTime(programStartTime);
			r.setProgramDuration(duration);
			r.setRecordingStartTime(programStartTime);
			r.setRecordingDuration(duration);
			r.setSeriesID(seriesID);
			r.setSeriesRefNo(seriesID == null ? null : programRefNo);
			return r;
		}
	}
}
