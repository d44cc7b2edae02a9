// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// State of a recording, and the filter stateOfRecording of getRecordinglist. 001_avs takes the filter
// from the client parameter stateOfRecording in lower case and passes a recording's state on with
// toString() (the constant name). The values are this stand-in's: all (filter only: no filter), and
// the states scheduled (not started), ongoing, finished, failed (the names the edgeware gateway also
// answers).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RecordingStatus")
@XmlEnum
public enum RecordingStatus {

	@XmlEnumValue("all")
	ALL("all"),
	@XmlEnumValue("scheduled")
	SCHEDULED("scheduled"),
	@XmlEnumValue("ongoing")
	ONGOING("ongoing"),
	@XmlEnumValue("finished")
	FINISHED("finished"),
	@XmlEnumValue("failed")
	FAILED("failed");

	private final String value;

	RecordingStatus(String value) {
		this.value = value;
	}

	/** The constant whose value is v; throws IllegalArgumentException for any other v, null included. */
	public static RecordingStatus fromValue(String v) {
		for (RecordingStatus c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
