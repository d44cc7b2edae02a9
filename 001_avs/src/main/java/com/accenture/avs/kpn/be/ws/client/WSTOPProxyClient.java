/*
 * Exposes the operations of a TOP server SOAP port as static methods covering recordings, rentals,
 * PIN checks, EPG and VoD data, stream URLs, channels and capabilities. Each public method writes
 * a start trace through LogUtil, obtains the port from getTopServerPortType, forwards its
 * arguments unchanged and returns the remote result, letting any exception propagate.
 * getTopServerPortType keeps one TOPServerService in static fields together with the URL and two
 * timeouts it was built with, and rebuilds it when the current configuration no longer matches.
 * Some methods also measure the remote call and log its duration.
 */
package com.accenture.avs.kpn.be.ws.client;

import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.nsn.top.schemas.AccessURL;
import com.nsn.top.schemas.AccessURLList;
import com.nsn.top.schemas.Category;
import com.nsn.top.schemas.Channel;
import com.nsn.top.schemas.EpisodeScope;
import com.nsn.top.schemas.MediaDistributionProfile;
import com.nsn.top.schemas.MediaTypeProfile;
import com.nsn.top.schemas.Payload;
import com.nsn.top.schemas.RecordingEventResult;
import com.nsn.top.schemas.RecordingResult;
import com.nsn.top.schemas.RecordingStatus;
import com.nsn.top.schemas.RecordingType;
import com.nsn.top.schemas.RentedItem;
import com.nsn.top.schemas.RentingOfMovie;
import com.nsn.top.schemas.RentingResult;
import com.nsn.top.schemas.SubscribedCapabilities;
import com.nsn.top.schemas.TOPServer;
import com.nsn.top.schemas.TOPServerService;
import com.nsn.top.schemas.TypeOfRemoval;

import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.ws.BindingProvider;

import org.apache.log4j.Logger;

/**
 * Every field and method is static, so the cached service and its recorded settings are shared by
 * all callers in the JVM.
 */
public class WSTOPProxyClient {

	private static Logger logger = Logger.getLogger(WSTOPProxyClient.class);

	/**
	 * Built lazily by getTopServerPortType and replaced whenever the configured URL or either
	 * timeout changes; null until the first successful build.
	 */
	private static TOPServerService topServerService = null;

	/**
	 * URL the cached service was built from, compared with
	 * ConstantsParameter.URL_WEB_SERVICE_KPN_TOP to detect a change; it is also appended to every
	 * start trace.
	 */
	private static String LOCAL_URL_WEB_SERVICE_KPN_TOP = null;
	/**
	 * Timeouts the cached service was built with, read from the WS configurator for tenantId. A
	 * value of 0 counts as not yet configured, so while the configurator returns 0 for either
	 * timeout the service is rebuilt on every call.
	 */
	private static int LOCAL_WS_TOP_CONNECTION_TIMEOUT = 0;
	private static int LOCAL_TOP_SESSION_TIMEOUT = 0;
	/**
	 * Package-private, so other classes in this package can set it; every lookup of the configured
	 * timeouts in getTopServerPortType passes this value to Configurator.getWSConfigurator.
	 */
	static String tenantId = "";

