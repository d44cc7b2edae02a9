/*
 * Holds one amount as its unchanged text together with a currency code. Nothing is parsed or
 * checked. The currency stays null until setCurrencyID is called, because the constructor only
 * takes the value.
 */
package com.accenture.avs.be.ws.paypal.corecomponentapi;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.CurrencyCodeType;
import java.io.Serializable;

/**
 * PayPal CoreComponentTypes BasicAmountType: an amount (element text, e.g. "4.99") in a currency (attribute currencyID).
 */
public class BasicAmountType implements Serializable {

	private static final long serialVersionUID = 1L;

	private String _value;
	private CurrencyCodeType currencyID;

	public BasicAmountType(String _value) {
		this._value = _value;
	}

	public String get_value() {
		return _value;
	}

	public CurrencyCodeType getCurrencyID() {
		return currencyID;
	}

	public void setCurrencyID(CurrencyCodeType currencyID) {
		this.currencyID = currencyID;
	}
}
