// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// Result of setRecording, setSeriesRecording and getRecordinglist. Members: those that 001_avs
// kpn/be/*RecordingGateway, kpn/be/GetRecording[s]ListGateway and be/gateway/*Recording*Gateway call.
// listOfSeriesRecordings holds the series recording rules (SeriesRecording).
package com.nsn.top.schemas;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordingResult", propOrder = { "success", "infoMessage", "listOfRecordings", "listOfSeriesRecordings" })
public class RecordingResult {

	protected boolean success;
	protected String infoMessage;
	protected List<Recording> listOfRecordings;
	protected List<SeriesRecording> listOfSeriesRecordings;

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

	/** The live list (never null): add to it to fill it. */
	public List<Recording> getListOfRecordings() {
		if (listOfRecordings == null) {
			listOfRecordings = new ArrayList<Recording>();
		}
		return listOfRecordings;
	}

	/** The live list (never null): add to it to fill it. */
	public List<SeriesRecording> getListOfSeriesRecordings() {
		if (listOfSeriesRecordings == null) {
			listOfSeriesRecordings = new ArrayList<SeriesRecording>();
		}
		return listOfSeriesRecordings;
	}
}
