// Stands in for the recommendation engine's user-action logger (BeeTV) that 001_avs reaches through
// be/component/logUserActionHandler: a POST of a form (operation, userId, dateAction, showId,
// parentShowId, weigth, clientType, recEngineType, value) to Configurator.API_LOG_USER_ACTION, whose
// answer is only logged. A plain stand-in: it keeps every action it is sent and answers "OK".
package com.accenture.avs.stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UserActionLoggerStandIn {

	/** Path of the service; config API_LOG_USER_ACTION = "http://HOST:PORT" + PATH. */
	public static final String PATH = "/logUserAction";

	private final List<Map<String, String>> actions = new ArrayList<Map<String, String>>();
	private HttpServer server;

	public void start(String host, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(host, port), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** The actions received so far, each as its form fields. */
	public synchronized List<Map<String, String>> actions() {
		return new ArrayList<Map<String, String>>(actions);
	}

	public synchronized void clear() {
		actions.clear();
	}

	private void handle(HttpExchange exchange) throws IOException {
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String pair : new String(body.toByteArray(), StandardCharsets.UTF_8).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		synchronized (this) {
			actions.add(fields);
		}
		byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
