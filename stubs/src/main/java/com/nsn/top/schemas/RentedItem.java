// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// A movie that an account rented, as getRentedMovies lists it. Members: those that 001_avs
// kpn/be/CheckContentRightsGateway and kpn/be/GetRentedMovieGateway read (times in epoch milliseconds),
// plus setters.
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RentedItem", propOrder = { "externalItemID", "startTime", "expireTime", "viewerID" })
public class RentedItem {

	protected String externalItemID;
	protected long startTime;
	protected long expireTime;
	protected long viewerID;

	public String getExternalItemID() {
		return externalItemID;
	}

	public void setExternalItemID(String externalItemID) {
		this.externalItemID = externalItemID;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(long expireTime) {
		this.expireTime = expireTime;
	}

	public long getViewerID() {
		return viewerID;
	}

	public void setViewerID(long viewerID) {
		this.viewerID = viewerID;
	}
}
