// Stands in for PayPal, the billing service of 001_avs, on one HTTP server:
// - the PayPal SOAP API (SOAP 1.1 POSTs to SOAP_PATH) that be/ws/paypal/client/PayPalClient calls through
//   the Axis stubs of be/ws/paypal/apis (config WSDL_PAYPAL_SOAP), for be/gateway/CheckOut*PGWGateway
//   (actions ContentPurchasePGW and ProductPurchase): SetExpressCheckout, GetExpressCheckoutDetails,
//   DoExpressCheckoutPayment, CreateRecurringPaymentsProfile and RefundTransaction;
// - the IPN verification (GET or POST to IPN_PATH, cmd=_notify-validate&...) that be/action/IPNListener
//   makes (config PAYPAL_CHECK_URL), answered with one word, VERIFIED or INVALID.
// A plain billing stand-in, not a copy of the real service. It answers from the request and keeps what it
// is asked: SetExpressCheckout opens a checkout under a new token (with a new payer id) and keeps its
// payment details and billing type; GetExpressCheckoutDetails answers that token's payer id and the
// payment details it was given. It answers unpaid: DoExpressCheckoutPayment and
// CreateRecurringPaymentsProfile answer Ack Failure with the error ERROR_NOT_PAID ("payment refused") and
// pay nothing, unless a test switches it to paid (setPaid(true)); then they answer Ack Success with a new
// transaction id (payment status Completed) or profile id (status ActiveProfile, plus a transaction id
// when an initial amount above 0 was asked). IPN verification answers INVALID unless a test switched it
// to VERIFIED (setIpnVerified(true)). Requests it cannot serve (unknown token, missing fields, a checkout
// already completed) are answered Ack Failure with an error saying why; unreadable XML and unknown
// operations with a SOAP fault. The credentials of the SOAP header are never read.
package com.accenture.avs.stubs;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class PayPalStandIn {

	public static final String SOAP_PATH = "/paypal/soap";
	public static final String IPN_PATH = "/paypal/ipn";
	/** LongMessage (and ShortMessage) of the error answered while unpaid. */
	public static final String ERROR_NOT_PAID = "payment refused";
	public static final String IPN_VERIFIED = "VERIFIED";
	public static final String IPN_INVALID = "INVALID";

	static final String NS_SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String NS_API = "urn:ebay:api:PayPalAPI";
	static final String NS_EBL = "urn:ebay:apis:eBLBaseComponents";

	private volatile boolean paid;
	private volatile boolean ipnVerified;
	private final Map<String, Checkout> checkouts = new LinkedHashMap<String, Checkout>();
	private long counter;
	private HttpServer server;

	/** Payments and recurring profiles are refused (false, the default) or made (true). */
	public void setPaid(boolean paid) {
		this.paid = paid;
	}

	/** IPN verification answers INVALID (false, the default) or VERIFIED (true). */
	public void setIpnVerified(boolean ipnVerified) {
		this.ipnVerified = ipnVerified;
	}

	/** The checkout opened under the token, or null. */
	public synchronized Checkout checkout(String token) {
		return checkouts.get(token);
	}

	/** What one SetExpressCheckout opened and what was done with it since. */
	public static final class Checkout {
		private final String payerId;
		private final List<PaymentDetails> paymentDetails;
		private final String billingType;
		private String paymentTransactionId;
		private String profileId;
		private String billingFrequency;
		private String profileTransactionId;

		Checkout(String payerId, List<PaymentDetails> paymentDetails, String billingType) {
			this.payerId = payerId;
			this.paymentDetails = Collections.unmodifiableList(paymentDetails);
			this.billingType = billingType;
		}

		/** The PaymentDetails sent with SetExpressCheckout (001_avs sends one with one item). */
		public List<PaymentDetails> getPaymentDetails() {
			return paymentDetails;
		}

		/** BillingType of the billing agreement asked for (RecurringPayments), or null. */
		public String getBillingType() {
			return billingType;
		}

		/** Transaction id of the payment made by DoExpressCheckoutPayment, or null while none was made. */
		public synchronized String getPaymentTransactionId() {
			return paymentTransactionId;
		}

		/** Id of the recurring payments profile created, or null while none was. */
		public synchronized String getProfileId() {
			return profileId;
		}

		public synchronized String getBillingFrequency() {
			return billingFrequency;
		}
	}

	/** A PaymentDetails element: totals and items. */
	public static final class PaymentDetails {
		private final Amount orderTotal;
		private final Amount itemTotal;
		private final List<Item> items;

		PaymentDetails(Amount orderTotal, Amount itemTotal, List<Item> items) {
			this.orderTotal = orderTotal;
			this.itemTotal = itemTotal;
			this.items = Collections.unmodifiableList(items);
		}

		public Amount getOrderTotal() {
			return orderTotal;
		}

		public Amount getItemTotal() {
			return itemTotal;
		}

		public List<Item> getItems() {
			return items;
		}
	}

	/** A PaymentDetailsItem element. */
	public static final class Item {
		private final String name;
		private final String number;
		private final Amount amount;

		Item(String name, String number, Amount amount) {
			this.name = name;
			this.number = number;
			this.amount = amount;
		}

		public String getName() {
			return name;
		}

		public String getNumber() {
			return number;
		}

		public Amount getAmount() {
			return amount;
		}
	}

	/** An amount element: its text and its currencyID attribute. */
	public static final class Amount {
		private final String value;
		private final String currency;

		Amount(String value, String currency) {
			this.value = value;
			this.currency = currency;
		}

		public String getValue() {
			return value;
		}

		public String getCurrency() {
			return currency;
		}
	}

	// ---------------------------------------------------------------- SOAP operations

	/** Answers one operation: the response element's content (without the element itself). */
	private synchronized String answer(String operation, Element request, Response out) {
		if ("SetExpressCheckoutReq".equals(operation)) {
			return setExpressCheckout(request, out);
		} else if ("GetExpressCheckoutDetailsReq".equals(operation)) {
			return getExpressCheckoutDetails(request, out);
		} else if ("DoExpressCheckoutPaymentReq".equals(operation)) {
			return doExpressCheckoutPayment(request, out);
		} else if ("CreateRecurringPaymentsProfileReq".equals(operation)) {
			return createRecurringPaymentsProfile(request, out);
		} else if ("RefundTransactionReq".equals(operation)) {
			return refundTransaction(request, out);
		}
		return null;
	}

	private String setExpressCheckout(Element request, Response out) {
		Element details = first(request, "SetExpressCheckoutRequestDetails");
		String returnUrl = text(details, "ReturnURL");
		String cancelUrl = text(details, "CancelURL");
		List<PaymentDetails> paymentDetails = paymentDetails(details);
		if (isEmpty(returnUrl) || isEmpty(cancelUrl)) {
			return out.failure("ReturnURL and CancelURL are required");
		}
		if (paymentDetails.isEmpty() || paymentDetails.get(0).getOrderTotal() == null) {
			return out.failure("PaymentDetails with an OrderTotal are required");
		}
		Element agreement = first(details, "BillingAgreementDetails");
		long n = ++counter;
		String token = "EC-" + pad(n, 17);
		checkouts.put(token, new Checkout("PAYER" + pad(n, 8), paymentDetails, text(agreement, "BillingType")));
		return out.success() + element("Token", null, token);
	}

	private String getExpressCheckoutDetails(Element request, Response out) {
		String token = text(request, "Token");
		Checkout checkout = token == null ? null : checkouts.get(token);
		if (checkout == null) {
			return out.failure("invalid token");
		}
		StringBuilder details = new StringBuilder();
		details.append(element("ebl:Token", null, token));
		details.append("<ebl:PayerInfo>").append(element("ebl:PayerID", null, checkout.payerId))
				.append(element("ebl:PayerStatus", null, "verified")).append("</ebl:PayerInfo>");
		for (PaymentDetails pd : checkout.getPaymentDetails()) {
			details.append("<ebl:PaymentDetails>");
			details.append(amount("ebl:OrderTotal", pd.getOrderTotal()));
			details.append(amount("ebl:ItemTotal", pd.getItemTotal()));
			for (Item item : pd.getItems()) {
				details.append("<ebl:PaymentDetailsItem>").append(element("ebl:Name", null, item.getName()))
						.append(element("ebl:Number", null, item.getNumber())).append(amount("ebl:Amount", item.getAmount()))
						.append("</ebl:PaymentDetailsItem>");
			}
			details.append("</ebl:PaymentDetails>");
		}
		return out.success() + "<ebl:GetExpressCheckoutDetailsResponseDetails>" + details
				+ "</ebl:GetExpressCheckoutDetailsResponseDetails>";
	}

	private String doExpressCheckoutPayment(Element request, Response out) {
		Element details = first(request, "DoExpressCheckoutPaymentRequestDetails");
		String token = text(details, "Token");
		Checkout checkout = token == null ? null : checkouts.get(token);
		if (checkout == null) {
			return out.failure("invalid token");
		}
		if (!checkout.payerId.equals(text(details, "PayerID"))) {
			return out.failure("PayerID does not match the checkout");
		}
		List<PaymentDetails> paymentDetails = paymentDetails(details);
		Amount total = paymentDetails.isEmpty() ? null : paymentDetails.get(0).getOrderTotal();
		if (total == null) {
			return out.failure("PaymentDetails with an OrderTotal are required");
		}
		synchronized (checkout) {
			if (checkout.paymentTransactionId != null) {
				return out.failure("the checkout was already completed");
			}
			if (!paid) {
				return out.failure(ERROR_NOT_PAID);
			}
			checkout.paymentTransactionId = "TX" + pad(++counter, 15);
		}
		return out.success() + "<ebl:DoExpressCheckoutPaymentResponseDetails>" + element("ebl:Token", null, token)
				+ "<ebl:PaymentInfo>" + element("ebl:TransactionID", null, checkout.getPaymentTransactionId())
				+ element("ebl:TransactionType", null, "express-checkout") + element("ebl:PaymentType", null, "instant")
				+ amount("ebl:GrossAmount", total) + element("ebl:PaymentStatus", null, "Completed")
				+ "</ebl:PaymentInfo></ebl:DoExpressCheckoutPaymentResponseDetails>";
	}

	private String createRecurringPaymentsProfile(Element request, Response out) {
		Element details = first(request, "CreateRecurringPaymentsProfileRequestDetails");
		String token = text(details, "Token");
		Checkout checkout = token == null ? null : checkouts.get(token);
		if (checkout == null) {
			return out.failure("invalid token");
		}
		if (!"RecurringPayments".equals(checkout.getBillingType())) {
			return out.failure("the checkout has no RecurringPayments billing agreement");
		}
		Element schedule = first(details, "ScheduleDetails");
		Element period = first(schedule, "PaymentPeriod");
		Amount amount = amount(first(period, "Amount"));
		String billingPeriod = text(period, "BillingPeriod");
		String frequency = text(period, "BillingFrequency");
		String startDate = text(first(details, "RecurringPaymentsProfileDetails"), "BillingStartDate");
		if (amount == null || isEmpty(billingPeriod) || isEmpty(frequency) || isEmpty(startDate)) {
			return out.failure("BillingStartDate, BillingPeriod, BillingFrequency and Amount are required");
		}
		Amount initial = amount(first(first(schedule, "ActivationDetails"), "InitialAmount"));
		synchronized (checkout) {
			if (checkout.profileId != null) {
				return out.failure("a profile was already created for the checkout");
			}
			if (!paid) {
				return out.failure(ERROR_NOT_PAID);
			}
			long n = ++counter;
			checkout.profileId = "I-" + pad(n, 12);
			checkout.billingFrequency = frequency;
			if (initial != null && positive(initial.getValue())) {
				checkout.profileTransactionId = "TX" + pad(n, 15);
			}
		}
		return out.success() + "<ebl:CreateRecurringPaymentsProfileResponseDetails>"
				+ element("ebl:ProfileID", null, checkout.getProfileId())
				+ element("ebl:ProfileStatus", null, "ActiveProfile")
				+ element("ebl:TransactionID", null, checkout.profileTransactionId)
				+ "</ebl:CreateRecurringPaymentsProfileResponseDetails>";
	}

	private String refundTransaction(Element request, Response out) {
		String transactionId = text(request, "TransactionID");
		for (Checkout checkout : checkouts.values()) {
			synchronized (checkout) {
				if (transactionId != null && (transactionId.equals(checkout.paymentTransactionId)
						|| transactionId.equals(checkout.profileTransactionId))) {
					return out.success() + element("RefundTransactionID", null, "RF" + pad(++counter, 15));
				}
			}
		}
		return out.failure("unknown transaction " + transactionId);
	}

	// ---------------------------------------------------------------- reading requests

	private List<PaymentDetails> paymentDetails(Element parent) {
		List<PaymentDetails> result = new ArrayList<PaymentDetails>();
		for (Element pd : children(parent, "PaymentDetails")) {
			List<Item> items = new ArrayList<Item>();
			for (Element item : children(pd, "PaymentDetailsItem")) {
				items.add(new Item(text(item, "Name"), text(item, "Number"), amount(first(item, "Amount"))));
			}
			result.add(new PaymentDetails(amount(first(pd, "OrderTotal")), amount(first(pd, "ItemTotal")), items));
		}
		return result;
	}

	private static Amount amount(Element element) {
		if (element == null) {
			return null;
		}
		String currency = element.getAttribute("currencyID");
		return new Amount(element.getTextContent().trim(), currency.length() == 0 ? null : currency);
	}

	/** The first descendant element with that local name (any namespace), or null. */
	private static Element first(Element parent, String name) {
		if (parent == null) {
			return null;
		}
		NodeList list = parent.getElementsByTagNameNS("*", name);
		return list.getLength() == 0 ? null : (Element) list.item(0);
	}

	/** The child elements with that local name (any namespace). */
	private static List<Element> children(Element parent, String name) {
		List<Element> result = new ArrayList<Element>();
		if (parent != null) {
			for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE && name.equals(node.getLocalName())) {
					result.add((Element) node);
				}
			}
		}
		return result;
	}

	private static String text(Element parent, String name) {
		Element element = first(parent, name);
		return element == null ? null : element.getTextContent().trim();
	}

	// ---------------------------------------------------------------- writing responses

	/** The common part of a response: Timestamp, Ack, Errors, Version, Build. */
	private static final class Response {
		private final String version;

		Response(String version) {
			this.version = version;
		}

		String success() {
			return common("Success", null);
		}

		String failure(String message) {
			return common("Failure", message);
		}

		private String common(String ack, String error) {
			StringBuilder sb = new StringBuilder();
			sb.append(element("ebl:Timestamp", null, Instant.now().truncatedTo(ChronoUnit.SECONDS).toString()));
			sb.append(element("ebl:Ack", null, ack));
			sb.append(element("ebl:CorrelationID", null, Long.toHexString(System.nanoTime())));
			if (error != null) {
				sb.append("<ebl:Errors>").append(element("ebl:ShortMessage", null, error))
						.append(element("ebl:LongMessage", null, error)).append(element("ebl:ErrorCode", null, "10001"))
						.append(element("ebl:SeverityCode", null, "Error")).append("</ebl:Errors>");
			}
			sb.append(element("ebl:Version", null, version));
			sb.append(element("ebl:Build", null, "stand-in"));
			return sb.toString();
		}
	}

	private static String amount(String name, Amount amount) {
		if (amount == null) {
			return "";
		}
		return element(name, amount.getCurrency() == null ? null : "currencyID=\"" + Http.escape(amount.getCurrency()) + "\"",
				amount.getValue());
	}

	/** name with the text escaped, or "" for a null text. */
	private static String element(String name, String attributes, String text) {
		if (text == null) {
			return "";
		}
		return "<" + name + (attributes == null ? "" : " " + attributes) + ">" + Http.escape(text) + "</" + name + ">";
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"" + NS_SOAP + "\"><SOAP-ENV:Body>" + body
				+ "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
	}

	private static String fault(String code, String message) {
		return envelope("<SOAP-ENV:Fault><faultcode>SOAP-ENV:" + code + "</faultcode><faultstring>" + Http.escape(message)
				+ "</faultstring></SOAP-ENV:Fault>");
	}

	private static String pad(long n, int width) {
		String s = Long.toString(n);
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++) {
			sb.append('0');
		}
		return sb.append(s).toString();
	}

	private static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	private static boolean positive(String value) {
		try {
			return new BigDecimal(value).signum() > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	// ---------------------------------------------------------------- HTTP

	private void soap(HttpExchange exchange) throws IOException {
		if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
			exchange.sendResponseHeaders(405, -1);
			return;
		}
		Element body;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Http.readAll(exchange.getRequestBody())));
			Element envelope = document.getDocumentElement();
			body = firstChild(children(envelope, "Body"));
		} catch (Exception e) {
			Http.send(exchange, 500, "text/xml; charset=UTF-8", fault("Client", "not a SOAP envelope: " + e.getMessage()));
			return;
		}
		Element request = null;
		if (body != null) {
			for (Node node = body.getFirstChild(); node != null && request == null; node = node.getNextSibling()) {
				if (node.getNodeType() == Node.ELEMENT_NODE) {
					request = (Element) node;
				}
			}
		}
		if (request == null) {
			Http.send(exchange, 500, "text/xml; charset=UTF-8", fault("Client", "empty SOAP body"));
			return;
		}
		String operation = request.getLocalName();
		Response out = new Response(text(request, "Version"));
		String content = answer(operation, request, out);
		if (content == null) {
			Http.send(exchange, 500, "text/xml; charset=UTF-8", fault("Client", "unknown operation " + operation));
			return;
		}
		String name = operation.substring(0, operation.length() - "Req".length()) + "Response";
		Http.send(exchange, 200, "text/xml; charset=UTF-8", envelope("<" + name + " xmlns=\"" + NS_API + "\" xmlns:ebl=\"" + NS_EBL + "\">"
				+ content + "</" + name + ">"));
	}

	private static Element firstChild(List<Element> elements) {
		return elements.isEmpty() ? null : elements.get(0);
	}

	private void ipn(HttpExchange exchange) throws IOException {
		Map<String, String> params = Http.form(exchange.getRequestURI().getRawQuery(),
				new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
		boolean verified = ipnVerified && "_notify-validate".equals(params.get("cmd"));
		Http.send(exchange, 200, "text/plain; charset=UTF-8", verified ? IPN_VERIFIED : IPN_INVALID);
	}

	/** Serves SOAP_PATH and IPN_PATH on host:port. */
	void start(String host, int port) throws IOException {
		server = Http.server("paypal", host, port);
		server.createContext(SOAP_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					soap(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.createContext(IPN_PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				try {
					ipn(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		server.start();
	}

	void stop() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
	}
}
