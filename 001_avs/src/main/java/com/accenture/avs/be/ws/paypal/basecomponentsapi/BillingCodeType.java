/*
 * Typesafe-enum wrapper around Axis Token with a single value, RecurringPayments. The constructor
 * registers each instance in the static value table, fromValue and fromString map tokens and
 * strings back to that instance, and readResolve restores it after deserialization. Any other
 * billing code string is rejected with IllegalArgumentException.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL BillingCodeType: the kind of billing agreement asked for in SetExpressCheckout.
 */
public class BillingCodeType implements Serializable {
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Puts this instance into the value table under its token. This runs while the constant below
     * is initialised, which is why the table must already exist.
     */
    protected BillingCodeType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _RecurringPayments =
        new Token("RecurringPayments");

    public static final BillingCodeType RecurringPayments =
        new BillingCodeType(_RecurringPayments);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Returns the registered instance for the token. A token other than RecurringPayments, or
     * null, throws IllegalArgumentException.
     */
    public static BillingCodeType fromValue(Token value)
        throws IllegalArgumentException {
        BillingCodeType enumeration = (BillingCodeType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Any failure, whether building the Token or looking it up, surfaces as
     * IllegalArgumentException; e.g. "RecurringPayments" gives the constant.
     */
    public static BillingCodeType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Identity suffices because only the registered instance is returned by lookups and
     * deserialization.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Keeps deserialized objects identical to the registered constant, so identity-based equals
     * still holds.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
