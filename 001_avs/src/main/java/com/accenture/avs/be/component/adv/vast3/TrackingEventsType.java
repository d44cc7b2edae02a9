package com.accenture.avs.be.component.adv.vast3;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * VAST 3.0 {@code <TrackingEvents>}: the {@code <Tracking>} URIs of a linear or non-linear ad.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TrackingEvents_type", propOrder = { "tracking" })
public class TrackingEventsType {

	@XmlElement(name = "Tracking")
	protected List<TrackingEventsType.Tracking> tracking;

	/** The {@code <Tracking>} children in document order; never null. */
	public List<TrackingEventsType.Tracking> getTracking() {
		if (tracking == null) {
			tracking = new ArrayList<TrackingEventsType.Tracking>();
		}
		return this.tracking;
	}

	/** {@code <Tracking event="...">}: the URI (text) to call when the event happens. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class Tracking {

		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "anyURI")
		protected String value;
		@XmlAttribute(name = "event")
		protected String event;

		public String getValue() {
			return value;
		}

		/** Event name as written, e.g. "start", "firstQuartile", "complete". */
		public String getEvent() {
			return event;
		}
	}
}
