// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// Result of deleteRecordings and deleteSeriesRecording (and of the unused stop/update operations).
// Members: those that 001_avs kpn/be/Delete*Gateway and be/gateway/Delete*Gateway call.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RecordingEventResult", propOrder = { "success", "infoMessage" })
public class RecordingEventResult {

	protected boolean success;
	protected String infoMessage;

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
}
