package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.StandIns;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The account jobs that send mails: Facebook sign-in, join with confirmation by the mailed token,
 * password change and reset by the mailed link. Ids 9000-9999; the join addresses end in
 * mail.test.net because JoinAction refuses a top-level domain that does not exist (.test).
 */
public class AccountMailTest {

	/**
	 * AvsServer.start returns at once after the first call, so every test class can call it
	 * safely.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
	}

	/**
	 * The client is passed in, not created here, so the session cookies of earlier calls are sent
	 * along with this request.
	 */
	private static JSONObject json(AvsServer.Client client, String query, String... headers) throws Exception {
		return JSONObject.fromObject(client.get(query, headers));
	}

	/** The first value of the query's first column, or null. */
	private static String value(String query, Object... parameters) throws Exception {
		// Opens its own connection to the URL the web app uses. The in-memory data stays available
		// after close because that URL sets DB_CLOSE_DELAY=-1.
		Connection connection = DriverManager.getConnection(AvsServer.DB_URL, "sa", "");
		try {
			PreparedStatement prepared = connection.prepareStatement(query);
			// Parameters bind by position from 1, in the order given.
			for (int i = 0; i < parameters.length; i++) {
				prepared.setObject(i + 1, parameters[i]);
			}
			ResultSet rows = prepared.executeQuery();
			// Only the first row is read, and no row gives null. getString turns numbers into
			// text, so STATUS_ID 1 and COUNT(*) 1 both compare as "1".
			return rows.next() ? rows.getString(1) : null;
		} finally {
			connection.close();
		}
	}

	private static String password(String crmAccountId) throws Exception {
		// The attribute row with detail id 41 is the value the tests compare with
		// MD5Utils.getHashPassword. It is joined to the account through USER_ID = USERNAME.
		return value("SELECT A.ATTRIBUTE_VALUE FROM ACCOUNT_ATTRIBUTE A JOIN ACCOUNT_USER U ON U.USERNAME = A.USER_ID"
				+ " WHERE U.CRMACCOUNTID = ? AND A.ATTRIBUTE_DETAIL_ID = 41", crmAccountId);
	}

	/** The mails received for the address, oldest first. */
	private static List<MimeMessage> mailsTo(String address) throws Exception {
		List<MimeMessage> mails = new ArrayList<MimeMessage>();
		// The mailbox holds every mail of the whole run, from all test classes, in the order
		// received.
		for (MimeMessage mail : StandIns.start().smtp().getReceivedMessages()) {
			if (((InternetAddress) mail.getAllRecipients()[0]).getAddress().equals(address)) {
				mails.add(mail);
			}
		}
		return mails;
	}

	private static String group(String pattern, String text) {
		// find searches anywhere in the text. On no match the assertion fails and shows the whole
		// text. Group 1 is returned.
		Matcher matcher = Pattern.compile(pattern).matcher(text);
		assertTrue(text, matcher.find());
		return matcher.group(1);
	}

	@Test
	public void loginFbCreatesTheAccountOnceAndMailsIt() throws Exception {
		StandIns.start().facebook().assign("fb9001", "fb9001@mail.test", "Ann", "Fb", "female", "05/17/1990");
		AvsServer.Client client = new AvsServer.Client();
		JSONObject first = json(client, "action=LoginFB&channel=PCTV&fbToken=fb9001");
		assertEquals("OK", first.getString("resultCode"));
		assertEquals("fb9001@mail.test", first.getString("resultObj"));
		// AVS_PCTV is the session cookie. Its presence shows the sign-in created a session.
		assertTrue(client.cookies.containsKey("AVS_PCTV"));
		assertEquals("1", value("SELECT STATUS_ID FROM ACCOUNT_USER WHERE CRMACCOUNTID = 'fb9001@mail.test'"));
		assertEquals("Ann", value("SELECT NAME FROM CRM_ACCOUNT WHERE CRMACCOUNTID = 'fb9001@mail.test'"));
		assertEquals(1, mailsTo("fb9001@mail.test").size());
		assertEquals("Welcome", mailsTo("fb9001@mail.test").get(0).getSubject());

		// A new client without cookies signs in again. The row count and mail count below must not
		// grow, which shows an existing account is reused and not mailed twice.
		JSONObject again = json(new AvsServer.Client(), "action=LoginFB&channel=PCTV&fbToken=fb9001");
		assertEquals("OK", again.getString("resultCode"));
		assertEquals("1", value("SELECT COUNT(*) FROM ACCOUNT_USER WHERE CRMACCOUNTID = 'fb9001@mail.test'"));
		assertEquals(1, mailsTo("fb9001@mail.test").size());
	}

