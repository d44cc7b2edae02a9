// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// Kind of recording, the filter typeOfRecording of getRecordinglist. 001_avs takes the value from the
// client parameter typeOfRecording in lower case (be/action/GetRecording[s]List*) and calls fromValue and
// toString. The values are this stand-in's: all (no filter), single (setRecording), series
// (setSeriesRecording).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "RecordingType")
@XmlEnum
public enum RecordingType {

	@XmlEnumValue("all")
	ALL("all"),
	@XmlEnumValue("single")
	SINGLE("single"),
	@XmlEnumValue("series")
	SERIES("series");

	private final String value;

	RecordingType(String value) {
		this.value = value;
	}

	/** The constant whose value is v; throws IllegalArgumentException for any other v, null included. */
	public static RecordingType fromValue(String v) {
		for (RecordingType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
