/*
 * Typesafe-enum wrapper whose values are not named constants. Instead, the static block builds one
 * instance per code from Currency.getAvailableCurrencies, so the set of accepted codes depends on
 * the running Java runtime. Lookups return the registered instance, equality is identity, and
 * readResolve restores that instance after deserialization.
 */
package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Currency;
import java.util.HashMap;

import org.apache.axis.types.Token;

/**
 * PayPal eBL CurrencyCodeType: an ISO 4217 currency code (the currencyID of an amount). Every code that
 * java.util.Currency knows is a value; the callers only look values up by code.
 */
public class CurrencyCodeType implements Serializable {
    private Token tokenValue;

    /**
     * Must be initialised before the static block, because the constructor writes to it. The
     * textual order of the static initialisers guarantees this.
     */
    private static HashMap valueTable =
        new HashMap();

    /**
     * Registers each new instance under its code token. A repeated code would replace the earlier
     * entry.
     */
    protected CurrencyCodeType(Token tokenValue) {
        this.tokenValue = tokenValue;
        valueTable.put(this.tokenValue, this);
    }

    static {
        // For example, "EUR" becomes an instance keyed by Token("EUR"). A code this runtime does
        // not offer gets no instance, and fromString throws for it.
        for (Currency currency : Currency.getAvailableCurrencies()) {
            new CurrencyCodeType(new Token(currency.getCurrencyCode()));
        }
    }

    public Token getValue() {
        return this.tokenValue;
    }

    /**
     * Unknown or null tokens give IllegalArgumentException, not null.
     */
    public static CurrencyCodeType fromValue(Token value)
        throws IllegalArgumentException {
        CurrencyCodeType enumeration = (CurrencyCodeType)
            valueTable.get(value);
        if (enumeration != null) {
            return enumeration;
        } else {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Wraps the code in a Token and delegates. Any exception from either step surfaces as a
     * message-less IllegalArgumentException.
     */
    public static CurrencyCodeType fromString(String value)
        throws IllegalArgumentException {
        try {
            return fromValue(new Token(value));
        } catch (Exception ex) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * Identity comparison holds because only registered instances are handed out.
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
     * A deserialized currency whose code this runtime lacks makes this throw
     * IllegalArgumentException.
     */
    public Object readResolve() throws ObjectStreamException {
        return fromValue(tokenValue);
    }
}
