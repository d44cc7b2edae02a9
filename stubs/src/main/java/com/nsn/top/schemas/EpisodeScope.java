// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// Which episodes a series recording records, the parameter episodeScope of setSeriesRecording (client
// parameter episodeScope, be/action/SetSeriesRecording, fromValue). The values are this stand-in's:
// all episodes, or new ones only (first broadcasts).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "EpisodeScope")
@XmlEnum
public enum EpisodeScope {

	@XmlEnumValue("all")
	ALL("all"),
	@XmlEnumValue("new")
	NEW("new");

	private final String value;

	EpisodeScope(String value) {
		this.value = value;
	}

	/** The constant whose value is v; throws IllegalArgumentException for any other v, null included. */
	public static EpisodeScope fromValue(String v) {
		for (EpisodeScope c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
