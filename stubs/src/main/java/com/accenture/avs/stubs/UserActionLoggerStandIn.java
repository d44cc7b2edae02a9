// Stands in for the recommendation engine's user-action logger (BeeTV) that 001_avs reaches through
// be/component/logUserActionHandler: a POST of a form (operation, userId, dateAction, showId,
// parentShowId, weigth, clientType, recEngineType, value) to Configurator.API_LOG_USER_ACTION, whose
// answer is only logged. A plain stand-in: it reads every action it is sent and answers "OK".
package com.accenture.avs.stubs;

import java.io.IOException;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class UserActionLoggerStandIn {

	/** Path of the service; config API_LOG_USER_ACTION = "http://HOST:PORT" + PATH. */
	public static final String PATH = "/logUserAction";

	private HttpServer server;

	public void start(String host, int port) throws IOException {
		server = Http.server("user-action-logger", host, port);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public void stop() {
		if (server != null) {
			Http.stop(server);
			server = null;
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		Http.readAll(exchange.getRequestBody());
		Http.send(exchange, 200, "text/plain; charset=UTF-8", "OK");
	}
}
