/*
 * Seeds channels and programmes once, in the default database and in the database of a second
 * tenant, and never removes them, so every test reads the same rows. Each test calls one EPG or
 * PPV action over HTTP. The ids helper flattens the answer into one string of channel and
 * programme ids, which is compared with the expected string; a few single fields and the KO
 * messages are also checked. The time window lies far in the future, so the mobile actions accept
 * it, and the fixture programmes are placed before, across, inside and after it.
 */
package com.accenture.avs.be.action;

import static org.junit.Assert.assertEquals;

import com.accenture.avs.be.AvsServer;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The EPG and pay-per-view jobs over HTTP: GetEpg, GetEpgMobile, GetEpgKpnMobile, GetEpgMobileOpt,
 * GetEpgMobileIbr (tenant kpn) and GetPPV. Channels, programmes and packages 200000-200999, in a
 * window of six hours from T (in 2093: the mobile actions refuse windows that start in the past).
 */
public class EpgTest {

	/**
	 * T is in epoch seconds, and WINDOW runs from T to T + 21600, which is six hours.
	 */
	private static final long T = 3900000000L;
	private static final String WINDOW = "&startTimeStamp=" + T + "&endTimeStamp=" + (T + 6 * 3600);

	@BeforeClass
	public static void start() throws Exception {
		AvsServer.start();
		String db = AvsServer.DB_URL;
		// 200001 is published and not adult, 200002 is published and adult, and 200003 is
		// unpublished. The expected results list 200001 and 200002 but never 200003 or its
		// programme 200106.
		channel(db, 200001, "N", "Y");
		channel(db, 200002, "Y", "Y");
		channel(db, 200003, "N", "N");
		// 200101 runs from T - 1800 to T + 1800, so it overlaps the start of the window and is
		// still listed. 200102 and 200103 lie inside the window, and 200104 starts a day later,
		// outside it.
		programme(db, 200101, 200001, T - 1800);
		programme(db, 200102, 200001, T + 1800);
		programme(db, 200103, 200001, T + 5400);
		programme(db, 200104, 200001, T + 86400);
		programme(db, 200105, 200002, T + 600);
		programme(db, 200106, 200003, T);
		// Attaches extended rating V to 200101. It comes back as pcExtendedRatings in GetEpg and
		// as r in GetEpgMobileOpt.
		AvsServer.sql("INSERT INTO PC_EXTENDED_RATING (PC_EXTENDED_RATING_ID, PC_VALUE) VALUES (200501, 'V')");
		AvsServer.sql("INSERT INTO REL_LIVE_CONTENT_EXTRAT (LIVE_CONTENT_ID, PC_EXTENDED_RATING_ID) VALUES (200101, 200501)");
		// Makes 200103 a multi-angle event, with 200002 as its angle channel; this is the third
		// programme of 200001, flagged Y.
		AvsServer.sql("INSERT INTO MULTI_ANGLE_EVENT (ID, EVENT_ID, CHANNEL_ANGLE_ID) VALUES (200401, 200103, 200002)");
		// Creates a PPV package Sport on channel 200001 and a LIVE_PPV row for 200102 only, which
		// is why GetPPV lists just that programme.
		AvsServer.sql("INSERT INTO TECHNICAL_PACKAGE (PACKAGE_ID, PACKAGE_NAME, PACKAGE_TYPE) VALUES (200201, 'Sport', 'PPV')");
		AvsServer.sql("INSERT INTO CHANNEL_TECHNICAL_PKG (CHANNEL_ID, PACKAGE_ID) VALUES (200001, 200201)");
		AvsServer.sql("INSERT INTO LIVE_PPV (PPV_ID, LIVE_CONTENT_ID, EXTERNAL_ID, PACKAGE_ID, PRICE) VALUES ('200301', 200102, '200301', 200201, 500)");
		// The second tenant database holds only channel 200001 with one programme, 200101, from T
		// + 1800 to T + 5400.
		channel(AvsServer.KPN_DB_URL, 200001, "N", "Y");
		programme(AvsServer.KPN_DB_URL, 200101, 200001, T + 1800);
	}

	/** A LIVE channel, published (or not) on PCTV and IPAD with a picture per platform. */
	private static void channel(String db, long id, String adult, String published) throws Exception {
		// The channel row and its per-platform rows go to the given database. The picture URL is
		// the platform name followed by the id, for example PCTV200001.
		AvsServer.sqlOn(db, "INSERT INTO CHANNEL (CHANNEL_ID, NAME, TYPE, EXTERNAL_ID, IS_ADULT) VALUES (?, ?, 'LIVE', ?, ?)", id, "Ch" + id, "ext" + id, adult);
		for (String platform : new String[] { "PCTV", "IPAD" }) {
			AvsServer.sqlOn(db, "INSERT INTO CHANNEL_PLATFORM (CHANNEL_ID, PLATFORM_NAME, IS_PUBLISHED, PICTURES_URL) VALUES (?, ?, ?, ?)", id, platform, published, platform + id);
		}
	}