	/**
	 * Synchronized on the class, so the staleness check, the rebuild and the update of the cached
	 * settings run as one step for concurrent callers. The remote operation invoked on the
	 * returned port runs after the lock is released.
	 */
	private static synchronized TOPServer getTopServerPortType() throws Exception {
		String methodName = "getTopServerPortType";

		// riconfigurare la classe locale client solo al cambiare delle
		// condizioni
		if (topServerService == null
				|| LOCAL_URL_WEB_SERVICE_KPN_TOP == null
				|| LOCAL_WS_TOP_CONNECTION_TIMEOUT == 0
				|| LOCAL_TOP_SESSION_TIMEOUT == 0
				|| !LOCAL_URL_WEB_SERVICE_KPN_TOP
						.equals(ConstantsParameter.URL_WEB_SERVICE_KPN_TOP)
				|| !(LOCAL_WS_TOP_CONNECTION_TIMEOUT == Configurator
						.getWSConfigurator(tenantId).WS_TOP_CONNECTION_TIMEOUT)
				|| !(LOCAL_TOP_SESSION_TIMEOUT == Configurator.getWSConfigurator(
						tenantId).WS_TOP_SESSION_TIMEOUT)) {
			// The cache is updated only after the service is built, so a failed build is retried
			// on the next call.
			String newUrl = ConstantsParameter.URL_WEB_SERVICE_KPN_TOP;
			// For example, if the cache holds a connection timeout of 5000 and the configurator
			// now returns 8000, the timeout comparison above fails and the service is rebuilt here
			// with 8000, the current URL and the current session timeout.
			int newConnectionTimeout = Configurator.getWSConfigurator(
					tenantId).WS_TOP_CONNECTION_TIMEOUT;
			int newSessionTimeout = Configurator.getWSConfigurator(tenantId).WS_TOP_SESSION_TIMEOUT;

			// The configured URL is passed as the WSDL location, and the service name is qualified
			// by the TOP schema namespace. A malformed URL makes new URL throw before
			// topServerService or any cached setting is changed.
			topServerService = new TOPServerService(new URL(
					newUrl), new QName(
					"http://www.nsn.com/top/schemas", "TOPServerService"));
			// Storing the three values only after construction keeps them matched to the service
			// actually in use, so the next check compares against what was really built.
			LOCAL_URL_WEB_SERVICE_KPN_TOP = newUrl;
			LOCAL_WS_TOP_CONNECTION_TIMEOUT = newConnectionTimeout;
			LOCAL_TOP_SESSION_TIMEOUT = newSessionTimeout;
		}

		// The port is requested from the cached service on every call instead of being stored in a
		// field, and the two timeouts are written into its request context each time.
		TOPServer topServerPortType = null;
		topServerPortType = topServerService.getTOPServerPort();

		// Add queste due righe per gestione di read e connection
		// timeout su srvizio TOP
		// JAX-WS RI specific --> set connection timeout
		Map<String, Object> ctxtConn = ((BindingProvider) topServerPortType)
				.getRequestContext();
		// Key read by the JAX-WS reference implementation as the connect timeout in milliseconds.
		// The cached value is used, which matches the configuration as read by the check above.
		ctxtConn.put("com.sun.xml.ws.connect.timeout",
				LOCAL_WS_TOP_CONNECTION_TIMEOUT);
		// JAX-WS RI specific --> set read timeout
		Map<String, Object> ctxtRead = ((BindingProvider) topServerPortType)
				.getRequestContext();
		// Key read by the JAX-WS reference implementation as the limit for the whole request and
		// response, in milliseconds, taken from the session timeout setting.
		ctxtRead.put("com.sun.xml.ws.request.timeout", LOCAL_TOP_SESSION_TIMEOUT);

		return topServerPortType;

	}

	// RECORDINGS

	/**
	 * Delete 1 or more Recordings from the list supplied as input.
	 */
	public static RecordingEventResult deleteRecordings(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			java.lang.String recordIDList, java.lang.String userStartTimeMarkList)
			throws Exception {

		RecordingEventResult recordingEventResult = null;
		// Holds the start time until the call returns and is then overwritten with the duration; a
		// start at 1000 and a finish at 1250 leave 250 ms for traceEndRemoteLog.
		long elapsedTimeMillis = System.currentTimeMillis();

		// Method name for logfile
		String methodName = "deleteRecordings";

		// The URL in the message is read before getTopServerPortType runs, so it is the one
		// recorded by the previous call, and on the first call in the JVM the string null is
		// logged.
		LogUtil.traceRemoteLog(logger, methodName, "calling deleteRecordings "
				+ LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Both lists travel as single strings; this method does not split or check them before
		// forwarding.
		recordingEventResult = getTopServerPortType().deleteRecordings(tmRegionID,
				accountID, viewerID, recordIDList, userStartTimeMarkList);

		// Reached only when the remote call returns normally; if it throws, no end trace is
		// written and the exception reaches the caller.
		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return recordingEventResult;

	}

	/**
	 * Removes the series recordings of the given channels and series, with a
	 * type of removal for each series.
	 */
	public static RecordingEventResult deleteSeriesRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			java.lang.String extChannelIDList, java.lang.String seriesIDList,
			java.util.List<TypeOfRemoval> typeOfRemovalList) throws Exception {

		// Method name for logfile
		String methodName = "deleteSeriesRecording";

		// Only the start trace is written here; no duration is measured.
		LogUtil.traceRemoteLog(logger, methodName,
				"calling deleteSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// The channel and series lists are forwarded as strings and typeOfRemovalList as a list,
		// none of them changed or checked here.
		RecordingEventResult recordingEventResult = getTopServerPortType()
				.deleteSeriesRecording(tmRegionID, accountID, viewerID,
						extChannelIDList, seriesIDList, typeOfRemovalList);
		return recordingEventResult;

	}

	/**
	 * Forwards a single programme, identified by channel, programme reference and start time, and
	 * times the call in the same way as deleteRecordings.
	 */
	public static RecordingResult setRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			java.lang.String externalChannelID, java.lang.String programRefNr,
			long programStartTime, boolean enableAutoDelete) throws Exception {

		long elapsedTimeMillis = System.currentTimeMillis();

		RecordingResult recordingResult = null;

		// Method name for logfile
		String methodName = "setRecording";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling setRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		recordingResult = getTopServerPortType().setRecording(tmRegionID,
				accountID, viewerID, externalChannelID, programRefNr,
				programStartTime, enableAutoDelete);

		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return recordingResult;

	}

