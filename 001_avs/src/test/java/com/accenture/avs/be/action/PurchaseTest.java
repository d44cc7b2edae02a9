/*
 * Runs the purchase, payment, history and ticket actions of a running AvsServer over HTTP and
 * checks both the JSON answers and the rows they leave in the database. start() writes the shared
 * catalogue once, some rows into both tenant databases. Each test creates its own User, which
 * inserts its account rows into its tenant's database and logs in, so tests never share a buyer.
 * Requests go through User.call and rows are read back through User.count. Payments depend on the
 * PayPal and TOP helpers reached through StandIns, which refuse by default; any test that switches
 * them to paid or verified switches them back in a finally block.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.PayPalStandIn;
import com.accenture.avs.stubs.StandIns;
import com.accenture.avs.stubs.TopStandIn;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;

import javax.mail.internet.MimeMessage;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commerce jobs over HTTP: ContentPurchase (PIN; tenant kpn rents through TOP), ContentPurchasePGW
 * and ProductPurchase (invoice, PayPal INIT/GETDETAIL/CONFIRM), IPNListener, GetPurchaseHistory,
 * GetRentedMovies, SendTicketAction. The billing stand-ins answer unpaid unless a test switches them.
 * Ids 700000-749999: retailer 700000, technical package 700001 holding content 700010 (EXT700010,
 * price 350) and 700011 (two extensions, tenantDefault only), programme 700021 on channel 700020 (PPV
 * 700021, external id 700022), solution offers 700030 (one-off 5.00) and 700031 (9.99 every 30 days)
 * selling the package, 700033 with its child 700032 selling it as a bundle at -50%, users 7001xx (kpn 7002xx),
 * purchase rows 7003xx.
 */
public class PurchaseTest {

