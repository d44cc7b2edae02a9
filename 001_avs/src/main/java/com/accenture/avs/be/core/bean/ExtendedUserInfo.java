/*
 * Plain holder of extended account details such as consumption, purchase limits, alert flags,
 * smart card number and status. It has no logic: every field is null until its setter is called,
 * and no field is checked or derived from another. AvsUser carries one of these through its
 * extendedInfo field, and the statusId here is kept apart from the status id AvsUser reads from
 * its account user.
 */
package com.accenture.avs.be.core.bean;

import java.sql.Timestamp;

/**
 * Java Bean used to handle user extended information.
 * 
 */
public class ExtendedUserInfo {
	private String name;
	private String partyDescription;
	/**
	 * Consumption and its threshold are stored side by side; nothing in this class compares them
	 * or enforces a limit.
	 */
	private Long consumption;
	private Long consumptionThreshold;
	/**
	 * The purchase value, alert level and blocking threshold are boxed Longs, so null means the
	 * value was never set rather than zero.
	 */
	private Long purchaseValue;
	private Long purchaseAlerting;
	private String smartCardNumber;
	/**
	 * The alerting and blocking flags are free strings; their accepted values are not checked or
	 * interpreted here.
	 */
	private String smsAlerting;
	private String purchaseBlocking;
	private String sendSmsAlertingFlag;
	private Long purchaseThresholdBlocking;
	/**
	 * firstLogInDate and dataPrimoAccesso are separate fields, and setting one leaves the other
	 * untouched.
	 */
	private Timestamp firstLogInDate;
	private String sendSmsBlockingFlag;
	/**
	 * Independent of statusDesc; setting the id does not update the description or the reverse.
	 */
	private Long statusId;
	private Timestamp dataPrimoAccesso;
	private String statusDesc;
			
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getPartyDescription() {
		return partyDescription;
	}
	
	public void setPartyDescription(String partyDescription) {
		this.partyDescription = partyDescription;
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
	
	public Long getPurchaseValue() {
		return purchaseValue;
	}
	
	public void setPurchaseValue(Long purchaseValue) {
		this.purchaseValue = purchaseValue;
	}
	
	public Long getPurchaseAlerting() {
		return purchaseAlerting;
	}
	
	public void setPurchaseAlerting(Long purchaseAlerting) {
		this.purchaseAlerting = purchaseAlerting;
	}
	
	public String getSmartCardNumber() {
		return smartCardNumber;
	}
	
	public void setSmartCardNumber(String smartCardNumber) {
		this.smartCardNumber = smartCardNumber;
	}
	
	public String getSmsAlerting() {
		return smsAlerting;
	}
	
	public void setSmsAlerting(String smsAlerting) {
		this.smsAlerting = smsAlerting;
	}
	
	public String getPurchaseBlocking() {
		return purchaseBlocking;
	}
	
	public void setPurchaseBlocking(String purchaseBlocking) {
		this.purchaseBlocking = purchaseBlocking;
	}
	
	public String getSendSmsAlertingFlag() {
		return sendSmsAlertingFlag;
	}
	
	public void setSendSmsAlertingFlag(String sendSmsAlertingFlag) {
		this.sendSmsAlertingFlag = sendSmsAlertingFlag;
	}
	
	public Long getPurchaseThresholdBlocking() {
		return purchaseThresholdBlocking;
	}
	
	public void setPurchaseThresholdBlocking(Long purchaseThresholdBlocking) {
		this.purchaseThresholdBlocking = purchaseThresholdBlocking;
	}
	
	public Timestamp getFirstLogInDate() {
		return firstLogInDate;
	}
	
	public void setFirstLogInDate(Timestamp firstLogInDate) {
		this.firstLogInDate = firstLogInDate;
	}
	
	public String getSendSmsBlockingFlag() {
		return sendSmsBlockingFlag;
	}
	
	public void setSendSmsBlockingFlag(String sendSmsBlockingFlag) {
		this.sendSmsBlockingFlag = sendSmsBlockingFlag;
	}
	
	public Long getStatusId() {
		return statusId;
	}
	
	public void setStatusId(Long statusId) {
		this.statusId = statusId;
	}

	public Timestamp getDataPrimoAccesso() {
		return dataPrimoAccesso;
	}

	public void setDataPrimoAccesso(Timestamp dataPrimoAccesso) {
		this.dataPrimoAccesso = dataPrimoAccesso;
	}

	public String getStatusDesc() {
		return statusDesc;
	}

	public void setStatusDesc(String statusDesc) {
		this.statusDesc = statusDesc;
	}
	
}
