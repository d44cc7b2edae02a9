// Stands in for the request type of the KPN identity service operation GetTechnicalAccountNumber
// (client code generated from its WSDL, not available). Only the member that 001_avs
// be/component/IpChecker uses, plus its getter.
package kpn.tv.webtv.identityservice.portal._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetTechnicalAccountNumberRequest", propOrder = { "ipAddress" })
public class GetTechnicalAccountNumberRequest {

	protected String ipAddress;

	public String getIpAddress() {
		return ipAddress;
	}

	public void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
	}
}
