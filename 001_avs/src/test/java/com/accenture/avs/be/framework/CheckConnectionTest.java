/*
 * Calls the health-check servlet directly by URL, outside the JSON action API, and compares its
 * plain-text body.
 */
package com.accenture.avs.be.framework;

import static org.junit.Assert.assertEquals;

import com.accenture.avs.be.AvsServer;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The health check servlet at /checkConnection (web.xml): local answers without the database, full
 * queries the JNDI DataSource of WEB-INF/jetty-env.xml.
 */
public class CheckConnectionTest {

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
	}

	/**
	 * Reads the whole body through the \A delimiter; an empty body gives "" instead of a
	 * NoSuchElementException. AvsServer.start() is called again to get the base URL the servlet
	 * path is appended to.
	 */
	private static String check(String query) throws Exception {
		InputStream in = new URL(AvsServer.start() + "checkConnection?" + query).openStream();
		try (Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return body.hasNext() ? body.next() : "";
		}
	}

	@Test
	public void localAndFullAnswerOk() throws Exception {
		assertEquals("OK", check("action=local&tenantId=tenantDefault"));
		assertEquals("OK", check("action=full&tenantId=tenantDefault"));
	}

	@Test
	public void missingOrUnknownActionIsNotValid() throws Exception {
		assertEquals("NOT_VALID", check("tenantId=tenantDefault"));
		// Action names are matched case-sensitively: FULL is not valid, while full is.
		assertEquals("NOT_VALID", check("action=FULL&tenantId=tenantDefault"));
	}
}
