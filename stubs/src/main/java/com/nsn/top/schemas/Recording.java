// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// One recording of a user, as getRecordinglist lists it. Members: those that 001_avs
// kpn/be/GetRecording[s]ListGateway read (times in epoch milliseconds, durations as the TOP stand-in
// documents: seconds), plus the setters the TOP stand-in uses.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Recording", propOrder = { "recordID", "recordingStatus", "assetName", "contentProtectionsList", "enableAutoDelete", "externalChannelID", "isHDContent", "infoMessage", "programDuration", "programMetadata", "programRefNo", "programStartTime", "recordingDuration", "recordingStartTime", "seriesID", "seriesRefNo", "isTrickplayEnabled", "userStartTimeMarker", "userStopTimeMarker" })
public class Recording {

	protected String recordID;
	protected RecordingStatus recordingStatus;
	protected String assetName;
	protected String contentProtectionsList;
	protected boolean enableAutoDelete;
	protected String externalChannelID;
	protected boolean isHDContent;
	protected String infoMessage;
	protected long programDuration;
	protected String programMetadata;
	protected String programRefNo;
	protected long programStartTime;
	protected long recordingDuration;
	protected long recordingStartTime;
	protected String seriesID;
	protected String seriesRefNo;
	protected boolean isTrickplayEnabled;
	protected long userStartTimeMarker;
	protected long userStopTimeMarker;

	public String getRecordID() {
		return recordID;
	}

	public void setRecordID(String recordID) {
		this.recordID = recordID;
	}

	public RecordingStatus getRecordingStatus() {
		return recordingStatus;
	}

	public void setRecordingStatus(RecordingStatus recordingStatus) {
		this.recordingStatus = recordingStatus;
	}

	public String getAssetName() {
		return assetName;
	}

	public void setAssetName(String assetName) {
		this.assetName = assetName;
	}

	public String getContentProtectionsList() {
		return contentProtectionsList;
	}

	public boolean isEnableAutoDelete() {
		return enableAutoDelete;
	}

	public void setEnableAutoDelete(boolean enableAutoDelete) {
		this.enableAutoDelete = enableAutoDelete;
	}

	public String getExternalChannelID() {
		return externalChannelID;
	}

	public void setExternalChannelID(String externalChannelID) {
		this.externalChannelID = externalChannelID;
	}

	public boolean isIsHDContent() {
		return isHDContent;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public long getProgramDuration() {
		return programDuration;
	}

	public void setProgramDuration(long programDuration) {
		this.programDuration = programDuration;
	}

	public String getProgramMetadata() {
		return programMetadata;
	}

	public String getProgramRefNo() {
		return programRefNo;
	}

	public void setProgramRefNo(String programRefNo) {
		this.programRefNo = programRefNo;
	}

	public long getProgramStartTime() {
		return programStartTime;
	}

	public void setProgramStartTime(long programStartTime) {
		this.programStartTime = programStartTime;
	}

	public long getRecordingDuration() {
		return recordingDuration;
	}

	public void setRecordingDuration(long recordingDuration) {
		this.recordingDuration = recordingDuration;
	}

	public long getRecordingStartTime() {
		return recordingStartTime;
	}

	public void setRecordingStartTime(long recordingStartTime) {
		this.recordingStartTime = recordingStartTime;
	}

	public String getSeriesID() {
		return seriesID;
	}

	public void setSeriesID(String seriesID) {
		this.seriesID = seriesID;
	}

	public String getSeriesRefNo() {
		return seriesRefNo;
	}

	public void setSeriesRefNo(String seriesRefNo) {
		this.seriesRefNo = seriesRefNo;
	}

	public boolean isIsTrickplayEnabled() {
		return isTrickplayEnabled;
	}

	public long getUserStartTimeMarker() {
		return userStartTimeMarker;
	}

	public long getUserStopTimeMarker() {
		return userStopTimeMarker;
	}
}
