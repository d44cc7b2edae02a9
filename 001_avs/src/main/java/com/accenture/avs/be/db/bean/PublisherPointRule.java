/*
 * Serializable holder of one rule row that only stores and returns values. Matching the criteria
 * against the value, applying the action, honouring the stop flag and ordering by priority all
 * happen in the callers. Every field is a reference type and reads null until it is set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * PublisherPointRule entity (PUBLISHER_POINT_RULE): a rule that allows, denies or forces the publisher points listed in publisherPointId (comma separated) when its criteria on value match.
 */
public class PublisherPointRule implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long ruleId;
	private String ruleType;
	private String criteria;
	private String value;
	private String action;
	/**
	 * The stop-rule flag is stored as text, and the class does not restrict which values it may
	 * take.
	 */
	private String isStopRule;
	/**
	 * These ids are one string rather than a list, so callers split it themselves; a null or empty
	 * value names no point.
	 */
	private String publisherPointId;
	/**
	 * Priority is a boxed Long, so a rule may have none; any code that sorts rules must decide
	 * where null priorities go.
	 */
	private Long priority;
	/**
	 * Both bounds of the time window are nullable Timestamps, and the class does not check that
	 * startDate comes before endDate.
	 */
	private Timestamp startDate;
	private Timestamp endDate;

	public Long getRuleId() {
		return ruleId;
	}

	public void setRuleId(Long ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleType() {
		return ruleType;
	}

	public void setRuleType(String ruleType) {
		this.ruleType = ruleType;
	}

	public String getCriteria() {
		return criteria;
	}

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getIsStopRule() {
		return isStopRule;
	}

	public void setIsStopRule(String isStopRule) {
		this.isStopRule = isStopRule;
	}

	public String getPublisherPointId() {
		return publisherPointId;
	}

	public void setPublisherPointId(String publisherPointId) {
		this.publisherPointId = publisherPointId;
	}

	public Long getPriority() {
		return priority;
	}

	public void setPriority(Long priority) {
		this.priority = priority;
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
}
