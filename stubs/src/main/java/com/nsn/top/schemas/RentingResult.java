// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// The result of rentMovie. Member: the error code that 001_avs kpn/be/ContentPurchaseGateway reads
// (null when the movie was rented).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RentingResult", propOrder = { "error" })
public class RentingResult {

	protected String error;

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}
}
