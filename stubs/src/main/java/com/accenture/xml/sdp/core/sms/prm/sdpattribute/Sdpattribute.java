// Stands in for the SDP profile attribute bean (com.accenture.xml.sdp...Sdpattribute) of the SDP
// client library, which no registry serves. Only the members that 001_avs be/util/ProfileUtil uses,
// plus the setter of the detail name.
package com.accenture.xml.sdp.core.sms.prm.sdpattribute;

public class Sdpattribute {

	private String detailname;
	private String value;

	public String getDetailname() {
		return detailname;
	}

	public void setDetailname(String detailname) {
		this.detailname = detailname;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
