/*
 * Maps the token values of one schema enumeration to one shared instance per value, so instances
 * can be compared with ==. The constructor registers each new instance in valueTable under its
 * token. fromValue and fromString look a token up there, and readResolve does the same after
 * deserialization, which keeps identity equality working. Only Sole is defined, so any other text
 * gets IllegalArgumentException.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL SolutionTypeType: whether the buyer may pay without a PayPal account (Sole).
 */
public class SolutionTypeType implements Serializable {
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    protected SolutionTypeType(Token tokenValue) {
        this.tokenValue = tokenValue;
        // The last constructor call for a given token replaces the earlier map entry, so
        // constructing a subclass with an existing token would change what fromValue returns.
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _Sole =
        new Token("Sole");

    public static final SolutionTypeType Sole =
        new SolutionTypeType(_Sole);

    public Token getValue() {
        return this.tokenValue;
    }

    public static SolutionTypeType fromValue(Token value)
        throws IllegalArgumentException {
        SolutionTypeType enumeration = (SolutionTypeType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    public static SolutionTypeType fromString(String value)
        throws IllegalArgumentException {
        try {
            // Any failure is rethrown as IllegalArgumentException with no message, including an
            // exception thrown while building the Token.
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    public boolean equals(Object obj) {
        return obj == this;
    }

    public int hashCode() {
        // Built from the token text, so an instance has the same hash before and after
        // serialization.
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    public Object readResolve() throws ObjectStreamException {
        // Replaces the deserialized copy with the registered instance; without this, equals would
        // treat the copy as unequal to Sole.
        return fromValue(tokenValue);
    }
}
