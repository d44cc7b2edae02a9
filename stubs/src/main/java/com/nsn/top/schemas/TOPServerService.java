// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// The javax.xml.ws.Service class of the TOP service. Only what 001_avs kpn/be/ws/client/{TOP,WSTOP}ProxyClient
// use: the (URL, QName) constructor, which reads the WSDL at the URL (so the URL is the WSDL's,
// e.g. http://127.0.0.1:8097/top?wsdl for the stand-in) and takes the endpoint address from it, and the
// port getter getTOPServerPort().
package com.nsn.top.schemas;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = TOPServerService.NAME, targetNamespace = TOPServer.NAMESPACE)
public class TOPServerService extends Service {

	/** Local names of the service and of its port in the WSDL. */
	public static final String NAME = "TOPServerService";
	public static final String PORT_NAME = "TOPServerPort";
	public static final QName SERVICE = new QName(TOPServer.NAMESPACE, NAME);
	public static final QName TOP_SERVER_PORT = new QName(TOPServer.NAMESPACE, PORT_NAME);

	/** Reads the WSDL at wsdlLocation and binds to the service named serviceName in it. */
	public TOPServerService(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	@WebEndpoint(name = PORT_NAME)
	public TOPServer getTOPServerPort() {
		return super.getPort(TOP_SERVER_PORT, TOPServer.class);
	}
}
