/*
 * A static facade over the TOP SOAP service: each public method logs the call with the cached
 * endpoint URL, gets a port from the synchronized getTopServerPortType, passes its arguments
 * through unchanged and returns the remote result. The service object, its URL and two timeouts
 * live in static fields shared by every thread and caller. The service is rebuilt whenever a
 * cached setting is unset or differs from current configuration. Each call then asks the cached
 * service for a port and sets connect and request timeouts on that port's request context. Some
 * methods also log elapsed time, and all remote exceptions propagate to callers.
 */
package com.accenture.avs.kpn.be.ws.client;

import com.accenture.avs.be.db.framework.ConstantsParameter;
import com.accenture.avs.be.db.util.Configurator;
import com.accenture.avs.be.db.util.LogUtil;
import com.accenture.avs.be.db.util.WSConfigurator;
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
 *  Class to access the TOP web service client.
 *  
 */
public class TOPProxyClient 
{
	//Logger.
	private static Logger logger = Logger.getLogger(TOPProxyClient.class);
	
	/** WS Client data */
	private static TOPServerService topServerService = null; 
	/**
	 * URL the cached service was built from; null means no service has been built yet and forces a
	 * build on the next call. The public methods print this value in their log lines.
	 */
	private static String LOCAL_URL_WEB_SERVICE_KPN_TOP = null;
	/**
	 * Connect timeout stored at the last rebuild and applied to every port. Zero doubles as the
	 * not-yet-initialised marker, so the rebuild check fires whenever this holds zero.
	 */
	private static int LOCAL_WS_TOP_CONNECTION_TIMEOUT = 0;
	/**
	 * Request (read) timeout stored at the last rebuild, with the same zero-means-unset rule as
	 * the connect timeout.
	 */
	private static int LOCAL_TOP_SESSION_TIMEOUT = 0;
	/**
	 * Key passed to Configurator.getWSConfigurator to pick the timeout settings. It is
	 * package-private, so classes in this package can assign it; each lookup uses whatever value
	 * it holds at that moment, starting from the empty string.
	 */
	static String tenantId = "";
	/** Local methods */
	/** This method returns the WS port type. If necessary it will
	 * reinitialise this port type (if the connection parameters have 
	 * changed).
	 * @return TOPServer port type.
	 * @throws Exception
	 */
	private static synchronized TOPServer getTopServerPortType() throws Exception
	{
		String methodName = "getTopServerPortType";
		//Check if the URL or the timeouts have changed.
		if (topServerService == null ||	LOCAL_URL_WEB_SERVICE_KPN_TOP == null
										||
			LOCAL_WS_TOP_CONNECTION_TIMEOUT == 0
										||
			LOCAL_TOP_SESSION_TIMEOUT == 0
										||
			!LOCAL_URL_WEB_SERVICE_KPN_TOP.equals(ConstantsParameter.URL_WEB_SERVICE_KPN_TOP)
										||
			LOCAL_WS_TOP_CONNECTION_TIMEOUT != Configurator.getWSConfigurator(tenantId).WS_TOP_CONNECTION_TIMEOUT
										||
			LOCAL_TOP_SESSION_TIMEOUT != Configurator.getWSConfigurator(tenantId).WS_TOP_SESSION_TIMEOUT)
		{
			// The URL is read once into a local, so the service is built from and cached with the
			// same value even if the constant is reassigned during the rebuild.
			String newUrl = ConstantsParameter.URL_WEB_SERVICE_KPN_TOP;
			// Building the service reads the WSDL from this URL, so a rebuild costs a remote
			// fetch. An unreachable URL fails here, before any operation is invoked, and leaves
			// the local settings unchanged, so the next call tries again.
			topServerService = new TOPServerService(new URL(newUrl), 
					new QName("http://www.nsn.com/top/schemas", "TOPServerService"));
			//Initialise the local setting to change.
			LOCAL_URL_WEB_SERVICE_KPN_TOP = newUrl;
			// The timeouts are stored only after the service constructor returns, so a failed
			// build leaves the old values and the next call repeats the check. Because they are
			// re-read here, a value that changed between the check and this point is stored as it
			// is now.
			LOCAL_WS_TOP_CONNECTION_TIMEOUT = Configurator.getWSConfigurator(tenantId).WS_TOP_CONNECTION_TIMEOUT;
			LOCAL_TOP_SESSION_TIMEOUT = Configurator.getWSConfigurator(tenantId).WS_TOP_SESSION_TIMEOUT;
		}
		// The method is synchronized, so two threads cannot rebuild the service at once. Port
		// creation and timeout setup below also run under the class lock.
		TOPServer topServerPortType = null;
		// A port is requested on every call and the timeouts are set on its own request context.
		// Callers therefore never need to configure timeouts themselves.
		topServerPortType = topServerService.getTOPServerPort();
		//Configure the Timeout.
		BindingProvider bp = ((BindingProvider) topServerPortType);
		//Set the connection timeout, 
		Map<String, Object> ctxtConn = bp.getRequestContext();
		// JAX-WS reference implementation property for the connection timeout, in milliseconds.
		// The int is autoboxed to Integer as the map value.
		ctxtConn.put("com.sun.xml.ws.connect.timeout", LOCAL_WS_TOP_CONNECTION_TIMEOUT);
		//Set the session time out
		Map<String, Object> ctxtRead = bp.getRequestContext();
		// JAX-WS reference implementation property bounding how long to wait for the response, in
		// milliseconds. Both puts go to the same request context map of this port.
		ctxtRead.put("com.sun.xml.ws.request.timeout", LOCAL_TOP_SESSION_TIMEOUT);
		//Return the WS Type.
		return topServerPortType;
	}