	private static final String SITE = "http://tv.purchase.test/";
	/**
	 * Return and cancel URLs, appended to every PayPal INIT query.
	 */
	private static final String URLS = "&returnURL=http://r/&cancelURL=http://c/";

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		// Content 700010 and package 700001 go into both databases because the second tenant's
		// test rents 700010 from its own database.
		for (String db : new String[] { AvsServer.DB_URL, AvsServer.KPN_DB_URL }) {
			AvsServer.sqlOn(db, "INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (700000, 'tv.purchase.test')");
			AvsServer.sqlOn(db, "INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (700001, 'Films', 'TVOD', 'Y')");
			// The contract window runs from ten days before to ten days after the insert, so the
			// film is purchasable throughout the run.
			AvsServer.sqlOn(db, "INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CONTRACT_START, CONTRACT_END, SHORT_DESCRIPTION)"
					+ " VALUES (700010, 'Buy me', 'VOD', 'MOVIE', SYSDATE - 10, SYSDATE + 10, 'a film')");
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (700010, 'PCTV', 'Y')");
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_EXTENSION (EXTERNAL_ID, CONTENT_ID, PRICE) VALUES ('EXT700010', 700010, 350)");
			AvsServer.sqlOn(db, "INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES ('EXT700010', 700001)");
		}
		// content 700011 has two extensions in the package, and the purchase takes one of them
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTRACT_START, CONTRACT_END) VALUES (700011, 'Two cuts', 'VOD', SYSDATE - 10, SYSDATE + 10)");
		AvsServer.sql("INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (700011, 'PCTV', 'Y')");
		// Two extensions of the same content with prices 400 and 250, both in package 700001.
		AvsServer.sql("INSERT INTO CONTENT_EXTENSION (EXTERNAL_ID, CONTENT_ID, PRICE) VALUES ('EXT700011A', 700011, 400), ('EXT700011B', 700011, 250)");
		AvsServer.sql("INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES ('EXT700011A', 700001), ('EXT700011B', 700001)");
		AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE) VALUES (700020, 'Buy TV', 'LIVE')");
		// The programme starts a day after the insert, so it can still be bought as PPV.
		AvsServer.sql("INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME) VALUES (700021, 700020, 'Final', SYSDATE + 1, SYSDATE + 2)");
		// The PPV price 300 is what the invoice test expects in ACCOUNT_PPV.PRICE and, as '300.0',
		// in TRANSACTION_PRICE.
		AvsServer.sql("INSERT INTO LIVE_PPV (PPV_ID, LIVE_CONTENT_ID, EXTERNAL_ID, PACKAGE_ID, PRICE) VALUES ('700021', 700021, '700022', 700001, 300)");
		// products: 700030 one-off 5.00, 700031 recurring 9.99 every 30 days, both selling package 700001
		AvsServer.sql("INSERT INTO SDP_OFFER_VIEW (OFFER_ID, EXTERNAL_ID, OFFER_NAME, STATUS_ID) VALUES (700040, 'PKG_700001', 'Films', 1)");
		AvsServer.sql("INSERT INTO SDP_SOLUTION_OFFER_VIEW (SOLUTION_OFFER_ID, SOLUTION_OFFER_NAME, STATUS_ID) VALUES (700030, 'Films once', 1), (700031, 'Films monthly', 1)");
		AvsServer.sql("INSERT INTO REF_CURRENCY_TYPE_VIEW VALUES (700090, 'EUR')");
		AvsServer.sql("INSERT INTO REF_FREQUENCY_TYPE_VIEW VALUES (700080, 'MONTHLY', 30)");
		AvsServer.sql("INSERT INTO REF_PRICE_CATALOG_VIEW VALUES (700070, 5.00), (700071, 0), (700072, 9.99)");
		// Price row 700060 pairs 0 with 5.00 and has no frequency. Price row 700061 pairs 9.99
		// with 0 and points to the 30-day MONTHLY frequency 700080.
		AvsServer.sql("INSERT INTO SDP_PACKAGE_PRICE_VIEW VALUES (700060, 700071, 700070, 700090, NULL), (700061, 700072, 700071, 700090, 700080)");
		// Both offers sell package 700001 through offer 700040, whose external id PKG_700001
		// matches these package rows.
		AvsServer.sql("INSERT INTO SDP_PACKAGE_VIEW (PACKAGE_ID, SOLUTION_OFFER_ID, OFFER_ID, PACKAGE_PRICE_ID, EXTERNAL_ID, IS_MANDATORY, STATUS_ID)"
				+ " VALUES (700050, 700030, 700040, 700060, 'PKG_700001', 'Y', 1), (700051, 700031, 700040, 700061, 'PKG_700001', 'Y', 1)");
		AvsServer.sql("INSERT INTO REF_PARTY_GROUP_VIEW VALUES (700095, 'Buyers', 'test buyers')");
		// Only members of group 700095 are linked to these offers, and every User is added to that
		// group.
		AvsServer.sql("INSERT INTO LNK_SOLUTION_OFFER_PARTY_GROUP VALUES (700030, 700095), (700031, 700095)");
		// the package bought as a bundle: 5.00 at -50% in the child offer 700032 of 700033, sold to the buyers
		AvsServer.sql("INSERT INTO SDP_SOLUTION_OFFER_VIEW (SOLUTION_OFFER_ID, PARENT_SOLUTION_OFFER_ID, SOLUTION_OFFER_NAME, STATUS_ID) VALUES (700033, NULL, 'Films bundle', 1), (700032, 700033, 'Films bundle promo', 1)");
		// The bundle's package row reuses price row 700060 (5.00).
		AvsServer.sql("INSERT INTO SDP_PACKAGE_VIEW (PACKAGE_ID, SOLUTION_OFFER_ID, OFFER_ID, PACKAGE_PRICE_ID, EXTERNAL_ID, IS_MANDATORY, STATUS_ID) VALUES (700052, 700032, 700040, 700060, 'PKG_700001', 'Y', 1)");
		// The 50% one-off discount on 5.00 gives the 2.5 that the BUNDLE case of the PayPal
		// pricing test expects.
		AvsServer.sql("INSERT INTO SDP_DISCOUNT_VIEW (DISCOUNT_ID, SOLUTION_OFFER_ID, PACKAGE_ID, DISCOUNT_PERC_NRC) VALUES (700053, 700032, 700052, 50)");
		AvsServer.sql("INSERT INTO LNK_SOLUTION_OFFER_PARTY_GROUP VALUES (700032, 700095)");
	}

	/** A signed-in user (CRM account buy<id>, PIN 1234) of the tenant, in the buyers' party group. */
	private static class User {
		/**
		 * The id is used both as the username and, inside count(), as the first query parameter.
		 */
		final long id;
		final String tenant;
		/**
		 * Each User has its own client, so every login session stays with its own user.
		 */
		final AvsServer.Client client = new AvsServer.Client();

		/**
		 * The constructor writes all rows before logging in and asserts the login is OK, so every
		 * User object is already signed in. With holdsFilms, the user also holds package 700001.
		 */
		User(String tenant, long id, boolean holdsFilms) throws Exception {
			this.id = id;
			this.tenant = tenant;
			String attribute = "INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
					+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?";
			AvsServer.sqlOn(db(), "INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "buy" + id);
			AvsServer.sqlOn(db(), "INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME, EMAIL) VALUES (?, ?, 'Bo', 'Buyer', ?)", "buy" + id, id, "buy" + id + "@example.com");
			// Attribute rows get ids id*10+1 to id*10+3. The PIN row is id*10+3, the id the no-PIN
			// case deletes.
			AvsServer.sqlOn(db(), attribute, id * 10 + 1, id, MD5Utils.getHashPassword("pw"), "PASSWORD");
			AvsServer.sqlOn(db(), attribute, id * 10 + 2, id, "700000", "RETAILER_ID");
			AvsServer.sqlOn(db(), attribute, id * 10 + 3, id, MD5Utils.getHashPassword("1234"), "securitypin");
			AvsServer.sqlOn(db(), "INSERT INTO LNK_PARTY_PARTY_GROUP_VIEW VALUES (?, 700095)", id);
			if (holdsFilms) {
				AvsServer.sqlOn(db(), "INSERT INTO ACCOUNT_TECHNICAL_PKG (USER_ID, TECH_PACKAGE_ID, CRM_ACCOUNT_ID) VALUES (?, 700001, ?)", id, "buy" + id);
			}
			assertEquals("OK", call("action=AVSLogin&channel=PCTV&username=buy" + id + "&password=pw").getString("resultCode"));
		}

		String db() {
			// Only that one tenant string routes to the second database; every other tenant uses
			// DB_URL.
			return "kpn".equals(tenant) ? AvsServer.KPN_DB_URL : AvsServer.DB_URL;
		}

		JSONObject call(String query) throws Exception {
			return JSONObject.fromObject(client.get(query, "tenantId", tenant, "AVSSite", SITE, "ClientIP", "10.70." + (id / 100 % 10) + "." + (id % 100)));
		}

		/** The count of the query, whose first parameter is the user's id and the next ones the given values. */
		int count(String sql, Object... parameters) throws Exception {
			// Opens its own connection for each count and closes it in finally, even when the
			// query fails.
			Connection connection = DriverManager.getConnection(db(), "sa", "");
			try {
				PreparedStatement prepared = connection.prepareStatement(sql);
				// Parameter 1 is always the user id, so every query passed here must have its
				// USER_ID placeholder first.
				prepared.setLong(1, id);
				for (int i = 0; i < parameters.length; i++) {
					prepared.setObject(i + 2, parameters[i]);
				}
				ResultSet rows = prepared.executeQuery();
				// A COUNT(*) query always yields one row, so the result of next() is not checked.
				rows.next();
				return rows.getInt(1);
			} finally {
				connection.close();
			}
		}
	}

	private static PayPalStandIn paypal() throws Exception {
		return StandIns.start().paypal();
	}

	@Test
	public void contentPurchaseChecksThePinAndRefusesWhatIsAlreadyBought() throws Exception {
		User user = new User("tenantDefault", 700101, true);
		String buy = "action=ContentPurchase&channel=PCTV&contentId=700011&rememberPin=N&PURCHASE_CC=N&securityPIN=";
		// A wrong PIN is refused with KO_PIN, and the next assertion checks that no right was
		// saved.
		assertEquals("KO_PIN", user.call(buy + "9999").getString("resultCode"));
		assertEquals(0, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ?"));
		assertEquals("OK", user.call(buy + "1234").getString("resultCode"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ? AND CONTENT_ID = 700011"));
		// Buying the same content again is refused with ACN_3150.
		assertEquals("ACN_3150", user.call(buy + "1234").getString("errorDescription"));
		// a user without a stored PIN buys nothing, and the answer is not OK
		User noPin = new User("tenantDefault", 700109, true);
		// Deletes the PIN attribute 7001093 from the default database only, which is where this
		// user lives.
		AvsServer.sql("DELETE FROM ACCOUNT_ATTRIBUTE WHERE USER_ATTRIBUTE_ID = ?", 700109 * 10 + 3);
		assertEquals("KO", noPin.call(buy + "1234").getString("resultCode"));
		assertEquals(0, noPin.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ?"));
	}

	@Test
	public void kpnRentsThroughTopOnlyWhenTheRentalIsPaid() throws Exception {
		User user = new User("kpn", 700201, true);
		String buy = "action=ContentPurchase&channel=PCTV&contentId=700010&rememberPin=N&PURCHASE_CC=N&securityPIN=1234";
		JSONObject refused = user.call(buy);
		// The TOP helper starts in the unpaid state, so the rental is refused with its not-paid
		// error, and no right or rented movie exists yet.
		assertEquals("KO", refused.getString("resultCode"));
		assertEquals(TopStandIn.ERROR_NOT_PAID, refused.getString("errorDescription"));
		assertEquals(0, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ?"));
		assertEquals(0, user.call("action=GetRentedMovies&channel=PCTV").getInt("totalResult"));
		// Switched back in finally so later rentals see the unpaid default again.
		StandIns.start().top().setRentingPaid(true);
		try {
			assertEquals("OK", user.call(buy).getString("resultCode"));
			assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ? AND CONTENT_ID = 700010"));
			JSONObject rented = user.call("action=GetRentedMovies&channel=PCTV");
			assertEquals(700010, rented.getJSONObject("resultObj").getJSONArray("contentList").getJSONObject(0).getLong("contentId"));
			assertEquals("ACN_3150", user.call(buy).getString("errorDescription"));
		} finally {
			StandIns.start().top().setRentingPaid(false);
		}
	}

	@Test
	public void contentPurchasePgwByInvoiceSavesTheRightAndTheTransaction() throws Exception {
		User user = new User("tenantDefault", 700102, false);
		String tvod = "action=ContentPurchasePGW&channel=PCTV&contentType=TVOD&contentId=700010&paymentType=INVOICE&securityPIN=";
		assertEquals("KO_PIN", user.call(tvod + "9999").getString("resultCode"));
		assertEquals(0, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ?"));
		assertEquals("OK", user.call(tvod + "1234").getString("resultCode"));
		// The invoice purchase is expected to be saved with status 12 and payment type 5. The
		// refused PIN attempt before it saved no transaction.
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND ITEM_ID = '700010' AND STATUS_ID = 12 AND PAYMENT_TYPE_ID = 5"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ? AND CONTENT_ID = 700010 AND END_DATE > SYSDATE"));
		// already bought: answered OK with the "already viewing" message, nothing more is saved
		assertTrue(user.call(tvod + "1234").getString("errorDescription").startsWith("ACN_3076"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ?"));
		String ppv = "action=ContentPurchasePGW&channel=PCTV&contentType=PPV&contentId=700021&paymentType=INVOICE&securityPIN=1234";
		assertEquals("OK", user.call(ppv).getString("resultCode"));
		// the programme costs its PPV price as stored
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_PPV WHERE USER_ID = ? AND LIVE_CONTENT_ID = 700021 AND PRICE = 300"));
		// TRANSACTION_PRICE is compared as the text '300.0'.
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND TRANSACTION_PRICE = '300.0'"));
	}

	@Test
	public void contentPurchasePgwPaysThroughPayPalOnlyWhenPaid() throws Exception {
		User user = new User("tenantDefault", 700103, false);
		String pgw = "action=ContentPurchasePGW&channel=PCTV&contentType=TVOD&contentId=700010&paymentType=PGW&actionType=";
		// INIT answers a PayPal token, and the checkout kept under that token is expected to list
		// 700010 as its item number.
		String token = user.call(pgw + "INIT&contentTitle=Buy+me" + URLS).getJSONObject("resultObj").getString("token");
		assertEquals("700010", paypal().checkout(token).getPaymentDetails().get(0).getItems().get(0).getNumber());
		JSONObject details = user.call(pgw + "GETDETAIL&token=" + token).getJSONObject("resultObj");
		assertEquals("700010", details.getString("contentId"));
		assertEquals("Buy me", details.getString("contentTitle"));
		// Confirming while unpaid returns PayPal's not-paid error and leaves the transaction at
		// status 2 with no right saved.
		JSONObject refused = user.call(pgw + "CONFIRM&token=" + token);
		assertEquals("KO", refused.getString("resultCode"));
		assertEquals(PayPalStandIn.ERROR_NOT_PAID, refused.getString("errorDescription"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND STATUS_ID = 2"));
		assertEquals(0, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ?"));

		// A fresh INIT gives a new token for the paid attempt; the refused transaction keeps
		// status 2.
		token = user.call(pgw + "INIT&contentTitle=Buy+me" + URLS).getJSONObject("resultObj").getString("token");
		paypal().setPaid(true);
		try {
			assertEquals("OK", user.call(pgw + "CONFIRM&token=" + token).getString("resultCode"));
		} finally {
			paypal().setPaid(false);
		}
		assertNotNull(paypal().checkout(token).getPaymentTransactionId());
		// Exactly one status-12 row with a transaction id is expected.
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND STATUS_ID = 12 AND TRANSACTION_ID IS NOT NULL"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = ? AND CONTENT_ID = 700010"));
		// the right is held: a second confirmation is answered as "already viewing" and charges nothing
		assertTrue(user.call(pgw + "CONFIRM&token=" + token).getString("errorDescription").startsWith("ACN_3076"));
	}

	@Test
	public void contentPurchasePgwRecordsAndAsksPayPalForThePriceOfThePaymentGatewayService() throws Exception {
		User user = new User("tenantDefault", 700108, false);
		String init = "action=ContentPurchasePGW&channel=PCTV&paymentType=PGW&actionType=INIT&contentTitle=Item" + URLS + "&contentType=";
		// PaymentGatewayService prices the film 350 / PRICE_SCALE_FACTOR and the package 5.00 at -50%;
		// the film bought through its package (parentItemId) costs the package
		String[][] items = { { "TVOD&contentId=700010", "3.5" }, { "BUNDLE&contentId=700001", "2.5" },
				{ "TVOD&contentId=700010&parentItemId=700001", "2.5" } };
		// Each assertion message carries the item query, so a failure names the case.
		for (String[] item : items) {
			String token = user.call(init + item[0]).getJSONObject("resultObj").getString("token");
			assertEquals(item[0], item[1], paypal().checkout(token).getPaymentDetails().get(0).getOrderTotal().getValue());
			// The transaction row for the token must store the same price text that was sent to
			// PayPal.
			assertEquals(item[0], 1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND TOKEN = ? AND TRANSACTION_PRICE = ?", token, item[1]));
		}
	}

	@Test
	public void productPurchaseByInvoiceGivesThePackageOnce() throws Exception {
		User user = new User("tenantDefault", 700104, false);
		String buy = "action=ProductPurchase&channel=PCTV&contentType=SVOD&contentTitle=Films&contentId=700030&paymentType=INVOICE&securityPIN=";
		assertEquals("KO_PIN", user.call(buy + "9999").getString("resultCode"));
		JSONObject bought = user.call(buy + "1234");
		assertEquals("OK", bought.getString("resultCode"));
		// The one-off 5.00 of offer 700030 is compared with a tolerance of 0.001.
		assertEquals(5.0, bought.getJSONObject("resultObj").getDouble("price"), 0.001);
		// Two transaction rows are expected: one for offer 700030 with no parent, and one for
		// package 700001 whose parent is 700030.
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND ITEM_ID = '700030' AND PARENT_ITEM_ID IS NULL"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND ITEM_ID = '700001' AND PARENT_ITEM_ID = 700030"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_TECHNICAL_PKG WHERE USER_ID = ? AND TECH_PACKAGE_ID = 700001"));
		assertEquals("ACN_3150", user.call(buy + "1234").getString("errorDescription"));
	}

	@Test
	public void recurringProductThroughPayPalAndItsIpnRenewal() throws Exception {
		User user = new User("tenantDefault", 700105, false);
		String pgw = "action=ProductPurchase&channel=PCTV&contentType=SVOD&contentTitle=Films&contentId=700031&paymentType=PGW&actionType=";
		String token = user.call(pgw + "INIT" + URLS).getJSONObject("resultObj").getString("token");
		// The recurring offer makes INIT ask PayPal for RecurringPayments billing.
		assertEquals("RecurringPayments", paypal().checkout(token).getBillingType());
		assertEquals(token, user.call(pgw + "GETDETAIL&token=" + token).getJSONObject("resultObj").getString("token"));
		// While PayPal is unpaid, CONFIRM fails, leaving the offer row at status 2 and granting no
		// package.
		assertEquals("KO", user.call(pgw + "CONFIRM&token=" + token).getString("resultCode"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND PARENT_ITEM_ID IS NULL AND STATUS_ID = 2"));
		assertEquals(0, user.count("SELECT COUNT(*) FROM ACCOUNT_TECHNICAL_PKG WHERE USER_ID = ?"));

		token = user.call(pgw + "INIT" + URLS).getJSONObject("resultObj").getString("token");
		paypal().setPaid(true);
		try {
			assertEquals("OK", user.call(pgw + "CONFIRM&token=" + token).getString("resultCode"));
		} finally {
			paypal().setPaid(false);
		}
		String profile = paypal().checkout(token).getProfileId();
		// The billing frequency "30" matches the 30 days of the MONTHLY frequency.
		assertEquals("30", paypal().checkout(token).getBillingFrequency());
		// Both status-12 transaction rows carry the PayPal recurring profile id.
		assertEquals(2, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND STATUS_ID = 12 AND RECURRING_PROFILE_ID = ?", profile));
		// SYSDATE + 29 means the package runs for about the 30 days of one period.
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_TECHNICAL_PKG WHERE USER_ID = ? AND VALIDITY_PERIOD > SYSDATE + 29"));

		// a recurring payment notified by PayPal renews the period only once PayPal verifies the message
		String ipn = "action=IPNListener&channel=PCTV&txn_type=recurring_payment&txn_id=TX700105&profile_status=Active&recurring_payment_id=" + profile;
		// The IPN is sent without a session. It is refused while the PayPal helper does not verify
		// IPN messages.
		assertEquals("KO", JSONObject.fromObject(AvsServer.get(ipn)).getString("resultCode"));
		paypal().setIpnVerified(true);
		try {
			assertEquals("OK", JSONObject.fromObject(AvsServer.get(ipn)).getString("resultCode"));
		} finally {
			paypal().setIpnVerified(false);
		}
		// After the renewal the end dates pass SYSDATE + 59, one more 30-day period on top of the
		// first.
		assertEquals(2, user.count("SELECT COUNT(*) FROM PURCHASE_TRANSACTION WHERE USER_ID = ? AND IPN_TNX_ID = 'TX700105' AND END_DATE > SYSDATE + 59"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_TECHNICAL_PKG WHERE USER_ID = ? AND VALIDITY_PERIOD > SYSDATE + 59"));
	}

	@Test
	public void purchaseHistoryKeepsTheAskedPeriod() throws Exception {
		User user = new User("tenantDefault", 700106, false);
		String row = "INSERT INTO PURCHASE_TRANSACTION (SEQUENCE_ID, ITEM_ID, ITEM_TYPE, USER_ID, STATUS_ID, CURRENCY, TRANSACTION_PRICE, START_DATE, END_DATE, CREATION_DATE)"
				+ " VALUES (?, ?, ?, 700106, 12, 'EUR', '3.5', ?, ?, ?)";
		long day = 86400000L;
		long now = System.currentTimeMillis();
		// This row is an item of type 1 bought 90 days ago that ended 88 days ago.
		AvsServer.sql(row, 700301, "700010", 1, new Timestamp(now - 90 * day), new Timestamp(now - 88 * day), new Timestamp(now - 90 * day));
		// This row is offer 700031 (type 4) bought a day ago, with no end date.
		AvsServer.sql(row, 700302, "700031", 4, new Timestamp(now - day), null, new Timestamp(now - day));
		JSONArray all = user.call("action=GetPurchaseHistory&channel=PCTV").getJSONObject("resultObj").getJSONArray("userPurchasesTransactions");
		assertEquals(2, all.size());
		// The newest purchase comes first in the answer, and names are resolved from the
		// catalogue.
		assertEquals("Films monthly", all.getJSONObject(0).getString("itemName"));
		assertEquals("Buy me", all.getJSONObject(1).getString("itemName"));
		// monthPeriod=1 keeps only the purchase from a day ago, dropping the one from 90 days ago.
		JSONArray lastMonth = user.call("action=GetPurchaseHistory&channel=PCTV&monthPeriod=1").getJSONObject("resultObj").getJSONArray("userPurchasesTransactions");
		assertEquals(1, lastMonth.size());
		assertEquals(700031, lastMonth.getJSONObject(0).getLong("itemId"));
	}

	@Test
	public void sendTicketStoresTheTicketAndMailsCustomerCare() throws Exception {
		User user = new User("tenantDefault", 700107, false);
		String purchase = "INSERT INTO PURCHASE_TRANSACTION (SEQUENCE_ID, ITEM_ID, ITEM_TYPE, USER_ID, STATUS_ID, TRANSACTION_ID, START_DATE, END_DATE)"
				+ " VALUES (?, ?, 4, 700107, 12, ?, SYSDATE - 5, SYSDATE + 5)";
		AvsServer.sql(purchase, 700303, "700030", "TX700107");
		AvsServer.sql(purchase, 700304, "700031", "TX700108");
		// Counts the mails already received, so the index of the new mail is known even when
		// earlier tests sent mail.
		int mails = StandIns.start().smtp().getReceivedMessages().length;
		assertEquals("OK", user.call("action=SendTicketAction&channel=PCTV&type=billing&textMessage=Charged+twice").getString("resultCode"));
		// The ticket row must hold the user's CRM name and email, the claim type, the message,
		// both active subscriptions, and a transaction id.
		assertEquals(1, user.count("SELECT COUNT(*) FROM USER_TICKET WHERE USER_ID = ? AND NAME = 'Bo Buyer' AND EMAIL = ? AND CLAIM_TYPE = 'billing'"
				+ " AND MESSAGE = 'Charged twice' AND SUBSCRIPTION_DETAILS LIKE '%Films once%' AND SUBSCRIPTION_DETAILS LIKE '%Films monthly%'"
				+ " AND ADDITIONAL_INFO LIKE '%TX700107%'", "buy700107@example.com"));
		// The new mail sits at the index counted before the call.
		MimeMessage mail = StandIns.start().smtp().getReceivedMessages()[mails];
		assertEquals("customercare@localhost", mail.getAllRecipients()[0].toString());
		assertTrue(mail.getSubject(), mail.getSubject().matches("Ticket \\d+ - billing"));
		assertTrue(((String) mail.getContent()).contains("Message: Charged twice"));
		// an anonymous caller must give a name and an address
		assertEquals("KO", JSONObject.fromObject(AvsServer.get("action=SendTicketAction&channel=PCTV&type=billing&textMessage=Hi")).getString("resultCode"));
	}
}
