/*
 * Maps one address range, identified by its composite id, to location and network data as a
 * mutable bean with no validation; each field is null until set.
 */
package com.accenture.avs.be.db.bean;

import java.io.Serializable;

/**
 * GeoBlockingIpRange entity: an IP address range (compId ipFrom..ipTo) with its geographic and ISP data and whether it is managed (Y/N).
 */
public class GeoBlockingIpRange implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The range bounds live only in this key; the bean itself has no from or to fields.
	 */
	private GeoBlockingIpRangePK compId;
	/**
	 * Kept separately from countryName, and nothing here checks that code and name agree.
	 */
	private String countryCode;
	private String countryName;
	private String region;
	private String city;
	private String ispName;
	private String domainName;
	/**
	 * A String flag, not a boolean, so callers compare text; nothing here limits it to two values.
	 */
	private String isManaged;

	public GeoBlockingIpRangePK getCompId() {
		return compId;
	}

	public void setCompId(GeoBlockingIpRangePK compId) {
		this.compId = compId;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public String getCountryName() {
		return countryName;
	}

	public void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getIspName() {
		return ispName;
	}

	public void setIspName(String ispName) {
		this.ispName = ispName;
	}

	public String getDomainName() {
		return domainName;
	}

	public void setDomainName(String domainName) {
		this.domainName = domainName;
	}

	public String getIsManaged() {
		return isManaged;
	}

	public void setIsManaged(String isManaged) {
		this.isManaged = isManaged;
	}
}
