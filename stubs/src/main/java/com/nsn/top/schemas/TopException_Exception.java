// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// The fault every TOP operation may answer (a SOAP fault carrying a TopException). 001_avs
// kpn/be/ContentPurchaseGateway catches it around rentMovie and reads getMessage() (the fault text);
// be/formatter/TopExceptionFormatter reads the text up to a '$'.
package com.nsn.top.schemas;

import javax.xml.ws.WebFault;

@WebFault(name = "TopException", targetNamespace = TOPServer.NAMESPACE)
public class TopException_Exception extends Exception {

	private static final long serialVersionUID = 1L;

	private final TopException faultInfo;

	public TopException_Exception(String message, TopException faultInfo) {
		super(message);
		this.faultInfo = faultInfo;
	}

	public TopException_Exception(String message, TopException faultInfo, Throwable cause) {
		super(message, cause);
		this.faultInfo = faultInfo;
	}

	/** A fault with the given text, both as the exception message and in the fault bean. */
	public TopException_Exception(String message) {
		this(message, fault(message));
	}

	public TopException getFaultInfo() {
		return faultInfo;
	}

	private static TopException fault(String message) {
		TopException fault = new TopException();
		fault.setMessage(message);
		return fault;
	}
}
