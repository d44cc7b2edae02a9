/*
 * Typesafe enum of six payment status values built around Axis Token: None, Completed, Pending,
 * Processed, Failed and Denied. Creating each constant registers it in the static value table,
 * fromValue and fromString resolve tokens or strings to those instances, and readResolve returns
 * the registered instance after deserialization. Because the instances are shared, statuses
 * compare by identity.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL PaymentStatusCodeType: the status of a payment (PaymentInfo/PaymentStatus).
 */
public class PaymentStatusCodeType implements Serializable {
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Registers the instance under its token. This is why the table field is declared before the
     * constants that call this constructor.
     */
    protected PaymentStatusCodeType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _None =
        new Token("None");

    public static final Token _Completed =
        new Token("Completed");

    public static final Token _Pending =
        new Token("Pending");

    public static final Token _Processed =
        new Token("Processed");

    public static final Token _Failed =
        new Token("Failed");

    public static final Token _Denied =
        new Token("Denied");

    /**
     * The status constants must come after the token constants they use; otherwise they would be
     * built with null tokens and registered under a null key.
     */
    public static final PaymentStatusCodeType None =
        new PaymentStatusCodeType(_None);

    public static final PaymentStatusCodeType Completed =
        new PaymentStatusCodeType(_Completed);

    public static final PaymentStatusCodeType Pending =
        new PaymentStatusCodeType(_Pending);

    public static final PaymentStatusCodeType Processed =
        new PaymentStatusCodeType(_Processed);

    public static final PaymentStatusCodeType Failed =
        new PaymentStatusCodeType(_Failed);

    public static final PaymentStatusCodeType Denied =
        new PaymentStatusCodeType(_Denied);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Returns the registered constant for the token. Unknown tokens and null throw
     * IllegalArgumentException, so callers never receive null.
     */
    public static PaymentStatusCodeType fromValue(Token value)
        throws IllegalArgumentException {
        PaymentStatusCodeType enumeration = (PaymentStatusCodeType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Converts the string to a Token and delegates. Any exception from either step becomes a
     * message-less IllegalArgumentException; e.g. "Completed" yields the Completed constant.
     */
    public static PaymentStatusCodeType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Only the same object is equal, which works because lookups and readResolve return the shared
     * constants.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Derived from the token text, so equal (identical) objects always share a hash.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Maps a deserialized object back to the constant with the same token. An unknown token there
     * throws IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
