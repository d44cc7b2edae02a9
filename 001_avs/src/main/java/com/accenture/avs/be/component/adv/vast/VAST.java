package com.accenture.avs.be.component.adv.vast;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root element {@code <VAST>} of a VAST 2.0 ad response (Google DFP), bound with JAXB; only its {@code <Ad>} list is mapped.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ad" })
@XmlRootElement(name = "VAST")
public class VAST {

	@XmlElement(name = "Ad")
	protected List<VAST.Ad> ad;

	/** The {@code <Ad>} children in document order; never null. */
	public List<VAST.Ad> getAd() {
		if (ad == null) {
			ad = new ArrayList<VAST.Ad>();
		}
		return this.ad;
	}

	/** One {@code <Ad>}; its content is not mapped, since the DFP gateway only hands the object on. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Ad {
	}
}
