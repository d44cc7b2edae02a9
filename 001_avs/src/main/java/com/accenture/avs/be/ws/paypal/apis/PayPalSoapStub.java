package com.accenture.avs.be.ws.paypal.apis;

import com.accenture.avs.be.ws.paypal.basecomponentsapi.AbstractResponseType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.AckCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.CurrencyCodeType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.ErrorType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsItemType;
import com.accenture.avs.be.ws.paypal.basecomponentsapi.PaymentDetailsType;
import com.accenture.avs.be.ws.paypal.corecomponentapi.BasicAmountType;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.List;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.message.SOAPBodyElement;
import org.apache.axis.message.SOAPEnvelope;
import org.apache.axis.soap.SOAPConstants;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Common part of the PayPal SOAP stubs: sends one request body element with Axis 1.4 to the stub's endpoint (with the
 * stub's headers and the timeout given as property axis.connection.timeout) and returns the body element of the
 * answer; plus the DOM helpers that write the requests and read the responses (only the elements the code uses).
 */
abstract class PayPalSoapStub extends org.apache.axis.client.Stub {

	static final String NS_API = "urn:ebay:api:PayPalAPI";
	static final String NS_EBL = "urn:ebay:apis:eBLBaseComponents";
	static final String NS_CC = "urn:ebay:apis:CoreComponentTypes";

	PayPalSoapStub(URL endpointURL, javax.xml.rpc.Service service) {
		this.service = service != null ? service : new org.apache.axis.client.Service();
		this.cachedEndpoint = endpointURL;
	}

	/** Sends the request element as the SOAP body and returns the first body element of the answer. A fault is thrown as AxisFault. */
	Element invoke(Element request) throws RemoteException {
		if (cachedEndpoint == null) {
			throw new AxisFault("No PayPal endpoint address set for " + request.getLocalName());
		}
		Call call;
		try {
			call = _createCall();
		} catch (ServiceException e) {
			throw AxisFault.makeFault(e);
		}
		call.setTargetEndpointAddress(cachedEndpoint);
		if (cachedTimeout != null) {
			call.setTimeout(cachedTimeout);
		}
		for (Enumeration<?> keys = cachedProperties.keys(); keys.hasMoreElements();) {
			String key = (String) keys.nextElement();
			call.setProperty(key, cachedProperties.get(key));
		}
		// The callers give the timeout (milliseconds) as this property; the call's timeout is what the transport uses.
		Object timeout = cachedProperties.get(Call.CONNECTION_TIMEOUT_PROPERTY);
		if (timeout instanceof Number) {
			call.setTimeout(Integer.valueOf(((Number) timeout).intValue()));
		} else if (timeout instanceof String) {
			call.setTimeout(Integer.valueOf((String) timeout));
		}
		call.setUseSOAPAction(true);
		call.setSOAPActionURI("");
		call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
		setRequestHeaders(call);

		SOAPEnvelope envelope = new SOAPEnvelope();
		envelope.addBodyElement(new SOAPBodyElement(request));
		SOAPEnvelope answer = call.invoke(envelope);
		SOAPBodyElement body = answer == null ? null : answer.getFirstBody();
		if (body == null) {
			throw new AxisFault("Empty answer from " + cachedEndpoint + " to " + request.getLocalName());
		}
		try {
			return body.getAsDOM();
		} catch (Exception e) {
			throw AxisFault.makeFault(e);
		}
	}

