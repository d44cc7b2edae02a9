// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// The service endpoint interface of the TOP service (port type TOPServer, document/literal wrapped).
// Its operations are those that 001_avs kpn/be/ws/client/{TOP,WSTOP}ProxyClient call, with the
// signatures those calls need: the first eight are used by the kpn gateways and actions; the others
// are only wrapped by the two proxy clients (nothing in 001_avs calls those wrappers).
package com.nsn.top.schemas;

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "TOPServer", targetNamespace = TOPServer.NAMESPACE)
public interface TOPServer {

	/** Namespace of the service, its port type and its schema. */
	String NAMESPACE = "http://www.nsn.com/top/schemas";

	/** Records a programme for the account (kpn SetRecordingGateway). programStartTime in epoch milliseconds. */
	@WebMethod
	@WebResult(name = "return")
	RecordingResult setRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "externalChannelID") String externalChannelID,
			@WebParam(name = "programRefNr") String programRefNr,
			@WebParam(name = "programStartTime") long programStartTime,
			@WebParam(name = "enableAutoDelete") boolean enableAutoDelete)
			throws TopException_Exception;

	/** Sets a series recording rule from one episode (kpn SetSeriesRecordingGateway). */
	@WebMethod
	@WebResult(name = "return")
	RecordingResult setSeriesRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "externalChannelID") String externalChannelID,
			@WebParam(name = "episodeRefNumber") String episodeRefNumber,
			@WebParam(name = "episodeStartTime") long episodeStartTime,
			@WebParam(name = "enableAutoDelete") boolean enableAutoDelete,
			@WebParam(name = "episodeLimit") int episodeLimit,
			@WebParam(name = "episodeScope") EpisodeScope episodeScope,
			@WebParam(name = "isChannelBound") boolean isChannelBound)
			throws TopException_Exception;

	/** Deletes recordings by ID, comma-separated (kpn DeleteRecordingGateway). */
	@WebMethod
	@WebResult(name = "return")
	RecordingEventResult deleteRecordings(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "recordIDList") String recordIDList,
			@WebParam(name = "userStartTimeMarkList") String userStartTimeMarkList)
			throws TopException_Exception;

	/** Deletes series rules (comma lists, one removal type per series) (kpn DeleteSeriesRecordingGateway). */
	@WebMethod
	@WebResult(name = "return")
	RecordingEventResult deleteSeriesRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "extChannelIDList") String extChannelIDList,
			@WebParam(name = "seriesIDList") String seriesIDList,
			@WebParam(name = "typeOfRemovalList") List<TypeOfRemoval> typeOfRemovalList)
			throws TopException_Exception;

	/** Lists the account's recordings and series rules (kpn GetRecording[s]ListGateway). */
	@WebMethod
	@WebResult(name = "return")
	RecordingResult getRecordinglist(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "typeOfRecording") RecordingType typeOfRecording,
			@WebParam(name = "stateOfRecording") RecordingStatus stateOfRecording,
			@WebParam(name = "seriesID") String seriesID)
			throws TopException_Exception;

	/** Free nPVR storage of the account (kpn action GetFreeNPVRStorage). */
	@WebMethod
	@WebResult(name = "return")
	long getFreeNPVRStorage(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID)
			throws TopException_Exception;

	/** Rents a movie (kpn ContentPurchaseGateway). */
	@WebMethod
	@WebResult(name = "return")
	RentingResult rentMovie(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "rentMovie") RentingOfMovie rentMovie)
			throws TopException_Exception;

	/** The movies the account rented (kpn CheckContentRightsGateway, GetRentedMovieGateway). */
	@WebMethod
	@WebResult(name = "return")
	List<RentedItem> getRentedMovies(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID)
			throws TopException_Exception;

	// Wrapped by the proxy clients only; no caller in 001_avs.

	@WebMethod
	@WebResult(name = "return")
	RecordingEventResult stopRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "recordID") String recordID,
			@WebParam(name = "userStartTimeMark") long userStartTimeMark)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	RecordingEventResult updateRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "recordID") String recordID,
			@WebParam(name = "userStartTimeMark") long userStartTimeMark,
			@WebParam(name = "enableAutoDelete") boolean enableAutoDelete)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	RecordingEventResult updateSeriesRecording(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "extChannelID") String extChannelID,
			@WebParam(name = "seriesID") String seriesID,
			@WebParam(name = "enableAutoDelete") boolean enableAutoDelete,
			@WebParam(name = "episodeLimit") int episodeLimit)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	boolean verifyRentingPIN(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "pin") String pin)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	boolean verifySettingsPIN(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "pin") String pin)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	Payload getEPGData(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	String getEPGDataInline(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	String getEPGVersion(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	Payload getVoDData(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	String getVoDDataInline(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	String getVoDVersion(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	List<Category> getPublicVoDCategories(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	List<Channel> getAllChannels(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	List<Channel> getSubscribedChannels(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	SubscribedCapabilities getSubscribedCapabilities(@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	List<MediaTypeProfile> getMediaTypeProfiles(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	List<MediaDistributionProfile> getMediaDistributionProfiles(@WebParam(name = "tmRegionID") String tmRegionID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	AccessURL getMovieItemURL(@WebParam(name = "portalID") String portalID,
			@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "itemExternalID") String itemExternalID,
			@WebParam(name = "mtpID") String mtpID,
			@WebParam(name = "mdpID") String mdpID,
			@WebParam(name = "drm") boolean drm)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	AccessURL getTrailerItemURL(@WebParam(name = "portalID") String portalID,
			@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "itemExternalID") String itemExternalID,
			@WebParam(name = "mtpID") String mtpID,
			@WebParam(name = "mdpID") String mdpID,
			@WebParam(name = "drm") boolean drm)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	AccessURL getTVChannelURL(@WebParam(name = "portalID") String portalID,
			@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "extChannelID") String extChannelID,
			@WebParam(name = "mtpID") String mtpID,
			@WebParam(name = "mdpID") String mdpID,
			@WebParam(name = "drm") boolean drm)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	String getPosterItemURL(@WebParam(name = "portalID") String portalID,
			@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "itemExternalID") String itemExternalID,
			@WebParam(name = "mtpID") String mtpID,
			@WebParam(name = "mdpID") String mdpID)
			throws TopException_Exception;

	@WebMethod
	@WebResult(name = "return")
	AccessURLList getAllItemURLs(@WebParam(name = "portalID") String portalID,
			@WebParam(name = "tmRegionID") String tmRegionID,
			@WebParam(name = "accountID") String accountID,
			@WebParam(name = "viewerID") long viewerID,
			@WebParam(name = "itemExternalID") String itemExternalID,
			@WebParam(name = "mtpID") String mtpID,
			@WebParam(name = "mdpID") String mdpID,
			@WebParam(name = "drm") boolean drm)
			throws TopException_Exception;
}
