/*
 * Builds a small catalogue with viewing actions, most-wanted counters and a carousel once for the
 * class, then asks for recommendations over HTTP as signed-in and anonymous clients. Each request
 * goes through answer(), which puts the catalogue root in place only for the length of that
 * request. ids() reduces the JSON answer to the ids of this test's range, in answer order. Tests
 * that change the shared mixer configuration, the carousel or system parameters put them back in
 * finally blocks, because the other tests expect the seeded state.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.rec.commons.Constants;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.configuration.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * GetRecommendedContents over HTTP through the mixer of 002_rec (application.xml) and its fallbacks.
 * Ids 450000-499999: catalogue root 450000 (inserted for each request, as a catalogue has one root) >
 * Picks 450001, aggregating the leaves Drama 450002 and Comedy 450003. Drama: 450010 (PCTV, OTTV),
 * 450011 (PCTV), 450012 (not published). Comedy (PCTV): 450020 (acted on 8 times by others), 450021
 * (carousel 2, wanted 50 in the last days), 450022 (carousel 1), 450023 (wanted 40 lately, 100 ten
 * days ago). User rec450101 viewed 450010. Retailer 450000, users 450101-450199, IPs 10.45.0.x.
 */
public class RecommendationTest {

	/**
	 * Runs once for the whole class, so every test reads the same seeded rows; only the tests that
	 * change shared state restore it.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (450000, 'tv.rec.test')");
		AvsServer.sql("INSERT INTO PRICE_CATEGORY (PRICE_CATEGORY_ID, NAME, IS_ENABLED, PRICE) VALUES (450000, 'Rec', 'Y', 199)");
		category(450001, 450000, "Picks");
		category(450002, 450001, "Drama");
		category(450003, 450001, "Comedy");
		// Ties both leaves to Picks, so a request that reaches Picks can draw on the contents of
		// Drama and Comedy.
		AvsServer.sql("INSERT INTO CATEGORY_AGGREGATION (CATEGORY_ID, LEAF_CATEGORY_ID) VALUES (450001, 450002), (450001, 450003)");
		content(450010, 450002, "+PCTV", "+OTTV");
		content(450011, 450002, "+PCTV");
		// 450012 has only an unpublished PCTV row, and none of the expected PCTV lists below
		// contains it.
		content(450012, 450002, "-PCTV");
		for (long id = 450020; id <= 450023; id++) {
			content(id, 450003, "+PCTV");
		}
		// This is the only action of rec450101, and the only viewing of 450010 in the seed.
		AvsServer.sql("INSERT INTO REC_ACTION (ACTION_ID, USER_ID, CONTENT_ID, ACTION_TYPE, DATE_ACTION) VALUES (450000, 'rec450101', 450010, 'VIEW', SYSDATE)");
		// For i = 1..8 the action ids are 450001..450008 (after 450000 above) and the users are
		// rec450191..rec450198, eight distinct viewers of 450020.
		for (int i = 1; i <= 8; i++) {
			AvsServer.sql("INSERT INTO REC_ACTION (ACTION_ID, USER_ID, CONTENT_ID, ACTION_TYPE, DATE_ACTION) VALUES (?, ?, 450020, 'VIEW', SYSDATE)", 450000 + i, "rec" + (450190 + i));
		}
		// 450023 has two counters: 40 from yesterday and 100 from ten days ago. The fallback test
		// expects 450021 (50) before 450023, so only the recent counter weighs there.
		AvsServer.sql("INSERT INTO MOST_WANTED (CONTENT_ID, CREATION_DATE, COUNTER) VALUES (450021, SYSDATE - 1, 50), (450023, SYSDATE - 1, 40), (450023, SYSDATE - 10, 100)");
		// Kept in its own method so the fallback test can delete the carousel and insert it again.
		carousel();
	}

	private static void category(long id, long parent, String name) throws Exception {
		// ORDER_ID reuses the id, so siblings sort by id: Drama 450002 comes before Comedy 450003.
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE, IS_VISIBLE, ORDER_ID) VALUES (?, ?, ?, 'NODE', 'Y', ?)", id, parent, name, id);
	}

	/** A content of one category, in its contract; platforms "+P" published, "-P" not. */
	private static void content(long id, long category, String... platforms) throws Exception {
		// The contract runs from two days ago to thirty days ahead, so the content is current at
		// every test. It uses the price category 450000 inserted in start().
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CATEGORY_ID, CONTRACT_START, CONTRACT_END, PACKAGE_ID, IS_ENCRYPTED, PRICE_CATEGORY_ID)"
				+ " VALUES (?, ?, 'VOD', 'MOVIE', ?, SYSDATE - 2, SYSDATE + 30, '7', 'N', 450000)", id, "Rec" + id, category);
		AvsServer.sql("INSERT INTO CONTENT_CATEGORY (CATEGORY_ID, CONTENT_ID) VALUES (?, ?)", category, id);
		for (String platform : platforms) {
			// The first character is the sign and the rest is the platform: "+PCTV" gives (PCTV,
			// Y) and "-PCTV" gives (PCTV, N).
			AvsServer.sql("INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (?, ?, ?)", id, platform.substring(1), platform.startsWith("+") ? "Y" : "N");
		}
	}

	private static void carousel() throws Exception {
		AvsServer.sql("INSERT INTO CAROUSEL (CONTENT_ID, ORDER_ID) VALUES (450022, 1), (450021, 2)");
	}

	/** A new user of retailer 450000, signed in with AVSLogin. */
	private static AvsServer.Client signedIn(long id) throws Exception {
		// USERNAME holds the numeric id while the sign-in name is the CRM account "rec" + id, as
		// the AVSLogin query below shows.
		AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "rec" + id);
		AvsServer.sql("INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Rita', 'Eck')", "rec" + id, id);
		// INSERT ... SELECT finds the attribute detail id by its name. The offsets id + 1000 and
		// id + 2000 keep the two attribute rows of one user apart.
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ?"
				+ " FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = 'PASSWORD'", id + 1000, id, MD5Utils.getHashPassword("pw"));
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) SELECT ?, ?, ATTRIBUTE_DETAIL_ID, '450000'"
				+ " FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = 'RETAILER_ID'", id + 2000, id);
		AvsServer.Client client = new AvsServer.Client();
		// The last octet is id - 450100, so user 450101 calls from 10.45.0.1.
		JSONObject login = JSONObject.fromObject(client.get("action=AVSLogin&channel=PCTV&username=rec" + id + "&password=pw",
				"AVSSite", "http://tv.rec.test/", "ClientIP", "10.45.0." + (id - 450100)));
		// A failed sign-in stops the test here, before any recommendation call.
		assertEquals("OK", login.getString("resultCode"));
		// The returned client keeps the session of this login, so its later requests count as the
		// signed-in user.
		return client;
	}

	/** The answer of GetRecommendedContents (query after the action), with the catalogue root in place. */
	private static byte[] answer(AvsServer.Client client, String query) throws Exception {
		// The root is its own parent. The row exists only while this one request runs.
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE, IS_VISIBLE) VALUES (450000, 450000, 'Root', 'NODE', 'Y')");
		try {
			return client.getBytes("action=GetRecommendedContents&" + query);
		} finally {
			// The delete is in finally so the row goes away even when the request throws, and the
			// next call can insert it again.
			AvsServer.sql("DELETE FROM CATEGORY WHERE CATEGORY_ID = 450000");
		}
	}

	/** The recommended content ids of this test's range on PCTV (query after the channel), in answer order, e.g. "[450011, 450020]". */
	private static String ids(AvsServer.Client client, String query) throws Exception {
		// The query is appended right after the channel, so callers pass "" or a string that
		// begins with "&".
		JSONArray categories = JSONObject.fromObject(new String(answer(client, "channel=PCTV" + query), StandardCharsets.UTF_8))
				.getJSONObject("resultObj").getJSONArray("categoryList");
		List<Long> ids = new ArrayList<Long>();
		for (int c = 0; c < categories.size(); c++) {
			JSONArray contents = categories.getJSONObject(c).getJSONArray("contents");
			for (int i = 0; i < contents.size(); i++) {
				long id = contents.getJSONObject(i).getLong("contentId");
				// Contents outside 450000-499999 belong to other tests sharing the database and
				// are skipped, so the expected lists stay fixed.
				if (id >= 450000 && id < 500000) {
					ids.add(id);
				}
			}
		}
		// List.toString gives "[a, b]", the form the tests compare against.
		return ids.toString();
	}

	/** The configuration of the mixer (application.xml as loaded by 002_rec), changed by tests in place. */
	private static Configuration mixer() throws Exception {
		// Returns the live configuration object that the recommendation code reads, so setProperty
		// takes effect on the next request and lasts until it is set back.
		return Constants.getConfiguration("tenantDefault").getConfiguration(0);
	}

	private static void parameter(String name, String value) throws Exception {
		// An UPDATE changes nothing when no row has this name, so the parameter must already
		// exist.
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = ? WHERE PARAM_NAME = ?", value, name);
	}

	@Test
	public void signedInUsersGetUserBasedThenCommunityThenMarketingContents() throws Exception {
		// The expected order is user-based 450011, then community 450020 and 450010, then
		// marketing 450023, 450021, 450022.
		assertEquals("[450011, 450020, 450010, 450023, 450021, 450022]", ids(signedIn(450101), ""));
	}

	@Test
	public void anonymousUsersGetCommunityAndMarketingContentsOfTheCategoryAsked() throws Exception {
		AvsServer.Client anonymous = new AvsServer.Client();
		// Without a session there is no user-based part, so the list is the signed-in one without
		// 450011.
		assertEquals("[450020, 450010, 450023, 450021, 450022]", ids(anonymous, ""));
		// Within Drama 450002, 450011 comes from no community or marketing source and 450012 is
		// unpublished, so only 450010 remains.
		assertEquals("[450010]", ids(anonymous, "&categoryId=450002"));
	}

	@Test
	public void eachComponentAddsAtMostItsResultsUpToTheMixerResults() throws Exception {
		AvsServer.Client anonymous = new AvsServer.Client();
		// The original values are saved so the finally block can restore them for the other tests.
		Object results = mixer().getProperty("mixer.components.component.results");
		Object total = mixer().getProperty("mixer.results");
		try {
			// One limit per configured component, in order. The five-item anonymous answer shrinks
			// to three ids.
			mixer().setProperty("mixer.components.component.results", "2,1,2");
			assertEquals("[450020, 450023, 450021]", ids(anonymous, ""));
			// The overall limit then cuts the mixed list to its first two ids.
			mixer().setProperty("mixer.results", "2");
			assertEquals("[450020, 450023]", ids(anonymous, ""));
		} finally {
			mixer().setProperty("mixer.components.component.results", results);
			mixer().setProperty("mixer.results", total);
		}
	}

	@Test
	public void aFailingMixerOrThePanicFlagGiveTheCarouselThenTheMostWantedOfTheLastDays() throws Exception {
		AvsServer.Client anonymous = new AvsServer.Client();
		Object total = mixer().getProperty("mixer.results");
		try {
			// "none" is not a number, which makes the mixer fail and sends the request down the
			// fallback path.
			mixer().setProperty("mixer.results", "none");
			// The fallback starts with the carousel in ORDER_ID order: 450022 (1), then 450021
			// (2).
			assertEquals("[450022, 450021]", ids(anonymous, ""));
			AvsServer.sql("DELETE FROM CAROUSEL WHERE CONTENT_ID BETWEEN 450000 AND 499999");
			// With the carousel empty, the most wanted of the last days follow: 450021 (50) before
			// 450023 (40). The 100 from ten days ago does not count.
			assertEquals("[450021, 450023]", ids(anonymous, ""));
			// The mixer and the carousel are restored first, so that in the next step only the
			// panic flag can cause the fallback.
			mixer().setProperty("mixer.results", total);
			carousel();
			parameter("GETRECOMMENDEDCONTENTS_PANIC_FLAG", "Y");
			parameter("GETRECOMMENDEDCONTENTS_PANIC_PLATFORMS", "PCTV");
			// Makes the server reload the changed SYS_PARAMETER values.
			anonymous.get("action=UpdateParameters&channel=PCTV");
			assertEquals("[450022, 450021]", ids(anonymous, ""));
		} finally {
			// Restores each changed piece whichever assertion failed, and reloads the parameters
			// so later requests leave panic mode.
			mixer().setProperty("mixer.results", total);
			AvsServer.sql("DELETE FROM CAROUSEL WHERE CONTENT_ID BETWEEN 450000 AND 499999");
			carousel();
			parameter("GETRECOMMENDEDCONTENTS_PANIC_FLAG", "N");
			parameter("GETRECOMMENDEDCONTENTS_PANIC_PLATFORMS", "");
			anonymous.get("action=UpdateParameters&channel=PCTV");
		}
	}

	@Test
	public void recommendationsMayBeCachedForMaxAgeGetRecomMinutes() throws Exception {
		// A plain HttpURLConnection is used because the test reads response headers.
		HttpURLConnection connection = (HttpURLConnection) new URL(AvsServer.start() + "?action=GetRecommendedContents&channel=PCTV").openConnection();
		assertEquals("max-age=300", connection.getHeaderField("Cache-Control"));
		// Both dates are in milliseconds. A missing header yields 0 and pushes the difference out
		// of range.
		long expiresIn = connection.getHeaderFieldDate("Expires", 0) - connection.getHeaderFieldDate("Date", 0);
		// HTTP dates have one-second resolution, so a 300000 ms lifetime is accepted within ±1000
		// ms.
		assertTrue(String.valueOf(expiresIn), expiresIn >= 299000 && expiresIn <= 301000);
		connection = (HttpURLConnection) new URL(AvsServer.start() + "?action=GetAvsReleaseNumber&channel=PCTV").openConnection();
		// Other actions get headers that forbid caching, so the 300-second lifetime applies only
		// to recommendations.
		assertEquals("max-age=0,no-cache,no-store,post-check=0,pre-check=0", connection.getHeaderField("Cache-Control"));
	}

	@Test
	public void ottvGetsASerializedAnswerWithUpperCaseTitles() throws Exception {
		byte[] bytes = answer(new AvsServer.Client(), "channel=OTTV");
		// For the OTTV channel the body is a Java-serialized OTTVResponse, not JSON.
		OTTVResponse answer = (OTTVResponse) new ObjectInputStream(new ByteArrayInputStream(bytes)).readObject();
		assertEquals("OK", answer.getResultCode());
		// The root category's first subcategory is Picks.
		Category picks = ((Category) answer.getResultObj()).getSubcategories()[0];
		assertEquals("Picks", picks.getCategoryName());
		assertEquals("450010", picks.getContents()[0].getContentId());
		// The stored title "Rec450010" comes back upper-cased.
		assertEquals("REC450010", picks.getContents()[0].getContentTitle());
	}
}
