package com.accenture.avs.be.component.adv.vast;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * JAXB binds the fields directly, so the getters and setters below are not used for the XML
 * mapping. Changing them does not change how documents are read or written.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NonLinear_type", propOrder = {
    "staticResource",
    "iFrameResource",
    "htmlResource",
    "nonLinearClickThrough",
    "adParameters"
})
public class NonLinearType {

    // The propOrder above lists these field names in element order. Renaming a field means
    // updating propOrder too, and elements are written in that order.
    @XmlElement(name = "StaticResource")
    protected StaticResource staticResource;
    // anyURI is mapped to a plain String, so the value is not checked as a URI when unmarshalling.
    @XmlElement(name = "IFrameResource")
    @XmlSchemaType(name = "anyURI")
    protected String iFrameResource;
    @XmlElement(name = "HTMLResource")
    protected String htmlResource;
    @XmlElement(name = "NonLinearClickThrough")
    @XmlSchemaType(name = "anyURI")
    protected String nonLinearClickThrough;
    @XmlElement(name = "AdParameters")
    protected String adParameters;
    // An attribute with no explicit name takes the field name, so this reads id="..."; the same
    // applies to every attribute below.
    @XmlAttribute
    protected String id;
    // required=true only shapes a generated schema. Without schema validation, a document lacking
    // width still unmarshals and leaves this field null.
    @XmlAttribute(required = true)
    protected BigInteger width;
    @XmlAttribute(required = true)
    protected BigInteger height;
    @XmlAttribute
    protected BigInteger expandedWidth;
    @XmlAttribute
    protected BigInteger expandedHeight;
    // Wrapper types keep absence distinct: null means the attribute was not present, not false or
    // 0.
    @XmlAttribute
    protected Boolean scalable;
    @XmlAttribute
    protected Boolean maintainAspectRatio;
    // xs:time maps to an XMLGregorianCalendar with only the time fields set. For example, 00:00:15
    // gives hour 0, minute 0, second 15, and the year is DatatypeConstants.FIELD_UNDEFINED.
    @XmlAttribute
    @XmlSchemaType(name = "time")
    protected XMLGregorianCalendar minSuggestedDuration;
    @XmlAttribute
    protected String apiFramework;

    /**
     * Recupera il valore della proprietà staticResource.
     * 
     * @return
     *     possible object is
     *     {@link StaticResource }
     *     
     */
    public StaticResource getStaticResource() {
        return staticResource;
    }

    /**
     * Imposta il valore della proprietà staticResource.
     * 
     * @param value
     *     allowed object is
     *     {@link StaticResource }
     *     
     */
    public void setStaticResource(StaticResource value) {
        this.staticResource = value;
    }

    /**
     * Recupera il valore della proprietà iFrameResource.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIFrameResource() {
        return iFrameResource;
    }

    /**
     * Imposta il valore della proprietà iFrameResource.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIFrameResource(String value) {
        this.iFrameResource = value;
    }

    /**
     * Recupera il valore della proprietà htmlResource.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHTMLResource() {
        return htmlResource;
    }

    /**
     * Imposta il valore della proprietà htmlResource.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHTMLResource(String value) {
        this.htmlResource = value;
    }

    /**
     * Recupera il valore della proprietà nonLinearClickThrough.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNonLinearClickThrough() {
        return nonLinearClickThrough;
    }

    /**
     * Imposta il valore della proprietà nonLinearClickThrough.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNonLinearClickThrough(String value) {
        this.nonLinearClickThrough = value;
    }

    /**
     * Recupera il valore della proprietà adParameters.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAdParameters() {
        return adParameters;
    }

    /**
     * Imposta il valore della proprietà adParameters.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAdParameters(String value) {
        this.adParameters = value;
    }

    /**
     * Recupera il valore della proprietà id.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getId() {
        return id;
    }

    /**
     * Imposta il valore della proprietà id.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setId(String value) {
        this.id = value;
    }

    /**
     * Recupera il valore della proprietà width.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getWidth() {
        return width;
    }

    /**
     * Imposta il valore della proprietà width.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setWidth(BigInteger value) {
        this.width = value;
    }

    /**
     * Recupera il valore della proprietà height.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getHeight() {
        return height;
    }

    /**
     * Imposta il valore della proprietà height.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setHeight(BigInteger value) {
        this.height = value;
    }

    /**
     * Recupera il valore della proprietà expandedWidth.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getExpandedWidth() {
        return expandedWidth;
    }

    /**
     * Imposta il valore della proprietà expandedWidth.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setExpandedWidth(BigInteger value) {
        this.expandedWidth = value;
    }

    /**
     * Recupera il valore della proprietà expandedHeight.
     * 
     * @return
     *     possible object is
     *     {@link BigInteger }
     *     
     */
    public BigInteger getExpandedHeight() {
        return expandedHeight;
    }

    /**
     * Imposta il valore della proprietà expandedHeight.
     * 
     * @param value
     *     allowed object is
     *     {@link BigInteger }
     *     
     */
    public void setExpandedHeight(BigInteger value) {
        this.expandedHeight = value;
    }

    /**
     * Recupera il valore della proprietà scalable.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isScalable() {
        // Returns null when the attribute is absent, so unboxing the result directly can throw
        // NullPointerException.
        return scalable;
    }

    /**
     * Imposta il valore della proprietà scalable.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setScalable(Boolean value) {
        this.scalable = value;
    }

    /**
     * Recupera il valore della proprietà maintainAspectRatio.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isMaintainAspectRatio() {
        // Returns null when the attribute is absent, so unboxing the result directly can throw
        // NullPointerException.
        return maintainAspectRatio;
    }

    /**
     * Imposta il valore della proprietà maintainAspectRatio.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setMaintainAspectRatio(Boolean value) {
        this.maintainAspectRatio = value;
    }

    /**
     * Recupera il valore della proprietà minSuggestedDuration.
     * 
     * @return
     *     possible object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public XMLGregorianCalendar getMinSuggestedDuration() {
        return minSuggestedDuration;
    }

    /**
     * Imposta il valore della proprietà minSuggestedDuration.
     * 
     * @param value
     *     allowed object is
     *     {@link XMLGregorianCalendar }
     *     
     */
    public void setMinSuggestedDuration(XMLGregorianCalendar value) {
        this.minSuggestedDuration = value;
    }

    /**
     * Recupera il valore della proprietà apiFramework.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getApiFramework() {
        return apiFramework;
    }

    /**
     * Imposta il valore della proprietà apiFramework.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setApiFramework(String value) {
        this.apiFramework = value;
    }


    // Anonymous type for the StaticResource element. Its text becomes value and creativeType is
    // read from its attribute.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "value"
    })
    public static class StaticResource {

        // XmlValue takes the element's text content. A class with an XmlValue field may have
        // attributes but no child elements.
        @XmlValue
        @XmlSchemaType(name = "anyURI")
        protected String value;
        // Required by the schema but, as with width, not enforced when unmarshalling without
        // validation.
        @XmlAttribute(required = true)
        protected String creativeType;

        /**
         * Recupera il valore della proprietà value.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getValue() {
            return value;
        }

        /**
         * Imposta il valore della proprietà value.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * Recupera il valore della proprietà creativeType.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getCreativeType() {
            return creativeType;
        }

        /**
         * Imposta il valore della proprietà creativeType.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setCreativeType(String value) {
            this.creativeType = value;
        }

    }

}
