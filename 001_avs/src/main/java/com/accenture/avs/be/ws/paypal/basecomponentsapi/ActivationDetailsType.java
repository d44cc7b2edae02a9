package com.accenture.avs.be.ws.paypal.basecomponentsapi;

import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;
import java.io.Serializable;

/**
 * PayPal eBL ActivationDetailsType: the initial amount of a recurring payments profile.
 */
public class ActivationDetailsType implements Serializable {

	private static final long serialVersionUID = 1L;

	private BasicAmountType initialAmount;

	public BasicAmountType getInitialAmount() {
		return initialAmount;
	}

	public void setInitialAmount(BasicAmountType initialAmount) {
		this.initialAmount = initialAmount;
	}
}
