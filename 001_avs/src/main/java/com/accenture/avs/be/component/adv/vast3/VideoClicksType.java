/*
 * Binds a VAST 3.0 VideoClicks element through JAXB field access and keeps only its ClickThrough
 * child; any other child is not mapped and is skipped when unmarshalling. Unlike the outer type,
 * the nested ClickThrough has setters, so its value and id can also be set in Java.
 */
package com.accenture.avs.be.component.adv.vast3;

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
 * VAST 3.0 {@code <VideoClicks>} of a linear ad, reduced to its {@code <ClickThrough>}.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "VideoClicks_type", propOrder = { "clickThrough" })
public class VideoClicksType {

	@XmlElement(name = "ClickThrough")
	protected VideoClicksType.ClickThrough clickThrough;

	// Null when the VideoClicks element has no ClickThrough.
	public VideoClicksType.ClickThrough getClickThrough() {
		return clickThrough;
	}

	/** {@code <ClickThrough>}: the landing-page URI (text) with an optional id. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class ClickThrough {

		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "anyURI")
		protected String value;
		@XmlAttribute(name = "id")
		protected String id;

		public String getValue() {
			return value;
		}

		// Stores the string as given; whitespace collapsing happens only when JAXB reads the text.
		public void setValue(String value) {
			this.value = value;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}
	}
}
