package com.accenture.avs.be;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.tools.RunScript;

/**
 * Starts the web app as users run it, once per test run: embedded Jetty on the real web.xml, on a
 * free port, with BE_PROPERTIES from the build (001_avs/config) and the in-memory H2 database of
 * the test hibernate.cfg.xml, loaded from the shipped schema and configuration rows.
 */
public final class AvsServer {

	public static final String DB_URL = "jdbc:h2:mem:avs;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static String baseUrl;

	private AvsServer() {
	}

	/** The base URL of the started web app, e.g. http://127.0.0.1:12345/ */
	public static synchronized String start() throws Exception {
		if (baseUrl == null) {
			Connection connection = DriverManager.getConnection(DB_URL, "sa", "");
			for (String script : new String[] { "/avs-schema.sql", "/avs-config.sql" }) {
				RunScript.execute(connection, new InputStreamReader(AvsServer.class.getResourceAsStream(script), StandardCharsets.UTF_8));
			}
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(0);
			server.addConnector(connector);
			WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
			baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/";
		}
		return baseUrl;
	}

	/** Runs one SQL statement with its parameters on the test database. */
	public static void sql(String statement, Object... parameters) throws Exception {
		Connection connection = DriverManager.getConnection(DB_URL, "sa", "");
		try {
			PreparedStatement prepared = connection.prepareStatement(statement);
			for (int i = 0; i < parameters.length; i++) {
				prepared.setObject(i + 1, parameters[i]);
			}
			prepared.execute();
		} finally {
			connection.close();
		}
	}

	/** Sends GET ?query with the given headers (name, value, ...) and returns the body bytes. */
	public static byte[] getBytes(String query, String... headers) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(start() + "?" + query).openConnection();
		for (int i = 0; i < headers.length; i += 2) {
			connection.setRequestProperty(headers[i], headers[i + 1]);
		}
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0;) {
			body.write(buffer, 0, n);
		}
		in.close();
		return body.toByteArray();
	}

	/** Sends GET ?query with the given headers (name, value, ...) and returns the body text. */
	public static String get(String query, String... headers) throws Exception {
		return new String(getBytes(query, headers), StandardCharsets.UTF_8);
	}
}
