package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;

import com.accenture.avs.be.AvsServer;
import com.accenture.avs.stubs.SearchStandIn;
import com.accenture.avs.stubs.StandIns;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search jobs over HTTP: SearchContents (VOD and catch-up contents, documents of the search
 * stand-in's contents cores), SearchLive (programmes of its live core) and the similar contents of a
 * content (by category, for catch-up). Ids 500000-549999. Categories: 500001 and 500002 (visible
 * leaves), 500003 (hidden leaf), 500004 (aggregates 500002). VOD: Alpha 500010 (500001, 500002, 500003;
 * PCTV, IPAD), Beta 500011 (500001; unpublished on PCTV), Gamma 500012 (500001; adult), Delta 500013
 * (500001, 500002), Epsilon 500014 (500002), Zeta 500015 (500003), Eta 500016 (500001). Catch-up
 * (category 500005): 500020 and 500021 of the channel ZB One, 500022 of ZB Two. Tenant kpn: 500030.
 */
public class SearchTest {

	private static final long HOUR = 3600000L;

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		for (String db : new String[] {AvsServer.DB_URL, AvsServer.KPN_DB_URL}) {
			AvsServer.sqlOn(db, "INSERT INTO PRICE_CATEGORY (PRICE_CATEGORY_ID, NAME, IS_ENABLED, PRICE) VALUES (500000, 'Search', 'Y', 199)");
		}
		category(500001, "LEAF", "Y");
		category(500002, "LEAF", "Y");
		category(500003, "LEAF", "N");
		category(500004, "NODE", "Y");
		category(500005, "LEAF", "Y");
		AvsServer.sql("INSERT INTO CATEGORY_AGGREGATION (CATEGORY_ID, LEAF_CATEGORY_ID) VALUES (500004, 500002)");
		content(AvsServer.DB_URL, 500010, "Zorblax Alpha", "SVOD", "N", null, new long[] {500001, 500002, 500003}, "+PCTV", "+IPAD");
		content(AvsServer.DB_URL, 500011, "Zorblax Beta", "TVOD", "N", null, new long[] {500001}, "-PCTV", "+IPAD");
		content(AvsServer.DB_URL, 500012, "Zorblax Gamma", "SVOD", "Y", null, new long[] {500001}, "+PCTV");
		content(AvsServer.DB_URL, 500013, "Zorblax Delta", "SVOD", "N", null, new long[] {500001, 500002}, "+PCTV");
		content(AvsServer.DB_URL, 500014, "Zorblax Epsilon", "SVOD", "N", null, new long[] {500002}, "+PCTV");
		content(AvsServer.DB_URL, 500015, "Zorblax Zeta", "SVOD", "N", null, new long[] {500003}, "+PCTV");
		content(AvsServer.DB_URL, 500016, "Zorblax Eta", "SVOD", "N", null, new long[] {500001}, "+PCTV");
		content(AvsServer.DB_URL, 500020, "Zorblax Catch", "TVOD_CATCHUP", "N", "ZB One", new long[] {500005}, "+PCTV");
		content(AvsServer.DB_URL, 500021, "Zorblax Catch Two", "SVOD_CATCHUP", "N", "ZB One", new long[] {500005}, "+PCTV");
		content(AvsServer.DB_URL, 500022, "Zorblax Catch Other", "SVOD_CATCHUP", "N", "ZB Two", new long[] {500005}, "+PCTV");
		AvsServer.sqlOn(AvsServer.KPN_DB_URL, "INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE) VALUES (500001, 500000, 'Search', 'LEAF')");
		content(AvsServer.KPN_DB_URL, 500030, "Zorblax Kpn", "SVOD", "N", null, new long[] {500001}, "+PCTV");
	}

	private static void category(long id, String type, String visible) throws Exception {
		AvsServer.sql("INSERT INTO CATEGORY (CATEGORY_ID, PARENT_CATEGORY_ID, NAME, TYPE, IS_VISIBLE, ORDER_ID) VALUES (?, 500000, ?, ?, ?, ?)",
				id, "Search " + id, type, visible, id);
	}

	/** A content in its contract window; platforms "+P" published, "-P" not. */
	private static void content(String db, long id, String title, String type, String adult, String channel, long[] categories, String... platforms) throws Exception {
		AvsServer.sqlOn(db, "INSERT INTO CONTENT (CONTENT_ID, TITLE, TYPE, CONTENT_TYPE, IS_ADULT, CATEGORY_ID, CONTRACT_START, CONTRACT_END, BROADCAST_CHANNEL_NAME, PC_LEVEL, PRICE_CATEGORY_ID)"
				+ " VALUES (?, ?, ?, 'MOVIE', ?, ?, SYSDATE - 1, SYSDATE + 30, ?, '0', 500000)", id, title, type, adult, categories[0], channel);
		for (long category : categories) {
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_CATEGORY (CATEGORY_ID, CONTENT_ID) VALUES (?, ?)", category, id);
		}
		for (String platform : platforms) {
			AvsServer.sqlOn(db, "INSERT INTO CONTENT_PLATFORM (CONTENT_ID, PLATFORM, IS_PUBLISHED, PICTURE_URL) VALUES (?, ?, ?, ?)",
					id, platform.substring(1), platform.startsWith("+") ? "Y" : "N", id + ".jpg");
		}
	}

	/** A document of a contents core: offered on the channels, adult or not, contract from start to end (Solr date math). */
	private static void document(String core, long id, String title, String adult, String start, String end, String... channels) throws Exception {
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("content_id", String.valueOf(id));
		fields.put("title", title);
		fields.put("channel", Arrays.asList(channels));
		fields.put("is_adult", adult);
		fields.put("contract_start", start);
		fields.put("contract_end", end);
		StandIns.start().search().add(core, fields);
	}

	private static JSONObject json(String query, String... headers) throws Exception {
		return JSONObject.fromObject(AvsServer.get(query, headers));
	}

	/** The sorted values of key in the objects of the list at path (keys to the list, from the answer). */
	private static String values(JSONObject answer, String key, String... path) {
		assertEquals(answer.toString(), "OK", answer.optString("resultCode", "OK"));
		Object list = answer;
		for (String step : path) {
			list = ((JSONObject) list).get(step);
		}
		List<String> values = new ArrayList<String>();
		for (Object item : (List<?>) list) {
			values.add(((JSONObject) item).getString(key));
		}
		Collections.sort(values);
		return values.toString();
	}

	/** The sorted content ids of a SearchContents answer. */
	private static String found(String query, String... headers) throws Exception {
		return values(json("action=SearchContents&" + query, headers), "contentId", "resultObj", "response", "docs");
	}

	@Test
	public void searchContentsGivesTheFoundContentsOfTheTypePublishedOnTheChannel() throws Exception {
		for (long id : new long[] {500010, 500011, 500020}) {
			document(SearchStandIn.CONTENTS, id, "Zorblax " + id, "n", "NOW-1DAY", "NOW+1DAY", "PCTV", "IPAD");
		}
		assertEquals("[500010]", found("channel=PCTV&type=VOD&query=zorblax"));
		assertEquals("[500010, 500011]", found("channel=IPAD&type=VOD&query=Zorblax"));
		assertEquals("[500020]", found("channel=PCTV&type=CATCHUPTV&query=zorblax"));
	}

	@Test
	public void searchContentsFiltersAdultChannelContractCategoryAndTenant() throws Exception {
		document(SearchStandIn.CONTENTS, 500013, "Quindle Delta", "n", "NOW-1DAY", "NOW+1DAY", "PCTV");
		document(SearchStandIn.CONTENTS, 500014, "Quindle Epsilon", "n", "NOW-1DAY", "NOW+1DAY", "PCTV");
		document(SearchStandIn.CONTENTS, 500016, "Quindle Eta", "n", "NOW-1DAY", "NOW+1DAY", "PCTV");
		document(SearchStandIn.CONTENTS, 500012, "Quindle Gamma", "y", "NOW-1DAY", "NOW+1DAY", "PCTV");
		document(SearchStandIn.CONTENTS, 500015, "Quindle Zeta", "n", "NOW-1DAY", "NOW+1DAY", "IPAD");
		document(SearchStandIn.CONTENTS, 500021, "Quindle Ended", "n", "NOW-2DAYS", "NOW-1DAY", "PCTV");
		document(SearchStandIn.CONTENTS, 500022, "Quindle Later", "n", "NOW+1DAY", "NOW+2DAYS", "PCTV");
		// fuzzy terms: a slip in a word still finds it
		assertEquals("[500013, 500014, 500016]", found("channel=PCTV&query=Quindel%20%20Epsilon"));
		// categoryId: the category and the leaves it aggregates
		assertEquals("[500013, 500014]", found("channel=PCTV&query=quindle&categoryId=500004"));
		// the tenant kpn asks its own core
		document(SearchStandIn.contentsCore("kpn"), 500030, "Quindle Kpn", "n", "NOW-1DAY", "NOW+1DAY", "PCTV");
		assertEquals("[500030]", found("channel=PCTV&query=quindle", "tenantId", "kpn"));
	}

	/** A programme of the channel from start to end hours from now, in the database and the live core (adult "y" or "n"). */
	private static void programme(long id, long channel, String adult, int start, int end) throws Exception {
		long now = System.currentTimeMillis();
		AvsServer.sql("INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME) VALUES (?, ?, 'Zorblax news', ?, ?)",
				id, channel, new Timestamp(now + start * HOUR), new Timestamp(now + end * HOUR));
		Map<String, Object> fields = new HashMap<String, Object>();
		fields.put("live_content_id", String.valueOf(id));
		fields.put("title", "Zorblax news");
		fields.put("channel", Arrays.asList("PCTV", "IPAD"));
		fields.put("is_adult", adult);
		fields.put("start_time", "NOW" + (start < 0 ? "" : "+") + start + "HOURS");
		fields.put("end_time", "NOW" + (end < 0 ? "" : "+") + end + "HOURS");
		StandIns.start().search().add(SearchStandIn.LIVE, fields);
	}

	@Test
	public void searchLiveGivesTheChannelsOfTheFoundProgrammes() throws Exception {
		for (long id : new long[] {500101, 500102}) {
			AvsServer.sql("INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, ORDER_ID, IS_ADULT) VALUES (?, ?, 'LIVE', 1, ?)", id, "ZB " + id, id == 500102 ? "Y" : "N");
			for (String platform : new String[] {"PCTV", "IPAD"}) {
				AvsServer.sql("INSERT INTO CHANNEL_PLATFORM (CHANNEL_ID, PLATFORM_NAME, IS_PUBLISHED, ORDER_ID) VALUES (?, ?, 'Y', 1)", id, platform);
			}
		}
		programme(500201, 500101, "n", -1, 1);
		programme(500202, 500101, "n", -3, -2);
		programme(500203, 500102, "y", 1, 2);
		String channels[] = {"resultObj", "channelList"};
		JSONObject pctv = json("action=SearchLive&channel=PCTV&query=Zorblax%20%20news");
		assertEquals("[500101, 500102]", values(pctv, "CId", channels));
		List<String> programmes = new ArrayList<String>();
		for (Object channel : pctv.getJSONObject("resultObj").getJSONArray("channelList")) {
			programmes.add(values((JSONObject) channel, "i", "programs"));
		}
		Collections.sort(programmes);
		assertEquals("[[500201], [500203]]", programmes.toString());
		// adult programmes only on PCTV
		assertEquals("[500101]", values(json("action=SearchLive&channel=IPAD&query=zorblax"), "CId", channels));
		assertEquals("ACN_3019", json("action=SearchLive&channel=XBOX&query=zorblax").getString("errorDescription"));
	}

	@Test
	public void similarContentsByCategoryAndForCatchUp() throws Exception {
		String list[] = {"resultObj", "contentList"};
		// visible leaves shared with Alpha, each content once, not adult, published on the channel
		assertEquals("[500013, 500014, 500016]", values(json("action=GetSimilarContentsAction&channel=PCTV&contentId=500010"), "contentId", list));
		assertEquals("[500013]", values(json("action=GetSimilarContentsActionA&channel=PCTV&contentId=500010&maxResult=1"), "contentId", list));
		// catch-up: the other contents of the broadcast channel
		assertEquals("[500021]", values(json("action=GetSimilarContentsActionA&channel=PCTV&contentId=500020"), "contentId", list));
	}
}
