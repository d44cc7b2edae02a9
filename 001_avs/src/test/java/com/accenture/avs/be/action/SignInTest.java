/*
 * Drives the running server end to end through AvsServer.Client, which keeps the cookies it
 * receives between calls the way a browser would. Each test first seeds its own account rows by
 * SQL, then checks JSON answers, client cookies and, in one case, database rows. start() ties the
 * referer host to retailer 7000, and user() gives each account its retailer, a hashed password and
 * a hashed PIN through ACCOUNT_ATTRIBUTE rows looked up by attribute name. The tests share one
 * database and do not remove their rows, so each test uses its own user ID and client IP to keep
 * sessions and attempt counters apart.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.StandIns;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in, session and profile jobs over HTTP: AVSLogin, Login, Logout, GetUserProfile, UpdateProfile,
 * the PCTV cookie, failed attempts and blocking. Users 7001-7099, retailer 7000, IPs 10.70.0.x.
 */
public class SignInTest {

	/**
	 * Sent as the Referer on every sign-in; its host is the one start() maps to retailer 7000, so
	 * a sign-in naming another host finds no retailer.
	 */
	private static final String SITE = "http://tv.signin.test/home";

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		// Runs once per class after the server is up; every account user() creates carries
		// RETAILER_ID 7000, so sign-in through SITE matches this row.
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (7000, 'tv.signin.test')");
	}

	/** An active user of retailer 7000 with name Ann Lee, the given password and parental PIN 1234. */
	private static void user(long id, String password) throws Exception {
		// USERNAME holds the numeric ID and CRMACCOUNTID holds "signin" plus the ID, e.g. 7001 and
		// signin7001; sign-in sends the second, while GetUserProfile reports the first.
		AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "signin" + id);
		AvsServer.sql("INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Ann', 'Lee')", "signin" + id, id);
		// Password and PIN are stored as MD5Utils hashes, so the plain texts given here must be
		// the ones the requests send.
		attribute(id, 1, "PASSWORD", MD5Utils.getHashPassword(password));
		attribute(id, 2, "RETAILER_ID", "7000");
		attribute(id, 3, "securitypin", MD5Utils.getHashPassword("1234"));
	}

	/**
	 * The row ID is user * 10 + n, e.g. user 7001 with n = 3 gives 70013, so n must stay below 10
	 * to avoid colliding with the next user's rows. The INSERT ... SELECT adds nothing, and raises
	 * no error, when no ATTRIBUTE_DETAIL row has the given name.
	 */
	private static void attribute(long user, int n, String name, String value) throws Exception {
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
				+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?", user * 10 + n, user, value, name);
	}

	/**
	 * Headers follow the query as name, value pairs; calls made on the same client carry the
	 * cookies it already holds, which is how a session continues.
	 */
	private static JSONObject json(AvsServer.Client client, String query, String... headers) throws Exception {
		return JSONObject.fromObject(client.get(query, headers));
	}

	/**
	 * Every sign-in sends the PCTV channel, the SITE referer and a ClientIP header; the blocking
	 * test shows the server counts attempts against that IP as well as the username.
	 */
	private static JSONObject signIn(AvsServer.Client client, String action, long user, String password, String ip) throws Exception {
		return json(client, "action=" + action + "&channel=PCTV&username=signin" + user + "&password=" + password, "Referer", SITE, "ClientIP", ip);
	}

	private static JSONObject profile(AvsServer.Client client) throws Exception {
		return json(client, "action=GetUserProfile&channel=PCTV");
	}

	/**
	 * Opens its own JDBC connection to the server's database and reads the first column of the
	 * first row, so the query must return at least one row; the connection is closed even when the
	 * query fails.
	 */
	private static int count(String sql) throws Exception {
		Connection connection = DriverManager.getConnection(AvsServer.DB_URL, "sa", "");
		try {
			ResultSet rows = connection.createStatement().executeQuery(sql);
			rows.next();
			return rows.getInt(1);
		} finally {
			connection.close();
		}
	}

	@Test
	public void avsLoginSignsInForTheSessionAndTheCookie() throws Exception {
		user(7001, "secret");
		AvsServer.Client browser = new AvsServer.Client();
		JSONObject answer = signIn(browser, "AVSLogin", 7001, "secret", "10.70.0.1");
		assertEquals("OK", answer.getString("resultCode"));
		assertEquals("signin7001", answer.getString("resultObj"));
		String cookie = browser.cookies.get("AVS_PCTV");
		assertFalse(cookie.contains("signin7001"));
		assertEquals("7001", profile(browser).getJSONObject("resultObj").getString("username"));

		// A fresh client holding only the AVS_PCTV cookie, with no session cookie, still gets the
		// profile, so the cookie alone restores the signed-in user.
		AvsServer.Client cookieOnly = new AvsServer.Client();
		cookieOnly.cookies.put("AVS_PCTV", cookie);
		JSONObject fromCookie = profile(cookieOnly);
		assertEquals("OK", fromCookie.getString("resultCode"));
		assertEquals("7001", fromCookie.getJSONObject("resultObj").getString("username"));
		assertEquals("Ann", fromCookie.getJSONObject("resultObj").getJSONObject("userProfileData").getString("firstName"));
	}

	@Test
	public void signInNeedsARetailerDomainOfTheUserAndAnActiveAccount() throws Exception {
		user(7002, "pw");
		// With neither Referer nor AVSSite there is no host to map to a retailer, so sign-in
		// fails; the next two calls show that an AVSSite of an unmapped host fails and that an
		// AVSSite of SITE works in place of Referer.
		assertEquals("KO", json(new AvsServer.Client(), "action=AVSLogin&channel=PCTV&username=signin7002&password=pw", "ClientIP", "10.70.0.2").getString("resultCode"));
		assertEquals("KO", json(new AvsServer.Client(), "action=AVSLogin&channel=PCTV&username=signin7002&password=pw", "AVSSite", "http://other.test/", "ClientIP", "10.70.0.2").getString("resultCode"));
		assertEquals("OK", json(new AvsServer.Client(), "action=AVSLogin&channel=PCTV&username=signin7002&password=pw", "AVSSite", SITE, "ClientIP", "10.70.0.2").getString("resultCode"));
		// STATUS_ID 3 replaces the 1 that user() set, so the account is no longer active and
		// sign-in gives ACN_3035 even with the right password.
		AvsServer.sql("UPDATE ACCOUNT_USER SET STATUS_ID = 3 WHERE USERNAME = 7002");
		assertEquals("ACN_3035", signIn(new AvsServer.Client(), "AVSLogin", 7002, "pw", "10.70.0.2").getString("errorDescription"));
	}

	@Test
	public void signInGivesTheBrowserANewSession() throws Exception {
		user(7009, "pw");
		AvsServer.Client browser = new AvsServer.Client();
		// A first request with no session makes the server issue a JSESSIONID, so there is a
		// session ID to compare after sign-in.
		profile(browser);
		String before = browser.cookies.get("JSESSIONID");
		assertTrue(before != null);
		assertEquals("OK", signIn(browser, "AVSLogin", 7009, "pw", "10.70.0.12").getString("resultCode"));
		assertFalse(before.equals(browser.cookies.get("JSESSIONID")));
		assertEquals("7009", profile(browser).getJSONObject("resultObj").getString("username"));
	}

	@Test
	public void wrongPasswordsBlockTheAccountForTheConfiguredTime() throws Exception {
		user(7003, "right");
		// Three wrong passwords from one IP count the remaining attempts down 2, 1, 0.
		for (int remaining = 2; remaining >= 0; remaining--) {
			JSONObject wrong = signIn(new AvsServer.Client(), "AVSLogin", 7003, "wrong", "10.70.0.3");
			assertEquals("KO", wrong.getString("resultCode"));
			assertEquals(remaining, wrong.getJSONObject("resultObj").getInt("remainingAttempts"));
		}
		// The right password from a different IP is still refused, so the block follows the
		// username and not only the IP.
		JSONObject locked = signIn(new AvsServer.Client(), "AVSLogin", 7003, "right", "10.70.0.4");
		assertEquals("ACN_3161", locked.getString("errorDescription"));
		assertEquals(0, locked.getJSONObject("resultObj").getInt("remainingAttempts"));
		// Moving the last attempt 16 minutes back, for both the username key and the first IP key,
		// ages the block past the time the test expects without waiting.
		AvsServer.sql("UPDATE LOGIN_ATTEMPT SET LAST_RETRY_ATTEMPT = DATEADD(MINUTE, -16, LAST_RETRY_ATTEMPT) WHERE LOGIN_KEY IN ('signin7003', '10.70.0.3')");
		assertEquals("OK", signIn(new AvsServer.Client(), "AVSLogin", 7003, "right", "10.70.0.4").getString("resultCode"));
		// A wrong password after the block has expired reports 2 attempts left again, so the
		// counter has started over.
		assertEquals(2, signIn(new AvsServer.Client(), "AVSLogin", 7003, "wrong", "10.70.0.5").getJSONObject("resultObj").getInt("remainingAttempts"));
	}

	@Test
	public void loginEnablesStreamingOnTheUsersOwnLine() throws Exception {
		user(7004, "pw");
		StandIns.start().identity().assign("10.70.0.6", "signin7004");
		try {
			AvsServer.Client home = new AvsServer.Client();
			assertEquals("OK", signIn(home, "Login", 7004, "pw", "10.70.0.6").getString("resultCode"));
			assertEquals("Y", profile(home).getJSONObject("resultObj").getString("streamingEnabled"));
			JSONObject wrongAtHome = signIn(new AvsServer.Client(), "Login", 7004, "wrong", "10.70.0.6");
			assertEquals("ACN_3036", wrongAtHome.getString("errorDescription"));
		} finally {
			StandIns.start().identity().unassign("10.70.0.6");
		}
		AvsServer.Client elsewhere = new AvsServer.Client();
		assertEquals("OK", signIn(elsewhere, "Login", 7004, "pw", "10.70.0.7").getString("resultCode"));
		assertEquals("N", profile(elsewhere).getJSONObject("resultObj").getString("streamingEnabled"));
	}

	@Test
	public void logoutEndsTheSessionAndDeletesTheCookie() throws Exception {
		user(7005, "pw");
		AvsServer.Client browser = new AvsServer.Client();
		signIn(browser, "AVSLogin", 7005, "pw", "10.70.0.8");
		assertTrue(browser.cookies.containsKey("AVS_PCTV"));
		// Logout removes the AVS_PCTV cookie from the client, and the session it used no longer
		// returns a profile.
		assertEquals("OK", json(browser, "action=Logout&channel=PCTV").getString("resultCode"));
		assertFalse(browser.cookies.containsKey("AVS_PCTV"));
		assertEquals("KO", profile(browser).getString("resultCode"));
	}

	@Test
	public void deviceSignInAndXboxLogoutUnlinkingTheDevice() throws Exception {
		user(7006, "pw");
		AvsServer.sql("INSERT INTO ACCOUNT_DEVICE (USER_ID, PLATFORM_ID, DEVICE_ID, TYPE_ID) VALUES (7006, 'XBOX', 'xuid7006', 6)");
		AvsServer.Client xbox = new AvsServer.Client();
		// The XBOX channel signs in by device ID and type alone, matching the ACCOUNT_DEVICE row
		// inserted above; no username or password is sent.
		JSONObject answer = json(xbox, "action=AVSLogin&channel=XBOX&accountDeviceId=xuid7006&accountDeviceIdType=6", "Referer", SITE, "ClientIP", "10.70.0.9");
		assertEquals("signin7006", answer.getString("resultObj"));
		assertEquals("OK", json(xbox, "action=Logout&channel=XBOX").getString("resultCode"));
		// Logout on XBOX deletes the device link, which is checked directly in the database.
		assertEquals(0, count("SELECT COUNT(*) FROM ACCOUNT_DEVICE WHERE USER_ID = 7006"));
	}

	@Test
	public void updateProfileChangesTheSignedInAccount() throws Exception {
		user(7007, "pw");
		assertEquals("KO", json(new AvsServer.Client(), "action=UpdateProfile&channel=PCTV&firstName=Bea").getString("resultCode"));
		AvsServer.Client browser = new AvsServer.Client();
		signIn(browser, "AVSLogin", 7007, "pw", "10.70.0.10");
		JSONObject updated = json(browser, "action=UpdateProfile&channel=PCTV&firstName=Bea&favouriteTeam=Ajax&city=Delft");
		assertEquals("OK", updated.getString("resultCode"));
		// After an update the answer reports that the account is no longer on its first login.
		assertEquals("N", updated.getJSONObject("resultObj").getString("isFirstLogin"));
		JSONObject data = profile(browser).getJSONObject("resultObj").getJSONObject("userProfileData");
		assertEquals("Bea", data.getString("firstName"));
		assertEquals("Ajax", data.getString("favouriteTeam"));
		assertEquals("Delft", data.getString("city"));
	}

	@Test
	public void updateProfileChecksTheParentalPinAfterTheFirstAccess() throws Exception {
		user(7008, "pw");
		AvsServer.Client browser = new AvsServer.Client();
		signIn(browser, "AVSLogin", 7008, "pw", "10.70.0.11");
		// The first update is accepted with a PIN that does not match the stored 1234; the test
		// name ties this to it being the first access.
		assertEquals("OK", json(browser, "action=UpdateProfile&channel=PCTV&parentalControlPin=9999").getString("resultCode"));
		// From the second update on, a wrong PIN sent with a level change gives ACN_3124.
		assertEquals("ACN_3124", json(browser, "action=UpdateProfile&channel=PCTV&parentalControlPin=9999&pcLevelVod=5").getString("errorDescription"));
		// One call with the right PIN sets both the new PIN 4321 and VOD level 5; from then on
		// 1234 is refused and 4321 is accepted.
		JSONObject changed = json(browser, "action=UpdateProfile&channel=PCTV&parentalControlPin=1234&newParentalControlPin=4321&pcLevelVod=5");
		assertEquals("5", changed.getJSONObject("resultObj").getString("userPcLevelVod"));
		assertEquals("ACN_3124", json(browser, "action=UpdateProfile&channel=PCTV&parentalControlPin=1234&pcLevelVod=7").getString("errorDescription"));
		assertEquals("OK", json(browser, "action=UpdateProfile&channel=PCTV&parentalControlPin=4321&pcLevelVod=7").getString("resultCode"));
	}
}
