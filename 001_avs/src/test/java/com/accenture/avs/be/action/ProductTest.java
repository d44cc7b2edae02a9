/*
 * Drives the product and price actions of a running AvsServer over HTTP and checks their JSON
 * answers against one catalogue that start() writes once for the class. Each test gets a Client
 * from browser(), logged in or anonymous, and sends queries through json(), which adds the site,
 * client IP and country headers. products() and price() turn answers into a map by item id and
 * compact strings, so assertions compare short text. All tests read the same rows, and the
 * SDP_ENABLED switch in paymentGatewayServiceAnswersPriceAndDiscountOfEachItemType is reset to N
 * in a finally block, so later requests see the default pricing again.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.util.crypto.MD5Utils;

import java.sql.Timestamp;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The product and price jobs over HTTP: GetPackageList, GetProductByContent(WithTP),
 * GetProductListWithTP, GetBundleByContent, PaymentGatewayService and PgwUtilTest, on one catalogue:
 * the VOD 650101 in the technical package 650301; the solution offers 650801 (the package, 5.00 EUR
 * and 9.99 EUR a month) with its discounted child 650802 (-50% / -10%), 650803 (the film, 3.50 GBP,
 * sold in IT and DE) with its child 650805 (2.00), 650804 (film and package) and 650806 (the package,
 * sold to the party group 650002 only). Ids 650000-699999: users 65000x
 * (650001 bought the package, 650002 did not, 650003 is in group 650002).
 */
public class ProductTest {

	/**
	 * Fixed once at class load, so every validity and contract window written in start() spans the
	 * same instant: one day (86400000 ms) before NOW to one day after.
	 */
	private static final long NOW = System.currentTimeMillis();
	private static final String SITE = "http://tv.product.test/";

