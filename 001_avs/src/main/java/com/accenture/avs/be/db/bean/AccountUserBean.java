/*
 * Holds one account user's values as plain mutable properties so they can be passed around and
 * serialized. Each setter stores its argument without checks and each getter returns the stored
 * value, so every field is null until a caller sets it. The status is kept only as a numeric id
 * with no linked status object, so code that needs the status itself must look it up by that id.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * The user of an account (row of ACCOUNT_USER) as it is written, with the plain status id.
 */
public class AccountUserBean implements Serializable {

	/**
	 * Fixed at 1 so that serialized forms stay readable after compatible changes; change it only
	 * when a field change must make older serialized forms unreadable.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Kept as a Long, not a String, so a caller holding a textual value must convert it before
	 * calling the setter; null is accepted.
	 */
	private Long username;
	private String crmaccountid;
	private String name;
	private Timestamp dataPrimoAccesso;
	private String smartcardNumber;
	private String smsAlerting;
	private String purchaseAlerting;
	/**
	 * The amount and usage fields are wrapper Longs, so null stands for a value not set and must
	 * be checked before unboxing into arithmetic, which would throw NullPointerException.
	 */
	private Long purchaseValue;
	private Long consumption;
	private Long consumptionThreshold;
	private String partyDescription;
	private String bloccoAcquisti;
	private String flagInvioSmsAlerting;
	private String flagInvioSmsBlocking;
	private Long statusId;

	public Long getUsername() {
		return username;
	}

	public void setUsername(Long username) {
		this.username = username;
	}

	public String getCrmaccountid() {
		return crmaccountid;
	}

	public void setCrmaccountid(String crmaccountid) {
		this.crmaccountid = crmaccountid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Timestamp getDataPrimoAccesso() {
		return dataPrimoAccesso;
	}

	public void setDataPrimoAccesso(Timestamp dataPrimoAccesso) {
		this.dataPrimoAccesso = dataPrimoAccesso;
	}

	public String getSmartcardNumber() {
		return smartcardNumber;
	}

	public void setSmartcardNumber(String smartcardNumber) {
		this.smartcardNumber = smartcardNumber;
	}

	public String getSmsAlerting() {
		return smsAlerting;
	}

	public void setSmsAlerting(String smsAlerting) {
		this.smsAlerting = smsAlerting;
	}

	public String getPurchaseAlerting() {
		return purchaseAlerting;
	}

	public void setPurchaseAlerting(String purchaseAlerting) {
		this.purchaseAlerting = purchaseAlerting;
	}

	public Long getPurchaseValue() {
		return purchaseValue;
	}

	public void setPurchaseValue(Long purchaseValue) {
		this.purchaseValue = purchaseValue;
	}

	public Long getConsumption() {
		return consumption;
	}

	public void setConsumption(Long consumption) {
		this.consumption = consumption;
	}

	public Long getConsumptionThreshold() {
		return consumptionThreshold;
	}

	public void setConsumptionThreshold(Long consumptionThreshold) {
		this.consumptionThreshold = consumptionThreshold;
	}

	public String getPartyDescription() {
		return partyDescription;
	}

	public void setPartyDescription(String partyDescription) {
		this.partyDescription = partyDescription;
	}

	public String getBloccoAcquisti() {
		return bloccoAcquisti;
	}

	public void setBloccoAcquisti(String bloccoAcquisti) {
		this.bloccoAcquisti = bloccoAcquisti;
	}

	public String getFlagInvioSmsAlerting() {
		return flagInvioSmsAlerting;
	}

	public void setFlagInvioSmsAlerting(String flagInvioSmsAlerting) {
		this.flagInvioSmsAlerting = flagInvioSmsAlerting;
	}

	public String getFlagInvioSmsBlocking() {
		return flagInvioSmsBlocking;
	}

	public void setFlagInvioSmsBlocking(String flagInvioSmsBlocking) {
		this.flagInvioSmsBlocking = flagInvioSmsBlocking;
	}

	public Long getStatusId() {
		return statusId;
	}

	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}
}
