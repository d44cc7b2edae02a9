// Stands in for the recommendation engine's user-action logger (BeeTV) that 001_avs reaches through
// be/component/logUserActionHandler: a POST of a form (operation, userId, dateAction, showId,
// parentShowId, weigth, clientType, recEngineType, value) to Configurator.API_LOG_USER_ACTION, whose
// answer is only logged. A plain stand-in: it reads every action it is sent and answers "OK".
package com.accenture.avs.stubs;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UserActionLoggerStandIn {

	/** Path of the service; config API_LOG_USER_ACTION = "http://HOST:PORT" + PATH. */
	public static final String PATH = "/logUserAction";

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

	private void handle(HttpExchange exchange) throws IOException {
		Http.readAll(exchange.getRequestBody());
		byte[] answer = "OK".getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
