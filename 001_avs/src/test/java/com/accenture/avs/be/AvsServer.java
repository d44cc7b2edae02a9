package com.accenture.avs.be;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.accenture.avs.stubs.StandIns;

import org.eclipse.jetty.plus.webapp.EnvConfiguration;
import org.eclipse.jetty.plus.webapp.PlusConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.FragmentConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;
import org.h2.tools.RunScript;

/**
 * Starts the web app as users run it, once per test run: embedded Jetty on the real web.xml, on a
 * free port, with BE_PROPERTIES (target/test-config, set by the build) holding the shipped
 * configuration files and a tenant.properties that points the tenants tenantDefault and kpn at
 * in-memory H2 databases (the test hibernate*.cfg.xml), loaded from the shipped schema and
 * configuration rows. The stand-ins of stubs/ run in the same JVM (StandIns).
 */
public final class AvsServer {

	public static final String DB_URL = "jdbc:h2:mem:avs;MODE=Oracle;DB_CLOSE_DELAY=-1";
	public static final String KPN_DB_URL = "jdbc:h2:mem:kpn;MODE=Oracle;DB_CLOSE_DELAY=-1";

	private static String baseUrl;

	private AvsServer() {
	}

	/** The base URL of the started web app, e.g. http://127.0.0.1:12345/ */
	public static synchronized String start() throws Exception {
		if (baseUrl == null) {
			StandIns.start();
			runScripts(DB_URL, "/avs-schema.sql", "/avs-config.sql");
			runScripts(KPN_DB_URL, "/avs-schema.sql", "/avs-config.sql", "/kpn-config.sql");
			File config = new File(System.getenv("BE_PROPERTIES"));
			config.mkdirs();
			for (File file : new File("config").listFiles()) {
				Files.copy(file.toPath(), new File(config, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
			Properties tenants = new Properties();
			tenants.setProperty("tenantDefault", new File("target/test-classes/hibernate.cfg.xml").getAbsolutePath());
			tenants.setProperty("kpn", new File("target/test-classes/hibernate-kpn.cfg.xml").getAbsolutePath());
			// tenant1: the tenant of the DAO tests of junit, on the default tenant's database
			tenants.setProperty("tenant1", new File("target/test-classes/hibernate.cfg.xml").getAbsolutePath());
			OutputStream out = new FileOutputStream(new File(config, "tenant.properties"));
			tenants.store(out, "tenants of the tests");
			out.close();
			Server server = new Server();
			ServerConnector connector = new ServerConnector(server);
			connector.setHost("127.0.0.1");
			connector.setPort(0);
			server.addConnector(connector);
			// WEB-INF/jetty-env.xml declares the DataSource of CheckConnection, here on the in-memory database
			System.setProperty("avs.datasource.url", DB_URL);
			Configuration.ClassList.setServerDefault(server).addAfter(FragmentConfiguration.class.getName(),
					EnvConfiguration.class.getName(), PlusConfiguration.class.getName());
			WebAppContext webApp = new WebAppContext("src/main/webapp", "/");
			webApp.setParentLoaderPriority(true);
			server.setHandler(webApp);
			server.start();
			baseUrl = "http://127.0.0.1:" + connector.getLocalPort() + "/";
		}
		return baseUrl;
	}

	private static void runScripts(String url, String... scripts) throws Exception {
		Connection connection = DriverManager.getConnection(url, "sa", "");
		for (String script : scripts) {
			RunScript.execute(connection, new InputStreamReader(AvsServer.class.getResourceAsStream(script), StandardCharsets.UTF_8));
		}
		connection.close();
	}

	/** Runs one SQL statement with its parameters on the database of the default tenant. */
	public static void sql(String statement, Object... parameters) throws Exception {
		sqlOn(DB_URL, statement, parameters);
	}

	/** Runs one SQL statement with its parameters on the database at url. */
	public static void sqlOn(String url, String statement, Object... parameters) throws Exception {
		Connection connection = DriverManager.getConnection(url, "sa", "");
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
		return new Client().getBytes(query, headers);
	}

	/** Sends GET ?query with the given headers (name, value, ...) and returns the body text. */
	public static String get(String query, String... headers) throws Exception {
		return new Client().get(query, headers);
	}

	/** A client that keeps the cookies the web app sets (among them the session), like a browser. */
	public static class Client {

		public final Map<String, String> cookies = new LinkedHashMap<String, String>();

		public byte[] getBytes(String query, String... headers) throws Exception {
			HttpURLConnection connection = (HttpURLConnection) new URL(start() + "?" + query).openConnection();
			for (int i = 0; i < headers.length; i += 2) {
				connection.setRequestProperty(headers[i], headers[i + 1]);
			}
			StringBuilder cookieHeader = new StringBuilder();
			for (Map.Entry<String, String> cookie : cookies.entrySet()) {
				cookieHeader.append(cookieHeader.length() > 0 ? "; " : "").append(cookie.getKey()).append('=').append(cookie.getValue());
			}
			if (cookieHeader.length() > 0) {
				connection.setRequestProperty("Cookie", cookieHeader.toString());
			}
			InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int n; in != null && (n = in.read(buffer)) > 0;) {
				body.write(buffer, 0, n);
			}
			if (in != null) {
				in.close();
			}
			List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
			for (String setCookie : setCookies == null ? new ArrayList<String>() : setCookies) {
				String pair = setCookie.split(";")[0];
				String name = pair.substring(0, pair.indexOf('=')).trim();
				if (setCookie.toLowerCase().contains("max-age=0") || setCookie.toLowerCase().contains("expires=thu, 01-jan-1970")) {
					cookies.remove(name);
				} else {
					cookies.put(name, pair.substring(pair.indexOf('=') + 1).trim());
				}
			}
			return body.toByteArray();
		}

		public String get(String query, String... headers) throws Exception {
			return new String(getBytes(query, headers), StandardCharsets.UTF_8);
		}
	}
}