	@Test
	public void joinMailsATokenThatActivatesTheAccount() throws Exception {
		String email = "join9101@mail.test.net";
		// Links the host of the AVSSite header sent at 437 to retailer 1. Without such a row, the
		// refusals test shows the mailed link signs nobody in.
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (1, 'join9101.mail.test')");
		AvsServer.Client client = new AvsServer.Client();
		assertEquals("OK", json(client, "action=JoinAction&channel=PCTV&email=" + email + "&password=secret9101").getString("resultCode"));
		assertEquals("3", value("SELECT STATUS_ID FROM ACCOUNT_USER WHERE CRMACCOUNTID = ?", email));
		assertEquals(MD5Utils.getHashPassword("secret9101"), password(email));
		String text = (String) mailsTo(email).get(0).getContent();
		String link = group("(http://\\S+)", text);
		assertEquals("http://127.0.0.1:8080/?action=JoinAction&channel=PCTV&email=" + email + "&token=", link.substring(0, link.indexOf("token=") + 6));

		JSONObject confirmed = json(client, link.substring(link.indexOf('?') + 1), "AVSSite", "http://join9101.mail.test/");
		assertEquals("OK", confirmed.getString("resultCode"));
		assertEquals(email, confirmed.getString("resultObj"));
		assertEquals("1", value("SELECT STATUS_ID FROM ACCOUNT_USER WHERE CRMACCOUNTID = ?", email));
		assertTrue(client.cookies.containsKey("AVS_PCTV"));
		// Index 1: the activation mail follows the token mail at index 0.
		assertEquals("Your account " + email + " is active.", mailsTo(email).get(1).getContent());
	}

	@Test
	public void joinLinkOfAnAddressWithAPlusActivatesTheAccount() throws Exception {
		String email = "join+9105@mail.test.net";
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (1, 'join9105.mail.test')");
		AvsServer.Client client = new AvsServer.Client();
		// %2B decodes to '+'; a raw '+' in a query would decode to a space. Mails are then looked
		// up by the plain address.
		assertEquals("OK", json(client, "action=JoinAction&channel=PCTV&email=join%2B9105@mail.test.net&password=secret9105").getString("resultCode"));
		String link = group("(http://\\S+)", (String) mailsTo(email).get(0).getContent());

		// The link is sent exactly as mailed. Success shows the address inside it reaches the
		// server with its plus intact.
		JSONObject confirmed = json(client, link.substring(link.indexOf('?') + 1), "AVSSite", "http://join9105.mail.test/");
		assertEquals("OK", confirmed.getString("resultCode"));
		assertEquals("1", value("SELECT STATUS_ID FROM ACCOUNT_USER WHERE CRMACCOUNTID = ?", email));
	}

	@Test
	public void changePasswordAndResetItByTheMailedLink() throws Exception {
		String email = "pwd9201@mail.test";
		StandIns.start().facebook().assign("fb9201", email, "Pat", "Pwd", null, null);
		AvsServer.Client client = new AvsServer.Client();
		assertEquals("OK", json(client, "action=LoginFB&channel=PCTV&fbToken=fb9201").getString("resultCode"));
		// Gives the Facebook account a password the test knows, so ChangePassword can be checked
		// against an old value.
		AvsServer.sql("UPDATE ACCOUNT_ATTRIBUTE SET ATTRIBUTE_VALUE = ? WHERE ATTRIBUTE_DETAIL_ID = 41 AND USER_ID ="
				+ " (SELECT USERNAME FROM ACCOUNT_USER WHERE CRMACCOUNTID = ?)", MD5Utils.getHashPassword("old9201"), email);

		assertEquals("OK", json(client, "action=ChangePassword&channel=PCTV&oldPassword=old9201&newPassword=new9201").getString("resultCode"));
		assertEquals(MD5Utils.getHashPassword("new9201"), password(email));
		// Mail 0 is the welcome mail of the sign-in. This is mail 1, the reset link is 2 and the
		// new password is 3.
		assertEquals("Your password has changed", mailsTo(email).get(1).getSubject());

		AvsServer.Client other = new AvsServer.Client();
		// A client without a session asks for a reset by address. The stored hash stays unchanged
		// (473) until the mailed link is opened.
		assertEquals("OK", json(other, "action=ChangePassword&channel=PCTV&resetFlag=Y&email=" + email).getString("resultCode"));
		assertEquals(MD5Utils.getHashPassword("new9201"), password(email));
		String link = group("(http://\\S+)", (String) mailsTo(email).get(2).getContent());
		assertTrue(link, link.startsWith("http://127.0.0.1:8080/?action=ChangePassword&channel=PCTV&email=" + email + "&token="));

		// Opening the link produces a new password and mails it. Its hash must then be the stored
		// value.
		assertEquals("OK", json(other, link.substring(link.indexOf('?') + 1)).getString("resultCode"));
		String newPassword = group("Your new password is: (\\S+)", (String) mailsTo(email).get(3).getContent());
		assertEquals(MD5Utils.getHashPassword(newPassword), password(email));
	}

