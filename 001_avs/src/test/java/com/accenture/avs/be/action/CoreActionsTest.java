/*
 * Starts the embedded server once, then checks the core actions through its HTTP entry point. Most
 * answers are parsed as JSON; the OTTV answer is a Java-serialized object and is read back with
 * ObjectInputStream. The reload test changes database rows and then calls UpdateParameters. A
 * finally block restores those rows and reloads again, so tests that run later see the original
 * configuration.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The core jobs over HTTP: release number, configuration reload, properties, base info and the
 * OTTV error logger.
 */
public class CoreActionsTest {

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
	}

	/**
	 * Parses the whole response body as one JSON object, so a body that is not JSON fails the test
	 * with an exception rather than a failed assertion.
	 */
	private static JSONObject json(String query) throws Exception {
		return JSONObject.fromObject(AvsServer.get(query));
	}

	@Test
	public void getAvsReleaseNumber() throws Exception {
		JSONObject answer = json("action=GetAvsReleaseNumber&channel=PCTV");
		assertEquals("OK", answer.getString("resultCode"));
		// The expected message is the avs.version system property, so the test relies on the test
		// run setting it.
		assertEquals(System.getProperty("avs.version"), answer.getString("message"));
	}

	@Test
	public void updateParametersReloadsTheConfiguration() throws Exception {
		// SMARTTV is refused before its platform row exists. The check after the finally block
		// confirms that the second reload undoes it again.
		assertEquals("KO", json("action=GetAvsReleaseNumber&channel=SMARTTV").getString("resultCode"));
		// Adds a platform, replaces the text of the missing-parameter message and points the
		// properties file of one channel at another name. None of these is visible until
		// UpdateParameters reloads the configuration.
		AvsServer.sql("INSERT INTO PLATFORM (PLATFORM_ID, PLATFORM_NAME, UPDATE_DATE) VALUES (99, 'SMARTTV', SYSDATE)");
		AvsServer.sql("UPDATE SYS_MESSAGE SET MSG_VALUE = 'ACN_3000#COD#Parameter missing:' WHERE MSG_NAME = 'ERROR_BE_ACTION_3000_MISSING_PARAMETER'");
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = '_none.properties' WHERE PARAM_NAME = 'XBOX_PROPERTIES_FILE'");
		try {
			assertEquals("OK", json("action=UpdateParameters&channel=PCTV").getString("resultCode"));
			assertEquals("OK", json("action=GetAvsReleaseNumber&channel=SMARTTV").getString("resultCode"));
			assertEquals("Parameter missing: beVersion", json("action=GetBaseInfo&channel=IPAD&beVersion=").getString("message"));
			// With the changed file name, GetProperties for that channel answers KO.
			assertEquals("KO", json("action=GetProperties&channel=XBOX").getString("resultCode"));
		} finally {
			// Runs even if an assertion above fails, so the shared database and the reloaded
			// configuration return to the values the other tests expect.
			AvsServer.sql("DELETE FROM PLATFORM WHERE PLATFORM_ID = 99");
			AvsServer.sql("UPDATE SYS_MESSAGE SET MSG_VALUE = 'ACN_3000#COD#Missing parameter' WHERE MSG_NAME = 'ERROR_BE_ACTION_3000_MISSING_PARAMETER'");
			AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = '_xbox.properties' WHERE PARAM_NAME = 'XBOX_PROPERTIES_FILE'");
			json("action=UpdateParameters&channel=PCTV");
		}
		assertEquals("KO", json("action=GetAvsReleaseNumber&channel=SMARTTV").getString("resultCode"));
	}

	@Test
	public void getPropertiesReturnsTheChannelsFile() throws Exception {
		// The channel's properties file supplies keepAliveInterval 300, and PCTV gets KO from the
		// same action.
		JSONObject answer = json("action=GetProperties&channel=XBOX");
		assertEquals("OK", answer.getString("resultCode"));
		assertEquals("300", answer.getJSONObject("resultObj").getString("keepAliveInterval"));
		assertEquals("KO", json("action=GetProperties&channel=PCTV").getString("resultCode"));
	}

	@Test
	public void getBaseInfoTellsWhetherTheVersionIsTheLast() throws Exception {
		// Three versions show three outcomes: 1.0 is accepted but not the last (N), 2.0 is the
		// last (Y) and carries the base URL, and 0.1 is refused with Need Update.
		JSONObject old = json("action=GetBaseInfo&channel=IPAD&beVersion=1.0");
		assertEquals("OK", old.getString("resultCode"));
		assertEquals("N", old.getJSONObject("resultObj").getString("lastVersion"));
		JSONObject current = json("action=GetBaseInfo&channel=IPAD&beVersion=2.0").getJSONObject("resultObj");
		assertEquals("Y", current.getString("lastVersion"));
		assertEquals("http://127.0.0.1:8080/", current.getString("baseUrl"));
		JSONObject unknown = json("action=GetBaseInfo&channel=IPAD&beVersion=0.1");
		assertEquals("KO", unknown.getString("resultCode"));
		assertEquals("Need Update", unknown.getString("message"));
	}

	@Test
	public void errorLoggerAnswersOttvWithASerializedResponse() throws Exception {
		// For the OTTV channel the body is a serialized OTTVResponse, not JSON text.
		byte[] body = AvsServer.getBytes("action=ErrorLogger&channel=OTTV&smartCardId=1&stbVendor=v&stbModel=m&nuid=2&errorCode=E1&errorDetails=d");
		OTTVResponse response = (OTTVResponse) new ObjectInputStream(new ByteArrayInputStream(body)).readObject();
		assertEquals("OK", response.getResultCode());
		// Without the error fields, OTTV gets an empty body, while PCTV with only smartCardId
		// still gets a non-empty one.
		assertFalse(AvsServer.get("action=ErrorLogger&channel=OTTV").length() > 0);
		assertTrue(AvsServer.getBytes("action=ErrorLogger&channel=PCTV&smartCardId=1").length > 0);
	}
}
