// Stands in for the client code of the KPN identity service ("Portal", IP address -> technical account
// number) that a WSDL of that service would generate; the WSDL is not available. Written from the only
// caller, 001_avs be/component/IpChecker. Schema namespace as configured in NAME_SPACE_URI_IDENTITY_SERVICE_PORTAL.
@XmlSchema(namespace = IPortal.NAMESPACE, elementFormDefault = XmlNsForm.QUALIFIED)
package kpn.tv.webtv.identityservice.portal._1;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
