package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.StandIns;

import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Scanner;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sign-in over HTTP: AuthenticateUserAction (Xbox console paired by username/password and the SAML
 * token, then signed in by the token alone), the kpn tenant's Login, and IpAuthentication (the
 * account of the caller's IP address, from the identity service stand-in). Rows use ids 8000-8999.
 */
public class AuthenticationTest {

	/**
	 * Its host matches the RETAILER_DOMAIN row added at 568 for retailer 8000, the value that
	 * account stores at 577.
	 */
	private static final String SITE = "http://avs.test/";

	/** The parameters that accept the test token of src/test/resources/xbox (see its README.txt). */
	private static final String[][] SAML = { { "KEYSTORE_PATH", "../test-classes/xbox/keystore.p12" },
			{ "KEYSTORE_PASSWORD", "changeit" }, { "KEY_XBOX_ALIAS", "xbox" }, { "KEY_XBOX_PASSWORD", "changeit" },
			{ "SAML_TOKEN_AUDIENCE_URI", "urn:avs-test:xbox:audience" },
			{ "SAML_TOKEN_DEVICE_ID_ATTRIBUTE", "http://schemas.microsoft.com/xbox/2011/07/claims/user/pxuid" },
			{ "SAML_TOKEN_LIVE_TYPE_ATTRIBURTE", "urn:avs-test:xbox:live-type" } };

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		// Each tenant has its own database, so the retailer row goes into both; the kpn test signs
		// in on the kpn database.
		for (String db : new String[] { AvsServer.DB_URL, AvsServer.KPN_DB_URL }) {
			AvsServer.sqlOn(db, "INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (8000, 'avs.test')");
		}
	}

	/** An active account with its password, enabled for the site avs.test. */
	private static void account(String db, long userId, String tan, String password) throws Exception {
		// Attribute ids are userId for the password row and userId + 500 for the site row, e.g.
		// 8001 and 8501, so they stay apart from each other and from the other user ids.
		String attribute = "INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) VALUES (?, ?, ?, ?)";
		AvsServer.sqlOn(db, "INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", userId, tan);
		// Stored as MD5Utils hash, the form the tests compare with.
		AvsServer.sqlOn(db, attribute, userId, userId, 41, MD5Utils.getHashPassword(password));
		AvsServer.sqlOn(db, attribute, userId + 500, userId, 54, "8000");
	}

	/** Sets (or empties again) the SAML parameters of the tenant and reloads its configuration. */
	private static void saml(String db, String tenant, boolean set) throws Exception {
		for (String[] parameter : SAML) {
			// When set is false, every parameter is written back as the empty string.
			AvsServer.sqlOn(db, "UPDATE SYS_PARAMETER SET PARAM_VALUE = ? WHERE PARAM_NAME = ?", set ? parameter[1] : "", parameter[0]);
		}
		// The app is asked to reload so the values just written take effect; the tenantId header
		// chooses which tenant reloads.
		AvsServer.get("action=UpdateParameters&channel=PCTV", "tenantId", tenant);
	}

	/** AuthenticateUserAction on channel XBOX with the token file's text as SAMLResponse. */
	private static JSONObject xbox(AvsServer.Client client, String tenant, String ip, String tokenFile, String credentials) throws Exception {
		InputStream in = AuthenticationTest.class.getResourceAsStream("/xbox/" + tokenFile);
		// The delimiter \A makes next() return the whole stream as one token; trim drops the
		// trailing line break. An empty file makes next() throw.
		String token = new Scanner(in, "UTF-8").useDelimiter("\\A").next().trim();
		in.close();
		// The token is URL-encoded so characters with a meaning in a query pass unchanged.
		// credentials is appended raw, so it must be empty or start with '&'.
		return JSONObject.fromObject(client.get("action=AuthenticateUserAction&channel=XBOX&SAMLResponse="
				+ URLEncoder.encode(token, "UTF-8") + credentials, "tenantId", tenant, "ClientIP", ip, "AVSSite", SITE));
	}

	@Test
	public void xboxConsoleIsPairedBySignInAndThenSignsInByItsToken() throws Exception {
		account(AvsServer.DB_URL, 8001, "tan8001", "pw8001");
		StandIns.start().identity().assign("10.80.0.1", "tan8001");
		saml(AvsServer.DB_URL, "tenantDefault", true);
		try {
			// The first call carries username and password, and pairs the console of the token
			// with tan8001.
			JSONObject paired = xbox(new AvsServer.Client(), "tenantDefault", "10.80.0.1", "saml-response.txt", "&username=tan8001&password=pw8001");
			assertEquals("OK", paired.getString("resultCode"));
			assertEquals("tan8001", paired.getJSONObject("resultObj").getString("tan"));
			AvsServer.Client console = new AvsServer.Client();
			// A new client with no cookies and no credentials: the token alone now signs in and
			// opens a session.
			JSONObject signedIn = xbox(console, "tenantDefault", "10.80.0.1", "saml-response.txt", "");
			assertEquals("tan8001", signedIn.getJSONObject("resultObj").getString("tan"));
			assertTrue(console.cookies.containsKey("AVS_PCTV"));
		} finally {
			// Removes the pairing. The account rows stay, since their ids are not reused.
			AvsServer.sql("DELETE FROM ACCOUNT_DEVICE WHERE USER_ID = 8001");
			saml(AvsServer.DB_URL, "tenantDefault", false);
		}
	}

	@Test
	public void xboxSignInRefusesABadTokenAnUnpairedConsoleAndALockedAccount() throws Exception {
		account(AvsServer.DB_URL, 8002, "tan8002", "pw8002");
		saml(AvsServer.DB_URL, "tenantDefault", true);
		try {
			AvsServer.Client client = new AvsServer.Client();
			// The token with the failing signature is refused before any account lookup.
			assertEquals("KO", xbox(client, "tenantDefault", "10.80.0.2", "saml-response-badsig.txt", "").getString("resultCode"));
			// A valid token from a console that is not paired finds no account.
			assertEquals("User not found", xbox(client, "tenantDefault", "10.80.0.2", "saml-response.txt", "").getString("message"));
			// Pairs the console directly, so the next refusal comes from the lock row and not from
			// the pairing.
			AvsServer.sql("INSERT INTO ACCOUNT_DEVICE (USER_ID, PLATFORM_ID, DEVICE_ID, TYPE_ID) VALUES (8002, 'XBOX', '2535000000000001', 6)");
			// Three recent failed attempts lock the tan, even though the token is valid.
			AvsServer.sql("INSERT INTO LOGIN_ATTEMPT (LOGIN_KEY, KEY_TYPE, N_ATTEMPTS, LAST_RETRY_ATTEMPT) VALUES ('tan8002', 'CRM_ACCOUNT_ID', 3, CURRENT_TIMESTAMP)");
			assertEquals("Too many incorrect logins", xbox(client, "tenantDefault", "10.80.0.2", "saml-response.txt", "").getString("message"));
		} finally {
			AvsServer.sql("DELETE FROM ACCOUNT_DEVICE WHERE USER_ID = 8002");
			saml(AvsServer.DB_URL, "tenantDefault", false);
		}
	}

	@Test
	public void kpnTenantSignsInThroughTheKpnLoginOnItsOwnDatabase() throws Exception {
		account(AvsServer.KPN_DB_URL, 8003, "tan8003", "pw8003");
		// The parameters go into the kpn database and are reloaded for tenant kpn only.
		saml(AvsServer.KPN_DB_URL, "kpn", true);
		try {
			JSONObject answer = xbox(new AvsServer.Client(), "kpn", "10.80.0.3", "saml-response.txt", "&username=tan8003&password=pw8003");
			assertEquals("OK", answer.getString("resultCode"));
			assertEquals("tan8003", answer.getJSONObject("resultObj").getString("tan"));
		} finally {
			saml(AvsServer.KPN_DB_URL, "kpn", false);
		}
	}

	@Test
	public void ipAuthenticationSignsInTheAccountOfTheCallersIp() throws Exception {
		account(AvsServer.DB_URL, 8004, "tan8004", "pw8004");
		StandIns.start().identity().assign("10.80.0.4", "tan8004");
		// This IP maps to a tan with no account rows.
		StandIns.start().identity().assign("10.80.0.5", "tan8005-without-profile");
		AvsServer.Client client = new AvsServer.Client();
		JSONObject answer = JSONObject.fromObject(client.get("action=IpAuthentication&channel=PCTV", "ClientIP", "10.80.0.4", "AVSSite", SITE));
		assertEquals("tan8004", answer.getJSONObject("resultObj").getString("tan"));
		assertTrue(client.cookies.containsKey("AVS_PCTV"));
		// No ClientIP header: the session cookie from the previous call identifies the account.
		JSONObject byCookie = JSONObject.fromObject(client.get("action=IpAuthentication&channel=PCTV", "AVSSite", SITE));
		assertEquals("tan8004", byCookie.getJSONObject("resultObj").getString("tan"));
		JSONObject unknownIp = JSONObject.fromObject(AvsServer.get("action=IpAuthentication&channel=PCTV", "ClientIP", "10.80.0.6", "AVSSite", SITE));
		assertEquals("User not found", unknownIp.getString("message"));
		JSONObject noProfile = JSONObject.fromObject(AvsServer.get("action=IpAuthentication&channel=PCTV", "ClientIP", "10.80.0.5", "AVSSite", SITE));
		assertEquals("KO", noProfile.getString("resultCode"));
	}

	@Test
	public void ipAuthenticationTakesNoIpFromTheStubParameter() throws Exception {
		account(AvsServer.DB_URL, 8005, "tan8005", "pw8005");
		StandIns.start().identity().assign("10.80.0.7", "tan8005");
		AvsServer.Client client = new AvsServer.Client();
		// ipAddressStub names a mapped IP, but the answer follows the unmapped ClientIP header.
		JSONObject answer = JSONObject.fromObject(client.get("action=IpAuthentication&channel=PCTV&ipAddressStub=10.80.0.7", "ClientIP", "10.80.0.8", "AVSSite", SITE));
		assertEquals("User not found", answer.getString("message"));
		// With no ClientIP header, the stub parameter alone is refused and no session cookie is
		// set.
		JSONObject withoutIp = JSONObject.fromObject(client.get("action=IpAuthentication&channel=PCTV&ipAddressStub=10.80.0.7", "AVSSite", SITE));
		assertEquals("KO", withoutIp.getString("resultCode"));
		assertFalse(client.cookies.containsKey("AVS_PCTV"));
	}
}
