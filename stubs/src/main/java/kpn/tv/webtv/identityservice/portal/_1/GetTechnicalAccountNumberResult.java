// Stands in for the result type of the KPN identity service operation GetTechnicalAccountNumber
// (client code generated from its WSDL, not available). Only the members that 001_avs
// be/component/IpChecker reads, plus setters. The caller parses the code as an int (IpAuthentication:
// 4 or 1004 means "not in the network") and takes message "OK" with code 0 as success.
package kpn.tv.webtv.identityservice.portal._1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GetTechnicalAccountNumberResult", propOrder = { "technicalAccountNumber", "code", "message" })
public class GetTechnicalAccountNumberResult {

	protected String technicalAccountNumber;
	protected int code;
	protected String message;

	public String getTechnicalAccountNumber() {
		return technicalAccountNumber;
	}

	public void setTechnicalAccountNumber(String technicalAccountNumber) {
		this.technicalAccountNumber = technicalAccountNumber;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
