/*
 * Serializable record of one purchase: the item and its type, the owning Profile, the state,
 * payment gateway identifiers, prices and the dates of its life cycle. It has only getters and
 * setters, so every field reads null until set and no combination of fields is checked. Offer rows
 * point at their solution offer through parentItemId, so a bundle purchase can be kept as one
 * top-level row plus child rows.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * One purchase row (a solution offer, or one of its offers when parentItemId is set): table PURCHASE_TRANSACTION.
 */
public class PurchaseTransaction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is boxed and null until set. The class does not override equals or hashCode, so two
	 * instances for the same row are equal only if they are the same object.
	 */
	private Long sequenceId;
	/**
	 * The item id is text while parentItemId is a Long, so matching a child row to its parent
	 * needs a type conversion.
	 */
	private String itemId;
	private PurchaseTransactionType itemType;
	/**
	 * The solution offer id for an offer row; null for a top-level row.
	 */
	private Long parentItemId;
	/**
	 * This holds the whole Profile, not just an id, so serializing a transaction also serializes
	 * the profile and every collection it refers to.
	 */
	private Profile user;
	private StatusType state;
	/**
	 * Payment gateway (PayPal) checkout token.
	 */
	private String token;
	private String transactionId;
	private String payerId;
	/**
	 * The payment type id is boxed and may be null; code that unboxes it must check for null
	 * first.
	 */
	private Long paymentTypeId;
	/**
	 * Prices are kept as text, as the callers write them with String.valueOf.
	 */
	private String currency;
	/**
	 * Since the prices are strings, they must be parsed before any arithmetic or numeric
	 * comparison; as text, "10" and "10.0" are not equal even though they are the same amount.
	 */
	private String originalPrice;
	private String transactionPrice;
	private String recurringOriginalPrice;
	private String recurringTransactionPrice;
	/**
	 * The refund amount and refundDate are separate fields, and the class does not require both of
	 * them to be set together.
	 */
	private String refundPrice;
	private Timestamp refundDate;
	private String recurringProfileId;
	private String pgwStatus;
	private String ipnTnxId;
	private String ipnTnxType;
	/**
	 * Notes are free text with no length or format rule in this class.
	 */
	private String notes;
	/**
	 * These Timestamps are mutable and the getters return the stored object, so changing a
	 * returned date changes the transaction itself.
	 */
	private Timestamp startDate;
	private Timestamp endDate;
	private Timestamp creationDate;
	private Timestamp lastIpnDate;

	public Long getSequenceId() {
		return sequenceId;
	}

	public void setSequenceId(Long sequenceId) {
		this.sequenceId = sequenceId;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public PurchaseTransactionType getItemType() {
		return itemType;
	}

	public void setItemType(PurchaseTransactionType itemType) {
		this.itemType = itemType;
	}

	public Long getParentItemId() {
		return parentItemId;
	}

	public void setParentItemId(Long parentItemId) {
		this.parentItemId = parentItemId;
	}

	public Profile getUser() {
		return user;
	}

	public void setUser(Profile user) {
		this.user = user;
	}

	public StatusType getState() {
		return state;
	}

	public void setState(StatusType state) {
		this.state = state;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getPayerId() {
		return payerId;
	}

	public void setPayerId(String payerId) {
		this.payerId = payerId;
	}

	public Long getPaymentTypeId() {
		return paymentTypeId;
	}

	public void setPaymentTypeId(Long paymentTypeId) {
		this.paymentTypeId = paymentTypeId;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

	public void setOriginalPrice(String originalPrice) {
		this.originalPrice = originalPrice;
	}

	public String getTransactionPrice() {
		return transactionPrice;
	}

	public void setTransactionPrice(String transactionPrice) {
		this.transactionPrice = transactionPrice;
	}

	public String getRecurringOriginalPrice() {
		return recurringOriginalPrice;
	}

	public void setRecurringOriginalPrice(String recurringOriginalPrice) {
		this.recurringOriginalPrice = recurringOriginalPrice;
	}

	public String getRecurringTransactionPrice() {
		return recurringTransactionPrice;
	}

	public void setRecurringTransactionPrice(String recurringTransactionPrice) {
		this.recurringTransactionPrice = recurringTransactionPrice;
	}

	public String getRefundPrice() {
		return refundPrice;
	}

	public void setRefundPrice(String refundPrice) {
		this.refundPrice = refundPrice;
	}

	public Timestamp getRefundDate() {
		return refundDate;
	}

	public void setRefundDate(Timestamp refundDate) {
		this.refundDate = refundDate;
	}

	public String getRecurringProfileId() {
		return recurringProfileId;
	}

	public void setRecurringProfileId(String recurringProfileId) {
		this.recurringProfileId = recurringProfileId;
	}

	public String getPgwStatus() {
		return pgwStatus;
	}

	public void setPgwStatus(String pgwStatus) {
		this.pgwStatus = pgwStatus;
	}

	public String getIpnTnxId() {
		return ipnTnxId;
	}

	public void setIpnTnxId(String ipnTnxId) {
		this.ipnTnxId = ipnTnxId;
	}

	public String getIpnTnxType() {
		return ipnTnxType;
	}

	public void setIpnTnxType(String ipnTnxType) {
		this.ipnTnxType = ipnTnxType;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Timestamp getStartDate() {
		return startDate;
	}

	public void setStartDate(Timestamp startDate) {
		this.startDate = startDate;
	}

	public Timestamp getEndDate() {
		return endDate;
	}

	public void setEndDate(Timestamp endDate) {
		this.endDate = endDate;
	}

	public Timestamp getCreationDate() {
		return creationDate;
	}

	public void setCreationDate(Timestamp creationDate) {
		this.creationDate = creationDate;
	}

	public Timestamp getLastIpnDate() {
		return lastIpnDate;
	}

	public void setLastIpnDate(Timestamp lastIpnDate) {
		this.lastIpnDate = lastIpnDate;
	}
}
