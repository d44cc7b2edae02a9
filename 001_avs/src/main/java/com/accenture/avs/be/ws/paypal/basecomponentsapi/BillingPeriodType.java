/*
 * Typesafe-enum wrapper around Axis Token whose only value is Day. Construction registers the
 * instance in the static table, fromValue and fromString resolve tokens or strings to it, and
 * readResolve returns that same instance after deserialization. Any other period string throws
 * IllegalArgumentException.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL BillingPeriodType: the unit of a recurring payments period.
 */
public class BillingPeriodType implements Serializable {
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Adds this instance to the value table keyed by its token. The table is declared first, so it
     * exists when the Day constant is built.
     */
    protected BillingPeriodType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _Day =
        new Token("Day");

    public static final BillingPeriodType Day =
        new BillingPeriodType(_Day);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Table lookup. Unknown tokens and null both lead to IllegalArgumentException, never to a null
     * return.
     */
    public static BillingPeriodType fromValue(Token value)
        throws IllegalArgumentException {
        BillingPeriodType enumeration = (BillingPeriodType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps the string in a Token and delegates, turning any exception into
     * IllegalArgumentException; e.g. "Day" gives the Day constant.
     */
    public static BillingPeriodType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Reference equality, valid because lookups and readResolve always return the registered
     * instance.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Based on the token text, so it stays stable across runs for the same value.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Replaces a freshly deserialized object with the registered Day instance, keeping identity
     * equality intact.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
