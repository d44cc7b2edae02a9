// Stands in for client code of the NSN TOP recording/renting service (SOAP, namespace
// http://www.nsn.com/top/schemas) that a WSDL of that service would generate; the WSDL is not available
// and no registry serves the code.
// The request of rentMovie. Members: those that 001_avs kpn/be/ContentPurchaseGateway sets and logs
// (rentalPeriod in hours, as ConstantsParameter.RENTAL_PERIOD).
package com.nsn.top.schemas;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "RentingOfMovie", propOrder = { "accountID", "viewerID", "itemExternalID", "itemSubType", "rentalPeriod", "rentCost", "pin", "forcePostPay", "allowPostPay", "mtp", "mdp", "portalID", "drm" })
public class RentingOfMovie {

	protected String accountID;
	protected long viewerID;
	protected String itemExternalID;
	protected SubType itemSubType;
	protected long rentalPeriod;
	protected long rentCost;
	protected String pin;
	protected boolean forcePostPay;
	protected boolean allowPostPay;
	protected String mtp;
	protected String mdp;
	protected String portalID;
	protected boolean drm;

	public String getAccountID() {
		return accountID;
	}

	public void setAccountID(String accountID) {
		this.accountID = accountID;
	}

	public long getViewerID() {
		return viewerID;
	}

	public void setViewerID(long viewerID) {
		this.viewerID = viewerID;
	}

	public String getItemExternalID() {
		return itemExternalID;
	}

	public void setItemExternalID(String itemExternalID) {
		this.itemExternalID = itemExternalID;
	}

	public SubType getItemSubType() {
		return itemSubType;
	}

	public void setItemSubType(SubType itemSubType) {
		this.itemSubType = itemSubType;
	}

	public long getRentalPeriod() {
		return rentalPeriod;
	}

	public void setRentalPeriod(long rentalPeriod) {
		this.rentalPeriod = rentalPeriod;
	}

	public long getRentCost() {
		return rentCost;
	}

	public void setRentCost(long rentCost) {
		this.rentCost = rentCost;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setForcePostPay(boolean forcePostPay) {
		this.forcePostPay = forcePostPay;
	}

	public void setAllowPostPay(boolean allowPostPay) {
		this.allowPostPay = allowPostPay;
	}

	public String getMtp() {
		return mtp;
	}

	public void setMtp(String mtp) {
		this.mtp = mtp;
	}

	public String getMdp() {
		return mdp;
	}

	public void setMdp(String mdp) {
		this.mdp = mdp;
	}

	public String getPortalID() {
		return portalID;
	}

	public void setPortalID(String portalID) {
		this.portalID = portalID;
	}

	public boolean isDrm() {
		return drm;
	}

	public void setDrm(boolean drm) {
		this.drm = drm;
	}
}
