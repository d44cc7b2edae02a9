/*
 * Typesafe enum of two profile statuses, ActiveProfile and PendingProfile, built around Axis Token
 * values. Each constant registers itself in the static value table when created, fromValue and
 * fromString map tokens or strings to the shared instance, and readResolve keeps that instance
 * unique after deserialization. Equality is identity.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL RecurringPaymentsProfileStatusType: the status of a new recurring payments profile.
 */
public class RecurringPaymentsProfileStatusType implements Serializable {
    private Token tokenValue;

    /** Declared above the value constants: each constructor call below puts itself into this map. */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Adds this instance to the value table keyed by its token. The table is declared above, so it
     * exists when the constants are built.
     */
    protected RecurringPaymentsProfileStatusType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    public static final Token _ActiveProfile =
        new Token("ActiveProfile");

    public static final Token _PendingProfile =
        new Token("PendingProfile");

    public static final RecurringPaymentsProfileStatusType ActiveProfile =
        new RecurringPaymentsProfileStatusType(_ActiveProfile);

    public static final RecurringPaymentsProfileStatusType PendingProfile =
        new RecurringPaymentsProfileStatusType(_PendingProfile);

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Table lookup. An unknown token or null throws IllegalArgumentException instead of returning
     * null.
     */
    public static RecurringPaymentsProfileStatusType fromValue(Token value)
        throws IllegalArgumentException {
        RecurringPaymentsProfileStatusType enumeration = (RecurringPaymentsProfileStatusType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps the string in a Token and delegates, so any failure becomes IllegalArgumentException;
     * e.g. "PendingProfile" gives PendingProfile.
     */
    public static RecurringPaymentsProfileStatusType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Identity comparison, valid because only registered instances leave lookup and
     * deserialization.
     */
    public boolean equals(Object obj) {
        return obj == this;
    }

    /**
     * Uses the token text, consistent with identity-based equals.
     */
    public int hashCode() {
        return toString().hashCode();
    }

    public String toString() {
        return tokenValue.toString();
    }

    /**
     * Returns the registered constant for the deserialized token. An unregistered token makes it
     * throw IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
