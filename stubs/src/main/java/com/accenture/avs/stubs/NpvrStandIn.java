// Stands in for the AVS nPVR recording service ("AVSNPR", HTTP) that 001_avs reaches through
// be/gateway/edgeware/*Gateway and be/gateway/harmonic/*Gateway (tenants without CLIENT):
// a POST of a form (body "&name=value&...", UTF-8 URL-encoded) to BASE_URL_NPVR_EXTERNAL_SYSTEM followed
// by "action=SetRecRules", "action=GetRecOrders", "action=GetRecRules" or "action=DeleteRecRules", answered
// with JSON: SetRecRules and DeleteRecRules with a Transaction {"resultCode":"OK"|"KO","errorDescription","message"}
// (read with json-lib), GetRecOrders with {"resultCode":"OK","resultObj":{"listOfRecOrd":[...]}} whose
// items have the fields of 001_avs be/json/bean/RecordingOrderJson (read with Gson), GetRecRules with
// {"resultCode":"OK","resultObj":{"listOfRecRules":[...]}} whose items have the fields of
// be/json/bean/SerialRecRulesJson (read with json-lib).
// A plain stand-in, not a copy of the real service: it keeps, per user (userId), the recording orders it
// is asked to set, with what the request gave (id -> eventId, type, startTimeStamp/endTimeStamp, or
// periodStart/periodEnd for periodic orders, npvrChannel/channelId/seriesID when sent) and the state NEW,
// which it keeps until a test changes it (setStatus: NEW, WORKING, READY, PUBLISHED, ERROR, DONE...),
// and answers OK with the new order's recId as message (KO for a missing userId or the same order twice);
// lists them back with the filters GetRecOrders sends (npvrChannel, status, seriesID (comma list),
// eventID, tenantId); lists on GetRecRules the orders that have a seriesID (series rules) with the same
// filters; and deletes on DeleteRecRules the orders named by ruleId (comma list of recIds), or else those
// matching all of npvrChannel, eventID and seriesID that were sent, answering KO when it holds none of
// them. It records no media: its orders carry no asset name, title or metadata.
package com.accenture.avs.stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class NpvrStandIn {

	/** Path of the service; config BASE_URL_NPVR_EXTERNAL_SYSTEM = "http://HOST:PORT" + PATH + "?". */
	public static final String PATH = "/npvr";
	/** State of an order the stand-in was just asked to set. */
	public static final String STATUS_NEW = "NEW";
	/** Type of an order whose request gave none (the gateways always send the client's type). */
	public static final String DEFAULT_TYPE = "EVENT";

	/** A recording order the stand-in holds. Tests read and change it through the stand-in's methods. */
	public static final class Order {
		private long recId;
		private final Map<String, String> request;
		private String status = STATUS_NEW;
		private Long eventId;
		private Long seriesId;
		private String npvrChannel;
		private String channelId;
		private String type;
		private long startTime;
		private long endTime;

		Order(long recId, Map<String, String> request) {
			this.recId = recId;
			this.request = request;
		}

		public long getRecId() {
			return recId;
		}

		/** Every form field of the SetRecRules request that created the order. */
		public Map<String, String> getRequest() {
			return new LinkedHashMap<String, String>(request);
		}

		public Long getEventId() {
			return eventId;
		}

		public String getType() {
			return type;
		}

		public long getEndTime() {
			return endTime;
		}

		Order copy() {
			Order o = new Order(recId, request);
			o.status = status;
			o.eventId = eventId;
			o.seriesId = seriesId;
			o.npvrChannel = npvrChannel;
			o.channelId = channelId;
			o.type = type;
			o.startTime = startTime;
			o.endTime = endTime;
			return o;
		}

		String toJson() {
			StringBuilder sb = new StringBuilder("{");
			field(sb, "recId", Long.valueOf(recId));
			field(sb, "eventId", eventId);
			field(sb, "seriesId", seriesId);
			field(sb, "npvrChannel", npvrChannel);
			field(sb, "channelId", channelId);
			field(sb, "startTime", Long.valueOf(startTime));
			field(sb, "endTime", Long.valueOf(endTime));
			field(sb, "type", type);
			field(sb, "recStatus", status);
			return sb.append('}').toString();
		}

		/** The order as a series rule of a GetRecRules answer. */
		String toRuleJson() {
			StringBuilder sb = new StringBuilder("{");
			field(sb, "recId", Long.valueOf(recId));
			field(sb, "seriesId", seriesId);
			field(sb, "channelId", channelId);
			field(sb, "startTime", Long.valueOf(startTime));
			field(sb, "recStatus", status);
			return sb.append('}').toString();
		}
	}

	private final Map<String, List<Order>> ordersByUser = new HashMap<String, List<Order>>();
	private final AtomicLong recIds = new AtomicLong();
	private HttpServer server;

	// ---------------------------------------------------------------- what tests give and read

	/** Copies of the user's recording orders, in the order they were set. */
	public synchronized List<Order> orders(String userId) {
		List<Order> copies = new ArrayList<Order>();
		List<Order> orders = ordersByUser.get(userId);
		if (orders != null) {
			for (Order order : orders) {
				copies.add(order.copy());
			}
		}
		return copies;
	}

	/** Sets the state of an order (e.g. READY, PUBLISHED, ERROR); false when there is no such order. */
	public synchronized boolean setStatus(long recId, String status) {
		Order order = find(recId);
		if (order == null) {
			return false;
		}
		order.status = status;
		return true;
	}

	// ---------------------------------------------------------------- the protocol

	synchronized String setRecRules(Map<String, String> form) {
		String userId = form.get("userId");
		if (isEmpty(userId)) {
			return transaction("KO", "userId missing", "");
		}
		Order order = new Order(0L, form);
		order.eventId = number(form.get("id"));
		order.seriesId = number(form.get("seriesID"));
		order.npvrChannel = empty(form.get("npvrChannel"));
		order.channelId = empty(form.get("channelId"));
		order.type = isEmpty(form.get("type")) ? DEFAULT_TYPE : form.get("type");
		Long start = first(number(form.get("startTimeStamp")), number(form.get("periodStart")));
		Long end = first(number(form.get("endTimeStamp")), number(form.get("periodEnd")));
		order.startTime = start == null ? 0L : start.longValue();
		order.endTime = end == null ? order.startTime : end.longValue();
		List<Order> orders = ordersByUser.get(userId);
		if (orders == null) {
			orders = new ArrayList<Order>();
			ordersByUser.put(userId, orders);
		}
		for (Order other : orders) {
			if (same(other.eventId, order.eventId) && same(other.seriesId, order.seriesId) && other.type.equals(order.type) && other.startTime == order.startTime
					&& other.endTime == order.endTime && same(form.get("dayOfWeek"), other.request.get("dayOfWeek"))
					&& same(form.get("tenantId"), other.request.get("tenantId"))) {
				return transaction("KO", "Recording order already set (recId " + other.recId + ")", "");
			}
		}
		order.recId = recIds.incrementAndGet();
		orders.add(order);
		return transaction("OK", "", String.valueOf(order.recId));
	}

	/** The user's orders that match the form: as listOfRecOrd, or (rules) only the series rules as listOfRecRules. */
	synchronized String getRecOrders(Map<String, String> form, boolean rules) {
		String userId = form.get("userId");
		if (isEmpty(userId)) {
			return "{\"errorDescription\":\"userId missing\",\"resultCode\":\"KO\",\"message\":\"\"}";
		}
		StringBuilder list = new StringBuilder();
		List<Order> orders = ordersByUser.get(userId);
		if (orders != null) {
			for (Order order : orders) {
				if (matches(order, form, true) && (!rules || order.seriesId != null)) {
					list.append(list.length() == 0 ? "" : ",").append(rules ? order.toRuleJson() : order.toJson());
				}
			}
		}
		return "{\"resultCode\":\"OK\",\"errorDescription\":\"\",\"message\":\"\",\"resultObj\":{\"" + (rules ? "listOfRecRules" : "listOfRecOrd")
				+ "\":[" + list + "]}}";
	}

	synchronized String deleteRecRules(Map<String, String> form) {
		String userId = form.get("userId");
		if (isEmpty(userId)) {
			return transaction("KO", "userId missing", "");
		}
		List<Order> orders = ordersByUser.get(userId);
		Set<Long> ruleIds = new LinkedHashSet<Long>();
		String ruleId = form.get("ruleId");
		if (!isEmpty(ruleId)) {
			for (String id : ruleId.split(",")) {
				Long n = number(id);
				if (n == null) {
					return transaction("KO", "ruleId not a number: " + id.trim(), "");
				}
				ruleIds.add(n);
			}
		} else if (isEmpty(form.get("npvrChannel")) && isEmpty(form.get("eventID")) && isEmpty(form.get("seriesID"))) {
			return transaction("KO", "Nothing to delete: no ruleId, npvrChannel, eventID or seriesID", "");
		}
		int deleted = 0;
		if (orders != null) {
			for (Iterator<Order> it = orders.iterator(); it.hasNext();) {
				Order order = it.next();
				if (ruleIds.isEmpty() ? matches(order, form, false) : ruleIds.contains(Long.valueOf(order.recId))) {
					it.remove();
					deleted++;
				}
			}
		}
		if (deleted == 0) {
			return transaction("KO", "No such recording order", "");
		}
		return transaction("OK", "", deleted + " recording orders deleted");
	}

	/** Whether the order has the npvrChannel, eventID, seriesID, tenantId (and status) the form gives. */
	private static boolean matches(Order order, Map<String, String> form, boolean byStatus) {
		String npvrChannel = form.get("npvrChannel");
		if (!isEmpty(npvrChannel) && !npvrChannel.equals(order.npvrChannel)) {
			return false;
		}
		String eventId = form.get("eventID");
		if (!isEmpty(eventId) && !same(number(eventId), order.eventId)) {
			return false;
		}
		String seriesId = form.get("seriesID");
		if (!isEmpty(seriesId) && !Arrays.asList(seriesId.split(",")).contains(String.valueOf(order.seriesId))) {
			return false;
		}
		String tenantId = form.get("tenantId");
		String orderTenant = order.request.get("tenantId");
		if (!isEmpty(tenantId) && !isEmpty(orderTenant) && !tenantId.equals(orderTenant)) {
			return false;
		}
		String status = form.get("status");
		return !byStatus || isEmpty(status) || status.equalsIgnoreCase(order.status);
	}

	// ---------------------------------------------------------------- HTTP

	void start(String host, int port) throws IOException {
		server = Http.server("npvr", host, port);
		server.createContext(PATH, new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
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

	private void answer(HttpExchange exchange) throws IOException {
		try {
			Map<String, String> form = Http.form(exchange.getRequestURI().getRawQuery(),
					new String(Http.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
			String action = form.get("action");
			String json;
			int code = 200;
			if ("SetRecRules".equals(action)) {
				json = setRecRules(form);
			} else if ("GetRecOrders".equals(action) || "GetRecRules".equals(action)) {
				json = getRecOrders(form, "GetRecRules".equals(action));
			} else if ("DeleteRecRules".equals(action)) {
				json = deleteRecRules(form);
			} else {
				code = 400;
				json = transaction("KO", "Unknown action " + action, "");
			}
			Http.send(exchange, code, "application/json; charset=UTF-8", json);
		} finally {
			exchange.close();
		}
	}

	// ---------------------------------------------------------------- helpers

	private Order find(long recId) {
		for (List<Order> orders : ordersByUser.values()) {
			for (Order order : orders) {
				if (order.recId == recId) {
					return order;
				}
			}
		}
		return null;
	}

	private static String transaction(String resultCode, String errorDescription, String message) {
		StringBuilder sb = new StringBuilder("{");
		field(sb, "resultCode", resultCode);
		field(sb, "errorDescription", errorDescription);
		field(sb, "message", message);
		return sb.append('}').toString();
	}

	/** A number, or null for an empty text, the text "null" (harmonic sends it for a missing value) or no number. */
	private static Long number(String text) {
		if (isEmpty(text)) {
			return null;
		}
		try {
			return Long.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static Long first(Long a, Long b) {
		return a != null ? a : b;
	}

	private static String empty(String s) {
		return isEmpty(s) ? null : s;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().isEmpty() || "null".equals(s.trim());
	}

	private static boolean same(Object a, Object b) {
		return a == null ? b == null : a.equals(b);
	}

	/** Appends "name":value (a JSON number, string or null) after a comma when needed. */
	private static void field(StringBuilder sb, String name, Object value) {
		if (sb.length() > 1) {
			sb.append(',');
		}
		sb.append('"').append(name).append("\":");
		if (value == null) {
			sb.append("null");
		} else if (value instanceof Number) {
			sb.append(value);
		} else {
			sb.append(Http.quote(value.toString()));
		}
	}
}
