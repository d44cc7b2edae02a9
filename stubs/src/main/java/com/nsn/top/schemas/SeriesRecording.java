// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// A series recording rule of a user, the element of RecordingResult.getListOfSeriesRecordings(). 001_avs
// only passes the list on to its clients (be/component/RecordingResultExtended), so these members are
// what setSeriesRecording was given, plus the series ID the service assigned.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SeriesRecording", propOrder = { "seriesID", "externalChannelID", "seriesRefNo", "seriesStartTime", "enableAutoDelete", "episodeLimit", "episodeScope", "isChannelBound" })
public class SeriesRecording {

	protected String seriesID;
	protected String externalChannelID;
	protected String seriesRefNo;
	protected long seriesStartTime;
	protected boolean enableAutoDelete;
	protected int episodeLimit;
	protected EpisodeScope episodeScope;
	protected boolean isChannelBound;

	public String getSeriesID() {
		return seriesID;
	}

	public void setSeriesID(String seriesID) {
		this.seriesID = seriesID;
	}

	public String getExternalChannelID() {
		return externalChannelID;
	}

	public void setExternalChannelID(String externalChannelID) {
		this.externalChannelID = externalChannelID;
	}

	public String getSeriesRefNo() {
		return seriesRefNo;
	}

	public void setSeriesRefNo(String seriesRefNo) {
		this.seriesRefNo = seriesRefNo;
	}

	public long getSeriesStartTime() {
		return seriesStartTime;
	}

	public void setSeriesStartTime(long seriesStartTime) {
		this.seriesStartTime = seriesStartTime;
	}

	public boolean isEnableAutoDelete() {
		return enableAutoDelete;
	}

	public void setEnableAutoDelete(boolean enableAutoDelete) {
		this.enableAutoDelete = enableAutoDelete;
	}

	public int getEpisodeLimit() {
		return episodeLimit;
	}

	public void setEpisodeLimit(int episodeLimit) {
		this.episodeLimit = episodeLimit;
	}

	public EpisodeScope getEpisodeScope() {
		return episodeScope;
	}

	public void setEpisodeScope(EpisodeScope episodeScope) {
		this.episodeScope = episodeScope;
	}

	public boolean isIsChannelBound() {
		return isChannelBound;
	}

	public void setIsChannelBound(boolean isChannelBound) {
		this.isChannelBound = isChannelBound;
	}
}
