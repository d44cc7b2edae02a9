/*
 * Closed set of five Ack outcomes, built as typesafe-enum singletons around Axis Token values.
 * Building each constant registers it in the static value table, and fromValue and fromString
 * consult that table to map a token or string back to the shared instance. Equality is identity,
 * and readResolve keeps that true after deserialization by returning the registered constant.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL AckCodeType: the outcome of a call (Ack element of every response).
 */
public class AckCodeType implements Serializable {
    /**
     * The wire value of this outcome, and also the key under which the instance is registered.
     */
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Registers the new instance under its token. A second instance with an equal token would
     * replace the earlier mapping, and lookups would then return the newer object.
     */
    protected AckCodeType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _Success =
        new Token("Success");

    public static final Token _Failure =
        new Token("Failure");

    public static final Token _Warning =
        new Token("Warning");

    public static final Token _SuccessWithWarning =
        new Token("SuccessWithWarning");

    public static final Token _FailureWithWarning =
        new Token("FailureWithWarning");

    public static final AckCodeType Success =
        new AckCodeType(_Success);

    public static final AckCodeType Failure =
        new AckCodeType(_Failure);

    public static final AckCodeType Warning =
        new AckCodeType(_Warning);

    public static final AckCodeType SuccessWithWarning =
        new AckCodeType(_SuccessWithWarning);

    public static final AckCodeType FailureWithWarning =
        new AckCodeType(_FailureWithWarning);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Looks the token up in the value table. An unknown token, or null, gives
     * IllegalArgumentException instead of a null result.
     */
    public static AckCodeType fromValue(Token value)
        throws IllegalArgumentException {
        AckCodeType enumeration = (AckCodeType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps the string in a Token and delegates. Any exception from building the token or from the
     * lookup becomes a message-less IllegalArgumentException; e.g. "Warning" returns the Warning
     * constant.
     */
    public static AckCodeType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Identity comparison is enough because lookups and readResolve hand back the registered
     * instances.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * The hash comes from the token text, which fits identity equality because equal objects are
     * the same object.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Swaps a deserialized copy for the registered constant with the same token, so comparisons
     * with == and equals keep working. A token missing from the table makes this throw
     * IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
