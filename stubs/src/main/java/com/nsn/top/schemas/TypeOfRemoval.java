// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// What deleteSeriesRecording removes with a series rule, one per series (client parameter
// typeOfRemovalList, comma list, be/action/DeleteSeriesRecordings, fromValue). The values are this
// stand-in's: rule (the rule only; its recordings stay), scheduled (the rule and its recordings that
// have not started), all (the rule and all its recordings).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "TypeOfRemoval")
@XmlEnum
public enum TypeOfRemoval {

	@XmlEnumValue("rule")
	RULE("rule"),
	@XmlEnumValue("scheduled")
	SCHEDULED("scheduled"),
	@XmlEnumValue("all")
	ALL("all");

	private final String value;

	TypeOfRemoval(String value) {
		this.value = value;
	}

	/** The constant whose value is v; throws IllegalArgumentException for any other v, null included. */
	public static TypeOfRemoval fromValue(String v) {
		for (TypeOfRemoval c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
