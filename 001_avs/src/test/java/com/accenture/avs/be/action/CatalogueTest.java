package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.be.db.bean.ottv.Category;
import com.accenture.avs.be.db.bean.ottv.Content;
import com.accenture.avs.be.db.bean.ottv.OTTVResponse;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The catalogue jobs over HTTP: category trees, category contents, content details, extras, new and
 * most-wanted contents, similar contents (as JSON and as serialized OTTV answers), the last 7 days.
 * Ids 100000-199999. Tree: default root 100000 (inserted and deleted by
 * each tree test, as a catalogue has one root) > Films 100001 > Drama 100003 (leaf), Hidden
 * 100002 (not visible, parent of the most-wanted category 100004); the ANDROID tree 100100 > 100101.
 * Contents of Drama: Alpha 100010 (PCTV, OTTV), Beta 100011 (PCTV, IPAD, OTTV), Gamma 100012
 * (unpublished, the extra of both), Delta 100013 (starts in 2 days). Contents of 100101 (ANDROID
 * only): 100020-100023.
 */
public class CatalogueTest {

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		AvsServer.sql("INSERT INTO PRICE_CATEGORY (PRICE_CATEGORY_ID, NAME, IS_ENABLED, PRICE) VALUES (100000, 'Catalogue', 'Y', 299)");
		category(100001, 100000, "Films", "NODE", "Y", 100010L, null);
		category(100002, 100000, "Hidden", "NODE", "N", null, null);
		category(100003, 100001, "Drama", "LEAF", "Y", 100011L, null);
		category(100004, 100002, "Most wanted", "MW", "Y", null, null);
		category(100100, 100100, "Android root", "NODE", "Y", null, "ANDROID");
		category(100101, 100100, "Android films", "LEAF", "Y", null, null);
		AvsServer.sql("INSERT INTO CATEGORY_AGGREGATION (CATEGORY_ID, LEAF_CATEGORY_ID) VALUES (100004, 100003)");
		content(100010, 100003, -2, 30, -1, "+PCTV", "-IPAD", "+OTTV");
		content(100011, 100003, -1, 30, -1, "+PCTV", "+IPAD", "+OTTV");
		content(100012, 100003, -3, 30, -1, "-PCTV");
		content(100013, 100003, 2, 30, -1, "+PCTV");
		content(100020, 100101, -1, 30, -10, "+ANDROID");
		content(100021, 100101, -2, 30, -10, "+ANDROID");
		content(100022, 100101, 1, 30, -10, "+ANDROID");
		content(100023, 100101, -30, -1, -10, "+ANDROID", "+IPAD");
		AvsServer.sql("INSERT INTO REL_CONTENT_EXTRA (CONTENT_ID, EXTRA_ID, IS_PROMO) VALUES (100010, 100012, 'N'), (100011, 100012, 'Y'), (100020, 100023, 'Y')");
		// Plays: in the last 3 days Beta 5 > Alpha 3, but Alpha has 10 more 5 days ago; in the last 7
		// days 100020 has 5 > 100021 4, but 100021 has 6 more 10 days ago.
		plays(100010, -1, 3);
		plays(100010, -5, 10);
		plays(100011, -1, 5);
		plays(100020, -1, 5);
		plays(100021, -2, 4);
		plays(100021, -10, 6);
	}

	private static void category(long id, long parent, String name, String type, String visible, Long content, String channel) throws Exception {
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE, IS_VISIBLE, CONTENT_ID, CHANNEL_CATEGORY, ORDER_ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?)",
				id, parent, name, type, visible, content, channel, id);
	}

	/** A content of one category, its contract and last broadcast in days from now; platforms "+P" published, "-P" not. */
	private static void content(long id, long category, int start, int end, int broadcast, String... platforms) throws Exception {
		AvsServer.sql("INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, CATEGORY_ID, CONTRACT_START, CONTRACT_END, LAST_BROADCAST_DATE, PACKAGE_ID, IS_ENCRYPTED, PRICE_CATEGORY_ID)"
				+ " VALUES (?, ?, 'VOD', 'MOVIE', ?, SYSDATE + CAST(? AS INT), SYSDATE + CAST(? AS INT), SYSDATE + CAST(? AS INT), '7', 'N', 100000)",
				id, "Title" + id, category, start, end, broadcast);
		AvsServer.sql("INSERT INTO CONTENT_CATEGORY (CATEGORY_ID, CONTENT_ID) VALUES (?, ?)", category, id);
		for (String platform : platforms) {
			AvsServer.sql("INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED, PICTURE_URL) VALUES (?, ?, ?, ?)",
					id, platform.substring(1), platform.startsWith("+") ? "Y" : "N", id + platform.substring(1) + ".jpg");
		}
	}

	private static void plays(long content, int days, int counter) throws Exception {
		AvsServer.sql("INSERT INTO MOST_WANTED (CONTENT_ID, CREATION_DATE, COUNTER) VALUES (?, SYSDATE + CAST(? AS INT), ?)", content, days, counter);
	}

	private static JSONObject json(String query) throws Exception {
		return JSONObject.fromObject(AvsServer.get(query));
	}

	/** The values of key in the objects of list, as text, e.g. "[100011, 100010]". */
	private static String values(JSONArray list, String key) {
		List<String> values = new ArrayList<String>();
		for (int i = 0; i < list.size(); i++) {
			values.add(list.getJSONObject(i).getString(key));
		}
		return values.toString();
	}

	/** The result object of a serialized OTTV answer. */
	private static Object ottv(String query) throws Exception {
		return ((OTTVResponse) new ObjectInputStream(new ByteArrayInputStream(AvsServer.getBytes(query))).readObject()).getResultObj();
	}

	/** The ids of the contents of this test's range, in answer order, e.g. "[100011, 100010]". */
	private static String ids(Content[] contents) {
		List<String> ids = new ArrayList<String>();
		for (Content content : contents) {
			if (Long.parseLong(content.getContentId()) / 100000 == 1) {
				ids.add(content.getContentId());
			}
		}
		return ids.toString();
	}

	private static JSONObject tree(String query) throws Exception {
		return json(query).getJSONObject("resultObj").getJSONArray("categoryList").getJSONObject(0);
	}

	@Test
	public void catalogueTreeShowsVisibleCategoriesWithTheChannelsPictures() throws Exception {
		category(100000, 100000, "Root", "NODE", "Y", 100010L, null);
		try {
			JSONObject pctv = tree("action=CatalogueTreeActionAvs&channel=PCTV");
			assertEquals("100010PCTV.jpg", pctv.getString("urlPictures"));
			assertEquals("[100001]", values(pctv.getJSONArray("categoryList"), "categoryId"));
			JSONObject films = pctv.getJSONArray("categoryList").getJSONObject(0);
			assertEquals("[Drama]", values(films.getJSONArray("categoryList"), "categoryName"));
			assertEquals("[100011PCTV.jpg]", values(films.getJSONArray("categoryList"), "urlPictures"));
			assertEquals("", tree("action=CatalogueTreeActionAvs&channel=IPAD").getString("urlPictures"));
			JSONObject android = tree("action=CatalogueTreeActionAvs&channel=ANDROID&platformFilter=Y");
			assertEquals("100100", android.getString("categoryId"));
			assertEquals("[100101]", values(android.getJSONArray("categoryList"), "categoryId"));
		} finally {
			AvsServer.sql("DELETE FROM CATEGORY WHERE CATEGORY_ID = 100000");
		}
	}

	@Test
	public void catalogueTreeOnOttvGivesTheVisibleSubcategoriesOfTheRoot() throws Exception {
		category(100000, 100000, "Root", "NODE", "Y", 100010L, null);
		try {
			Category[] root = (Category[]) ottv("action=CatalogueTreeActionAvs&channel=OTTV");
			assertEquals(1, root.length);
			assertEquals("100001 FILMS TYPE_NODE", root[0].getCategoryId() + " " + root[0].getCategoryName() + " " + root[0].getCategoryType());
			Category drama = root[0].getSubcategories()[0];
			assertEquals("100003 DRAMA TYPE_VOD", drama.getCategoryId() + " " + drama.getCategoryName() + " " + drama.getCategoryType());
		} finally {
			AvsServer.sql("DELETE FROM CATEGORY WHERE CATEGORY_ID = 100000");
		}
	}

	@Test
	public void catalogueTreeMobile() throws Exception {
		category(100000, 100000, "Root", "NODE", "Y", 100010L, null);
		try {
			JSONObject root = tree("action=CatalogueTreeMobile&channel=IPAD");
			assertEquals("[100001]", values(root.getJSONArray("categoryList"), "categoryId"));
			JSONObject films = root.getJSONArray("categoryList").getJSONObject(0);
			assertEquals("", films.getString("urlPictures"));
			assertEquals("[100011IPAD.jpg]", values(films.getJSONArray("categoryList"), "urlPictures"));
		} finally {
			AvsServer.sql("DELETE FROM CATEGORY WHERE CATEGORY_ID = 100000");
		}
	}

	@Test
	public void getContentListGivesTheContentsPublishedOnTheChannel() throws Exception {
		JSONArray pctv = json("action=GetContentList&channel=PCTV&catToRetrieve=100003").getJSONObject("resultObj").getJSONArray("contentList");
		assertEquals("[100011, 100010]", values(pctv, "contentId"));
		assertEquals("[100011PCTV.jpg, 100010PCTV.jpg]", values(pctv, "urlPictures"));
		JSONArray ipad = json("action=GetContentList&channel=IPAD&catToRetrieve=100001").getJSONObject("resultObj").getJSONArray("contentList");
		assertEquals("[100011]", values(ipad, "contentId"));
	}

	@Test
	public void getContentListOfQaAndMostWantedCategories() throws Exception {
		// isQa: taken as sent on HBTV (every content of the leaves not yet ended, published or
		// not); on PCTV the session decides, and it is never QA.
		JSONArray qa = json("action=GetContentList&channel=HBTV&catToRetrieve=100001&isQa=Y").getJSONObject("resultObj").getJSONArray("contentList");
		assertEquals("[100010, 100011, 100012, 100013]", values(qa, "contentId"));
		JSONArray notQa = json("action=GetContentList&channel=PCTV&catToRetrieve=100001&isQa=Y").getJSONObject("resultObj").getJSONArray("contentList");
		assertEquals("[100011, 100010]", values(notQa, "contentId"));
		// most wanted: plays of the last 3 days of the aggregated leaves, most first
		JSONArray mostWanted = json("action=GetContentList&channel=PCTV&catToRetrieve=100004").getJSONObject("resultObj").getJSONArray("contentList");
		assertEquals("[100011, 100010]", values(mostWanted, "contentId"));
	}

	@Test
	public void getContentListMobile() throws Exception {
		JSONObject answer = json("action=GetContentListMobile&channel=PCTV&catToRetrieve=100001");
		assertEquals("[100011, 100010]", values(answer.getJSONObject("resultObj").getJSONArray("contentList"), "contentId"));
		assertEquals(1, json("action=GetContentListMobile&channel=IPAD&catToRetrieve=100003").getInt("totalResult"));
	}

	@Test
	public void getContentDetailsOfAContentPublishedOnTheChannel() throws Exception {
		JSONObject content = json("action=GetContentDetailsAction&channel=PCTV&contentId=100011").getJSONObject("resultObj").getJSONObject("content");
		assertEquals("100011 Title100011 100011PCTV.jpg 100012", content.getString("contentId") + " " + content.getString("contentTitle") + " "
				+ content.getString("urlPictures") + " " + content.getString("promoId"));
		assertEquals("[Drama]", values(content.getJSONArray("categoryList"), "categoryName"));
		assertEquals("KO", json("action=GetContentDetailsAction&channel=IPAD&contentId=100010").getString("resultCode"));
	}

	@Test
	public void getContentDetailsOfAQaClientGivesAContentNotPublishedOnTheChannel() throws Exception {
		// isQa is taken as sent on HBTV: only the contract end counts, and no platform row comes with the content
		JSONObject answer = json("action=GetContentDetailsAction&channel=HBTV&contentId=100012&isQa=Y");
		assertEquals(answer.toString(), "OK", answer.getString("resultCode"));
		assertEquals("100012", answer.getJSONObject("resultObj").getJSONObject("content").getString("contentId"));
	}

	@Test
	public void extrasListOfAContentPublishedOnTheChannel() throws Exception {
		JSONObject answer = json("action=ExtrasListAction&channel=PCTV&contentId=100010&categoryId=100003");
		assertEquals("[100012]", values(answer.getJSONObject("resultObj").getJSONArray("ExtrasList"), "contentId"));
		assertEquals(0, json("action=ExtrasListAction&channel=IPAD&contentId=100010&categoryId=100003").getInt("totalResult"));
		// isQa: on IPAD the session decides, and it is never QA
		assertEquals(0, json("action=ExtrasListAction&channel=IPAD&contentId=100010&categoryId=100003&isQa=Y").getInt("totalResult"));
	}

	@Test
	public void extrasListOnOttvGivesEachExtraItsOwnId() throws Exception {
		assertEquals("[100012]", ids(((Category) ottv("action=ExtrasListAction&channel=OTTV&contentId=100010&categoryId=100003")).getContents()));
	}

	/** The contents of the categories New and MOST_WANTED of a special-contents answer on ANDROID. */
	private static void assertSpecialContents(String action) throws Exception {
		JSONArray categories = json("action=" + action + "&channel=ANDROID").getJSONObject("resultObj").getJSONArray("categoryList");
		assertEquals("[New, MOST_WANTED]", values(categories, "categoryName"));
		// new: in their contract window, newest first; the promo is the extra marked IS_PROMO
		JSONArray newContents = categories.getJSONObject(0).getJSONArray("contents");
		assertEquals("[100020, 100021]", values(newContents, "contentId"));
		assertEquals("[100023, 28]", values(newContents, "promoId"));
		// most wanted: plays of the last MOST_WANTED_IN_THE_LAST_N_DAYS (7) days, most first
		assertEquals("[100020, 100021]", values(categories.getJSONObject(1).getJSONArray("contents"), "contentId"));
	}

	@Test
	public void getSpecialContentsGivesNewAndMostWantedContents() throws Exception {
		assertSpecialContents("GetSpecialContentsAction");
	}

	@Test
	public void getSpecialContentsOnOttvGivesNewAndMostWantedContents() throws Exception {
		Category[] categories = ((Category) ottv("action=GetSpecialContentsAction&channel=OTTV")).getSubcategories();
		assertEquals("NEW_ENTRY", categories[0].getCategoryName());
		assertEquals("[100011, 100010]", ids(categories[0].getContents()));
		assertEquals("[100010, 100011]", ids(categories[1].getContents()));
	}

	@Test
	public void getSpecialContentsKpnMobileGivesNewAndMostWantedContents() throws Exception {
		assertSpecialContents("GetSpecialContentsActionKpnMobile");
	}

	/** The similar contents of Alpha on OTTV are those of its JSON answer: Beta, the other content of Drama published there. */
	private static void assertSimilarContentsOnOttv(String action) throws Exception {
		Content[] similar = ((Category) ottv("action=" + action + "&channel=OTTV&contentId=100010")).getContents();
		assertEquals("[100011]", ids(similar));
		assertEquals("Drama", similar[0].getCategoryName());
		assertEquals("[100011]", values(json("action=" + action + "&channel=PCTV&contentId=100010").getJSONObject("resultObj").getJSONArray("contentList"), "contentId"));
	}

	@Test
	public void getSimilarContentsOnOttv() throws Exception {
		assertSimilarContentsOnOttv("GetSimilarContentsAction");
	}

	@Test
	public void getSimilarContentsAOnOttv() throws Exception {
		assertSimilarContentsOnOttv("GetSimilarContentsActionA");
	}

	@Test
	public void getLast7DayGivesTheContentsBroadcastInTheLastWeek() throws Exception {
		JSONArray days = json("action=GetLast7Day&channel=IPAD").getJSONObject("resultObj").getJSONArray("categoryList");
		assertEquals(8, days.size());
		List<String> contents = new ArrayList<String>();
		for (int i = 0; i < days.size(); i++) {
			JSONArray day = days.getJSONObject(i).getJSONArray("contents");
			for (int j = 0; j < day.size(); j++) {
				if (day.getJSONObject(j).getLong("contentId") >= 100000 && day.getJSONObject(j).getLong("contentId") < 200000) {
					contents.add(day.getJSONObject(j).getString("contentId") + " " + day.getJSONObject(j).getString("price"));
				}
			}
		}
		assertEquals("[100011 299]", contents.toString());
	}
}
