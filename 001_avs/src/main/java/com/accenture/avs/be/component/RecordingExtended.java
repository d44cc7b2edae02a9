package com.accenture.avs.be.component;

/**
 * Mutable data holder with no validation or defaults beyond Java's. Booleans start false, longs 0
 * and strings null until set.
 */
public class RecordingExtended{
	private String programRefNo;
	private String externalChannelID;
	private String channelName;
	private boolean isTrickplayEnabled;
	private long recordingStartTime;
	private long userStartTimeMarker;
	private long userStopTimeMarker;
	private long programStartTime;
	private long programDuration;
	private long recordingDuration;
	private String assetName;
	private String programMetadata;
	private boolean isHDContent;
	private String contentProtectionsList;
	private String infoMessage;
	private String recordID;
	
	private String contentId;
	
	private boolean enableAutoDelete;
	private String seriesID;
	private String seriesRefNo;
	
	/**
	 * Kept as raw strings; nothing here parses or checks them.
	 */
	private String pcExtendedRatings;
	private String pcLevelEpg;
	
	private String programTitle;
	private String programDescription;
	private String recordingStatus;
	
	/**
	 * @return the contentId
	 */
	public String getContentId() {
		return contentId;
	}
	/**
	 * @param contentId the contentId to set
	 */
	public void setContentId(String contentId) {
		this.contentId = contentId;
	}
	/**
	 * @return the channelName
	 */
	public String getChannelName() {
		return channelName;
	}
	/**
	 * @param channelName the channelName to set
	 */
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	/**
	 * @return the programRefNo
	 */
	public String getProgramRefNo() {
		return programRefNo;
	}
	/**
	 * @param programRefNo the programRefNo to set
	 */
	public void setProgramRefNo(String programRefNo) {
		this.programRefNo = programRefNo;
	}
	/**
	 * @return the externalChannelID
	 */
	public String getExternalChannelID() {
		return externalChannelID;
	}
	/**
	 * @param externalChannelID the externalChannelID to set
	 */
	public void setExternalChannelID(String externalChannelID) {
		this.externalChannelID = externalChannelID;
	}
	/**
	 * @return the isTrickplayEnabled
	 */
	public boolean isTrickplayEnabled() {
		return isTrickplayEnabled;
	}
	/**
	 * @param isTrickplayEnabled the isTrickplayEnabled to set
	 */
	public void setTrickplayEnabled(boolean isTrickplayEnabled) {
		this.isTrickplayEnabled = isTrickplayEnabled;
	}
	/**
	 * @return the recordingStartTime
	 */
	public long getRecordingStartTime() {
		return recordingStartTime;
	}
	/**
	 * @param recordingStartTime the recordingStartTime to set
	 */
	public void setRecordingStartTime(long recordingStartTime) {
		this.recordingStartTime = recordingStartTime;
	}
	/**
	 * @return the userStartTimeMarker
	 */
	public long getUserStartTimeMarker() {
		return userStartTimeMarker;
	}
	/**
	 * @param userStartTimeMarker the userStartTimeMarker to set
	 */
	public void setUserStartTimeMarker(long userStartTimeMarker) {
		this.userStartTimeMarker = userStartTimeMarker;
	}
	/**
	 * @return the userStopTimeMarker
	 */
	public long getUserStopTimeMarker() {
		return userStopTimeMarker;
	}
	/**
	 * @param userStopTimeMarker the userStopTimeMarker to set
	 */
	public void setUserStopTimeMarker(long userStopTimeMarker) {
		this.userStopTimeMarker = userStopTimeMarker;
	}
	/**
	 * @return the programStartTime
	 */
	public long getProgramStartTime() {
		return programStartTime;
	}
	/**
	 * @param programStartTime the programStartTime to set
	 */
	public void setProgramStartTime(long programStartTime) {
		this.programStartTime = programStartTime;
	}
	/**
	 * @return the programDuration
	 */
	public long getProgramDuration() {
		return programDuration;
	}
	/**
	 * @param programDuration the programDuration to set
	 */
	public void setProgramDuration(long programDuration) {
		this.programDuration = programDuration;
	}
	/**
	 * @return the recordingDuration
	 */
	public long getRecordingDuration() {
		return recordingDuration;
	}
	/**
	 * @param recordingDuration the recordingDuration to set
	 */
	public void setRecordingDuration(long recordingDuration) {
		this.recordingDuration = recordingDuration;
	}
	/**
	 * @return the assetName
	 */
	public String getAssetName() {
		return assetName;
	}
	/**
	 * @param assetName the assetName to set
	 */
	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}
	/**
	 * @return the programMetadata
	 */
	public String getProgramMetadata() {
		return programMetadata;
	}
	/**
	 * @param programMetadata the programMetadata to set
	 */
	public void setProgramMetadata(String programMetadata) {
		this.programMetadata = programMetadata;
	}
	/**
	 * @return the isHDContent
	 */
	public boolean isHDContent() {
		return isHDContent;
	}
	/**
	 * @param isHDContent the isHDContent to set
	 */
	public void setHDContent(boolean isHDContent) {
		this.isHDContent = isHDContent;
	}
	/**
	 * @return the contentProtectionsList
	 */
	public String getContentProtectionsList() {
		return contentProtectionsList;
	}
	/**
	 * @param contentProtectionsList the contentProtectionsList to set
	 */
	public void setContentProtectionsList(String contentProtectionsList) {
		this.contentProtectionsList = contentProtectionsList;
	}
	/**
	 * @return the infoMessage
	 */
	public String getInfoMessage() {
		return infoMessage;
	}
	/**
	 * @param infoMessage the infoMessage to set
	 */
	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}
	/**
	 * @return the recordID
	 */
	public String getRecordID() {
		return recordID;
	}
	/**
	 * @param recordID the recordID to set
	 */
	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}
	/**
	 * @return the enableAutoDelete
	 */
	public boolean isEnableAutoDelete() {
		return enableAutoDelete;
	}
	/**
	 * @param enableAutoDelete the enableAutoDelete to set
	 */
	public void setEnableAutoDelete(boolean enableAutoDelete) {
		this.enableAutoDelete = enableAutoDelete;
	}
	/**
	 * @return the seriesID
	 */
	public String getSeriesID() {
		return seriesID;
	}
	/**
	 * @param seriesID the seriesID to set
	 */
	public void setSeriesID(String seriesID) {
		this.seriesID = seriesID;
	}
	/**
	 * @return the seriesRefNo
	 */
	public String getSeriesRefNo() {
		return seriesRefNo;
	}
	/**
	 * @param seriesRefNo the seriesRefNo to set
	 */
	public void setSeriesRefNo(String seriesRefNo) {
		this.seriesRefNo = seriesRefNo;
	}
	/**
	 * @return the pcExtendedRatings
	 */
	public String getPcExtendedRatings() {
		return pcExtendedRatings;
	}
	/**
	 * @param pcExtendedRatings the pcExtendedRatings to set
	 */
	public void setPcExtendedRatings(String pcExtendedRatings) {
		this.pcExtendedRatings = pcExtendedRatings;
	}
	/**
	 * @return the pcLevelEpg
	 */
	public String getPcLevelEpg() {
		return pcLevelEpg;
	}
	/**
	 * @param pcLevelEpg the pcLevelEpg to set
	 */
	public void setPcLevelEpg(String pcLevelEpg) {
		this.pcLevelEpg = pcLevelEpg;
	}
	/**
	 * @return the programTitle
	 */
	public String getProgramTitle() {
		return programTitle;
	}
	/**
	 * @param programTitle the programTitle to set
	 */
	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}
	/**
	 * @return the programDescription
	 */
	public String getProgramDescription() {
		return programDescription;
	}
	/**
	 * @param programDescription the programDescription to set
	 */
	public void setProgramDescription(String programDescription) {
		this.programDescription = programDescription;
	}
	/**
	 * @return the recordingStatus
	 */
	public String getRecordingStatus() {
		return recordingStatus;
	}
	/**
	 * @param recordingStatus the recordingStatus to set
	 */
	public void setRecordingStatus(String recordingStatus) {
		this.recordingStatus = recordingStatus;
	}
	
	
}
