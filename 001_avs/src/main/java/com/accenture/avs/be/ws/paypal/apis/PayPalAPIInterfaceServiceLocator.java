package com.accenture.avs.be.ws.paypal.apis;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.rpc.ServiceException;

/**
 * Axis 1.4 service that hands out the PayPal stubs bound to the endpoint address set with
 * setPayPalAPIAAEndpointAddress (no default address: PayPal's live hosts are never assumed). Both ports use that
 * address: the code sets no other.
 */
public class PayPalAPIInterfaceServiceLocator extends org.apache.axis.client.Service implements PayPalAPIInterfaceService {

	private static final long serialVersionUID = 1L;

	private String PayPalAPIAA_address;

	public void setPayPalAPIAAEndpointAddress(String address) {
		PayPalAPIAA_address = address;
	}

	public PayPalAPIAASoapBindingStub getPayPalAPIAA() throws ServiceException {
		return new PayPalAPIAASoapBindingStub(endpoint(), this);
	}

	public PayPalAPISoapBindingStub getPayPalAPI() throws ServiceException {
		return new PayPalAPISoapBindingStub(endpoint(), this);
	}

	private URL endpoint() throws ServiceException {
		if (PayPalAPIAA_address == null || PayPalAPIAA_address.trim().length() == 0) {
			throw new ServiceException("No PayPal endpoint address set (configuration WSDL_PAYPAL_SOAP)");
		}
		try {
			return new URL(PayPalAPIAA_address.trim());
		} catch (MalformedURLException e) {
			throw new ServiceException(e);
		}
	}
}
