/*
 * Binds one VAST 3.0 NonLinear element through JAXB field access: StaticResource and
 * NonLinearClickThrough are child elements in that order, and id, width and height are attributes.
 * There are only getters, so values arrive when JAXB fills the fields during unmarshalling, and
 * anything absent stays null.
 */
package com.accenture.avs.be.component.adv.vast3;

import java.math.BigInteger;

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
 * VAST 3.0 {@code <NonLinear>} (overlay) ad: its static resource, click-through and size.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonLinear_type", propOrder = { "staticResource", "nonLinearClickThrough" })
public class NonLinearType {

	@XmlElement(name = "StaticResource")
	protected NonLinearType.StaticResource staticResource;
	@XmlElement(name = "NonLinearClickThrough")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	@XmlSchemaType(name = "anyURI")
	protected String nonLinearClickThrough;
	@XmlAttribute(name = "id")
	protected String id;
	// Width and height are BigInteger, so large attribute values are read without int overflow;
	// each is null when its attribute is absent.
	@XmlAttribute(name = "width")
	protected BigInteger width;
	@XmlAttribute(name = "height")
	protected BigInteger height;

	public NonLinearType.StaticResource getStaticResource() {
		return staticResource;
	}

	public String getNonLinearClickThrough() {
		return nonLinearClickThrough;
	}

	public String getId() {
		return id;
	}

	public BigInteger getWidth() {
		return width;
	}

	public BigInteger getHeight() {
		return height;
	}

	/** {@code <StaticResource>}: the URI (text) of the overlay image. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "value" })
	public static class StaticResource {

		// Only the element's text is kept; its attributes are not mapped.
		@XmlValue
		@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
		@XmlSchemaType(name = "anyURI")
		protected String value;

		public String getValue() {
			return value;
		}
	}
}
