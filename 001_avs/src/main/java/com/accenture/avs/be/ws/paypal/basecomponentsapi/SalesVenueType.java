/*
 * Models a closed set of sales-venue tokens as a type-safe enumeration that Axis can map to and
 * from the XML type set on typeDesc. Each constant registers itself in a shared static table when
 * constructed, and the lookups and readResolve read that table back. Because equals compares
 * identity, each token must map to exactly one instance.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import javax.xml.namespace.QName;

import org.apache.axis.types.Token;

public class SalesVenueType implements Serializable {
    private Token tokenValue;

    /**
     * Must stay declared above value1..value5, since static initializers run in textual order and
     * the constructor writes into this table.
     */
    private static HashMap valueTable =
        new HashMap();

    protected SalesVenueType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    /**
     * These tokens must also precede the instances built from them, or the constructors would
     * receive null.
     */
    public static final Token _value1 =
        new Token("Venue-Unspecified");

    public static final Token _value2 =
        new Token("eBay");

    public static final Token _value3 =
        new Token("AnotherMarketPlace");

    public static final Token _value4 =
        new Token("OwnWebsite");

    public static final Token _value5 =
        new Token("Other");

    public static final SalesVenueType value1 =
        new SalesVenueType(_value1);

    public static final SalesVenueType value2 =
        new SalesVenueType(_value2);

    public static final SalesVenueType value3 =
        new SalesVenueType(_value3);

    public static final SalesVenueType value4 =
        new SalesVenueType(_value4);

    public static final SalesVenueType value5 =
        new SalesVenueType(_value5);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Returns the registered instance whose token matches; an unregistered token throws
     * IllegalArgumentException with no message.
     */
    public static SalesVenueType fromValue(Token value)
        throws IllegalArgumentException {
        SalesVenueType enumeration = (SalesVenueType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Any failure, whether the Token constructor rejects the string or the lookup misses, becomes
     * a plain IllegalArgumentException.
     */
    public static SalesVenueType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Hashing the token text stays consistent with identity equality because each token has a
     * single instance.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Swaps a freshly deserialized copy for the registered constant so identity equals keeps
     * holding after deserialization.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }

    public static org.apache.axis.encoding.Serializer getSerializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        // mechType is ignored; the same enum serializer is returned for every mechanism.
        return new org.apache.axis.encoding.ser.EnumSerializer(
            _javaType, _xmlType);
    }

    public static org.apache.axis.encoding.Deserializer getDeserializer(
           String mechType,
           Class _javaType,
           QName _xmlType) {
        return new org.apache.axis.encoding.ser.EnumDeserializer(
            _javaType, _xmlType);
    }

    // Type metadata
    private static org.apache.axis.description.TypeDesc typeDesc =
        new org.apache.axis.description.TypeDesc(SalesVenueType.class);

    static {
        typeDesc.setXmlType(new QName("urn:ebay:apis:eBLBaseComponents", "SalesVenueType"));
    }

    public static org.apache.axis.description.TypeDesc getTypeDesc() {
        return typeDesc;
    }

}
