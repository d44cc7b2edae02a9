// Stands in for the Facebook Graph API call GET /me?access_token=T (HTTP, JSON) that 001_avs
// be/action/LoginFB makes to read the user who owns a Facebook access token.
// A plain stand-in, not a copy of the real service: it answers the user fields it was given for the
// token (assign), or the Graph error JSON {"error":{"message":...,"type":"OAuthException","code":190}}
// (HTTP 400) for a token it was given nothing for.
package com.accenture.avs.stubs;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class FacebookGraphStandIn implements HttpHandler {

	/**
	 * System property naming an optional properties file read at start, one line per user field:
	 * TOKEN.email=..., TOKEN.first_name=..., TOKEN.last_name=..., TOKEN.gender=..., TOKEN.birthday=MM/dd/yyyy
	 */
	public static final String USERS_FILE_PROPERTY = "stubs.facebook.users";

	/** Graph error code for an invalid or expired access token (LoginFB: expired token). */
	public static final int CODE_INVALID_TOKEN = 190;
	private static final String JSON = "application/json; charset=UTF-8";

	private final Map<String, Map<String, String>> userByToken = new ConcurrentHashMap<String, Map<String, String>>();
	private HttpServer server;

	/**
	 * Gives the access token the user fields that GET /me answers for it from now on, in the Graph's
	 * names (email, first_name, last_name, gender, birthday as MM/dd/yyyy); a null value is left out.
	 */
	public void assign(String accessToken, String email, String firstName, String lastName, String gender, String birthday) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("email", email);
		fields.put("first_name", firstName);
		fields.put("last_name", lastName);
		fields.put("gender", gender);
		fields.put("birthday", birthday);
		assign(accessToken, fields);
	}

	/** Gives the access token the user fields (Graph names to values) that GET /me answers for it. */
	public void assign(String accessToken, Map<String, String> fields) {
		Map<String, String> copy = new LinkedHashMap<String, String>();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getValue() != null) {
				copy.put(e.getKey(), e.getValue());
			}
		}
		userByToken.put(accessToken, Collections.unmodifiableMap(copy));
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		try {
			if (!"/me".equals(exchange.getRequestURI().getPath())) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			if (!"GET".equalsIgnoreCase(exchange.getRequestMethod())) {
				exchange.sendResponseHeaders(405, -1);
				return;
			}
			String token = Http.form(exchange.getRequestURI().getRawQuery()).get("access_token");
			Map<String, String> user = token == null ? null : userByToken.get(token);
			if (user == null) {
				Http.send(exchange, 400, JSON, error("Invalid OAuth access token.", CODE_INVALID_TOKEN));
			} else {
				Http.send(exchange, 200, JSON, object(user));
			}
		} finally {
			exchange.close();
		}
	}

	private static String error(String message, int code) {
		return "{\"error\":{\"message\":" + Http.quote(message) + ",\"type\":\"OAuthException\",\"code\":" + code + "}}";
	}

	private static String object(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder("{");
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (sb.length() > 1) {
				sb.append(',');
			}
			sb.append(Http.quote(e.getKey())).append(':').append(Http.quote(e.getValue()));
		}
		return sb.append('}').toString();
	}

	/** Reads TOKEN.field=value lines from the file the system property stubs.facebook.users names, if it is set. */
	void loadFromSystemProperty() throws IOException {
		Properties props = Http.startFile(USERS_FILE_PROPERTY);
		if (props == null) {
			return;
		}
		Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
		for (String key : props.stringPropertyNames()) {
			int dot = key.lastIndexOf('.');
			if (dot <= 0) {
				throw new IOException(USERS_FILE_PROPERTY + ": key " + key + " is not TOKEN.field");
			}
			String token = key.substring(0, dot);
			if (!users.containsKey(token)) {
				users.put(token, new LinkedHashMap<String, String>());
			}
			users.get(token).put(key.substring(dot + 1), props.getProperty(key).trim());
		}
		for (Map.Entry<String, Map<String, String>> e : users.entrySet()) {
			assign(e.getKey(), e.getValue());
		}
	}

	/** Serves GET /me on host:port. */
	void start(String host, int port) throws IOException {
		loadFromSystemProperty();
		server = Http.server("facebook-graph", host, port);
		server.createContext("/me", this);
		server.start();
	}

	void stop() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
	}
}