	/** A programme of one hour from start (epoch seconds), parental level 12. */
	private static void programme(String db, long id, long channel, long start) throws Exception {
		// Seconds are multiplied by 1000 because Timestamp takes milliseconds, and the end is
		// always start + 3600.
		AvsServer.sqlOn(db, "INSERT INTO LIVE_CONTENT (LIVE_CONTENT_ID, CHANNEL_ID, TITLE, START_TIME, END_TIME, DURATION, PC_LEVEL, EXTERNAL_CONTENT_ID)"
				+ " VALUES (?, ?, ?, ?, ?, 3600, '12', ?)", id, channel, "P" + id, new Timestamp(start * 1000), new Timestamp((start + 3600) * 1000), "x" + id);
	}

	/**
	 * Extra headers are passed on to AvsServer.get; the callers here give them as name/value
	 * pairs, such as tenantId followed by the tenant.
	 */
	private static JSONObject json(String query, String... headers) throws Exception {
		return JSONObject.fromObject(AvsServer.get(query, headers));
	}

	/**
	 * Asserts OK and puts the whole answer in the failure message before returning
	 * resultObj.channelList, so a KO shows its reason.
	 */
	private static JSONArray channels(String query, String... headers) throws Exception {
		JSONObject answer = json(query, headers);
		assertEquals(answer.toString(), "OK", answer.getString("resultCode"));
		return answer.getJSONObject("resultObj").getJSONArray("channelList");
	}

