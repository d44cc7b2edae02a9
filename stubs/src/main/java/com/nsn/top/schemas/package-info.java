// Stands in for the client code of the NSN TOP recording/renting service (SOAP) that a WSDL of that
// service would generate: service class TOPServerService, service endpoint interface TOPServer, the
// JAXB types of its operations and the fault TopException_Exception. The WSDL is not available and no
// registry serves the code, so it is written by hand from its callers in 001_avs
// (kpn/be/ws/client/{TOP,WSTOP}ProxyClient and the kpn gateways and actions that use them), with only
// the members they use. The same classes serve the TOP stand-in (com.accenture.avs.stubs.TopStandIn).
@XmlSchema(namespace = TOPServer.NAMESPACE, elementFormDefault = XmlNsForm.QUALIFIED)
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
