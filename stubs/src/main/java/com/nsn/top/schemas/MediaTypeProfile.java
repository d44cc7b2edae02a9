// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// A return type of TOP operations that 001_avs kpn/be/ws/client/{TOP,WSTOP}ProxyClient pass through
// and nothing in 001_avs reads, so it has no members. The TOP stand-in (TopStandIn) never answers one.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MediaTypeProfile", propOrder = {  })
public class MediaTypeProfile {
}
