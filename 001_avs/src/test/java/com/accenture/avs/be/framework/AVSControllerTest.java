/*
 * Sends raw requests to the running server and checks the refusals the framework gives before any
 * action runs, as well as JSONP wrapping. ko() both asserts the KO code and returns the parsed
 * answer for further checks.
 */
package com.accenture.avs.be.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The framework's rules over HTTP: tenant, channel and action checks, KO answers and JSONP.
 */
public class AVSControllerTest {

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
	}

	private static JSONObject ko(String body) {
		JSONObject json = JSONObject.fromObject(body);
		assertEquals("KO", json.getString("resultCode"));
		return json;
	}

	@Test
	public void unknownTenantIsRefused() throws Exception {
		// The tenant is sent as a tenantId header, and the refusal names the unknown tenant in its
		// message.
		JSONObject json = ko(AvsServer.get("action=GetAvsReleaseNumber&channel=PCTV", "tenantId", "nobody"));
		assertEquals("TENANT ERROR", json.getString("errorDescription"));
		assertTrue(json.getString("message").contains("nobody"));
	}

	@Test
	public void missingOrUnknownChannelIsRefused() throws Exception {
		ko(AvsServer.get("action=GetAvsReleaseNumber"));
		ko(AvsServer.get("action=GetAvsReleaseNumber&channel=NOSUCH"));
	}

	@Test
	public void unknownActionIsRefused() throws Exception {
		ko(AvsServer.get("action=NoSuchAction&channel=PCTV"));
		// A request with no action parameter at all is refused in the same way as an unknown
		// action.
		ko(AvsServer.get("channel=PCTV"));
	}

	@Test
	public void callbackWrapsTheAnswer() throws Exception {
		String body = AvsServer.get("action=GetAvsReleaseNumber&channel=PCTV&callback=show");
		assertTrue(body, body.startsWith("show({") && body.endsWith("});"));
		// A callback that is not a plain name is ignored, and the bare JSON object is returned.
		String refused = AvsServer.get("action=GetAvsReleaseNumber&channel=PCTV&callback=alert(1)");
		assertTrue(refused, refused.startsWith("{"));
	}
}