	/** "channelId:contentId,contentId;channelId:..." of an answer, with the given key names. */
	private static String ids(JSONArray channels, String channelKey, String listKey, String idKey) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < channels.size(); i++) {
			JSONObject channel = channels.getJSONObject(i);
			ids.append(i > 0 ? ";" : "").append(channel.getString(channelKey)).append(':');
			JSONArray programmes = channel.getJSONArray(listKey);
			for (int j = 0; j < programmes.size(); j++) {
				ids.append(j > 0 ? "," : "").append(programmes.getJSONObject(j).getString(idKey));
			}
		}
		return ids.toString();
	}

	/**
	 * Asserts KO and returns only the message text.
	 */
	private static String message(String query, String... headers) throws Exception {
		JSONObject answer = json(query, headers);
		assertEquals("KO", answer.getString("resultCode"));
		return answer.getString("message");
	}

	@Test
	public void getEpgListsThePublishedChannelsOfTheWindow() throws Exception {
		JSONArray channels = channels("action=GetEpg&channel=PCTV" + WINDOW);
		// 200104 is missing because it starts after the window, and channel 200003 is missing
		// because it is unpublished.
		assertEquals("200001:200101,200102,200103;200002:200105", ids(channels, "channelId", "programList", "contentId"));
		JSONObject first = channels.getJSONObject(0).getJSONArray("programList").getJSONObject(0);
		assertEquals("PCTV200001", first.getString("urlPictures"));
		assertEquals("V", first.getString("pcExtendedRatings"));
		assertEquals("ext200001", first.getString("externalChannelId"));
		assertEquals("Sport", first.getJSONArray("packageList").getJSONObject(0).getString("packageName"));
		assertEquals("N", first.getString("isMultiAngleEvent"));
		// The third programme of 200001 is 200103, the multi-angle event.
		assertEquals("Y", channels.getJSONObject(0).getJSONArray("programList").getJSONObject(2).getString("isMultiAngleEvent"));
	}

	@Test
	public void getEpgChannelListRangeAndLimits() throws Exception {
		// Empty items around the separators are accepted, and 200003 is dropped as unpublished, so
		// only 200002 remains.
		assertEquals("200002:200105", ids(channels("action=GetEpg&channel=PCTV&channelId=;200003;200002;" + WINDOW), "channelId", "programList", "contentId"));
		// startChannel and endChannel pick channels by position: 2 to 2 returns the second listed
		// channel, 200002.
		assertEquals("200002:200105", ids(channels("action=GetEpg&channel=PCTV&startChannel=2&endChannel=2" + WINDOW), "channelId", "programList", "contentId"));
		// One programme per channel keeps the first of each: 200101 on 200001 and 200105 on
		// 200002.
		assertEquals("200001:200101;200002:200105", ids(channels("action=GetEpg&channel=PCTV&maxResultsPerChannel=1" + WINDOW), "channelId", "programList", "contentId"));
		// The message text is joined to the parameter name with no space between them.
		assertEquals("Missing parameterendChannel", message("action=GetEpg&channel=PCTV&startChannel=1" + WINDOW));
		assertEquals("Invalid parameterstartChannel", message("action=GetEpg&channel=PCTV&startChannel=0&endChannel=2" + WINDOW));
		assertEquals("Invalid parameter - ChannelId", message("action=GetEpg&channel=PCTV&channelId=1;a" + WINDOW));
		// A window of 31 days is refused with a bare Invalid parameter.
		assertEquals("Invalid parameter", message("action=GetEpg&channel=PCTV&startTimeStamp=" + T + "&endTimeStamp=" + (T + 31 * 86400)));
	}

	@Test
	public void getEpgTakesAnEmptyChannelIdOrEndTimeAsNotGiven() throws Exception {
		// An empty channelId is treated as no filter and returns every published channel.
		assertEquals("200001:200101,200102,200103;200002:200105", ids(channels("action=GetEpg&channel=PCTV&channelId=" + WINDOW), "channelId", "programList", "contentId"));
		// the window ends today at 23:59, before T
		assertEquals(0, channels("action=GetEpg&channel=PCTV&startTimeStamp=" + T + "&endTimeStamp=").size());
		// A channelId made only of a separator is refused, unlike the empty items inside a list
		// above.
		assertEquals("Invalid parameter - ChannelId", message("action=GetEpg&channel=PCTV&channelId=;" + WINDOW));
	}

	@Test
	public void getEpgMobile() throws Exception {
		JSONArray channels = channels("action=GetEpgMobile&channel=IPAD" + WINDOW);
		assertEquals("200001:200101,200102,200103;200002:200105", ids(channels, "channelId", "programList", "contentId"));
		assertEquals("IPAD200001", channels.getJSONObject(0).getJSONArray("programList").getJSONObject(0).getString("urlPictures"));
	}

	@Test
	public void getEpgKpnMobile() throws Exception {
		// Filtering to 200001 with at most two programmes leaves 200101 and 200102.
		JSONArray channels = channels("action=GetEpgKpnMobile&channel=IPAD&channelId=200001&maxResultsPerChannel=2" + WINDOW);
		assertEquals("200001:200101,200102", ids(channels, "channelId", "programList", "contentId"));
	}

	@Test
	public void getEpgMobileOpt() throws Exception {
		// This answer uses short keys: cid for the channel, programs for the list, i for the id
		// and r for the extended rating.
		JSONArray channels = channels("action=GetEpgMobileOpt&channel=IPAD&startChannel=1&endChannel=1" + WINDOW);
		assertEquals("200001:200101,200102,200103", ids(channels, "cid", "programs", "i"));
		assertEquals("V", channels.getJSONObject(0).getJSONArray("programs").getJSONObject(0).getString("r"));
	}

	@Test
	public void getEpgMobileIbrOnTheKpnTenant() throws Exception {
		JSONArray channels = channels("action=GetEpgMobileIbr&channel=IPAD" + WINDOW, "tenantId", "kpn");
		SimpleDateFormat hhmm = new SimpleDateFormat("HHmm");
		// Both times are formatted as HHmm in this JVM's default time zone, start first and then
		// end. This is the last field of the q string.
		String times = hhmm.format((T + 1800) * 1000) + hhmm.format((T + 5400) * 1000);
		// q joins the id, title, duration, start, end, parental level and external id with bars,
		// then an empty field and the formatted times. It is built from the second tenant's copy
		// of 200101, which starts at T + 1800.
		assertEquals("200001:200101|P200101|3600|" + (T + 1800) + "|" + (T + 5400) + "|12|x200101||" + times, ids(channels, "cid", "programs", "q"));
	}

	@Test
	public void mobileEpgRefusesPastWindowsAndIbrServesOnlyIpad() throws Exception {
		// Starts one minute before now and gives no endTimeStamp, so only the start check applies.
		String past = "&startTimeStamp=" + (System.currentTimeMillis() / 1000 - 60);
		assertEquals("Invalid parameter startTimeStamp", message("action=GetEpgMobile&channel=IPAD" + past));
		assertEquals("Invalid parameter startTimeStamp", message("action=GetEpgMobileOpt&channel=IPAD" + past));
		assertEquals("Invalid parameter startTimeStamp", message("action=GetEpgMobileIbr&channel=IPAD" + past, "tenantId", "kpn"));
		// GetEpgMobileIbr refuses the PCTV channel even with a valid future window.
		assertEquals("Invalid parameterchannel", message("action=GetEpgMobileIbr&channel=PCTV" + WINDOW, "tenantId", "kpn"));
	}

	@Test
	public void getPPVListsThePayPerViewProgrammesWithTheirPackages() throws Exception {
		JSONArray channels = channels("action=GetPPV&channel=PCTV" + WINDOW);
		assertEquals("200001:200102", ids(channels, "channelId", "programList", "contentId"));
		JSONObject packageOf = channels.getJSONObject(0).getJSONArray("programList").getJSONObject(0).getJSONArray("packageList").getJSONObject(0);
		assertEquals("200201 Sport PPV", packageOf.getString("packageId") + " " + packageOf.getString("packageName") + " " + packageOf.getString("packageType"));
		// Asking for 200001 and 200002 still returns only 200001, because 200002 has no PPV
		// programme.
		assertEquals("200001:200102", ids(channels("action=GetPPV&channel=PCTV&channelId=200001;200002" + WINDOW), "channelId", "programList", "contentId"));
		// A window from T + 7200 excludes 200102, which ends at T + 5400, so no channel is
		// returned.
		assertEquals(0, channels("action=GetPPV&channel=PCTV&startTimeStamp=" + (T + 7200) + "&endTimeStamp=" + (T + 6 * 3600)).size());
	}
}
