// Stands in for the javax.xml.ws.Service class of the KPN identity service ("Portal") that a WSDL of
// that service would generate (not available). Only what 001_avs be/component/IpChecker uses: the
// (URL, QName) constructor and the port getter getPortalSoap().
package kpn.tv.webtv.identityservice.portal._1;

import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;

@WebServiceClient(name = "Portal", targetNamespace = IPortal.NAMESPACE)
public class Portal extends Service {

	/** Name of the port in the service's WSDL. */
	public static final QName PORTAL_SOAP = new QName(IPortal.NAMESPACE, "PortalSoap");

	/** Reads the WSDL at wsdlLocation and binds to the service named serviceName in it. */
	public Portal(URL wsdlLocation, QName serviceName) {
		super(wsdlLocation, serviceName);
	}

	@WebEndpoint(name = "PortalSoap")
	public IPortal getPortalSoap() {
		return super.getPort(PORTAL_SOAP, IPortal.class);
	}
}
