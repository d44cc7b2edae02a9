/*
 * Serializable pair of a retailer id and a host domain with plain getters and setters. It does not
 * override equals, so two instances holding the same values still count as different in sets and
 * in contains checks.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * A host domain of the retailer of an account.
 */
public class RetailerDomain implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long retailerId;
	private String hostDomain;

	public Long getRetailerId() {
		return retailerId;
	}

	public void setRetailerId(Long retailerId) {
		this.retailerId = retailerId;
	}

	public String getHostDomain() {
		return hostDomain;
	}

	public void setHostDomain(String hostDomain) {
		this.hostDomain = hostDomain;
	}
}