	/**
	 * Runs once before any test. Every test reads these rows, so changing an id, price or group
	 * here changes expected strings in several tests.
	 */
	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		AvsServer.sql("INSERT INTO RETAILER_DOMAIN (RETAILER_ID, HOST_DOMAIN) VALUES (650000, 'tv.product.test')");
		// Users 650001 to 650003 each get an account, a CRM record with id "product" plus the user
		// id, the hashed password "pw" and retailer 650000. That lets browser() log any of them in
		// as product<id>.
		for (long user = 650001; user <= 650003; user++) {
			AvsServer.sql("INSERT INTO ACCOUNT_USER (USERNAME, CRMACCOUNTID, STATUS_ID) VALUES (?, ?, 1)", user, "product" + user);
			AvsServer.sql("INSERT INTO CRM_ACCOUNT (CRMACCOUNTID, USERNAME, NAME, SURNAME) VALUES (?, ?, 'Pro', 'Duct')", "product" + user, user);
			attribute(user, 1, "PASSWORD", MD5Utils.getHashPassword("pw"));
			attribute(user, 2, "RETAILER_ID", "650000");
		}
		// Package 650302 is disabled and has no external id, which is how the package-list test
		// tells onlyEnabled=Y from onlyEnabled=N.
		AvsServer.sql("INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE, IS_ENABLED, EXTERNAL_ID) VALUES (650301, 'Product sport', 'SVOD', 'Y', '650901'), (650302, 'Product off', 'SVOD', 'N', NULL)");
		// The value '10' set here is what GetBundleByContent is expected to report as maxViews for
		// 650301.
		AvsServer.sql("INSERT INTO TECHNICAL_PACKAGE_ATTRIBUTE (PACKAGE_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE) VALUES (650301, 56, '10')");
		// Only user 650001 holds the package, with 3 views used. The bundle test therefore expects
		// typePurchased Y and views 3 for this user and N for 650002.
		AvsServer.sql("INSERT INTO ACCOUNT_TECHNICAL_PKG (USER_ID, TECH_PACKAGE_ID, CREATION_DATE, VALIDITY_PERIOD, VIEWS_NUMBER) VALUES (650001, 650301, ?, ?, 3)",
				new Timestamp(NOW - 86400000L), new Timestamp(NOW + 86400000L));
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CONTRACT_START, CONTRACT_END) VALUES (650101, 'Product film', 'MOVIE', 'VOD', ?, ?)",
				new Timestamp(NOW - 86400000L), new Timestamp(NOW + 86400000L));
		// The extension price 350 comes back as 3.5 from PaymentGatewayService while SDP_ENABLED
		// is N.
		AvsServer.sql("INSERT INTO CONTENT_EXTENSION (EXTERNAL_ID, CONTENT_ID, PRICE) VALUES ('ext650101', 650101, 350)");
		AvsServer.sql("INSERT INTO REL_CONTENT_TECHNICAL (EXTERNAL_ID, PACKAGE_ID) VALUES ('ext650101', 650301)");
		AvsServer.sql("INSERT INTO SDP_SOLUTION_VIEW VALUES (650001, 'Product solution')");
		AvsServer.sql("INSERT INTO SDP_OFFER_VIEW (OFFER_ID, EXTERNAL_ID, OFFER_NAME, STATUS_ID) VALUES (650901, 'PKG_650301', 'Sport package', 1), (650902, 'VOD_650101', 'Film rental', 1)");
		// Offers 650802 and 650805 name parents 650801 and 650803. Offer 650803 carries the
		// territory 'IT, DE', which the geoFilter assertions check: it is hidden for FR and shown
		// for IT.
		AvsServer.sql("INSERT INTO SDP_SOLUTION_OFFER_VIEW (SOLUTION_OFFER_ID, PARENT_SOLUTION_OFFER_ID, SOLUTION_ID, SOLUTION_OFFER_NAME, STATUS_ID, SOLUTION_OFFER_PROFILE, SOLUTION_OFFER_TERRITORY) VALUES"
				+ " (650801, NULL, 650001, 'Sport', 1, 'productType=SVOD', NULL), (650802, 650801, 650001, 'Sport promo', 1, NULL, NULL),"
				+ " (650803, NULL, 650001, 'Film', 1, 'productType=TVOD', 'IT, DE'), (650804, NULL, 650001, 'Film and sport', 1, NULL, NULL),"
				+ " (650805, 650803, 650001, 'Film promo', 1, NULL, NULL), (650806, NULL, 650001, 'Sport VIP', 1, NULL, NULL)");
		AvsServer.sql("INSERT INTO REF_CURRENCY_TYPE_VIEW VALUES (650001, 'EUR'), (650002, 'GBP')");
		AvsServer.sql("INSERT INTO REF_FREQUENCY_TYPE_VIEW VALUES (650001, 'MONTHLY', 30)");
		AvsServer.sql("INSERT INTO REF_PRICE_CATALOG_VIEW VALUES (650011, 9.99), (650012, 5.00), (650013, 0), (650014, 3.50)");
		// package prices: the sport package monthly in EUR, the film once in GBP and once in EUR
		AvsServer.sql("INSERT INTO SDP_PACKAGE_PRICE_VIEW VALUES (650001, 650011, 650012, 650001, 650001), (650003, 650013, 650014, 650002, NULL), (650004, 650013, 650014, 650001, NULL)");
		// Offer 650804 has two package rows: the film on price row 650004 (3.50) and the sport
		// package on 650001 (5.00). PaymentGatewayService is expected to answer 8.5 for it, the
		// sum of the two one-off prices.
		AvsServer.sql("INSERT INTO SDP_PACKAGE_VIEW (PACKAGE_ID, SOLUTION_OFFER_ID, OFFER_ID, PACKAGE_PRICE_ID, EXTERNAL_ID) VALUES"
				+ " (6508011, 650801, 650901, 650001, 'PKG_650301'), (6508021, 650802, 650901, 650001, 'PKG_650301'), (6508031, 650803, 650902, 650003, 'VOD_650101'),"
				+ " (6508041, 650804, 650902, 650004, 'VOD_650101'), (6508042, 650804, 650901, 650001, 'PKG_650301'), (6508051, 650805, 650902, 650003, 'VOD_650101'),"
				+ " (6508061, 650806, 650901, 650001, 'PKG_650301')");
		// Discount 650001 on package row 6508021 takes 50% off the one-off price and 10% off the
		// recurring one: 5.00 becomes 2.50 and 9.99 becomes 8.991, shown as 8.99 in the list
		// answers. Discount 650002 holds an absolute value of 2, and the tests expect 2.0 as the
		// discounted film price of 650805.
		AvsServer.sql("INSERT INTO SDP_DISCOUNT_VIEW (DISCOUNT_ID, SOLUTION_OFFER_ID, PACKAGE_ID, DISCOUNT_ABS_NRC, DISCOUNT_PERC_RC, DISCOUNT_PERC_NRC) VALUES"
				+ " (650001, 650802, 6508021, NULL, 10, 50), (650002, 650805, 6508051, 2, NULL, NULL)");
		AvsServer.sql("INSERT INTO REF_PARTY_GROUP_VIEW VALUES (650001, 'Product all', 'everybody'), (650002, 'Product VIP', 'few')");
		// Every offer except 650806 is linked to party group 650001. Offer 650806 is linked only
		// to 650002.
		AvsServer.sql("INSERT INTO LNK_SOLUTION_OFFER_PARTY_GROUP VALUES (650801, 650001), (650802, 650001), (650803, 650001), (650804, 650001), (650805, 650001), (650806, 650002)");
		// Parties 1, 650001 and 650002 are in group 650001, and user 650003 is only in 650002. The
		// list test therefore expects exactly [650806] for 650003.
		AvsServer.sql("INSERT INTO LNK_PARTY_PARTY_GROUP_VIEW VALUES (1, 650001), (650001, 650001), (650002, 650001), (650003, 650002)");
		// MERGE keyed on the country code writes the FR and IT rows whether or not they already
		// exist. The 'ZZ' country used in one test has no row here.
		AvsServer.sql("MERGE INTO COUNTRY_LANG_CODE KEY (COUNTRY_CODE) VALUES ('FR', 'France', 'fr'), ('IT', 'Italy', 'it')");
	}

	/**
	 * The detail id is looked up by attribute name. The row id user*10+n keeps ids apart per user
	 * and slot: user 650001, slot 2 gives 6500012. If no detail has that name, the SELECT returns
	 * nothing and no row is inserted.
	 */
	private static void attribute(long user, int n, String name, String value) throws Exception {
		AvsServer.sql("INSERT INTO ACCOUNT_ATTRIBUTE (USER_ATTRIBUTE_ID, USER_ID, ATTRIBUTE_DETAIL_ID, ATTRIBUTE_VALUE)"
				+ " SELECT ?, ?, ATTRIBUTE_DETAIL_ID, ? FROM ATTRIBUTE_DETAIL WHERE ATTRIBUTE_DETAIL_NAME = ?", user * 10 + n, user, value, name);
	}

	/** A browser signed in as the user (0: anonymous), sending its country in the Akamai header. */
	private static AvsServer.Client browser(long user) throws Exception {
		AvsServer.Client client = new AvsServer.Client();
		// A user of 0 skips the login, so the client makes anonymous calls.
		if (user > 0) {
			assertEquals("OK", json(client, "action=AVSLogin&channel=PCTV&username=product" + user + "&password=pw", "FR").getString("resultCode"));
		}
		return client;
	}

	private static JSONObject json(AvsServer.Client client, String query, String country) throws Exception {
		// Every request carries the site, a fixed client IP and the header value
		// "georegion=1,country_code=" plus the country. The geoFilter results depend on that
		// country.
		return JSONObject.fromObject(client.get(query, "AVSSite", SITE, "ClientIP", "10.65.0.1", "x-akamai-edgescape", "georegion=1,country_code=" + country));
	}

	/** The products of the answer's array (productDetail or productDetails) by item id. */
	private static Map<String, JSONObject> products(JSONObject answer) {
		assertEquals("OK", answer.getString("resultCode"));
		JSONObject list = answer.getJSONObject("resultObj");
		// Answers put their products under either productDetail or productDetails, so both keys
		// are accepted.
		JSONArray array = list.has("productDetail") ? list.getJSONArray("productDetail") : list.getJSONArray("productDetails");
		// The LinkedHashMap keeps the answer's order. If two products share an itemId, the later
		// one replaces the earlier.
		Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
		for (int i = 0; i < array.size(); i++) {
			products.put(array.getJSONObject(i).getString("itemId"), array.getJSONObject(i));
		}
		return products;
	}

	private static String price(JSONObject product) {
		// Produces "currency oneOff/discounted recurring/discounted", for example "EUR 5.0/2.5
		// 9.99/8.99" for 650802. Doubles print with at least one decimal, so 5 reads 5.0.
		return product.getString("currency") + " " + product.getDouble("itemPrice") + "/" + product.getDouble("discountedPrice")
				+ " " + product.getDouble("itemRecurringPrice") + "/" + product.getDouble("discountedRecurringPrice");
	}

	private static String paymentGateway(String query) throws Exception {
		// The call is anonymous; the user 650001 is passed only as the userId parameter.
		JSONObject answer = json(browser(0), "action=PaymentGatewayService&channel=PCTV&tenantId=tenantDefault&userId=650001&" + query, "FR");
		// On success the price text "CUR=..;PRICE=..;DISCOUNT=.." arrives in errorDescription, so
		// each case compares one string.
		return answer.getString("resultCode") + " " + answer.getString("errorDescription");
	}

	@Test
	public void getPackageListAnswersTheEnabledPackagesOrAll() throws Exception {
		String enabled = json(browser(0), "action=GetPackageList&channel=PCTV&onlyEnabled=Y", "FR").toString();
		// The check is on the whole answer text, so 650302 must not appear anywhere in it.
		assertTrue(enabled.contains("\"packageId\":650301") && !enabled.contains("650302"));
		assertTrue(json(browser(0), "action=GetPackageList&channel=PCTV&onlyEnabled=N", "FR").toString().contains("\"packageId\":650302"));
	}

	@Test
	public void getProductByContentPricesEachOfferFromItsOwnPackages() throws Exception {
		Map<String, JSONObject> products = products(json(browser(0), "action=GetProductByContent&channel=PCTV&type=VOD&contentId=650101", "FR"));
		// TreeSet sorts the ids so the assertion does not depend on answer order. The
		// group-restricted 650806 is expected to be missing.
		assertEquals("[650801, 650802, 650803, 650804, 650805]", new TreeSet<String>(products.keySet()).toString());
		assertEquals("EUR 5.0 9.99 SVOD", products.get("650801").getString("currency") + " " + products.get("650801").getDouble("itemPrice") + " "
				+ products.get("650801").getDouble("itemRecurringPrice") + " " + products.get("650801").getString("itemType"));
		assertEquals("GBP 3.5", products.get("650803").getString("currency") + " " + products.get("650803").getDouble("itemPrice"));
	}

	@Test
	public void getProductByContentWithTPDiscountsChildOffersAndFiltersByCountry() throws Exception {
		String query = "action=GetProductByContentWithTP&channel=PCTV&type=VOD&contentId=650101";
		Map<String, JSONObject> products = products(json(browser(650001), query, "FR"));
		// Offer 650801 has no discount row of its own, so its discounted prices equal its list
		// prices.
		assertEquals("EUR 5.0/5.0 9.99/9.99", price(products.get("650801")));
		assertEquals("EUR 5.0/2.5 9.99/8.99", price(products.get("650802")));
		assertEquals("GBP 3.5/2.0 0.0/0.0", price(products.get("650805")));
		assertTrue(products.containsKey("650803"));
		// FR is outside 650803's 'IT, DE' territory, so with geoFilter the offer is dropped. With
		// IT it stays, and with the unknown ZZ the answer carries ACN_3196.
		assertFalse(products(json(browser(650001), query + "&geoFilter=true", "FR")).containsKey("650803"));
		assertTrue(products(json(browser(650001), query + "&geoFilter=true", "IT")).containsKey("650803"));
		assertEquals("ACN_3196", json(browser(650001), query + "&geoFilter=true", "ZZ").getString("errorDescription"));
	}

	@Test
	public void getProductListWithTPListsTheOffersOfTheCallersPartyGroups() throws Exception {
		Map<String, JSONObject> products = products(json(browser(650001), "action=GetProductListWithTP&channel=PCTV&itemType=SVOD", "FR"));
		assertEquals("[650801, 650802, 650803, 650804, 650805]", new TreeSet<String>(products.keySet()).toString());
		assertEquals("EUR 5.0/2.5 9.99/8.99", price(products.get("650802")));
		JSONObject sport = products.get("650801");
		// The difference is 30 * 86400 = 2592000, the 30 days of the MONTHLY frequency counted in
		// seconds.
		assertEquals(30L * 86400, sport.getLong("endDate") - sport.getLong("startDate"));
		assertFalse(products(json(browser(650001), "action=GetProductListWithTP&channel=PCTV&itemType=SVOD&geoFilter=true", "FR")).containsKey("650803"));
		// User 650003 belongs only to group 650002, so 650806 is the only offer returned.
		assertEquals("[650806]", products(json(browser(650003), "action=GetProductListWithTP&channel=PCTV&itemType=SVOD", "FR")).keySet().toString());
		// The anonymous caller is expected not to see 650806.
		assertFalse(products(json(browser(0), "action=GetProductListWithTP&channel=PCTV&itemType=SVOD", "FR")).containsKey("650806"));
	}

	@Test
	public void getBundleByContentAnswersThePackageWithItsPriceAndPurchaseState() throws Exception {
		String query = "action=GetBundleByContent&channel=PCTV&type=VOD&contentId=650101";
		JSONObject bought = json(browser(650001), query, "FR").getJSONObject("resultObj");
		assertEquals("650301 Product sport Y 3/10", bought.getString("packageID") + " " + bought.getString("name") + " " + bought.getString("typePurchased")
				+ " " + bought.getString("views") + "/" + bought.getString("maxViews"));
		// The price 5 and priceDiscounted 2.5 match the one-off price of the package and the 50%
		// one-off discount of child 650802.
		assertEquals("[{\"arrayPrice\":[],\"currency\":\"EUR\",\"price\":5,\"priceDiscounted\":2.5}]", bought.getJSONArray("itemPrice").toString());
		assertEquals("N", json(browser(650002), query, "FR").getJSONObject("resultObj").getString("typePurchased"));
		// Without a login, GetBundleByContent answers KO.
		assertEquals("KO", json(browser(0), query, "FR").getString("resultCode"));
	}

	@Test
	public void paymentGatewayServiceAnswersPriceAndDiscountOfEachItemType() throws Exception {
		// SDP_ENABLED N: a content costs the price of its extension over PRICE_SCALE_FACTOR (350 / 100)
		assertEquals("OK CUR=EUR;PRICE=3.5;DISCOUNT=3.5", paymentGateway("itemId=650101&type=VOD"));
		// The parent offer 650801 is answered with the 2.5 discount that belongs to its child
		// 650802.
		assertEquals("OK CUR=EUR;PRICE=5.0;DISCOUNT=2.5", paymentGateway("itemId=650801&type=PRODUCT"));
		// 5.0 + 3.5 = 8.5 across the two package rows of 650804, with no discount.
		assertEquals("OK CUR=EUR;PRICE=8.5;DISCOUNT=8.5", paymentGateway("itemId=650804&type=PRODUCT"));
		assertEquals("OK CUR=EUR;PRICE=5.0;DISCOUNT=2.5", paymentGateway("itemId=650301&type=BUNDLE"));
		// Only the first two characters are compared, so the error text does not matter.
		assertEquals("KO", paymentGateway("itemId=650899&type=PRODUCT").substring(0, 2));
		// UpdateParameters is called after the table change so that the running server uses
		// SDP_ENABLED=Y on the next price request.
		AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'Y' WHERE PARAM_NAME = 'SDP_ENABLED'");
		try {
			json(browser(0), "action=UpdateParameters&channel=PCTV", "FR");
			// SDP_ENABLED Y: the offers VOD_650101 give the price, the child 650805 its discount
			assertEquals("OK CUR=GBP;PRICE=3.5;DISCOUNT=2.0", paymentGateway("itemId=650101&type=VOD"));
		} finally {
			// This runs even if the assertion fails, restoring N and reloading it, because the
			// other price tests expect SDP pricing off.
			AvsServer.sql("UPDATE SYS_PARAMETER SET PARAM_VALUE = 'N' WHERE PARAM_NAME = 'SDP_ENABLED'");
			json(browser(0), "action=UpdateParameters&channel=PCTV", "FR");
		}
	}

	@Test
	public void pgwUtilTestAnswersTheSummedOfferWithItsBestDiscount() throws Exception {
		JSONObject offer = json(browser(0), "action=PgwUtilTest&channel=PCTV&userId=650001&itemId=650801&type=product", "FR").getJSONObject("resultObj");
		// The expected 8.991 is 9.99 at -10% without rounding, 30 is the MONTHLY frequency, and
		// the first arrayOffer entry carries the technical package id 650301.
		assertEquals("650801 EUR 5.0/2.5 9.99/8.991 30 650301", offer.getString("id") + " " + offer.getString("currency") + " " + offer.getDouble("price")
				+ "/" + offer.getDouble("discountedPrice") + " " + offer.getDouble("recurrencyPrice") + "/" + offer.getDouble("recurrencyDiscountedPrice")
				+ " " + offer.getString("frequencyDays") + " " + offer.getJSONArray("arrayOffer").getJSONObject(0).getString("id"));
	}
}
