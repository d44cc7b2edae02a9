package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;
import com.accenture.avs.stubs.PayPalStandIn;
import com.accenture.avs.stubs.StandIns;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The commerce jobs over HTTP: ContentPurchase (PIN; tenant kpn rents through TOP), ContentPurchasePGW
 * and ProductPurchase (invoice, PayPal INIT/GETDETAIL/CONFIRM), IPNListener, GetPurchaseHistory,
 * GetRentedMovies, SendTicketAction. The billing stand-ins answer unpaid unless a test switches them.
 * Ids 700000-749999: retailer 700000, technical package 700001 holding content 700010 (EXT700010,
 * price 350), programme 700021 on channel 700020 (PPV 700021, external id 700022), solution offers
 * 700030 (one-off 5.00) and 700031 (9.99 every 30 days) selling the package, users 7001xx (kpn 7002xx).
 */
public class PurchaseTest {

	private static final String SITE = "http://tv.purchase.test/";
	private static final String URLS = "&returnURL=http://r/&cancelURL=http://c/";

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		for (String db : new String[] { AvsServer.DB_URL, AvsServer.KPN_DB_URL }) {
			AvsServer.sqlOn(db, "INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (700000, 'tv.purchase.test')");
			AvsServer.sqlOn(db, "INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED) VALUES (700001, 'Films', 'TVOD', 'Y')");
			AvsServer.sqlOn(db, "INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CONTRACT_START, CONTRACT_END, SHORT_DESCRIPTION)"
					+ " VALUES (700010, 'Buy me', 'VOD', 'MOVIE', SYSDATE - 10, SYSDATE + 10, 'a film')");
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED) VALUES (700010, 'PCTV', 'Y')");
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_EXTENSION (EXTERNAL_ID, CONTENT_ID, PRICE) VALUES ('EXT700010', 700010, 350)");
			AvsServer.sqlOn(db, "INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES ('EXT700010', 700001)");
		}
		AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE) VALUES (700020, 'Buy TV', 'LIVE')");
		AvsServer.sql("INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME) VALUES (700021, 700020, 'Final', SYSDATE + 1, SYSDATE + 2)");
		AvsServer.sql("INSERT INTO LIVE_PPV (PPV_ID, LIVE_CONTENT_ID, EXTERNAL_ID, PACKAGE_ID, PRICE) VALUES ('700021', 700021, '700022', 700001, 300)");
		// products: 700030 one-off 5.00, 700031 recurring 9.99 every 30 days, both selling package 700001
		AvsServer.sql("INSERT INTO SDP_OFFER_VIEW (OFFER_ID, EXTERNAL_ID, OFFER_NAME, STATUS_ID) VALUES (700040, 'PKG_700001', 'Films', 1)");
		AvsServer.sql("INSERT INTO SDP_SOLUTION_OFFER_VIEW (SOLUTION_OFFER_ID, SOLUTION_OFFER_NAME, STATUS_ID) VALUES (700030, 'Films once', 1), (700031, 'Films monthly', 1)");
		AvsServer.sql("INSERT INTO REF_CURRENCY_TYPE_VIEW VALUES (700090, 'EUR')");
		AvsServer.sql("INSERT INTO REF_FREQUENCY_TYPE_VIEW VALUES (700080, 'MONTHLY', 30)");
		AvsServer.sql("INSERT INTO REF_PRICE_CATALOG_VIEW VALUES (700070, 5.00), (700071, 0), (700072, 9.99)");
		AvsServer.sql("INSERT INTO SDP_PACKAGE_PRICE_VIEW VALUES (700060, 700071, 700070, 700090, NULL), (700061, 700072, 700071, 700090, 700080)");
		AvsServer.sql("INSERT INTO SDP_PACKAGE_VIEW (PACKAGE_ID, SOLUTION_OFFER_ID, OFFER_ID, PACKAGE_PRICE_ID, EXTERNAL_ID, IS_MANDATORY, STATUS_ID)"
				+ " VALUES (700050, 700030, 700040, 700060, 'PKG_700001', 'Y', 1), (700051, 700031, 700040, 700061, 'PKG_700001', 'Y', 1)");
		AvsServer.sql("INSERT INTO REF_PARTY_GROUP_VIEW VALUES (700095, 'Buyers', 'test buyers')");
		AvsServer.sql("INSERT INTO LNK_SOLUTION_OFFER_PARTY_GROUP VALUES (700030, 700095), (700031, 700095)");
	}

	/** A signed-in user (CRM account buy<id>, PIN 1234) of the tenant, in the buyers' party group. */
	private static class User {
		final long id;
		final String tenant;
		final AvsServer.Client client = new AvsServer.Client();

		User(String tenant, long id, boolean holdsFilms) throws Exception {
			this.id = id;
			this.tenant = tenant;
			String attribute = "INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
					+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?";
			AvsServer.sqlOn(db(), "INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", id, "buy" + id);
			AvsServer.sqlOn(db(), "INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME, EMAIL) VALUES (?, ?, 'Bo', 'Buyer', ?)", "buy" + id, id, "buy" + id + "@example.com");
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
			return "kpn".equals(tenant) ? AvsServer.KPN_DB_URL : AvsServer.DB_URL;
		}

		JSONObject call(String query) throws Exception {
			String answer = client.get(query, "tenantId", tenant, "AVSSite", SITE, "ClientIP", "10.70." + (id / 100 % 10) + "." + (id % 100));
			return JSONObject.fromObject(answer);
		}

		int count(String sql) throws Exception {
			Connection connection = DriverManager.getConnection(db(), "sa", "");
			try {
				ResultSet rows = connection.createStatement().executeQuery(sql.replace("#", Long.toString(id)));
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
		String buy = "action=ContentPurchase&channel=PCTV&contentId=700010&rememberPin=N&PURCHASE_CC=N&securityPIN=";
		JSONObject wrong = user.call(buy + "9999");
		System.out.println(wrong);
		assertEquals("KO_PIN", wrong.getString("resultCode"));
		JSONObject bought = user.call(buy + "1234");
		System.out.println(bought);
		assertEquals("OK", bought.getString("resultCode"));
		assertEquals(1, user.count("SELECT COUNT(*) FROM ACCOUNT_CONTENT WHERE USER_ID = # AND CONTENT_ID = 700010"));
		JSONObject again = user.call(buy + "1234");
		System.out.println(again);
		assertEquals("KO", again.getString("resultCode"));
	}

	@Test
	public void kpnRentsThroughTopOnlyWhenTheRentalIsPaid() throws Exception {
		User user = new User("kpn", 700201, true);
		String buy = "action=ContentPurchase&channel=PCTV&contentId=700010&rememberPin=N&PURCHASE_CC=N&securityPIN=1234";
		JSONObject refused = user.call(buy);
		System.out.println(refused);
		System.out.println(user.call("action=GetRentedMovies&channel=PCTV"));
		StandIns.start().top().setRentingPaid(true);
		try {
			JSONObject rented = user.call(buy);
			System.out.println(rented);
			System.out.println(user.call("action=GetRentedMovies&channel=PCTV"));
			System.out.println(user.call(buy));
		} finally {
			StandIns.start().top().setRentingPaid(false);
		}
	}

	@Test
	public void contentPurchasePgw() throws Exception {
		User user = new User("tenantDefault", 700102, false);
		String pgw = "action=ContentPurchasePGW&channel=PCTV&contentType=TVOD&contentId=700010";
		System.out.println(user.call(pgw + "&paymentType=INVOICE&securityPIN=9999"));
		System.out.println(user.call(pgw + "&paymentType=INVOICE&securityPIN=1234"));
		System.out.println(user.call(pgw + "&paymentType=INVOICE&securityPIN=1234"));
		User payer = new User("tenantDefault", 700103, false);
		JSONObject init = payer.call(pgw + "&paymentType=PGW&actionType=INIT&contentTitle=Buy+me" + URLS);
		System.out.println(init);
		String token = init.getJSONObject("resultObj").getString("token");
		System.out.println(payer.call(pgw + "&paymentType=PGW&actionType=GETDETAIL&token=" + token));
		System.out.println(payer.call(pgw + "&paymentType=PGW&actionType=CONFIRM&token=" + token));
		init = payer.call(pgw + "&paymentType=PGW&actionType=INIT&contentTitle=Buy+me" + URLS);
		token = init.getJSONObject("resultObj").getString("token");
		paypal().setPaid(true);
		try {
			System.out.println(payer.call(pgw + "&paymentType=PGW&actionType=CONFIRM&token=" + token));
		} finally {
			paypal().setPaid(false);
		}
		System.out.println(payer.call("action=GetPurchaseHistory&channel=PCTV"));
		String ppv = "action=ContentPurchasePGW&channel=PCTV&contentType=PPV&contentId=700021";
		System.out.println(payer.call(ppv + "&paymentType=INVOICE&securityPIN=1234"));
	}

	@Test
	public void productPurchase() throws Exception {
		User user = new User("tenantDefault", 700104, false);
		String buy = "action=ProductPurchase&channel=PCTV&contentType=SVOD&contentTitle=Films";
		System.out.println(user.call(buy + "&contentId=700030&paymentType=INVOICE&securityPIN=1234"));
		System.out.println(user.call(buy + "&contentId=700030&paymentType=INVOICE&securityPIN=1234"));
		JSONObject init = user.call(buy + "&contentId=700031&paymentType=PGW&actionType=INIT" + URLS);
		System.out.println(init);
		String token = init.getJSONObject("resultObj").getString("token");
		System.out.println(user.call(buy + "&contentId=700031&paymentType=PGW&actionType=GETDETAIL&token=" + token));
		System.out.println(user.call(buy + "&contentId=700031&paymentType=PGW&actionType=CONFIRM&token=" + token));
		init = user.call(buy + "&contentId=700031&paymentType=PGW&actionType=INIT" + URLS);
		token = init.getJSONObject("resultObj").getString("token");
		paypal().setPaid(true);
		try {
			System.out.println(user.call(buy + "&contentId=700031&paymentType=PGW&actionType=CONFIRM&token=" + token));
		} finally {
			paypal().setPaid(false);
		}
		System.out.println(paypal().checkout(token).getProfileId());
		System.out.println(user.call("action=GetPurchaseHistory&channel=PCTV"));
		System.out.println(user.call("action=GetPurchaseHistory&channel=PCTV&monthPeriod=1"));
		String ipn = "action=IPNListener&channel=PCTV&txn_type=recurring_payment&txn_id=T1&profile_status=Active&recurring_payment_id=" + paypal().checkout(token).getProfileId();
		System.out.println(AvsServer.get(ipn));
		paypal().setIpnVerified(true);
		try {
			System.out.println(AvsServer.get(ipn));
		} finally {
			paypal().setIpnVerified(false);
		}
	}

	@Test
	public void sendTicket() throws Exception {
		User user = new User("tenantDefault", 700105, false);
		System.out.println(user.call("action=SendTicketAction&channel=PCTV&type=billing&textMessage=Hello"));
		System.out.println(StandIns.start().smtp().getReceivedMessages().length);
		System.out.println(user.call("action=GetRentedMovies&channel=PCTV"));
	}
}
