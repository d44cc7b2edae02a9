/*
 * Checks the rights and playback actions over HTTP against rows seeded per test. The
 * catalogue-wide pieces are set up once: packages, the geo-blocking range and publisher points
 * with their rule. Each test then adds its own user, entitlement and content through helper
 * methods that write to either tenant's database. A Browser signs a user in on a tenant from a
 * given client IP, and sends every later call with those same headers. Answers are JSON, SMIL text
 * that smil() reads, or serialized objects for the set-top box channel. The tests assert on result
 * codes, stream addresses with their tokens, and the shared stream-count cache.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.db.bean.AccessStatus;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.CdnReflectorStandIn;
import com.accenture.avs.stubs.StandIns;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.net.URLEncoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rights and playback jobs over HTTP: CheckContentRights (VOD, live, PPV, PIN, the PLAYREADY
 * cookie), CheckContentRights_OLD, ContentRights, CheckPin, GetCDN (publisher points, rules, Akamai
 * tokens, geo-blocking, the access policy's stream limits), KpnGetCDN (the CDN reflector), KeepAlive
 * and StopContent. Ids 550000-599999: users 5500xx (CRM account rights5500xx), contents 5501xx,
 * channels and programmes 5502xx, packages 5503xx, publisher points and rules 5504xx; client IPs
 * 10.55.x.x (geo-blocking range 10.55.1.0-10.55.1.255).
 */
public class RightsTest {