	/** PUBLIC METHODS */
	/**
	 * Public method mapping Delete Recordings
	 */
	public static RecordingEventResult deleteRecordings(String tmRegionID, String accountID, long viewerID, String recordIDList, String userStartTimeMarkList) throws Exception{
		// Timing starts before the port is obtained, so the logged duration includes any service
		// rebuild and WSDL fetch. For example, a 300 ms rebuild plus a 200 ms call logs 500.
		long startTime = System.currentTimeMillis();
		final String methodName = "deleteRecordings";
		// The URL is logged before getTopServerPortType runs. On the first call, or just after the
		// configured URL changes, the line therefore shows null or the previous URL rather than
		// the one actually used.
		LogUtil.traceRemoteLog(logger, methodName,"calling deleteRecordings " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		RecordingEventResult result = getTopServerPortType().deleteRecordings(tmRegionID, accountID, viewerID, recordIDList, userStartTimeMarkList);	
		// The end trace is written only when the remote call returns normally. If it throws, the
		// exception propagates and no duration is logged.
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Delete Series Recording
	 */
	public static RecordingEventResult deleteSeriesRecording(String tmRegionID, String accountID, long viewerID, String extChannelIDList, String seriesIDList, List<TypeOfRemoval> typeOfRemovalList) throws Exception{
		// No timing is recorded here, unlike deleteRecordings. The typeOfRemovalList is handed to
		// the port as given, without checks.
		final String methodName = "deleteSeriesRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling deleteSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().deleteSeriesRecording(tmRegionID, accountID, viewerID, extChannelIDList, seriesIDList, typeOfRemovalList);
	}
	/**
	 * Public method mapping Get All Channels
	 */
	public static List<Channel> getAllChannels(String tmRegionID) throws Exception{
		// The channel list returned by the port is passed back directly, with no copying or
		// filtering.
		final String methodName = "getAllChannels";
		LogUtil.traceRemoteLog(logger, methodName,"calling getAllChannels " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().getAllChannels(tmRegionID);		
	}
	/**
	 * Public method mapping Get All Item URLs
	 */
	public static AccessURLList getAllItemURLs(String portalID, String tmRegionID, String accountID,
		long viewerID, String itemExternalID, String mtpID, String mdpID, boolean drm) throws Exception{
		// The drm flag and profile IDs go to the server unchanged; the returned AccessURLList is
		// whatever the service sends.
		final String methodName = "getAllItemURLs";
		LogUtil.traceRemoteLog(logger, methodName,"calling getAllItemURLs " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().getAllItemURLs(portalID, tmRegionID, accountID,viewerID, itemExternalID, mtpID, mdpID, drm);		
	}
	/**
	 * Public method mapping Get EPG Data
	 */
	public static Payload getEPGData(String tmRegionID) throws Exception{
		// The Payload for the region is returned exactly as the port produced it.
		final String methodName = "getEPGData";
		LogUtil.traceRemoteLog(logger, methodName,"calling getEPGData " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().getEPGData(tmRegionID);		
	}
	/**
	 * Public method mapping Get EPG Data Inline
	 */
	public static String getEPGDataInline(String tmRegionID) throws Exception{
		// This is the inline variant of getEPGData, returning the service's String result
		// directly.
		final String methodName = "getEPGDataInline";
		LogUtil.traceRemoteLog(logger, methodName,"calling getEPGDataInline " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().getEPGDataInline(tmRegionID);		
	}
	/**
	 * Public method mapping Get EPG Version
	 */
	public static String getEPGVersion(String tmRegionID) throws Exception{
		// Returns the server's EPG version string. Any comparison against a cached version is up
		// to the caller.
		final String methodName = "getEPGVersion";
		LogUtil.traceRemoteLog(logger, methodName,"calling getEPGVersion " + LOCAL_URL_WEB_SERVICE_KPN_TOP); 
		return getTopServerPortType().getEPGVersion(tmRegionID);		
	}
	/**
	 * Public method mapping Get Free nPVR Storage
	 */
	public static long getFreeNPVRStorage(String tmRegionID, String accountID) throws Exception{
		// Like deleteRecordings, this logs elapsed time only on success. The primitive long result
		// comes from the generated port method.
		long startTime = System.currentTimeMillis();
		final String methodName = "getFreeNPVRStorage";
		LogUtil.traceRemoteLog(logger, methodName,"calling getFreeNPVRStorage " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		long result = getTopServerPortType().getFreeNPVRStorage(tmRegionID, accountID);	
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Get Media Distribution Profiles
	 */
	public static List<MediaDistributionProfile> getMediaDistributionProfiles(String tmRegionID) throws Exception{
		// The profile list comes straight from the port, and failures surface as exceptions to the
		// caller.
		final String methodName = "getMediaDistributionProfiles";
		LogUtil.traceRemoteLog(logger, methodName,"calling getMediaDistributionProfiles " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getMediaDistributionProfiles(tmRegionID);
	}
	/**
	 * Public method mapping Get Media Type Profiles
	 */
	public static List<MediaTypeProfile> getMediaTypeProfiles(String tmRegionID) throws Exception{
		// Same pass-through shape as getMediaDistributionProfiles, but for media type profiles.
		final String methodName = "getMediaTypeProfiles";
		LogUtil.traceRemoteLog(logger, methodName,"calling getMediaTypeProfiles " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getMediaTypeProfiles(tmRegionID);
	}
	/**
	 * Public method mapping Get Movie Item URL
	 */
	public static AccessURL getMovieItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID, boolean drm) throws Exception{
		// All eight arguments are forwarded in the same order the port method declares.
		final String methodName = "getMovieItemURL";
		LogUtil.traceRemoteLog(logger, methodName,"calling getMovieItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getMovieItemURL(portalID, tmRegionID, accountID, viewerID, itemExternalID, mtpID, mdpID, drm);		
	}
	/**
	 * Public method mapping Get Poster Item URL
	 */
	public static String getPosterItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID) throws Exception{
		// Unlike the other item URL methods, this takes no drm flag and returns a plain String.
		final String methodName = "getPosterItemURL";
		LogUtil.traceRemoteLog(logger, methodName,"calling getPosterItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getPosterItemURL(portalID, tmRegionID, accountID, viewerID, itemExternalID, mtpID, mdpID);		
	}
	/**
	 * Public method mapping Get Public VoD Categories
	 */
	public static List<Category> getPublicVoDCategories(String tmRegionID) throws Exception{
		// The category list for the region is returned without post-processing.
		final String methodName = "getPublicVoDCategories";
		LogUtil.traceRemoteLog(logger, methodName,"calling getPublicVoDCategories " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getPublicVoDCategories(tmRegionID);		
	}
	/**
	 * Public method mapping Get Recording list
	 */
	public static RecordingResult getRecordinglist(String tmRegionID, String accountID, long viewerID, RecordingType typeOfRecording, RecordingStatus stateOfRecording, String seriesID) throws Exception{
		// Timed like the other recording and renting calls. The enum filters and seriesID are
		// forwarded unchanged.
		long startTime = System.currentTimeMillis();
		final String methodName = "getRecordinglist";
		LogUtil.traceRemoteLog(logger, methodName,"calling getRecordinglist " + LOCAL_URL_WEB_SERVICE_KPN_TOP);		
		RecordingResult result = getTopServerPortType().getRecordinglist(tmRegionID, accountID, viewerID, typeOfRecording, stateOfRecording, seriesID);	
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Get Rented movies list
	 */
	public static List<RentedItem> getRentedMovies(String tmRegionID, String accountID, long viewerID) throws Exception{
		// The rented item list is returned as received, and the duration is logged only when the
		// call succeeds.
		long startTime = System.currentTimeMillis();
		final String methodName = "getRentedMovies";
		LogUtil.traceRemoteLog(logger, methodName,"calling getRentedMovies " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		List<RentedItem> result = getTopServerPortType().getRentedMovies(tmRegionID, accountID, viewerID);	
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Get Subscribed Capabilities
	 */
	public static SubscribedCapabilities getSubscribedCapabilities(String tmRegionID, String accountID) throws Exception{
		// Returns the account's capabilities object directly from the port.
		final String methodName = "getSubscribedCapabilities";
		LogUtil.traceRemoteLog(logger, methodName,"calling getSubscribedCapabilities " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getSubscribedCapabilities(tmRegionID, accountID);		
	}
	/**
	 * Public method mapping Get Subscribed Channels
	 */
	public static List<Channel> getSubscribedChannels(String tmRegionID, String accountID) throws Exception{
		// Same pass-through as getAllChannels, but scoped to one account.
		final String methodName = "getSubscribedChannels";
		LogUtil.traceRemoteLog(logger, methodName,"calling getSubscribedChannels " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getSubscribedChannels(tmRegionID, accountID);		
	}
	/**
	 * Public method mapping Get TV Channel URL
	 */
	public static AccessURL getTVChannelURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String extChannelID, String mtpID, String mdpID, boolean drm) throws Exception{
		// The channel is identified by its external ID. The remaining arguments follow the order
		// used by getMovieItemURL.
		final String methodName = "getTVChannelURL";
		LogUtil.traceRemoteLog(logger, methodName,"calling getTVChannelURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getTVChannelURL(portalID, tmRegionID, accountID, viewerID, extChannelID, mtpID, mdpID, drm);		
	}
	/**
	 * Public method mapping Get Trailer Item URL
	 */
	public static AccessURL getTrailerItemURL(String portalID, String tmRegionID, String accountID, long viewerID,
			String itemExternalID, String mtpID, String mdpID, boolean drm) throws Exception{
		// Mirrors getMovieItemURL but calls the trailer operation.
		final String methodName = "getTrailerItemURL";
		LogUtil.traceRemoteLog(logger, methodName,"calling getTrailerItemURL " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getTrailerItemURL(portalID, tmRegionID, accountID, viewerID, itemExternalID, mtpID, mdpID, drm);		
	}
	/**
	 * Public method mapping Get VoD Data
	 */
	public static Payload getVoDData(String tmRegionID) throws Exception{
		// VoD counterpart of getEPGData, returning the Payload unchanged.
		final String methodName = "getVoDData";
		LogUtil.traceRemoteLog(logger, methodName,"calling getVoDData " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getVoDData(tmRegionID);		
	}
	/**
	 * Public method mapping Get VoD Data Inline
	 */
	public static String getVoDDataInline(String tmRegionID) throws Exception{
		// Inline variant of getVoDData, returning the service's String.
		final String methodName = "getVoDDataInline";
		LogUtil.traceRemoteLog(logger, methodName,"calling getVoDDataInline " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getVoDDataInline(tmRegionID);		
	}
	/**
	 * Public method mapping Get VoD Version
	 */
	public static String getVoDVersion(String tmRegionID) throws Exception{
		// Returns the server's VoD version string, just as getEPGVersion does for the EPG.
		final String methodName = "getVoDVersion";
		LogUtil.traceRemoteLog(logger, methodName,"calling getVoDVersion " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().getVoDVersion(tmRegionID);		
	}
	/**
	 * Public method mapping Register Device. Only logs the call; no remote request is made.
	 */
	public static void registerDevice(String tmRegionID, String accountID, String casDeviceID) throws Exception{
		final String methodName = "registerDevice";
		// getTopServerPortType is not called here, so this method never rebuilds the service,
		// fetches the WSDL or fails on connection settings. Its parameters are not used.
		LogUtil.traceRemoteLog(logger, methodName,"calling registerDevice " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
	}
	/**
	 * Public method mapping Rent Movie
	 */
	public static RentingResult rentMovie(String tmRegionID, RentingOfMovie rentMovie) throws Exception{
		// Timing starts before port acquisition, so a rebuild during a rental shows up in the
		// logged duration.
		long startTime = System.currentTimeMillis();
		final String methodName = "rentMovie";
		LogUtil.traceRemoteLog(logger, methodName,"calling rentMovie " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		RentingResult result = getTopServerPortType().rentMovie(tmRegionID, rentMovie);		
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Set Recording
	 */
	public static RecordingResult setRecording(String tmRegionID, String accountID, long viewerID, String externalChannelID, String programRefNr, long programStartTime, boolean enableAutoDelete) throws Exception{
		// Timed like the other recording operations. programStartTime is passed as the raw long.
		long startTime = System.currentTimeMillis();
		final String methodName = "setRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling setRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);		
		RecordingResult result = getTopServerPortType().setRecording(tmRegionID, accountID, viewerID, externalChannelID, programRefNr, programStartTime, enableAutoDelete);	
		LogUtil.traceEndRemoteLog(logger, methodName, System.currentTimeMillis()-startTime);
		return result;
	}
	/**
	 * Public method mapping Set Series Recording
	 */
	public static RecordingResult setSeriesRecording(String tmRegionID, String accountID, long viewerID, String externalChannelID, String episodeRefNumber, long episodeStartTime, boolean enableAutoDelete, int episodeLimit, EpisodeScope episodeScope, boolean isChannelBound) throws Exception{
		// The episode limit, scope and channel-bound flag are not checked here; the server
		// receives them as passed, and no duration is logged.
		final String methodName = "setSeriesRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling setSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().setSeriesRecording(tmRegionID, accountID, viewerID, externalChannelID, episodeRefNumber, episodeStartTime, enableAutoDelete, episodeLimit, episodeScope, isChannelBound);
	}
	/**
	 * Public method mapping Stop Recording
	 */
	public static RecordingEventResult stopRecording(String tmRegionID, String accountID, long viewerID, String recordID, long userStartTimeMark) throws Exception{
		// One recording is identified by recordID and userStartTimeMark, unlike deleteRecordings,
		// which takes list strings.
		final String methodName = "stopRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling stopRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().stopRecording(tmRegionID, accountID, viewerID, recordID, userStartTimeMark);		
	}
	/**
	 * Public method mapping Update Recording
	 */
	public static RecordingEventResult updateRecording(String tmRegionID, String accountID, long viewerID, String recordID, long userStartTimeMark, boolean enableAutoDelete) throws Exception{
		// Same identification as stopRecording, plus the auto-delete flag to apply.
		final String methodName = "updateRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling updateRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().updateRecording(tmRegionID, accountID, viewerID, recordID, userStartTimeMark, enableAutoDelete);		
	}
	/**
	 * Public method mapping Update Series Recording
	 */
	public static RecordingEventResult updateSeriesRecording(String tmRegionID, String accountID, long viewerID, String extChannelID, String seriesID, boolean enableAutoDelete, int episodeLimit) throws Exception{
		// The series is identified by extChannelID and seriesID, and the new auto-delete and
		// episode limit values are forwarded.
		final String methodName = "updateSeriesRecording";
		LogUtil.traceRemoteLog(logger, methodName,"calling updateSeriesRecording " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().updateSeriesRecording(tmRegionID, accountID, viewerID, extChannelID, seriesID, enableAutoDelete, episodeLimit);		
	}
	/**
	 * Public method mapping Verify Renting PIN
	 */
	public static boolean verifyRentingPIN(String tmRegionID, String accountID, long viewerID, String pin) throws Exception{
		// The boolean answer comes from the server. The log line carries only the URL, so the PIN
		// is not written to the trace.
		final String methodName = "verifyRentingPIN";
		LogUtil.traceRemoteLog(logger, methodName,"calling verifyRentingPIN " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().verifyRentingPIN(tmRegionID, accountID, viewerID, pin);		
	}
	/**
	 * Public method mapping Verify Settings PIN
	 */
	public static boolean verifySettingsPIN(String tmRegionID, String accountID, long viewerID, String pin) throws Exception{
		// Same as verifyRentingPIN, but calls the settings PIN operation.
		final String methodName = "verifySettingsPIN";
		LogUtil.traceRemoteLog(logger, methodName,"calling verifySettingsPIN " + LOCAL_URL_WEB_SERVICE_KPN_TOP);
		return getTopServerPortType().verifySettingsPIN(tmRegionID, accountID, viewerID, pin);
	}
}
