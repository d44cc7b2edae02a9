package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;

/**
 * PayPal API RefundTransactionResponseType: the response of a RefundTransaction call.
 */
public class RefundTransactionResponseType extends AbstractResponseType {

	private static final long serialVersionUID = 1L;
}
