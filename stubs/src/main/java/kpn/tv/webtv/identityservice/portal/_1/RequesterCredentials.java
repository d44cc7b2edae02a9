// Stands in for the requester credentials type of the KPN identity service client code (generated from
// its WSDL, not available). Only the members that 001_avs be/component/IpChecker uses.
package kpn.tv.webtv.identityservice.portal._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RequesterCredentials", propOrder = { "requesterId", "password" })
public class RequesterCredentials {

	protected String requesterId;
	protected String password;

	public void setRequesterId(String requesterId) {
		this.requesterId = requesterId;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