	/**
	 * All ten arguments, including episodeLimit, episodeScope and isChannelBound, are forwarded
	 * unchanged, and no duration is logged.
	 */
	public static RecordingResult setSeriesRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			java.lang.String externalChannelID, java.lang.String episodeRefNumber,
			long episodeStartTime, boolean enableAutoDelete, int episodeLimit,
			EpisodeScope episodeScope, boolean isChannelBound) throws Exception {

		// Method name for logfile
		String methodName = "setSeriesRecording";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling setSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().setSeriesRecording(tmRegionID, accountID,
				viewerID, externalChannelID, episodeRefNumber, episodeStartTime,
				enableAutoDelete, episodeLimit, episodeScope, isChannelBound);

	}

	/**
	 * The recording is addressed by recordID and userStartTimeMark, forwarded as given; only the
	 * start trace is written.
	 */
	public static RecordingEventResult stopRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID, java.lang.String recordID,
			long userStartTimeMark) throws Exception {

		// Method name for logfile
		String methodName = "stopRecording";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling stopRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().stopRecording(tmRegionID, accountID, viewerID,
				recordID, userStartTimeMark);
	}

	/**
	 * Takes the same arguments as stopRecording plus enableAutoDelete and returns the port's
	 * result directly.
	 */
	public static RecordingEventResult updateRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID, java.lang.String recordID,
			long userStartTimeMark, boolean enableAutoDelete) throws Exception {

		// Method name for logfile
		String methodName = "updateRecording";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling updateRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().updateRecording(tmRegionID, accountID, viewerID,
				recordID, userStartTimeMark, enableAutoDelete);
	}

	/**
	 * Addresses a series by external channel and series id rather than by record id, passing the
	 * new auto-delete flag and episode limit.
	 */
	public static RecordingEventResult updateSeriesRecording(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			java.lang.String extChannelID, java.lang.String seriesID,
			boolean enableAutoDelete, int episodeLimit) throws Exception {

		// Method name for logfile
		String methodName = "updateSeriesRecording";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling updateSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().updateSeriesRecording(tmRegionID, accountID,
				viewerID, extChannelID, seriesID, enableAutoDelete,
				episodeLimit);
	}

	public static long getFreeNPVRStorage(java.lang.String tmRegionID,
			java.lang.String accountID) throws Exception {

		// Timed like deleteRecordings; the request carries only region and account, with no
		// viewer.
		long elapsedTimeMillis = System.currentTimeMillis();

		// The initial 0 is never returned as a default: the remote value replaces it, or the call
		// throws first.
		long freeStorage = 0;

		// Method name for logfile
		String methodName = "getFreeNPVRStorage";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getFreeNPVRStorage " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		freeStorage = getTopServerPortType().getFreeNPVRStorage(tmRegionID,
				accountID);

		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return freeStorage;

	}

	/**
	 * The type, state and series arguments are forwarded unchanged, with no defaults supplied here
	 * when they are null; the call is timed.
	 */
	public static RecordingResult getRecordinglist(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID,
			RecordingType typeOfRecording, RecordingStatus stateOfRecording,
			java.lang.String seriesID) throws Exception {

		long elapsedTimeMillis = System.currentTimeMillis();

		RecordingResult recordingResult = null;

		// Method name for logfile
		String methodName = "getRecordinglist";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getRecordinglist " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		recordingResult = getTopServerPortType().getRecordinglist(tmRegionID, accountID,
				viewerID, typeOfRecording, stateOfRecording, seriesID);

		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return recordingResult;

	}

	// RENTING

	public static RentingResult rentMovie(java.lang.String tmRegionID,
			RentingOfMovie rentMovie) throws Exception {

		// Timed like deleteRecordings; the RentingOfMovie object built by the caller is sent as
		// is, with only the region passed alongside it.
		long elapsedTimeMillis = System.currentTimeMillis();

		RentingResult rentingResult = null;

		// Method name for logfile
		String methodName = "rentMovie";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling rentMovie " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		rentingResult = getTopServerPortType().rentMovie(tmRegionID, rentMovie);

		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return rentingResult;

	}

	/**
	 * The list produced by the port is returned as is, without a null check or copy made here.
	 */
	public static List<RentedItem> getRentedMovies(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID) throws Exception {

		long elapsedTimeMillis = System.currentTimeMillis();

		List<RentedItem> listRentedItem = null;

		// Method name for logfile
		String methodName = "getRentedMovies";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getRentedMovies " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		listRentedItem = getTopServerPortType().getRentedMovies(tmRegionID, accountID,
				viewerID);

		elapsedTimeMillis = System.currentTimeMillis() - elapsedTimeMillis;

		LogUtil.traceEndRemoteLog(logger, methodName, elapsedTimeMillis);

		return listRentedItem;

	}

	/**
	 * The PIN is forwarded without local validation, and the message built here holds only the
	 * method name and URL, not the PIN.
	 */
	public static boolean verifyRentingPIN(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID, java.lang.String pin)
			throws Exception {

		// Method name for logfile
		String methodName = "verifyRentingPIN";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling verifyRentingPIN " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().verifyRentingPIN(tmRegionID, accountID,
				viewerID, pin);

	}

	/**
	 * Same arguments and flow as verifyRentingPIN, but it invokes a separate remote operation for
	 * the settings PIN.
	 */
	public static boolean verifySettingsPIN(java.lang.String tmRegionID,
			java.lang.String accountID, long viewerID, java.lang.String pin)
			throws Exception {

		// Method name for logfile
		String methodName = "verifySettingsPIN";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling verifySettingsPIN " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().verifySettingsPIN(tmRegionID, accountID,
				viewerID, pin);

	}

	// INFO(EPG & VOD) & TV

	public static String getEPGDataInline(java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getEPGDataInline";

		// The returned string is handed back unparsed; only the region is sent.
		LogUtil.traceRemoteLog(logger, methodName,
				"calling getEPGDataInline " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().getEPGDataInline(tmRegionID);

	}

	public static String getEPGVersion(java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getEPGVersion";

		// Only the region is sent, and the version string comes back separately from the EPG data
		// itself.
		LogUtil.traceRemoteLog(logger, methodName,
				"calling getEPGVersion " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		return getTopServerPortType().getEPGVersion(tmRegionID);

	}

	public static String getVoDDataInline(java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getVoDDataInline";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getVoDDataInline " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Returns the VoD data as a string, unparsed, in contrast with getVoDData, which returns a
		// Payload.
		return getTopServerPortType().getVoDDataInline(tmRegionID);

	}

	public static String getVoDVersion(java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getVoDVersion";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getVoDVersion " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Only the region is sent; the version string is returned unchanged.
		return getTopServerPortType().getVoDVersion(tmRegionID);

	}

	public static List<Category> getPublicVoDCategories(java.lang.String tmRegionID)
			throws Exception {

		// Method name for logfile
		String methodName = "getPublicVoDCategories";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getPublicVoDCategories " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// A region-only lookup whose category list is returned as the port produced it.
		return getTopServerPortType().getPublicVoDCategories(tmRegionID);

	}

	public static Payload getVoDData(java.lang.String tmRegionID)
			throws Exception {

		// Method name for logfile
		String methodName = "getVoDData";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getVoDData " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Returns the VoD data wrapped in a Payload object instead of the plain string of
		// getVoDDataInline.
		return getTopServerPortType().getVoDData(tmRegionID);

	}

	public static Payload getEPGData(java.lang.String tmRegionID)
			throws Exception {

		// Method name for logfile
		String methodName = "getEPGData";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getEPGData " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Returns the EPG data wrapped in a Payload object instead of the plain string of
		// getEPGDataInline.
		return getTopServerPortType().getEPGData(tmRegionID);

	}

	public static AccessURL getMovieItemURL(java.lang.String portalID,
			java.lang.String tmRegionID, java.lang.String accountID, long viewerID,
			java.lang.String itemExternalID, java.lang.String mtpID,
			java.lang.String mdpID, boolean drm) throws Exception {

		// Method name for logfile
		String methodName = "getMovieItemURL";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getMovieItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Portal, region, account, viewer, item, mtpID, mdpID and the drm flag are forwarded
		// unchanged, and a single AccessURL is returned.
		return getTopServerPortType().getMovieItemURL(portalID, tmRegionID, accountID,
				viewerID, itemExternalID, mtpID, mdpID, drm);

	}

	public static String getPosterItemURL(java.lang.String portalID,
			java.lang.String tmRegionID, java.lang.String accountID, long viewerID,
			java.lang.String itemExternalID, java.lang.String mtpID,
			java.lang.String mdpID) throws Exception {

		// Method name for logfile
		String methodName = "getPosterItemURL";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getPosterItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Takes no drm flag and returns a plain String rather than an AccessURL.
		return getTopServerPortType().getPosterItemURL(portalID, tmRegionID, accountID,
				viewerID, itemExternalID, mtpID, mdpID);

	}

	public static AccessURL getTrailerItemURL(java.lang.String portalID,
			java.lang.String tmRegionID, java.lang.String accountID, long viewerID,
			java.lang.String itemExternalID, java.lang.String mtpID,
			java.lang.String mdpID, boolean drm) throws Exception {

		// Method name for logfile
		String methodName = "getTrailerItemURL";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getTrailerItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Takes the same parameters as getMovieItemURL and invokes a separate remote operation for
		// trailers.
		return getTopServerPortType().getTrailerItemURL(portalID, tmRegionID, accountID,
				viewerID, itemExternalID, mtpID, mdpID, drm);

	}

	public static AccessURL getTVChannelURL(java.lang.String portalID,
			java.lang.String tmRegionID, java.lang.String accountID, long viewerID,
			java.lang.String extChannelID, java.lang.String mtpID,
			java.lang.String mdpID, boolean drm) throws Exception {

		// Method name for logfile
		String methodName = "getTVChannelURL";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getTVChannelURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// An external channel id takes the place of the item id used by the item URL methods.
		return getTopServerPortType().getTVChannelURL(portalID, tmRegionID, accountID,
				viewerID, extChannelID, mtpID, mdpID, drm);

	}

	public static List<Channel> getSubscribedChannels(java.lang.String tmRegionID,
			java.lang.String accountID) throws Exception {

		// Method name for logfile
		String methodName = "getSubscribedChannels";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getSubscribedChannels " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Scoped to an account, whereas getAllChannels needs only the region.
		return getTopServerPortType().getSubscribedChannels(tmRegionID, accountID);

	}

	public static AccessURLList getAllItemURLs(java.lang.String portalID,
			java.lang.String tmRegionID, java.lang.String accountID, long viewerID,
			java.lang.String itemExternalID, java.lang.String mtpID,
			java.lang.String mdpID, boolean drm) throws Exception {

		// Method name for logfile
		String methodName = "getAllItemURLs";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getAllItemURLs " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Same parameters as getMovieItemURL, but the result is an AccessURLList rather than a
		// single AccessURL.
		return getTopServerPortType().getAllItemURLs(portalID, tmRegionID, accountID,
				viewerID, itemExternalID, mtpID, mdpID, drm);

	}

	public static List<Channel> getAllChannels(java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getAllChannels";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getAllChannels " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Region-only lookup; no account or viewer is sent.
		return getTopServerPortType().getAllChannels(tmRegionID);

	}

	public static List<MediaTypeProfile> getMediaTypeProfiles(java.lang.String tmRegionID)
			throws Exception {

		// Method name for logfile
		String methodName = "getMediaTypeProfiles";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getMediaTypeProfiles " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Region-only lookup returning the port's list of media type profiles unchanged.
		return getTopServerPortType().getMediaTypeProfiles(tmRegionID);

	}

	public static List<MediaDistributionProfile> getMediaDistributionProfiles(
			java.lang.String tmRegionID) throws Exception {

		// Method name for logfile
		String methodName = "getMediaDistributionProfiles";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getMediaDistributionProfiles " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Region-only lookup returning the port's list of media distribution profiles unchanged.
		return getTopServerPortType().getMediaDistributionProfiles(tmRegionID);

	}

	// DEVICE

	public static void registerDevice(java.lang.String tmRegionID,
			java.lang.String accountID, java.lang.String casDeviceID) throws Exception {

		// Method name for logfile
		String methodName = "registerDevice";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling registerDevice " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
	}

	public static SubscribedCapabilities getSubscribedCapabilities(
			java.lang.String tmRegionID, java.lang.String accountID) throws Exception {

		// Method name for logfile
		String methodName = "getSubscribedCapabilities";

		LogUtil.traceRemoteLog(logger, methodName,
				"calling getSubscribedCapabilities " + LOCAL_URL_WEB_SERVICE_KPN_TOP);

		// Region and account are forwarded, and the SubscribedCapabilities object comes back
		// unchanged.
		return getTopServerPortType().getSubscribedCapabilities(tmRegionID, accountID);

	}
}