	/** A new document holding only the root element {ns}name. */
	static Element newRoot(String ns, String name) throws RemoteException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().newDocument();
			Element root = document.createElementNS(ns, name);
			document.appendChild(root);
			return root;
		} catch (ParserConfigurationException e) {
			throw AxisFault.makeFault(e);
		}
	}

	/** Appends the element {ns}name to the parent. */
	static Element add(Element parent, String ns, String name) {
		Element element = parent.getOwnerDocument().createElementNS(ns, name);
		parent.appendChild(element);
		return element;
	}

	/** Appends the element {ns}name with the text, unless the text is null. */
	static void add(Element parent, String ns, String name, Object text) {
		if (text != null) {
			add(parent, ns, name).appendChild(parent.getOwnerDocument().createTextNode(text.toString()));
		}
	}

	/** Appends an eBL amount element (attribute currencyID, the value as text), unless the amount is null. */
	static void addAmount(Element parent, String name, BasicAmountType amount) {
		if (amount != null) {
			Element element = add(parent, NS_EBL, name);
			if (amount.getCurrencyID() != null) {
				element.setAttribute("currencyID", amount.getCurrencyID().toString());
			}
			if (amount.get_value() != null) {
				element.appendChild(parent.getOwnerDocument().createTextNode(amount.get_value()));
			}
		}
	}

	/** Appends the eBL PaymentDetails elements: OrderTotal, ItemTotal, PaymentDetailsItem{Name, Number, Amount}. */
	static void addPaymentDetails(Element parent, PaymentDetailsType[] paymentDetails) {
		if (paymentDetails == null) {
			return;
		}
		for (PaymentDetailsType details : paymentDetails) {
			if (details == null) {
				continue;
			}
			Element element = add(parent, NS_EBL, "PaymentDetails");
			addAmount(element, "OrderTotal", details.getOrderTotal());
			addAmount(element, "ItemTotal", details.getItemTotal());
			if (details.getPaymentDetailsItem() != null) {
				for (PaymentDetailsItemType item : details.getPaymentDetailsItem()) {
					if (item != null) {
						Element itemElement = add(element, NS_EBL, "PaymentDetailsItem");
						add(itemElement, NS_EBL, "Name", item.getName());
						add(itemElement, NS_EBL, "Number", item.getNumber());
						addAmount(itemElement, "Amount", item.getAmount());
					}
				}
			}
		}
	}

	/** Reads the PaymentDetails children of the parent; null when there are none. */
	static PaymentDetailsType[] readPaymentDetails(Element parent) throws RemoteException {
		List<Element> elements = children(parent, "PaymentDetails");
		if (elements.isEmpty()) {
			return null;
		}
		PaymentDetailsType[] result = new PaymentDetailsType[elements.size()];
		for (int i = 0; i < result.length; i++) {
			Element element = elements.get(i);
			PaymentDetailsType details = new PaymentDetailsType();
			details.setOrderTotal(amount(child(element, "OrderTotal")));
			details.setItemTotal(amount(child(element, "ItemTotal")));
			List<Element> items = children(element, "PaymentDetailsItem");
			if (!items.isEmpty()) {
				PaymentDetailsItemType[] itemArray = new PaymentDetailsItemType[items.size()];
				for (int j = 0; j < itemArray.length; j++) {
					PaymentDetailsItemType item = new PaymentDetailsItemType();
					item.setName(text(items.get(j), "Name"));
					item.setNumber(text(items.get(j), "Number"));
					item.setAmount(amount(child(items.get(j), "Amount")));
					itemArray[j] = item;
				}
				details.setPaymentDetailsItem(itemArray);
			}
			result[i] = details;
		}
		return result;
	}

	/** Reads what every response carries: Timestamp, Ack, Errors, Version. */
	static <T extends AbstractResponseType> T readCommon(Element answer, T response) throws RemoteException {
		String timestamp = text(answer, "Timestamp");
		if (timestamp != null) {
			response.setTimestamp(dateTime(timestamp));
		}
		String ack = text(answer, "Ack");
		if (ack != null) {
			try {
				response.setAck(AckCodeType.fromString(ack));
			} catch (IllegalArgumentException e) {
				throw new AxisFault("Unknown Ack " + ack + " in " + answer.getLocalName());
			}
		}
		response.setVersion(text(answer, "Version"));
		List<Element> errors = children(answer, "Errors");
		if (!errors.isEmpty()) {
			ErrorType[] errorArray = new ErrorType[errors.size()];
			for (int i = 0; i < errorArray.length; i++) {
				ErrorType error = new ErrorType();
				error.setShortMessage(text(errors.get(i), "ShortMessage"));
				error.setLongMessage(text(errors.get(i), "LongMessage"));
				error.setErrorCode(text(errors.get(i), "ErrorCode"));
				errorArray[i] = error;
			}
			response.setErrors(errorArray);
		}
		return response;
	}

	/** The amount the element holds, or null for a missing element. */
	static BasicAmountType amount(Element element) throws RemoteException {
		if (element == null) {
			return null;
		}
		BasicAmountType amount = new BasicAmountType(element.getTextContent().trim());
		String currency = element.getAttribute("currencyID");
		if (currency.length() > 0) {
			try {
				amount.setCurrencyID(CurrencyCodeType.fromString(currency));
			} catch (IllegalArgumentException e) {
				throw new AxisFault("Unknown currencyID " + currency + " in " + element.getLocalName());
			}
		}
		return amount;
	}

	/** The first child element with that local name (any namespace), or null. */
	static Element child(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(node))) {
				return (Element) node;
			}
		}
		return null;
	}

	/** The child elements with that local name (any namespace), in order. */
	static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(localName(node))) {
					result.add((Element) node);
				}
			}
		}
		return result;
	}

	/** The trimmed text of the first child element with that local name, or null when there is none. */
	static String text(Element parent, String name) {
		Element element = child(parent, name);
		return element == null ? null : element.getTextContent().trim();
	}

	private static String localName(Node node) {
		return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
	}

	/** xsd:dateTime text to a Calendar. */
	static Calendar dateTime(String text) throws RemoteException {
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(text).toGregorianCalendar();
		} catch (DatatypeConfigurationException e) {
			throw AxisFault.makeFault(e);
		} catch (IllegalArgumentException e) {
			throw new AxisFault("Not an xsd:dateTime: " + text);
		}
	}

	/** A Calendar as xsd:dateTime text, or null. */
	static String dateTime(Calendar calendar) throws RemoteException {
		if (calendar == null) {
			return null;
		}
		GregorianCalendar gregorian = new GregorianCalendar(calendar.getTimeZone());
		gregorian.setTimeInMillis(calendar.getTimeInMillis());
		try {
			return DatatypeFactory.newInstance().newXMLGregorianCalendar(gregorian).toXMLFormat();
		} catch (DatatypeConfigurationException e) {
			throw AxisFault.makeFault(e);
		}
	}
}