	@Test
	public void changePasswordChangesOnlyTheSignedInAccount() throws Exception {
		StandIns.start().facebook().assign("fb9401", "pwd9401@mail.test", null, null, null, null);
		StandIns.start().facebook().assign("fb9402", "pwd9402@mail.test", null, null, null, null);
		AvsServer.Client client = new AvsServer.Client();
		// A throwaway client signs the second account in, only so that its account exists.
		json(new AvsServer.Client(), "action=LoginFB&channel=PCTV&fbToken=fb9402");
		assertEquals("OK", json(client, "action=LoginFB&channel=PCTV&fbToken=fb9401").getString("resultCode"));
		AvsServer.sql("UPDATE ACCOUNT_ATTRIBUTE SET ATTRIBUTE_VALUE = ? WHERE ATTRIBUTE_DETAIL_ID = 41 AND USER_ID ="
				+ " (SELECT USERNAME FROM ACCOUNT_USER WHERE CRMACCOUNTID = ?)", MD5Utils.getHashPassword("old9401"), "pwd9401@mail.test");
		String other = password("pwd9402@mail.test");

		// With no session, the email parameter and a guessed old password are refused. The other
		// account's hash stays as it was.
		assertEquals("KO", json(new AvsServer.Client(), "action=ChangePassword&channel=PCTV&email=pwd9402@mail.test&oldPassword=guess&newPassword=n9402").getString("resultCode"));
		assertEquals(other, password("pwd9402@mail.test"));
		// The signed-in client names the other account's address, yet only its own password
		// changes (496–497).
		assertEquals("OK", json(client, "action=ChangePassword&channel=PCTV&email=pwd9402@mail.test&oldPassword=old9401&newPassword=n9401").getString("resultCode"));
		assertEquals(MD5Utils.getHashPassword("n9401"), password("pwd9401@mail.test"));
		assertEquals(other, password("pwd9402@mail.test"));
	}

	@Test
	public void refusals() throws Exception {
		assertEquals("KO", json(new AvsServer.Client(), "action=LoginFB&channel=PCTV&fbToken=expired9301").getString("resultCode"));

		String email = "used9302@mail.test.net";
		// Creates an active account with this address directly, so JoinAction finds the address
		// already in use.
		AvsServer.sql("INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, EMAIL) VALUES (?, 9302, ?)", email, email);
		AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (9302, ?, 1)", email);
		JSONObject used = json(new AvsServer.Client(), "action=JoinAction&channel=PCTV&email=" + email + "&password=p9302");
		assertEquals("KO", used.getString("resultCode"));
		assertEquals("Email already used", used.getString("message"));
		// A refused join sends no mail.
		assertEquals(0, mailsTo(email).size());

		StandIns.start().facebook().assign("fb9303", "pwd9303@mail.test", null, null, null, null);
		AvsServer.Client client = new AvsServer.Client();
		json(client, "action=LoginFB&channel=PCTV&fbToken=fb9303");
		String before = password("pwd9303@mail.test");
		JSONObject wrong = json(client, "action=ChangePassword&channel=PCTV&oldPassword=wrong&newPassword=n9303");
		assertEquals("Incorrect old password", wrong.getString("message"));
		assertEquals(before, password("pwd9303@mail.test"));

		// the mailed link opened without the site of the account's retailer signs nobody in
		email = "join9304@mail.test.net";
		json(new AvsServer.Client(), "action=JoinAction&channel=PCTV&email=" + email + "&password=p9304");
		String link = group("(http://\\S+)", (String) mailsTo(email).get(0).getContent());
		JSONObject refused = json(new AvsServer.Client(), link.substring(link.indexOf('?') + 1));
		// Error code and message are joined so that one assertion checks both.
		assertEquals("ACN_3036 Incorrect user password", refused.getString("errorDescription") + " " + refused.getString("message"));
	}
}
