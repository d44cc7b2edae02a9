package com.accenture.avs.be.ws.paypal.apis;

import javax.xml.rpc.ServiceException;

/**
 * The PayPal SOAP service: its two ports, PayPalAPIAA (Express Checkout, Recurring Payments) and PayPalAPI (refunds).
 */
public interface PayPalAPIInterfaceService extends javax.xml.rpc.Service {

	PayPalAPIAASoapBindingStub getPayPalAPIAA() throws ServiceException;

	PayPalAPISoapBindingStub getPayPalAPI() throws ServiceException;
}