	/**
	 * One hour in milliseconds, the unit of every validity window below.
	 */
	private static final long HOUR = 3600000L;
	/**
	 * Fixed at class load, so all windows in the class share one reference instant. Windows reach
	 * at least an hour on either side, so test run time does not matter.
	 */
	private static final long NOW = System.currentTimeMillis();
	private static final String SITE = "http://tv.rights.test/";

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		// Both tenants need the retailer domain and the two packages, since each reads its own
		// database.
		for (String db : new String[] { AvsServer.DB_URL, AvsServer.KPN_DB_URL }) {
			AvsServer.sqlOn(db, "INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (550000, 'tv.rights.test')");
			AvsServer.sqlOn(db, "INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (550301, 'Rights SVOD', 'SVOD', 'Y')");
			AvsServer.sqlOn(db, "INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (550302, 'Rights live', 'LIVE', 'Y')");
		}
		// Written only to the default database, so the geo-blocking test runs on the default
		// tenant.
		AvsServer.sql("INSERT INTO GEO_BLOCKING_IP_RANGE (IP_FROM, IP_TO, COUNTRY_CODE, CITY, IS_MANAGED) VALUES (?, ?, 'NL', 'Delft', 'Y')",
				ip(10, 55, 1, 0), ip(10, 55, 1, 255));
		// VOD publisher points of PCTV: cdn1 takes every request (cdn2 weighs 0) unless a rule forces cdn2
		publisherPoint(550401, "http://cdn1.rights.test/", "akamai", 1, "VOD", "PCTV");
		publisherPoint(550402, "http://cdn2.rights.test/", "akamai", 0, "VOD", "PCTV");
		// The live point carries the same selector weight, but the second GetCDN test shows that
		// it is no candidate for a VOD.
		publisherPoint(550403, "http://live.rights.test/", "akamai", 1, "LIVE", "PCTV");
		// The rule applies from an hour ago to a day ahead, forcing content 550106 to point 550402
		// (cdn2).
		AvsServer.sql("INSERT INTO PUBLISHER_POINT_RULE (RULE_ID, RULE_TYPE, CRITERIA, RULE_VALUE, ACTION, IS_STOP_RULE, PUBLISHER_POINT_ID, PRIORITY, START_DATE, END_DATE)"
				+ " VALUES (550411, 'CONTENT_RANGE', 'IN', '550106', 'FORCE', 'N', '550402', 1, ?, ?)", new Timestamp(NOW - HOUR), new Timestamp(NOW + 24 * HOUR));
	}

	private static long ip(int a, int b, int c, int d) {
		return ((a * 256L + b) * 256L + c) * 256L + d;
	}

	private static void publisherPoint(long id, String base, String cdn, int selector, String type, String platform) throws Exception {
		// The name is "pp" + id. The selector is the weight used when a rule does not decide.
		AvsServer.sql("INSERT INTO PUBLISHER_POINT (PUBLISHER_POINT_ID, NAME, BASE_URL, CDN_TYPE, SELECTOR, TYPE, PLATFORM, IS_ACTIVE) VALUES (?, ?, ?, ?, ?, ?, ?, 'Y')",
				id, "pp" + id, base, cdn, selector, type, platform);
	}

	/** A user of retailer 550000 (password pw, PIN 1234, VOD parental level 14) on the database db. */
	private static void user(String db, long id) throws Exception {
		// The sign-in name is "rights" + id, while USERNAME holds the number.
		AvsServer.sqlOn(db, "INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "rights" + id);
		AvsServer.sqlOn(db, "INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Rita', 'Hts')", "rights" + id, id);
		attribute(db, id, 1, "PASSWORD", MD5Utils.getHashPassword("pw"));
		attribute(db, id, 2, "RETAILER_ID", "550000");
		// The PIN is stored hashed the same way as the password. CheckPin and PIN-guarded rights
		// compare against it.
		attribute(db, id, 3, "securitypin", MD5Utils.getHashPassword("1234"));
		// Level 14 is below content level 18, which drives the KO_PC and PIN cases.
		attribute(db, id, 4, "userPcLevelVod", "14");
	}

	private static void attribute(String db, long user, int n, String name, String value) throws Exception {
		// Attribute row ids are user * 10 + n. User 550001 gets 5500011..5500014, unique for n =
		// 1..9.
		AvsServer.sqlOn(db, "INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
				+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?", user * 10 + n, user, value, name);
	}

	/** Gives the user the package from now - 1 h to now + validHours. */
	private static void entitle(String db, long user, long pkg, long validHours) throws Exception {
		// The window starts an hour back. validHours = -1 puts its end an hour in the past, so the
		// entitlement has already expired.
		AvsServer.sqlOn(db, "INSERT INTO ACCOUNT_TECHNICAL_PKG (USER_ID, TECH_PACKAGE_ID, CRM_ACCOUNT_ID, CREATION_DATE, VALIDITY_PERIOD) VALUES (?, ?, ?, ?, ?)",
				user, pkg, "rights" + user, new Timestamp(NOW - HOUR), new Timestamp(NOW + validHours * HOUR));
	}

	/**
	 * A VOD in its contract until now + endHours, in the SVOD package 550301, with the parental level,
	 * geo-blocking flag, video and trailer addresses, published on the platforms.
	 */
	private static void content(String db, long id, int endHours, String pcLevel, String geoBlocked, String video, String... platforms) throws Exception {
		// The contract started a day ago. endHours = -1 makes a content whose contract has already
		// ended.
		AvsServer.sqlOn(db, "INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CONTRACT_START, CONTRACT_END, PC_LEVEL, IS_GEO_BLOCKED) VALUES (?, ?, 'MOVIE', 'VOD', ?, ?, ?, ?)",
				id, "Rights " + id, new Timestamp(NOW - 24 * HOUR), new Timestamp(NOW + endHours * HOUR), pcLevel, geoBlocked);
		// The content reaches package 550301 through its external id "ext" + id, not through
		// CONTENT_ID.
		AvsServer.sqlOn(db, "INSERT INTO CONTENT_EXTENSION (EXTERNAL_ID, CONTENT_ID) VALUES (?, ?)", "ext" + id, id);
		AvsServer.sqlOn(db, "INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES (?, 550301)", "ext" + id);
		for (String platform : platforms) {
			// Every platform row shares the video address. The trailer address is fixed per id,
			// which lets tests tell a trailer answer from a granted stream.
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED, VIDEO_URL, TRAILER_URL) VALUES (?, ?, 'Y', ?, ?)",
					id, platform, video, "http://trailers.rights.test/" + id + ".mp4");
		}
	}

	/** A signed-in browser of the user on the tenant, at the client IP. */
	private static class Browser {
		/**
		 * Holds the session of the sign-in made in the constructor.
		 */
		final AvsServer.Client client = new AvsServer.Client();
		final String tenant;
		final String ip;

		Browser(String tenant, long user, String ip) throws Exception {
			this.tenant = tenant;
			this.ip = ip;
			// the kpn sign-in asks the identity service whether the user streams on his own line
			String login = "kpn".equals(tenant) ? "KpnLogin" : "AVSLogin";
			// Signs in with the same headers as every later call, so the session is bound to this
			// tenant, site and IP.
			assertEquals("OK", json("action=" + login + "&channel=PCTV&username=rights" + user + "&password=pw").getString("resultCode"));
		}

		String get(String query) throws Exception {
			// Every request repeats the tenant, site and client IP. Geo-blocking, the identity
			// check and the stream limits read these values.
			return client.get(query, "tenantId", tenant, "AVSSite", SITE, "ClientIP", ip);
		}

		JSONObject json(String query) throws Exception {
			return JSONObject.fromObject(get(query));
		}

		/** The serialized answer to a set-top box (channel OTTV). */
		Object ottv(String query) throws Exception {
			// The set-top box channel answers with a Java-serialized object, read back here as it
			// came.
			return new ObjectInputStream(new ByteArrayInputStream(client.getBytes(query, "tenantId", tenant, "AVSSite", SITE, "ClientIP", ip))).readObject();
		}
	}

	private static int count(String sql) throws Exception {
		Connection connection = DriverManager.getConnection(AvsServer.DB_URL, "sa", "");
		try {
			ResultSet rows = connection.createStatement().executeQuery(sql);
			// Reads the first column of the first row. A SUM over no rows is SQL NULL, which
			// getInt returns as 0.
			rows.next();
			return rows.getInt(1);
		} finally {
			connection.close();
		}
	}

	private static String code(JSONObject answer) {
		// Joins the code and the description with a space. An OK without a description gives "OK
		// ", with the trailing space.
		return answer.getString("resultCode") + " " + answer.getString("errorDescription");
	}

	private static String smil(String smil, String name) {
		// First looks for a meta element of that name and returns its content attribute.
		Matcher meta = Pattern.compile("<meta name=\"" + name + "\" content=\"([^\"]*)\"/>").matcher(smil);
		if (meta.find()) {
			return meta.group(1);
		}
		Matcher src = Pattern.compile("<" + name + " src=\"([^\"]*)\"/>").matcher(smil);
		// Otherwise takes the src of an element named name, turning "&amp;" back into "&" so query
		// strings compare as sent. Returns null when neither form exists.
		return src.find() ? src.group(1).replace("&amp;", "&") : null;
	}

	@Test
	public void checkContentRightsGrantsABoughtVodWithItsBookmark() throws Exception {
		user(AvsServer.DB_URL, 550001);
		entitle(AvsServer.DB_URL, 550001, 550301, 24);
		content(AvsServer.DB_URL, 550101, 24, null, "N", "vod/550101.mp4", "PCTV");
		Browser browser = new Browser("tenantDefault", 550001, "10.55.0.1");
		// The user has SVOD package 550301, which the content belongs to.
		JSONObject granted = browser.json("action=CheckContentRights&channel=PCTV&type=VOD&contentId=550101");
		assertEquals(granted.toString(), "OK", granted.getString("resultCode"));
		// A first viewing has bookmark 0.
		assertEquals(0, granted.getJSONObject("resultObj").getLong("bookmark"));
		// The granted check also adds 1 to the content's most-wanted counter.
		assertEquals(1, count("SELECT SUM(COUNTER) FROM MOST_WANTED WHERE CONTENT_ID = 550101"));
		// With deltaThreshold 0, StopContent stores the bookmark 754, which the next check
		// returns.
		JSONObject stopped = browser.json("action=StopContent&channel=PCTV&type=VOD&section=CATALOGUE&contentId=550101&bookmark=754&deltaThreshold=0");
		assertEquals(stopped.toString(), "OK", stopped.getString("resultCode"));
		assertEquals(754, browser.json("action=CheckContentRights&channel=PCTV&type=VOD&contentId=550101").getJSONObject("resultObj").getLong("bookmark"));
		browser.json("action=StopContent&channel=PCTV&type=VOD&section=CATALOGUE&contentId=550101&bookmark=900&deltaThreshold=0");
		// ContentRights reads the same bookmark, so the value updated by the second stop shows up
		// here.
		assertEquals(900, browser.json("action=ContentRights&channel=PCTV&type=VOD&contentId=550101").getJSONObject("resultObj").getLong("bookmark"));
		assertEquals("OK", browser.json("action=CheckContentRights_OLD&channel=PCTV&type=VOD&contentId=550101").getString("resultCode"));
	}

	@Test
	public void checkContentRightsRefusesWhatIsNotBoughtExpiredOrAboveTheParentalLevel() throws Exception {
		user(AvsServer.DB_URL, 550002);
		// The package expired an hour ago.
		entitle(AvsServer.DB_URL, 550002, 550301, -1);
		content(AvsServer.DB_URL, 550102, 24, null, "N", "vod/550102.mp4", "PCTV");
		Browser browser = new Browser("tenantDefault", 550002, "10.55.0.2");
		String check = "action=CheckContentRights&channel=PCTV&type=VOD&contentId=";
		// A request without a session is refused with ACN_3014. The signed-in user with an expired
		// package gets ACN_3034 instead.
		assertEquals("KO ACN_3014", code(JSONObject.fromObject(AvsServer.get(check + "550102", "ClientIP", "10.55.0.2"))));
		assertEquals("KO ACN_3034", code(browser.json(check + "550102")));
		// a rental (TVOD) package gives the right only to the contents the account bought
		AvsServer.sql("INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (550303, 'Rights TVOD', 'TVOD', 'Y')");
		entitle(AvsServer.DB_URL, 550002, 550303, 24);
		content(AvsServer.DB_URL, 550111, 24, null, "N", "vod/550111.mp4", "PCTV");
		AvsServer.sql("INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES ('ext550111', 550303)");
		// Having the rental package is not enough: the content must also be bought.
		assertEquals("KO_BUY ACN_3059", code(browser.json(check + "550111")));
		// The bought row starts an hour ago, which makes the rental content playable.
		AvsServer.sql("INSERT INTO ACCOUNT_CONTENT (ACCOUNT_CONTENT_ID, CONTENT_ID, CRM_ACCOUNT_ID, USER_ID, START_DATE) VALUES (550111, 550111, 'rights550002', 550002, ?)",
				new Timestamp(NOW - HOUR));
		assertEquals("OK ", code(browser.json(check + "550111")));
		user(AvsServer.DB_URL, 550003);
		entitle(AvsServer.DB_URL, 550003, 550301, 24);
		content(AvsServer.DB_URL, 550103, -1, null, "N", "vod/550103.mp4", "PCTV");
		content(AvsServer.DB_URL, 550104, 24, "18", "N", "vod/550104.mp4", "PCTV");
		browser = new Browser("tenantDefault", 550003, "10.55.0.3");
		// User 550003's valid SVOD package opens the same 550102 that was refused above.
		assertEquals("OK ", code(browser.json(check + "550102")));
		// The contract of 550103 ended an hour ago, so it is refused even with a valid package.
		assertEquals("KO ACN_3034", code(browser.json(check + "550103")));
		// Level 18 is above the user's 14: no PIN gives KO_PC, a wrong PIN gives KO_PIN, and the
		// stored PIN 1234 gives OK.
		assertEquals("KO_PC ACN_3160", code(browser.json(check + "550104")));
		assertEquals("KO_PIN ACN_3060", code(browser.json(check + "550104&userPin=9999")));
		assertEquals("OK ", code(browser.json(check + "550104&userPin=1234")));
		assertEquals("KO_PC", browser.json("action=ContentRights&channel=PCTV&type=VOD&contentId=550104").getString("resultCode"));
		assertEquals("OK", browser.json("action=ContentRights&channel=PCTV&type=VOD&contentId=550104&userPin=1234").getString("resultCode"));
		assertEquals("KO_PIN", browser.json("action=CheckContentRights_OLD&channel=PCTV&type=VOD&contentId=550104&userPin=9999").getString("resultCode"));
	}

	@Test
	public void checkContentRightsOfLiveChannelsAndPayPerView() throws Exception {
		user(AvsServer.DB_URL, 550004);
		entitle(AvsServer.DB_URL, 550004, 550302, 24);
		AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, ORDER_ID) VALUES (550201, 'Rights live', 'LIVE', 1)");
		AvsServer.sql("INSERT INTO CHANNEL_PLATFORM (CHANNEL_ID, PLATFORM_NAME, IS_PUBLISHED, VIDEO_URL) VALUES (550201, 'PCTV', 'Y', 'live/550201.m3u8')");
		AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, ORDER_ID) VALUES (550202, 'Rights other', 'LIVE', 1)");
		AvsServer.sql("INSERT INTO CHANNEL_PLATFORM (CHANNEL_ID, PLATFORM_NAME, IS_PUBLISHED) VALUES (550202, 'PCTV', 'Y')");
		// Only channel 550201 is in the live package the user holds.
		AvsServer.sql("INSERT INTO CHANNEL_TECHNICAL_PKG (CHANNEL_ID, PACKAGE_ID) VALUES (550201, 550302)");
		for (long channel : new long[] { 550201, 550202 }) {
			// Each programme's id is channel + 10 (550211 and 550212), and it is on air from an
			// hour ago to an hour ahead.
			AvsServer.sql("INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME) VALUES (?, ?, 'Rights on air', ?, ?)",
					channel + 10, channel, new Timestamp(NOW - HOUR), new Timestamp(NOW + HOUR));
		}
		AvsServer.sql("INSERT INTO LIVE_PPV (PPV_ID, LIVE_CONTENT_ID, EXTERNAL_ID) VALUES ('550221', 550211, '550221')");
		AvsServer.sql("INSERT INTO LIVE_PPV (PPV_ID, LIVE_CONTENT_ID, EXTERNAL_ID) VALUES ('550222', 550212, '550222')");
		// Only PPV 550221 is bought. It is linked through the live content 550211 and the external
		// id.
		AvsServer.sql("INSERT INTO ACCOUNT_PPV (LIVE_CONTENT_ID, USER_ID, CRM_ACCOUNT_ID, EXTERNAL_ID, START_DATE, END_DATE) VALUES (550211, 550004, 'rights550004', '550221', ?, ?)",
				new Timestamp(NOW - HOUR), new Timestamp(NOW + HOUR));
		Browser browser = new Browser("tenantDefault", 550004, "10.55.0.4");
		String check = "action=CheckContentRights&channel=PCTV&contentId=";
		assertEquals("OK ", code(browser.json(check + "550201&type=LIVE")));
		assertEquals("KO ACN_3034", code(browser.json(check + "550202&type=LIVE")));
		// PPV checks use the PPV id, not the channel or programme id.
		assertEquals("OK ", code(browser.json(check + "550221&type=PPV")));
		assertEquals("KO ACN_3034", code(browser.json(check + "550222&type=PPV")));
		// Once the purchase ended a second ago, the same PPV is refused.
		AvsServer.sql("UPDATE ACCOUNT_PPV SET END_DATE = ? WHERE USER_ID = 550004", new Timestamp(NOW - 1000));
		assertEquals("KO ACN_3034", code(browser.json(check + "550221&type=PPV")));
	}

	@Test
	public void checkContentRightsAnswersTheSetTopBoxOfASignedInUser() throws Exception {
		user(AvsServer.DB_URL, 550012);
		entitle(AvsServer.DB_URL, 550012, 550301, 24);
		content(AvsServer.DB_URL, 550113, 24, null, "N", "vod/550113.mp4", "OTTV");
		content(AvsServer.DB_URL, 550114, -1, null, "N", "vod/550114.mp4", "OTTV");
		Browser browser = new Browser("tenantDefault", 550012, "10.55.0.12");
		// On the set-top channel the answer is the serialized result code itself, compared here
		// with a string.
		String check = "action=CheckContentRights&channel=OTTV&smartCardId=550012&type=VOD&contentId=";
		assertEquals("OK", browser.ottv(check + "550113"));
		// 550114's contract has ended, so the box gets KO.
		assertEquals("KO", browser.ottv(check + "550114"));
	}

	@Test
	public void theLicenceServerChecksRightsWithTheUsersCookie() throws Exception {
		user(AvsServer.DB_URL, 550005);
		entitle(AvsServer.DB_URL, 550005, 550301, 24);
		content(AvsServer.DB_URL, 550105, 24, "18", "N", "vod/550105.mp4", "PCTV");
		Browser browser = new Browser("tenantDefault", 550005, "10.55.0.5");
		// The session cookie is URL-encoded so it survives as a query parameter.
		String cookie = URLEncoder.encode(browser.client.cookies.get("AVS_PCTV"), "UTF-8");
		String check = "action=CheckContentRights&channel=PLAYREADY&type=VOD&contentId=550105&cookie=";
		// The licence-server channel carries no session. The rights come from the cookie, so the
		// level-18 content is granted with no PIN asked.
		assertEquals("OK ", code(JSONObject.fromObject(AvsServer.get(check + cookie, "ClientIP", "10.55.0.5"))));
		// A damaged cookie gives KO.
		assertEquals("KO", JSONObject.fromObject(AvsServer.get(check + "bad" + cookie, "ClientIP", "10.55.0.5")).getString("resultCode"));
	}

	@Test
	public void checkPinComparesTheParentalPin() throws Exception {
		user(AvsServer.DB_URL, 550006);
		Browser browser = new Browser("tenantDefault", 550006, "10.55.0.6");
		assertEquals("OK", browser.json("action=CheckPin&channel=PCTV&userPin=1234").getString("resultCode"));
		// A wrong PIN answers KO with ACN_3124.
		assertEquals("KO ACN_3124", code(browser.json("action=CheckPin&channel=PCTV&userPin=9999")));
		// Without a session CheckPin answers KO even for the right PIN.
		assertEquals("KO", JSONObject.fromObject(AvsServer.get("action=CheckPin&channel=PCTV&userPin=1234")).getString("resultCode"));
	}

	@Test
	public void getCdnAnswersTheStreamOfThePublisherPointWithAnAkamaiToken() throws Exception {
		user(AvsServer.DB_URL, 550007);
		entitle(AvsServer.DB_URL, 550007, 550301, 24);
		content(AvsServer.DB_URL, 550106, 24, null, "N", "vod/550106/index.m3u8", "PCTV");
		content(AvsServer.DB_URL, 550107, 24, null, "N", "vod/550107.mp4", "PCTV");
		Browser browser = new Browser("tenantDefault", 550007, "10.55.0.7");
		String smil = browser.get("action=GetCDN&channel=PCTV&type=VOD&id=550107");
		// The answer is SMIL: the result and code sit in meta elements, the stream in a video
		// element.
		assertEquals(smil, "OK", smil(smil, "result"));
		assertEquals("ACN_3006", smil(smil, "code"));
		// cdn2 weighs 0 and no rule matches 550107, so cdn1 serves it. The hdnts token is an
		// expiry time in seconds, then 64 hex digits.
		Matcher token = Pattern.compile("http://cdn1\\.rights\\.test/vod/550107\\.mp4\\?hdnts=(\\d+)_[0-9a-f]{64}").matcher(smil(smil, "video"));
		assertTrue(smil(smil, "video"), token.matches());
		// The expiry is about an hour after the request, with 60 s allowed for clock and run time.
		assertTrue(Math.abs(Long.parseLong(token.group(1)) - (System.currentTimeMillis() / 1000 + 3600)) < 60);
		// Stops the first stream before the next GetCDN, so the per-device stream limit does not
		// refuse it.
		browser.json("action=StopContent&channel=PCTV&type=VOD&section=CATALOGUE&contentId=550107&bookmark=0&deltaThreshold=0");
		// the rule forces content 550106 to cdn2; an HLS stream gets an edge-authorization token
		JSONObject json = browser.json("action=GetCDN&channel=PCTV&type=VOD&id=550106&asJson=Y");
		assertEquals(json.toString(), "OK", json.getString("resultCode"));
		String src = json.getJSONObject("resultObj").getString("src");
		// The hdnea token carries start, expiry, an acl of every path, and an hmac of 64 hex
		// digits.
		Matcher hls = Pattern.compile("http://cdn2\\.rights\\.test/vod/550106/index\\.m3u8\\?hdnea=st=(\\d+)~exp=(\\d+)~acl=/\\*~hmac=[0-9a-f]{64}").matcher(src);
		assertTrue(src, hls.matches());
		// The token lasts exactly 3600 seconds from its start.
		assertEquals(3600, Long.parseLong(hls.group(2)) - Long.parseLong(hls.group(1)));
		// anonymous users get the trailer
		String trailer = AvsServer.get("action=GetCDN&channel=PCTV&type=VOD&id=550107", "ClientIP", "10.55.0.7");
		assertEquals("http://trailers.rights.test/550107.mp4", smil(trailer, "video"));
		// Content 550199 was never created, so GetCDN answers KO.
		assertEquals("KO", smil(AvsServer.get("action=GetCDN&channel=PCTV&type=VOD&id=550199"), "result"));
	}

	@Test
	public void getCdnKeepsThePublisherPointsWhenARuleDeniesNoneOfThem() throws Exception {
		user(AvsServer.DB_URL, 550013);
		entitle(AvsServer.DB_URL, 550013, 550301, 24);
		content(AvsServer.DB_URL, 550115, 24, null, "N", "vod/550115.mp4", "PCTV");
		// the rule denies the live point, which is no candidate for a VOD
		AvsServer.sql("INSERT INTO PUBLISHER_POINT_RULE (RULE_ID, RULE_TYPE, CRITERIA, RULE_VALUE, ACTION, IS_STOP_RULE, PUBLISHER_POINT_ID, PRIORITY, START_DATE, END_DATE)"
				+ " VALUES (550412, 'CONTENT_RANGE', 'IN', '550115', 'DENY', 'N', '550403', 2, ?, ?)", new Timestamp(NOW - HOUR), new Timestamp(NOW + 24 * HOUR));
		JSONObject json = new Browser("tenantDefault", 550013, "10.55.0.13").json("action=GetCDN&channel=PCTV&type=VOD&id=550115&asJson=Y");
		assertEquals(json.toString(), "OK", json.getString("resultCode"));
		// The rule names a point that is no candidate, so the candidates stay as they were and
		// cdn1 serves the stream by weight.
		assertTrue(json.toString(), json.getJSONObject("resultObj").getString("src").startsWith("http://cdn1.rights.test/vod/550115.mp4?hdnts="));
	}

	@Test
	public void geoBlockedContentsPlayOnlyInsideTheAllowedAddressRanges() throws Exception {
		user(AvsServer.DB_URL, 550008);
		entitle(AvsServer.DB_URL, 550008, 550301, 24);
		// The content is geo-blocked. Its video address is absolute, not a path under a publisher
		// point.
		content(AvsServer.DB_URL, 550108, 24, null, "Y", "http://media.rights.test/550108.mp4", "PCTV");
		Browser outside = new Browser("tenantDefault", 550008, "10.55.0.8");
		assertEquals("ko geo blocking", outside.json("action=CheckContentRights&channel=PCTV&type=VOD&contentId=550108").getString("resultCode"));
		String refused = outside.get("action=GetCDN&channel=PCTV&type=VOD&id=550108");
		assertEquals(refused, "KO", smil(refused, "result"));
		Browser inside = new Browser("tenantDefault", 550008, "10.55.1.8");
		assertEquals("OK", inside.json("action=CheckContentRights&channel=PCTV&type=VOD&contentId=550108").getString("resultCode"));
		assertEquals("http://media.rights.test/550108.mp4", smil(inside.get("action=GetCDN&channel=PCTV&type=VOD&id=550108"), "video"));
	}

	@Test
	public void theAccessPolicyLimitsStreamsPerDeviceAndInTotal() throws Exception {
		user(AvsServer.DB_URL, 550009);
		entitle(AvsServer.DB_URL, 550009, 550301, 24);
		content(AvsServer.DB_URL, 550109, 24, null, "N", "http://media.rights.test/550109.mp4", "PCTV", "IPAD", "ANDROID");
		Browser browser = new Browser("tenantDefault", 550009, "10.55.0.9");
		String cdn = "action=GetCDN&type=VOD&id=550109&asJson=Y&channel=";
		// The first PCTV stream is granted.
		assertEquals("OK", browser.json(cdn + "PCTV").getString("resultCode"));
		JSONObject second = browser.json(cdn + "PCTV");
		// A second stream on the same device type is refused, and the answer's src falls back to
		// the trailer.
		assertEquals("KO FRUITION_EXCEED_PLATFORM", code(second));
		assertEquals("http://trailers.rights.test/550109.mp4", second.getJSONObject("resultObj").getString("src"));
		assertEquals("OK", browser.json(cdn + "IPAD").getString("resultCode"));
		// PCTV and IPAD are counted, so ANDROID hits the total limit. The sequence asserts one
		// stream per device type and two in total.
		assertEquals("KO FRUITION_EXCEED", code(browser.json(cdn + "ANDROID")));
		// The cache key is user-tenant-platform. The refused second PCTV request left the counter
		// at 1.
		assertEquals(1, ((AccessStatus) StandIns.start().cache().get("550009-tenantDefault-PCTV")).getPlatformCounter());
		JSONObject keepAlive = browser.json("action=KeepAlive&channel=PCTV&type=VOD&contentId=550109");
		assertEquals("OK", keepAlive.getString("resultCode"));
		assertEquals(300, keepAlive.getJSONObject("resultObj").getInt("keepAlive"));
		// KeepAlive answers a 300-second interval and does not change the counter.
		assertEquals(1, ((AccessStatus) StandIns.start().cache().get("550009-tenantDefault-PCTV")).getPlatformCounter());
		assertEquals("OK", browser.json("action=StopContent&channel=PCTV&type=VOD&section=CATALOGUE&contentId=550109&bookmark=10&deltaThreshold=0").getString("resultCode"));
		// StopContent removes the cache entry, which frees a slot, so ANDROID is granted next.
		assertNull(StandIns.start().cache().get("550009-tenantDefault-PCTV"));
		assertEquals("OK", browser.json(cdn + "ANDROID").getString("resultCode"));
	}

	@Test
	public void kpnGetCdnAsksTheCdnReflector() throws Exception {
		user(AvsServer.KPN_DB_URL, 550010);
		entitle(AvsServer.KPN_DB_URL, 550010, 550301, 24);
		content(AvsServer.KPN_DB_URL, 550110, 24, null, "N", "vod/550110.ism", "PCTV", "IPAD");
		CdnReflectorStandIn reflector = StandIns.start().cdnReflector();
		// The reflector fills {service} per channel and {ip} with the client IP, as the two
		// expected addresses show.
		reflector.assignVideo("vod/550110.ism", "http://{service}.edge.rights.test/550110.ism?client={ip}");
		reflector.assignCountry("10.55.2.10", "NL");
		reflector.assignCountry("10.55.2.11", "BE");
		// Both addresses are tied to the account before any Browser signs in, because the sign-in
		// on this tenant asks the identity service.
		StandIns.start().identity().assign("10.55.2.10", "rights550010");
		StandIns.start().identity().assign("10.55.2.11", "rights550010");
		Browser home = new Browser("kpn", 550010, "10.55.2.10");
		String smil = home.get("action=KpnGetCDN&channel=PCTV&type=VOD&id=550110");
		assertEquals(smil, "OK", smil(smil, "result"));
		assertEquals("http://iis.edge.rights.test/550110.ism?client=10.55.2.10", smil(smil, "video"));
		assertEquals("http://apple.edge.rights.test/550110.ism?client=10.55.2.10", smil(home.get("action=KpnGetCDN&channel=IPAD&type=VOD&id=550110"), "video"));
		// The same account from the address mapped to BE gets KO with ACN_3155, while the NL
		// address plays.
		String abroad = new Browser("kpn", 550010, "10.55.2.11").get("action=KpnGetCDN&channel=PCTV&type=VOD&id=550110");
		assertEquals("KO", smil(abroad, "result"));
		assertEquals("ACN_3155", smil(abroad, "code"));
		// A request without a session, from an address with no mapping, gets KO.
		assertEquals("KO", smil(AvsServer.get("action=KpnGetCDN&channel=PCTV&type=VOD&id=550110", "tenantId", "kpn", "ClientIP", "10.55.2.12"), "result"));
	}

	@Test
	public void keepAliveChecksTheRightAndAnswersAnRsaTokenOfTheAccountWhenConfigured() throws Exception {
		user(AvsServer.DB_URL, 550011);
		entitle(AvsServer.DB_URL, 550011, 550301, 24);
		content(AvsServer.DB_URL, 550112, 24, null, "N", "vod/550112.mp4", "PCTV");
		Browser browser = new Browser("tenantDefault", 550011, "10.55.0.11");
		String keepAlive = "action=KeepAlive&channel=PCTV&type=VOD&contentId=550112";
		// With the RSA token switched off, the token is empty.
		assertEquals("", browser.json(keepAlive).getJSONObject("resultObj").getString("token"));
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		// The private key is stored Base64-encoded in SYS_PARAMETER, where the server reads it
		// after UpdateParameters.
		AvsServer.sql("INSERT INTO SYS_PARAMETER (PARAM_GROUP, PARAM_NAME, PARAM_VALUE) VALUES ('RSAUtil', 'KEY_PRIV', ?)",
				Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded()));
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'Y' WHERE PARAM_NAME = 'KEEPALIVE_TOKEN_RSA_ACTIVE'");
		try {
			browser.json("action=UpdateParameters&channel=PCTV");
			JSONObject answer = browser.json(keepAlive + "&noRefresh=Y");
			assertEquals("OK", answer.getString("resultCode"));
			Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			rsa.init(Cipher.DECRYPT_MODE, keys.getPublic());
			// The token was encrypted with the private key, so the public key decrypts it. PKCS#1
			// padding must match on both sides.
			String token = new String(rsa.doFinal(Base64.getDecoder().decode(answer.getJSONObject("resultObj").getString("token"))), "UTF-8");
			assertTrue(token, token.matches("rights550011&&\\d{14}&&127\\.0\\.0\\.1&&user"));
		} finally {
			// Removes the key and switches the token off again, then reloads the parameters, even
			// when an assertion failed.
			AvsServer.sql("DELETE FROM SYS_PARAMETER WHERE PARAM_GROUP = 'RSAUtil' AND PARAM_NAME = 'KEY_PRIV'");
			AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'N' WHERE PARAM_NAME = 'KEEPALIVE_TOKEN_RSA_ACTIVE'");
			browser.json("action=UpdateParameters&channel=PCTV");
		}
		// the right is checked again during playback: once the package has ended, KeepAlive answers KO
		AvsServer.sql("UPDATE ACCOUNT_TECHNICAL_PKG SET VALIDITY_PERIOD = ? WHERE USER_ID = 550011", new Timestamp(NOW - 1000));
		assertEquals("KO", browser.json(keepAlive).getString("resultCode"));
	}
}
