package com.accenture.avs.be.component;

import java.util.List;

/**
 * Recording list result returned to the client: success flag, info message, the recordings as
 * RecordingExtended and the series recordings as received from the recording system.
 */
public class RecordingResultExtended {

	private boolean success;
	private String infoMessage;
	private List<RecordingExtended> listOfRecordings;
	/**
	 * Element type depends on the source (TOP series recordings or RecordingExtended), so it is
	 * left open.
	 */
	private List<?> listOfSeriesRecordings;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getInfoMessage() {
		return infoMessage;
	}

	public void setInfoMessage(String infoMessage) {
		this.infoMessage = infoMessage;
	}

	public List<RecordingExtended> getListOfRecordings() {
		return listOfRecordings;
	}

	public void setListOfRecordings(List<RecordingExtended> listOfRecordings) {
		this.listOfRecordings = listOfRecordings;
	}

	public List<?> getListOfSeriesRecordings() {
		return listOfSeriesRecordings;
	}

	public void setListOfSeriesRecordings(List<?> listOfSeriesRecordings) {
		this.listOfSeriesRecordings = listOfSeriesRecordings;
	}
}
