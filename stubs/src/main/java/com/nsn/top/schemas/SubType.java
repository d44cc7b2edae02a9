// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// Sub-type of a rented item, RentingOfMovie.itemSubType: the two constants 001_avs
// kpn/be/ContentPurchaseGateway sets (catch-up content T_VO_Y, any other MOVIE). The values are this
// stand-in's.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "SubType")
@XmlEnum
public enum SubType {

	@XmlEnumValue("T_VO_Y")
	T_VO_Y("T_VO_Y"),
	@XmlEnumValue("MOVIE")
	MOVIE("MOVIE");

	private final String value;

	SubType(String value) {
		this.value = value;
	}

	/** The constant whose value is v; throws IllegalArgumentException for any other v, null included. */
	public static SubType fromValue(String v) {
		for (SubType c : values()) {
			if (c.value.equals(v)) {
				return c;
			}
		}
		throw new IllegalArgumentException(v);
	}
}
