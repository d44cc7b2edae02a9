/*
 * Sends RefundTransaction through PayPalSoapStub, writing Version in the eBL namespace and
 * TransactionID in NS_API, each only when set.
 */
package com.accenture.avs.be.ws.paypal.apis;

import java.net.URL;
import java.rmi.RemoteException;

import org.w3c.dom.Element;

/**
 * Client of the PayPal API port (RefundTransaction) over SOAP with Axis 1.4, like PayPalAPIAASoapBindingStub.
 */
public class PayPalAPISoapBindingStub extends PayPalSoapStub {

	public PayPalAPISoapBindingStub(URL endpointURL, javax.xml.rpc.Service service) {
		super(endpointURL, service);
	}

	public RefundTransactionResponseType refundTransaction(RefundTransactionReq refundTransactionReq) throws RemoteException {
		Element root = newRoot(NS_API, "RefundTransactionReq");
		RefundTransactionRequestType request = refundTransactionReq.getRefundTransactionRequest();
		if (request != null) {
			Element requestElement = add(root, NS_API, "RefundTransactionRequest");
			add(requestElement, NS_EBL, "Version", request.getVersion());
			add(requestElement, NS_API, "TransactionID", request.getTransactionID());
		}
		// Nothing beyond Timestamp, Ack, Version and Errors is read; a failing Ack is returned,
		// not thrown.
		return readCommon(invoke(root), new RefundTransactionResponseType());
	}
}
